/*
 * Cancel handler for the confirmation dialog that ConfirmDialogRunnable builds. It only dismisses
 * that dialog.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

class ConfirmCancelListener2 implements View.OnClickListener {
    final ConfirmDialogRunnable parent;
    final Dialog dialog;

    ConfirmCancelListener2(ConfirmDialogRunnable parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
