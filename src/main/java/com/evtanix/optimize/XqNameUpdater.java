/*
 * Runnable that sets the stock info text to left[0] followed by right[0]. XqQuoteRequest passes
 * the row-4 array as left and the row-55 array as right, after checking that both are non-empty.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.ggqq.StockOptionXQ;

class XqNameUpdater
        implements Runnable {
    final XqQuoteRequest owner;
    final String[] left;
    final String[] right;

    XqNameUpdater(XqQuoteRequest owner, String[] left, String[] right) {
        this.owner = owner;
        this.left = left;
        this.right = right;
    }

    @Override
    public void run() {
        StockOptionXQ.getStockInfoText(this.owner.xq).setText(this.left[0] + this.right[0]);
    }
}
