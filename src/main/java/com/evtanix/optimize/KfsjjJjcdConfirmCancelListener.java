/*
 * Cancel-button listener for the confirmation dialog that only dismisses it; the task it keeps is
 * not read.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

class KfsjjJjcdConfirmCancelListener implements View.OnClickListener {
    final Dialog dialog;
    final KfsjjJjcdConfirmTask task;

    KfsjjJjcdConfirmCancelListener(KfsjjJjcdConfirmTask task, Dialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
