/*
 * Click listener that closes the notice dialog it was built with.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.rzrq.RzrqZjhk;

/** The OK of a repay page's notice: closes it. */
public class MsgDialogOkListener implements View.OnClickListener {
    private final RzrqZjhk zjhk;
    private final Dialog dialog;

    public MsgDialogOkListener(RzrqZjhk zjhk, Dialog dialog) {
        this.zjhk = zjhk;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Only the dialog is closed. The repay page gets no call from this click.
        dialog.dismiss();
    }
}
