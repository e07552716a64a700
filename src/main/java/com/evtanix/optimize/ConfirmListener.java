/*
 * Handles a click by closing the message dialog it was built with, and does nothing else.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.kfsjj.KFSJJjjsg;

/** Closes KFSJJjjsg's message. */
public class ConfirmListener implements View.OnClickListener {
    final KFSJJjjsg owner;
    final Dialog dialog;

    /**
     * The dialog must not be null, because onClick dismisses it without a check.
     */
    public ConfirmListener(KFSJJjjsg owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
