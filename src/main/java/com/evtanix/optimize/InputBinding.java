package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.weituo.component.ggqq.StockOptionLockAndUnlock;

/** One input of StockOptionLockAndUnlock with its keyboard (DataCell) and its place in the form. */
public class InputBinding {
    final StockOptionLockAndUnlock page;
    public View view;
    public DataCell cell;
    public int index;

    public InputBinding(StockOptionLockAndUnlock page, View view) {
        this.page = page;
        this.view = view;
    }
}
