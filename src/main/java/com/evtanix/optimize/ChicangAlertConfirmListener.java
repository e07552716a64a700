package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.WeiTuoChicangStockList;

/** Closes the holdings message. */
public class ChicangAlertConfirmListener implements DialogInterface.OnClickListener {
    public ChicangAlertConfirmListener(WeiTuoChicangStockList list) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
