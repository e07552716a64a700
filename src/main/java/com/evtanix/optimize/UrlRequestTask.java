package com.evtanix.optimize;

import com.evtanix.android.component.FeedBackSendPage;

import org.json.JSONException;
import org.json.JSONObject;

/** Fetches the feedback page's help search url and hands the answer ({"result":[...]}) to the page's popup. */
public class UrlRequestTask implements Runnable {
    final FeedBackSendPage page;
    final String url;

    public UrlRequestTask(FeedBackSendPage page, String url) {
        this.page = page;
        this.url = url;
    }

    @Override
    public void run() {
        String answer = HttpClientUtil.requestUrl(url, null, 1);
        if (answer == null) {
            return;
        }
        try {
            FeedBackSendPage.accessSetData(page, new JSONObject(answer));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
