/*
 * Cancel button listener for the dialog built by ConfirmDialogTask2; it dismisses that dialog,
 * which must be non-null since it is called directly.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

class RepurchaseCancelListener implements android.view.View.OnClickListener {
    final ConfirmDialogTask2 task;
    final Dialog dialog;

    RepurchaseCancelListener(ConfirmDialogTask2 confirmdialogtask2, Dialog dialog) {
        super();
        task = confirmdialogtask2;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
