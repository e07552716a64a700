/*
 * Runnable that shows a float in the getYkText view, formatted by the StockOptionXQ's price format
 * and drawn in the given colour. XqQuoteRequest posts it with the difference of two price rows.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.ggqq.StockOptionXQ;

class XqDiffUpdater implements Runnable {
    final XqQuoteRequest owner;
    final float diff;
    final int color;

    XqDiffUpdater(XqQuoteRequest owner, float diff, int color) {
        this.owner = owner;
        this.diff = diff;
        this.color = color;
    }

    @Override
    public void run() {
        StockOptionXQ.getYkText(this.owner.xq).setText("" + StockOptionXQ.getPriceFormat(this.owner.xq).format(this.diff));
        StockOptionXQ.getYkText(this.owner.xq).setTextColor(this.color);
    }
}
