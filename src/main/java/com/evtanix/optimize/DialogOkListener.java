package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

/** OK button of a notice dialog: only closes it. */
public class DialogOkListener implements View.OnClickListener {

    final View owner;

    final Dialog dialog;

    public DialogOkListener(View owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
