/*
 * Passes a list of holding rows to the Hong Kong holdings list's adapter when run; if the adapter
 * is still null, nothing happens and the rows are not kept.
 */
package com.evtanix.optimize;

import java.util.List;

import com.evtanix.android.weituo.component.hkstock.WeiTuoChicangStockListHK;

/** Shows newly received Hong Kong connect holdings. */
public class UpdateRowsTask implements Runnable {
    /**
     * Both references are fixed at construction, so run shows the rows captured then, not whatever
     * the page holds when it runs.
     */
    private final WeiTuoChicangStockListHK list;
    private final List<StockRow> rows;

    public UpdateRowsTask(WeiTuoChicangStockListHK list, List<StockRow> rows) {
        this.list = list;
        this.rows = rows;
    }

    @Override
    public void run() {
        HKChicangAdapter adapter = WeiTuoChicangStockListHK.getAdapter(list);
        if (adapter != null) {
            adapter.setModel(rows);
        }
    }
}
