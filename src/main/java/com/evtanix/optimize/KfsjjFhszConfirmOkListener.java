/*
 * OK-button listener for the confirmation dialog: sends a request with no body under the task
 * owner's instance id, then dismisses the dialog.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.kfsjj.KFSJJfhsz;

class KfsjjFhszConfirmOkListener implements View.OnClickListener {
    final Dialog dialog;
    final KfsjjFhszConfirmTask task;

    KfsjjFhszConfirmOkListener(KfsjjFhszConfirmTask task, Dialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        RequestDispatcher.request(2604, 2035, KFSJJfhsz.instanceIdOf(this.task.owner), null);
        this.dialog.dismiss();
    }
}
