package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.StockYDMM;

/** A long press on the US buy/sell panel goes to the panel's own long-click handling. */
public class StockYDMMLongClickListener implements View.OnLongClickListener {

    private final StockYDMM panel;

    public StockYDMMLongClickListener(StockYDMM panel) {
        this.panel = panel;
    }

    @Override
    public boolean onLongClick(View v) {
        return panel.handleLongClickEvent();
    }
}
