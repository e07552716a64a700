/*
 * A click listener that only dismisses the fund notice dialog; unlike RetMsgConfirmListener it
 * sends no 2632 request, so the notice is not marked as read.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.kfsjj.KFSJJjjrg;

/** The fund notice's "no": closes it and sends nothing. */
public class RetMsgCancelListener implements View.OnClickListener {
    final KFSJJjjrg owner;
    final Dialog dialog;

    public RetMsgCancelListener(KFSJJjjrg owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
