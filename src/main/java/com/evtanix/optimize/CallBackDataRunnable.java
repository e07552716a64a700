package com.evtanix.optimize;

import com.evtanix.android.component.webjs.GetUserInfoByRsa;

import org.json.JSONObject;

/** Answers a GetUserInfoByRsa call with data, on the WebView's thread. */
public class CallBackDataRunnable implements Runnable {
    private final GetUserInfoByRsa owner;
    private final JSONObject data;

    public CallBackDataRunnable(GetUserInfoByRsa owner, JSONObject data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void run() {
        owner.onActionCallBack(data);
    }
}
