/*
 * OK-button listener that builds a four-control request from the owner's fund code and three other
 * control values, sends it under the owner's instance id, then dismisses the dialog.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.kfsjj.KFSJJjjcd;

class KfsjjJjcdConfirmOkListener implements View.OnClickListener {
    final Dialog dialog;
    final KfsjjJjcdConfirmTask task;

    KfsjjJjcdConfirmOkListener(KfsjjJjcdConfirmTask task, Dialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        StringBuffer requestBuilder = new StringBuffer();
        // Each control is an id line and a value line, each ending in a newline except the last
        // value. A null value is appended as the text "null".
        requestBuilder.append("reqctrl=2026\n").append("ctrlcount=4\n").append("ctrlid_0=36676\n").append("ctrlvalue_0=").append(KFSJJjjcd.fundCodeOf(this.task.owner)).append("\n").append("ctrlid_1=2942\n").append("ctrlvalue_1=").append(KFSJJjjcd.ctrlValue2942Of(this.task.owner)).append("\n").append("ctrlid_2=2141\n").append("ctrlvalue_2=").append(KFSJJjjcd.ctrlValue2141Of(this.task.owner)).append("\n").append("ctrlid_3=3880\n").append("ctrlvalue_3=").append(KFSJJjjcd.ctrlValue3880Of(this.task.owner));
        RequestDispatcher.request(2604, 2031, KFSJJjjcd.instanceIdOf(this.task.owner), requestBuilder.toString());
        this.dialog.dismiss();
    }
}
