package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.android.component.PrewraningSelectType;

/** Cancel on the SMS order dialog of the alert-type page: closes it. */
public class AlarmDialogCancelListener implements DialogInterface.OnClickListener {
    private final PrewraningSelectType page;

    public AlarmDialogCancelListener(PrewraningSelectType page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
