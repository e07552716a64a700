package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.rzrq.RzrqWeituoRecord;

/** A result dialog closed: after a request's result (a cancel done) the list is asked for again. */
public class RzrqRecordDialogDismissListener implements DialogInterface.OnDismissListener {
    private final RzrqWeituoRecord record;
    private final boolean isRequest;

    public RzrqRecordDialogDismissListener(RzrqWeituoRecord record, boolean isRequest) {
        this.record = record;
        this.isRequest = isRequest;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (isRequest) {
            record._request();
        }
    }
}
