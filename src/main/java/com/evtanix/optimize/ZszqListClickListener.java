/*
 * Opens the page for the entry at the captured position, looking it up in the adapter's current
 * items list at click time.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.weituo.component.rzrq.RzrqFirstPageForZszq;

class ZszqListClickListener implements View.OnClickListener {
    final ZszqListAdapter adapter;
    final int position;

    ZszqListClickListener(ZszqListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        RzrqFirstPageForZszq.requestPage(adapter.page, adapter.items.get(position).id);
    }
}
