package com.evtanix.optimize;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;

/**
 * An entry of Hexin's dialog queue: a dialog frame's dialog (type 3), or a handler message that builds one (types 0-2;
 * a newer 1 or 2 replaces the older one of its type).
 */
public class QueuedDialog {

    public final Context context;
    public final Dialog dialog;
    public final Message message;
    public final int type;

    public QueuedDialog(Context context, Dialog dialog, Message message, int type) {
        this.context = context;
        this.dialog = dialog;
        this.message = message;
        this.type = type;
    }
}
