/*
 * Turns a button's view click into a DialogInterface click, calling the listener with the dialog
 * and -1, the value of DialogInterface.BUTTON_POSITIVE; it does not dismiss the dialog itself.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

final class DialogClickWrapper implements View.OnClickListener {
    final DialogInterface.OnClickListener listener;
    final Dialog dialog;

    DialogClickWrapper(DialogInterface.OnClickListener listener, Dialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        listener.onClick(dialog, -1);
    }
}
