package com.evtanix.optimize;

import android.app.Activity;

/** Hands results that come back from outside activities (a payment) to the page that shows: it reloads. */
public class MessageDispatcher {

    private static final MessageDispatcher INSTANCE = new MessageDispatcher();

    public static MessageDispatcher getInstance() {
        return INSTANCE;
    }

    public void handlePayResult(String result, Activity activity) {
        Logger.info("MessageDispatcher", "pay result " + result);
        UiController.getInstance().refresh();
    }
}
