/*
 * Cancel-button handler for the dialog built by RzrzZrtYdzgktConfirmDialogTask; it only dismisses
 * the dialog and sends nothing.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

class ConfirmDialogCancelListener implements View.OnClickListener {

    final RzrzZrtYdzgktConfirmDialogTask parent;
    final Dialog dialog;
    ConfirmDialogCancelListener(RzrzZrtYdzgktConfirmDialogTask task, Dialog d) {
        this.parent = task;
        dialog = d;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
