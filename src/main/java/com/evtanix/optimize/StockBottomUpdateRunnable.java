package com.evtanix.optimize;

import com.evtanix.android.component.StockBottom;

/** Shows a received quote row in the stock page's bottom panel, on the view's thread. */
public class StockBottomUpdateRunnable implements Runnable {
    private final StockBottom bottom;
    private final String[][] values;
    private final int[][] colors;

    public StockBottomUpdateRunnable(StockBottom bottom, String[][] values, int[][] colors) {
        this.bottom = bottom;
        this.values = values;
        this.colors = colors;
    }

    @Override
    public void run() {
        StockBottom.updateColumns(bottom, values, colors);
    }
}
