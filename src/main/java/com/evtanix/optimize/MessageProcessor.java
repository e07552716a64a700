package com.evtanix.optimize;

import android.app.Activity;
import android.os.Message;
import android.widget.Toast;

/** Handles the messages that activities share (code 8): a text in msg.obj is shown to the user on that activity. */
public class MessageProcessor {
    private static final MessageProcessor INSTANCE = new MessageProcessor();

    public static MessageProcessor getInstance() {
        return INSTANCE;
    }

    public void process(Message msg, Activity activity) {
        if (activity != null && !activity.isFinishing() && msg.obj instanceof CharSequence) {
            Toast.makeText(activity, (CharSequence) msg.obj, Toast.LENGTH_SHORT).show();
        }
    }
}
