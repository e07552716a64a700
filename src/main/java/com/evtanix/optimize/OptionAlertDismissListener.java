package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.ggqq.StockOptionQueryStockList;

/** Closing the option list's alert: the list stays as it is. */
public class OptionAlertDismissListener implements DialogInterface.OnDismissListener {

    final StockOptionQueryStockList list;

    public OptionAlertDismissListener(StockOptionQueryStockList list) {
        this.list = list;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
