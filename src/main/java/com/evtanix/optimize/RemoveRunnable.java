/*
 * Runnable that, when run, releases the list view of the StockOptionCheDanList it was built with,
 * reached through the list's static accessor.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.ggqq.StockOptionCheDanList;

/** StockOptionCheDanList was removed: its rows go. */
public class RemoveRunnable implements Runnable {
    final StockOptionCheDanList list;

    public RemoveRunnable(StockOptionCheDanList list) {
        this.list = list;
    }

    @Override
    public void run() {
        StockOptionCheDanList.getListViewOf(list).releaseView();
    }
}
