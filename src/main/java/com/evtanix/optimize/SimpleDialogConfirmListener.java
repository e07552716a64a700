/*
 * Confirm-button listener that only dismisses its dialog and skips a null one; the owner is kept
 * but not read.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.kfsjj.KFSJJjjrg;

public class SimpleDialogConfirmListener implements View.OnClickListener {
    final Dialog dialog;
    final KFSJJjjrg owner;

    public SimpleDialogConfirmListener(KFSJJjjrg owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
