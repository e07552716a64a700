package com.evtanix.optimize;

import com.evtanix.android.component.StockSearch;

/**
 * Shows a toast for the search page on its UI thread.
 */
public class ShowToastRunnable implements Runnable {

    private final StockSearch search;
    private final String text;

    public ShowToastRunnable(StockSearch search, String text) {
        this.search = search;
        this.text = text;
    }

    @Override
    public void run() {
        CustomToast.makeText(search.getContext(), text, 2000, 0).show();
    }
}
