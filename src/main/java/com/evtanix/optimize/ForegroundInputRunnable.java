package com.evtanix.optimize;

import android.widget.AutoCompleteTextView;

import com.evtanix.android.component.StockSearch;

/**
 * Run when the search page comes to the foreground: the input takes the focus for typing.
 */
public class ForegroundInputRunnable implements Runnable {

    private final StockSearch search;

    public ForegroundInputRunnable(StockSearch search) {
        this.search = search;
    }

    @Override
    public void run() {
        AutoCompleteTextView input = StockSearch.getSearchInput(search);
        if (input != null) {
            input.requestFocus();
        }
    }
}
