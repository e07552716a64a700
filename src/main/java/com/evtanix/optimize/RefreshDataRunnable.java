package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.WithDrawalsCommon;

/** Shows the received open orders; "no orders" shows when there are none. */
public class RefreshDataRunnable implements Runnable {
    private final WithDrawalsCommon page;

    public RefreshDataRunnable(WithDrawalsCommon page) {
        this.page = page;
    }

    @Override
    public void run() {
        CodeListAdapter adapter = WithDrawalsCommon.accessAdapter(page);
        adapter.notifyDataSetChanged();
        WithDrawalsCommon.accessEmptyNoteView(page).setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }
}
