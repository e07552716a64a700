/*
 * Closes the dialog on any of its buttons, whatever the value of which; the holdings list passed
 * to the constructor is not kept.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.hkstock.WeiTuoChicangStockListHK;

/** Closes the Hong Kong connect holdings message. */
public class ChicangHKOkListener implements DialogInterface.OnClickListener {
    public ChicangHKOkListener(WeiTuoChicangStockListHK list) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
