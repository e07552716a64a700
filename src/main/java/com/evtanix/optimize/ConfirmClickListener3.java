package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.android.component.xinan.WeiTuoLoginNonuserXiNan;

/**
 * Positive-button listener for the dialog built by ShowDialogTask: it dismisses the dialog, then
 * passes that task's owner view to WeiTuoLoginNonuserXiNan.a.
 */
class ConfirmClickListener3 implements DialogInterface.OnClickListener {

    final ShowDialogTask task;

    ConfirmClickListener3(ShowDialogTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        WeiTuoLoginNonuserXiNan.a(task.owner);
    }

}
