/*
 * Rebinds the first page's list so its entries show the comment text set by ZszqNewStockReceiver.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.rzrq.RzrqFirstPageForZszq;

class ZszqNewStockRefresher implements Runnable {
    final ZszqNewStockReceiver receiver;

    ZszqNewStockRefresher(ZszqNewStockReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        RzrqFirstPageForZszq.getListAdapter(receiver.zszqPage).notifyDataSetChanged();
    }
}
