package com.evtanix.optimize;

import android.widget.AutoCompleteTextView;

import com.evtanix.android.component.StockSearch;

/**
 * Run when the search page goes to the background: the input loses its focus and its popup.
 */
public class BackgroundInputRunnable implements Runnable {

    private final StockSearch search;

    public BackgroundInputRunnable(StockSearch search) {
        this.search = search;
    }

    @Override
    public void run() {
        AutoCompleteTextView input = StockSearch.getSearchInput(search);
        if (input != null) {
            input.dismissDropDown();
            input.clearFocus();
        }
    }
}
