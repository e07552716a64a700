/*
 * Replaces SelfStockManager's list with a prepared one under the list's lock, so locking readers
 * never see it half-filled.
 */
package com.evtanix.optimize;

import java.util.ArrayList;

class SelfStockReplaceTask implements Runnable {
    final SelfStockManager manager;
    final ArrayList stocks;
    SelfStockReplaceTask(SelfStockManager manager,ArrayList stocks) {
        this.manager = manager;
        this.stocks = stocks;
    }
    @Override
    public void run() {
        synchronized (manager.selfStocks) {
            manager.selfStocks.clear();
            manager.selfStocks.addAll(stocks);
        }
    }
}
