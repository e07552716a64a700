package com.evtanix.optimize;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.evtanix.plat.android.Hexin;

/**
 * Hands results that come back from outside activities (a payment) to the page that shows: it reloads; and forwards
 * a page's message to the handler of its host activity.
 */
public class MessageDispatcher {

    private static final MessageDispatcher INSTANCE = new MessageDispatcher();

    public static MessageDispatcher getInstance() {
        return INSTANCE;
    }

    public void handlePayResult(String result, Activity activity) {
        Logger.info("MessageDispatcher", "pay result " + result);
        UiController.getInstance().refresh();
    }

    /** Forwards a copy of the message to the host activity's handler, when the host is the one named. */
    public void dispatch(Message msg, String hostName) {
        Hexin host = RequestDispatcher.getHexinInstance();
        if (host != null && host.getClass().getName().equals(hostName)) {
            Handler handler = Hexin.getHandler(host);
            handler.sendMessage(Message.obtain(msg));
        }
    }
}
