package com.evtanix.optimize;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

/** OK of an alert: closes it (a dialog button or the OK view of a given dialog). */
public class AlertOkClickListener implements DialogInterface.OnClickListener, View.OnClickListener {

    final View owner;

    final Dialog dialog;

    public AlertOkClickListener(View owner) {
        this(owner, null);
    }

    public AlertOkClickListener(View owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
