/*
 * Loads one page of news items for an XNJDZList: it sets the page on the request params, requests
 * AppConstants.ZIXUN_LIST_URL, reads totalCount and the result array, and appends the parsed
 * NewsItems to the list from XNJDZList.d. View changes are posted through the object from
 * XNJDZList.m, ending with ListLoadCompleteTask; any exception instead posts a runnable that ends
 * the refresh and shows XNJDZList.e's view.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.xinan.XNJDZList;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ListRequestTask implements Runnable {

    final XNJDZList list;

    private ListRequestTask(XNJDZList list) {
        this.list = list;
    }

    public ListRequestTask(XNJDZList list, ListHandler listHandler) {
        this(list);
    }

    @Override
    public void run() {
        XNJDZList.a(list);
        XNJDZList.b(list);
        try {
            // When XNJDZList.c returns true, a(list, 1) and a(list, false) run and the items from
            // XNJDZList.d are cleared before the request.
            if (XNJDZList.c(list)) {
                XNJDZList.a(list, 1);
                XNJDZList.d(list).clear();
                XNJDZList.a(list, false);
            }
            XNJDZList.m(list).post(new Runnable() {
                @Override
                public void run() {
                    if (XNJDZList.e(list).isShown()) {
                        XNJDZList.e(list).setVisibility(View.GONE);
                    }
                }
            });
            // The value from XNJDZList.f, as a string, is the page sent; XNJDZList.h only goes
            // into the log.
            XNJDZList.g(list).setPage(String.valueOf(XNJDZList.f(list)));
            ArrayList<BasicNameValuePair> params = XNJDZList.g(list).getParams();
            UserInfo userInfo = UiController
                    .getInstance().getUserInfo();
            // dictsale is added only when UiController has user info.
            if (userInfo != null) {
                params.add(new BasicNameValuePair("dictsale", userInfo.getDictSale()));
            }
            Logger
                    .d("XNJDZList", "requestURl=" + XNJDZList.h(list) + XNJDZList.f(list));
            String responseMsg = HttpRequester.request(AppConstants.ZIXUN_LIST_URL, params, 1);
            Map<?, ?> map = JsonListParser.parseObject(responseMsg);
            String array = (String) map.get("result");
            JSONObject jsonObject = new JSONObject(responseMsg);
            // A missing or non-integer totalCount throws JSONException, caught below, so this
            // response adds no items.
            list.totalcount = jsonObject.getInt("totalCount");
            List<NewsItem> newsItems = NewsItem.parseList(array);
            XNJDZList.b(list, newsItems.size());
            if (XNJDZList.d(list) == null) {
                XNJDZList.a(list, new ArrayList<NewsItem>());
            }
            // XNJDZList.i runs only while totalcount exceeds the page value just sent; example:
            // totalCount 45 and page 1.
            if (list.totalcount > XNJDZList.f(list)) {
                XNJDZList.i(list);
            }
            if (newsItems != null && newsItems.size() > 0) {
                XNJDZList.b(list, true);
                XNJDZList.d(list).addAll(newsItems);
            }
            // c(list, false) runs when XNJDZList.j is below 20 or the held items reach totalcount,
            // for example 45 held of 45.
            if (XNJDZList.j(list) < 20
                    || XNJDZList.d(list).size() >= list.totalcount) {
                XNJDZList.c(list, false);
            }
            XNJDZList.a(list);

            XNJDZList.m(list).post(new ListLoadCompleteTask(this));
        } catch (Exception e) {
            e.printStackTrace();
            XNJDZList.m(list).post(new Runnable() {
                @Override
                public void run() {
                    list.onRefreshComplete();
                    XNJDZList.e(list).setVisibility(View.VISIBLE);
                }
            });
        }
    }
}
