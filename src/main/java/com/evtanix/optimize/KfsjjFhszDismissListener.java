/*
 * Dialog click listener that dismisses the dialog on any button; the owner it holds is not used.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.kfsjj.KFSJJfhsz;

public class KfsjjFhszDismissListener implements DialogInterface.OnClickListener {
    final KFSJJfhsz owner;

    public KfsjjFhszDismissListener(KFSJJfhsz owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
