package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the given dialog on click; a null dialog is ignored.
 */
class DismissClickListener implements View.OnClickListener {
    final Dialog dialog;
    final MessageDialogRunnable owner;

    DismissClickListener(MessageDialogRunnable owner2, Dialog dialog2) {
        this.owner = owner2;
        this.dialog = dialog2;
    }

    @Override
    public void onClick(View v) {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
