/*
 * Click listener bound to one fixed row position; DataCenterAdapter.getView creates a new one on
 * every bind, so the position matches the row's latest binding.
 */
package com.evtanix.optimize;

import android.view.View;

/**
 * Delegates to DataCenterAdapter.sendItemStat for the given position.
 */
class DataCenterItemClickListener implements View.OnClickListener {

    private final DataCenterAdapter adapter;
    private final int position;

    DataCenterItemClickListener(DataCenterAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.sendItemStat(position);
    }
}
