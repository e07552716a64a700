package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.rzrq.RzrqZjhk;

/** The OK of a repay's result: closes it and loads the page again (the debts changed). */
public class ResultDialogOkListener implements View.OnClickListener {
    private final RzrqZjhk zjhk;
    private final Dialog dialog;

    public ResultDialogOkListener(RzrqZjhk zjhk, Dialog dialog) {
        this.zjhk = zjhk;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        RzrqZjhk.resetFormOf(zjhk);
    }
}
