/*
 * Holds a share intent and a context, and can tag the intent with a share type. On send it wraps
 * the intent in an untitled system chooser and starts it from that context. If no app can take the
 * share, the failure is logged instead of thrown.
 */
package com.evtanix.optimize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

/** Sends a share message built by MessageFactory through the system share chooser. */
public class MessageSender {

    private final Intent message;
    private final Context context;

    private MessageSender(Intent message, Context context) {
        this.message = message;
        this.context = context;
    }

    public static MessageSender of(Intent message, Context context) {
        return new MessageSender(message, context);
    }

    public static MessageSender of(int type, Intent message, Context context) {
        // This changes the caller's own intent, so the share_type extra stays on it after this
        // returns.
        message.putExtra("share_type", type);
        return new MessageSender(message, context);
    }

    public void send() {
        Intent chooser = Intent.createChooser(message, null);
        // A context that is not an activity, such as the application, has no task to start into.
        // Without FLAG_ACTIVITY_NEW_TASK, startActivity would throw.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            Logger.debug("MessageSender", "no app to share with");
        }
    }
}
