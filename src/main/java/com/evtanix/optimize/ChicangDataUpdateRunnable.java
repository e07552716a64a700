/*
 * Hands a received batch of holdings rows to the list's adapter when this runs.
 */
package com.evtanix.optimize;

import java.util.List;

import com.evtanix.android.weituo.component.WeiTuoChicangStockList;

/** Shows newly received holdings rows in the list. */
public class ChicangDataUpdateRunnable implements Runnable {
    private final WeiTuoChicangStockList list;
    private final List<ChicangStockItem> items;

    public ChicangDataUpdateRunnable(WeiTuoChicangStockList list, List<ChicangStockItem> items) {
        this.list = list;
        this.items = items;
    }

    @Override
    public void run() {
        ChicangStockAdapter adapter = WeiTuoChicangStockList.getAdapter(list);
        // With no adapter yet the rows are dropped; otherwise setItems keeps this very list object
        // and redraws.
        if (adapter != null) {
            adapter.setItems(items);
        }
    }
}
