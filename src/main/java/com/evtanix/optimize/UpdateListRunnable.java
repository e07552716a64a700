/*
 * Hands a finished row list to the option list's adapter when run; if the list has no adapter yet,
 * run does nothing and these rows are not kept anywhere.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.ggqq.StockOptionQueryStockList;

import java.util.List;

/** Shows the rows built from a reply in the option list. */
public class UpdateListRunnable implements Runnable {

    final StockOptionQueryStockList list;

    final List<StockListItem> items;

    public UpdateListRunnable(StockOptionQueryStockList list, List<StockListItem> items) {
        this.list = list;
        this.items = items;
    }

    @Override
    public void run() {
        OptionStockListAdapter adapter = StockOptionQueryStockList.getAdapter(list);
        // A null adapter means the list has not built one yet, so the rows are simply skipped.
        if (adapter != null) {
            adapter.setItems(items);
        }
    }
}
