/*
 * Opens the page of the entry bound to the clicked grid cell. It reads the entry from the holder
 * tag, so a recycled cell uses its current entry.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.weituo.component.rzrq.RzrqFirstPageForZszq;

class ZszqEntryClickListener implements View.OnClickListener {
    final ZszqEntryGridAdapter adapter;

    ZszqEntryClickListener(ZszqEntryGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        ZszqEntryItem item = ((ZszqEntryViewHolder) v.getTag()).item;
        RzrqFirstPageForZszq.requestPage(adapter.page, item.id);
    }
}
