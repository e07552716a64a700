package com.evtanix.optimize;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.component.StockSearch;

/**
 * Follows the search text: remembers it, and shows the search history while the box is empty
 * (the suggestions take its place while typing).
 */
public class SearchTextWatcher implements TextWatcher {

    private final StockSearch search;

    public SearchTextWatcher(StockSearch search) {
        this.search = search;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s == null ? "" : s.toString();
        StockSearch.setLastSearchText(search, text);
        ListView history = StockSearch.getHistoryList(search);
        TextView tip = StockSearch.getSearchTip(search);
        boolean showHistory = text.length() == 0 && history != null && history.getCount() > history.getFooterViewsCount();
        // An empty box whose history has no rows yet leaves the list as the page set it: a pick shows it and clears the
        // box before its record, written on a worker thread, is read back (the page's next foreground lists it).
        if (text.length() > 0 || showHistory) {
            if (history != null) {
                history.setVisibility(showHistory ? View.VISIBLE : View.GONE);
            }
            if (tip != null) {
                tip.setVisibility(showHistory ? View.VISIBLE : View.GONE);
            }
        }
    }
}
