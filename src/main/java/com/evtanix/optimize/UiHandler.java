package com.evtanix.optimize;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

import com.evtanix.android.component.ZTAnalysisPage;

/**
 * The limit-up analysis page's UI-thread handler: 0 carries the reply body ({"success":..,"data":[..]}): its groups go
 * to the list; 1 (error), 2 (timeout) or a failed body show the reload area. Each ends the waiting dialog and the pull.
 */
public class UiHandler extends Handler {
    final ZTAnalysisPage page;

    public UiHandler(ZTAnalysisPage page, Looper looper) {
        super(looper);
        this.page = page;
    }

    @Override
    public void handleMessage(Message msg) {
        ZTAnalysisPage.accessDismissWaitingDialog(page);
        ZTAnalysisPage.accessPullToRefreshListView(page).onRefreshComplete();
        if (msg.what == 0 && msg.obj != null) {
            try {
                JSONObject reply = new JSONObject((String) msg.obj);
                if (reply.optBoolean(ZTAnalysisPage.JSON_KEY_SUCCESS, true) && reply.optJSONArray(ZTAnalysisPage.JSON_KEY_DATA) != null) {
                    ZTAnalysisPage.accessParseItems(page, reply.getJSONArray(ZTAnalysisPage.JSON_KEY_DATA));
                    return;
                }
            } catch (JSONException e) {
                Logger.d("ZTAnalysisPage", "reply: " + e.getMessage());
            }
        }
        ZTAnalysisPage.accessShowReloadLayout(page);
    }
}
