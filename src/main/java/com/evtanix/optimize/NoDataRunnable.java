package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.weituo.component.ggqq.StockOptionQueryStockList;

/** An empty reply: the option list shows its no-data text and empties its rows. */
public class NoDataRunnable implements Runnable {

    final StockOptionQueryStockList list;

    public NoDataRunnable(StockOptionQueryStockList list) {
        this.list = list;
    }

    @Override
    public void run() {
        StockOptionQueryStockList.getNoDataView(list).setVisibility(View.VISIBLE);
        OptionStockListAdapter adapter = StockOptionQueryStockList.getAdapter(list);
        if (adapter != null) {
            adapter.setItems(new java.util.ArrayList<StockListItem>());
        }
    }
}
