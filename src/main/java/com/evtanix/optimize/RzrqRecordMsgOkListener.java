/*
 * Closes the notice dialog it was built with when OK is tapped; any dismiss listener set on that
 * dialog then runs, as Dialog.dismiss does.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.rzrq.RzrqWeituoRecord;

/** The OK button of a record page's notice: closes it. */
public class RzrqRecordMsgOkListener implements View.OnClickListener {
    private final RzrqWeituoRecord record;
    private final Dialog dialog;

    public RzrqRecordMsgOkListener(RzrqWeituoRecord record, Dialog dialog) {
        this.record = record;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
