package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.rzrq.RzrqWeituoRecord;

/** The OK button of a record page's result dialog: closes it (its dismiss listener does the rest). */
public class RzrqRecordDialogOkListener implements View.OnClickListener {
    private final RzrqWeituoRecord record;
    private final Dialog dialog;

    public RzrqRecordDialogOkListener(RzrqWeituoRecord record, Dialog dialog) {
        this.record = record;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
