/*
 * Runnable XqQuoteRequest posts with row 34818's values. It shows values[0] in the getYkRateText
 * view, in the colour picked for row 10.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.ggqq.StockOptionXQ;

class XqRateUpdater implements Runnable {
    final XqQuoteRequest owner;
    final String[] values;
    final int color;

    XqRateUpdater(XqQuoteRequest owner, String[] values, int color) {
        this.owner = owner;
        this.values = values;
        this.color = color;
    }

    @Override
    public void run() {
        StockOptionXQ.getYkRateText(this.owner.xq).setText(this.values[0]);
        StockOptionXQ.getYkRateText(this.owner.xq).setTextColor(this.color);
    }
}
