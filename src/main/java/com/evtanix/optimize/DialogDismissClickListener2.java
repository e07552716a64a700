/*
 * OK-button listener for ShowDialogRunnable's notice dialog; a click only dismisses the dialog,
 * skipping a null one.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener2 implements View.OnClickListener {
    final ShowDialogRunnable owner;
    final Dialog dialog;

    DialogDismissClickListener2(ShowDialogRunnable runnable, Dialog shownDialog) {
        owner = runnable;
        dialog = shownDialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog != null)
            dialog.dismiss();
    }
}
