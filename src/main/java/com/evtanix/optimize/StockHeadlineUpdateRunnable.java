package com.evtanix.optimize;

import com.evtanix.android.component.StockHeadline;

/** Shows a received quote row in the stock page's headline, on the view's thread. */
public class StockHeadlineUpdateRunnable implements Runnable {
    private final StockHeadline headline;
    private final String[][] values;
    private final int[][] colors;

    public StockHeadlineUpdateRunnable(StockHeadline headline, String[][] values, int[][] colors) {
        this.headline = headline;
        this.values = values;
        this.colors = colors;
    }

    @Override
    public void run() {
        StockHeadline.updateColumns(headline, values, colors);
    }
}
