/*
 * Carries the option list, a title and a message until run, which passes all three to
 * StockOptionQueryStockList.showAlertDialogFor; nothing is shown before run is called.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.ggqq.StockOptionQueryStockList;

/** Shows the server's message for the option list in an alert. */
public class ErrorAlertRunnable implements Runnable {

    final StockOptionQueryStockList list;

    final String title;

    final String message;

    public ErrorAlertRunnable(StockOptionQueryStockList list, String title, String message) {
        this.list = list;
        this.title = title;
        this.message = message;
    }

    @Override
    public void run() {
        StockOptionQueryStockList.showAlertDialogFor(list, title, message);
    }
}
