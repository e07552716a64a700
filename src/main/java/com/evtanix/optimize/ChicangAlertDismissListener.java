/*
 * Clears the holdings list's row selection whenever the dialog it listens to is dismissed.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.WeiTuoChicangStockList;

/** After the holdings message closes, the row selection is cleared. */
public class ChicangAlertDismissListener implements DialogInterface.OnDismissListener {
    private final WeiTuoChicangStockList list;

    public ChicangAlertDismissListener(WeiTuoChicangStockList list) {
        this.list = list;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // -1 equals no row position, so ChicangStockAdapter then shows no row's buttons.
        WeiTuoChicangStockList.setSelectedIndex(list, -1);
    }
}
