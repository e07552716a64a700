/*
 * Redraws a quote book when run: invalidate has the view drawn again on its next pass.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.StockBaseMMPriceView;

/** Redraws a quote book. */
public class StockPriceViewTask implements Runnable {
    private final StockBaseMMPriceView view;

    public StockPriceViewTask(StockBaseMMPriceView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.invalidate();
    }
}
