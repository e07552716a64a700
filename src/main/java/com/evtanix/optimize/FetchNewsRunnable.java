/*
 * Fetches one page of push messages for a PushMessageList and merges it into the list's message
 * store. It restarts the list's timeout timer, resets paging when a refresh is pending, builds the
 * parameters for the current page, posts them and parses the reply. The page index, message list
 * and loading flags live on PushMessageList and change only through its static accessors. The
 * adapter update is handed to the list's handler as a RefreshCompleteRunnable. On a network or
 * JSON failure the exception is only printed, and the timer started at the top is not stopped
 * here.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.push.PushMessageList;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class FetchNewsRunnable implements Runnable {
    final PushMessageList list;

    private FetchNewsRunnable(PushMessageList pushMessageList) {
        this.list = pushMessageList;
    }

    public FetchNewsRunnable(PushMessageList pushMessageList, PushMessageListHandler handler) {
        this(pushMessageList);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        // Cancels any pending timeout before starting a fresh one, so each request gets its own
        // timeout window.
        PushMessageList.stopTimer(this.list);
        PushMessageList.scheduleTimer(this.list);

        try {
            // A pending refresh restarts paging at 1 with an empty message list; clearing the flag
            // lets the next fetch append instead of clearing again.
            if (PushMessageList.isRefreshing(this.list)) {
                PushMessageList.setPageIndex(this.list, 1);
                PushMessageList.getMessages(this.list).clear();
                PushMessageList.setRefreshing(this.list, false);
            }
            // The page number is sent as text, so page index 3 becomes pageNum "3".
            PushMessageList.getRequest(this.list).pageNum = String.valueOf(PushMessageList.getPageIndex(this.list));
            // The request URL comes from a string resource and is kept in the list's forum-id
            // slot, which the post below reads back.
            PushMessageList.setForumId(this.list, this.list.getContext().getString(R.string.push_serach_url));
            // This is null when the request's phone or start time is empty.
            ArrayList<BasicNameValuePair> params = PushMessageList.getRequest(this.list).buildListParams();
            Logger.d("PushMessageList", "requestURl=" + PushMessageList.getForumId(this.list) + PushMessageList.getPageIndex(this.list));

            String response = HttpClientUtil.post(PushMessageList.getForumId(this.list), params, 2);
            SearchResult searchResult = PushMessageList.parseResponse(this.list, response);
            // Holds the number of items in this reply, for example 20 for a full page; the check
            // below compares it with 20.
            PushMessageList.setTotalPage(this.list, searchResult.getItems().size());

            if (PushMessageList.getMessages(this.list) == null) {
                PushMessageList.setMessages(this.list, new ArrayList<PushMessage>());
            }
            // Advances the index only when the server's page is ahead, so a reply for page 2 with
            // index 1 moves the index to 2 and the next fetch asks for page 2.
            if (searchResult.getPageInfo().page > PushMessageList.getPageIndex(this.list)) {
                PushMessageList.incrementPageIndex(this.list);
            }
            // Items are appended in reply order after any messages already held.
            if (searchResult != null && searchResult.getItems().size() > 0) {
                PushMessageList.setLoading(this.list, true);
                PushMessageList.getMessages(this.list).addAll(searchResult.getItems());
            }
            // Ends further loading when the reply held fewer than 20 items or the list already
            // holds the server's total; 20 items with 35 of 40 held keeps loading on.
            if (PushMessageList.getTotalPage(this.list) < 20 || PushMessageList.getMessages(this.list).size() >= searchResult.getPageInfo().total) {
                PushMessageList.setLoadingState(this.list, false);
            }
            // The reply arrived, so the timeout is cancelled before the UI update goes to the
            // list's handler thread.
            PushMessageList.stopTimer(this.list);
            PushMessageList.getHandler(this.list).post(new RefreshCompleteRunnable(this));
            return;
        } catch (ClientProtocolException clientProtocolException) {
            clientProtocolException.printStackTrace();
        } catch (IOException ioException) {
            ioException.printStackTrace();
        } catch (JSONException jsonException) {
            Logger.d("PushMessageList", "json\u89e3\u6790\u9519\u8bef");
            jsonException.printStackTrace();
        }
    }
}
