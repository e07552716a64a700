package com.evtanix.optimize;

import android.view.View;

/**
 * The add button of a search suggestion: adds the stock in the button's tag to the self-selected
 * stocks and redraws the list so the button shows it as added.
 */
class AddStockClickListener implements View.OnClickListener {

    private final StockListAdapter2 adapter;

    AddStockClickListener(StockListAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof StockInfo) {
            adapter.addSelfStock((StockInfo) tag);
            adapter.notifyDataSetChanged();
        }
    }
}
