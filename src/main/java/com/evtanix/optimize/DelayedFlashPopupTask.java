package com.evtanix.optimize;

import com.evtanix.android.component.StockBaseMMPriceView;

/** Shows the quick-order guide popup over a quote book (posted with a delay). */
public class DelayedFlashPopupTask implements Runnable {
    private final StockBaseMMPriceView view;

    public DelayedFlashPopupTask(StockBaseMMPriceView view) {
        this.view = view;
    }

    @Override
    public void run() {
        StockBaseMMPriceView.showFlashPopupFor(view);
    }
}
