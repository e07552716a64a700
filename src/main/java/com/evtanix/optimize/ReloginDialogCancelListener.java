/*
 * Cancel-button listener for ShowReloginRunnable's relogin dialog; it dismisses the dialog when
 * one was given and sends nothing.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

class ReloginDialogCancelListener implements View.OnClickListener {
    final ShowReloginRunnable owner;
    final Dialog dialog;

    ReloginDialogCancelListener(ShowReloginRunnable runnable, Dialog reloginDialog) {
        owner = runnable;
        dialog = reloginDialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog != null)
            dialog.dismiss();
    }
}
