package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.weituo.component.ggqq.StockOptionQueryStockList;

/** A reply with rows: the option list hides its no-data text. */
public class HasDataRunnable implements Runnable {

    final StockOptionQueryStockList list;

    public HasDataRunnable(StockOptionQueryStockList list) {
        this.list = list;
    }

    @Override
    public void run() {
        StockOptionQueryStockList.getNoDataView(list).setVisibility(View.GONE);
    }
}
