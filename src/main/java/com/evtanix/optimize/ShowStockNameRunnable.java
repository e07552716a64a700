/*
 * Sets the title text to the stock name, or to the code when the name is null or empty; for
 * example, name "" with code "000001" shows "000001".
 */
package com.evtanix.optimize;

import android.widget.TextView;

import com.evtanix.android.component.AnimationLabel;

/** Shows the stock's name (its code when it has none) in the title label. */
public class ShowStockNameRunnable implements Runnable {
    private final AnimationLabel label;
    private final int index;
    private final String stockCode;
    private final String stockName;
    private final TextView textView;

    public ShowStockNameRunnable(AnimationLabel label, int index, String stockCode, String stockName, TextView textView) {
        this.label = label;
        this.index = index;
        this.stockCode = stockCode;
        this.stockName = stockName;
        this.textView = textView;
    }

    @Override
    public void run() {
        // A null TextView makes the run do nothing; if the name is empty and the code is null,
        // setText(null) shows an empty label.
        if (textView != null) {
            textView.setText(stockName == null || stockName.length() == 0 ? stockCode : stockName);
        }
    }
}
