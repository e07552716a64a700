package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

/** Closes the font dialog without saving. */
public class CancelListener implements View.OnClickListener {

    private final Dialog dialog;

    public CancelListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
