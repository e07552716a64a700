/*
 * Dialog button listener: for any nonzero mode, it sends a command with an empty body under the
 * owner's result instance id before dismissing. Mode 0 only dismisses.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.kfsjj.KFSJJjjcd;

public class KfsjjJjcdResultListener implements DialogInterface.OnClickListener {
    final int mode;
    final KFSJJjjcd owner;

    public KfsjjJjcdResultListener(KFSJJjjcd owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.mode != 0) {
            RequestDispatcher.sendCommand(2604, 2031, KFSJJjjcd.resultInstanceIdOf(this.owner), "", true, false);
        }
        dialog.dismiss();
    }
}
