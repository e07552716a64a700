/*
 * A Runnable holding one reply's order rows that, when run, puts them into StockOptionCheDanList's
 * adapter and refreshes its list view.
 */
package com.evtanix.optimize;

import java.util.List;

import com.evtanix.android.weituo.component.ggqq.StockOptionCheDanList;

/** Shows the orders of a new StockOptionCheDanList reply (on the UI thread). */
public class RowsUpdateRunnable implements Runnable {
    final StockOptionCheDanList list;
    final List<ChedanRow> rows;
    final int rowCount;

    public RowsUpdateRunnable(StockOptionCheDanList list, List<ChedanRow> rows, int rowCount) {
        this.list = list;
        this.rows = rows;
        this.rowCount = rowCount;
    }

    @Override
    public void run() {
        ChedanAdapter adapter = StockOptionCheDanList.getAdapterOf(list);
        // With no adapter yet the rows are dropped and the list view is not refreshed.
        if (adapter != null) {
            adapter.setItems(rows);
            StockOptionCheDanList.getListViewOf(list).refresh();
        }
    }
}
