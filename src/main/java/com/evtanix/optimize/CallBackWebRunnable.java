package com.evtanix.optimize;

import com.evtanix.android.component.webjs.GetUserWeituoInfo;

import org.json.JSONObject;

/** Answers a GetUserWeituoInfo call with data, on the WebView's thread. */
public class CallBackWebRunnable implements Runnable {
    private final GetUserWeituoInfo owner;
    private final JSONObject data;

    public CallBackWebRunnable(GetUserWeituoInfo owner, JSONObject data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void run() {
        owner.onActionCallBack(data);
    }
}
