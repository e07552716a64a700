package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.rzrq.RzrqWeituoRecord;

/** The OK of a record page's date alert: closes it. */
public class RzrqRecordAlertOkListener implements DialogInterface.OnClickListener {
    private final RzrqWeituoRecord record;

    public RzrqRecordAlertOkListener(RzrqWeituoRecord record) {
        this.record = record;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
