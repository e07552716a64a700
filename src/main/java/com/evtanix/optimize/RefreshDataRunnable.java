/*
 * Hands the parsed open-order values and their colors to the page's list adapter and redraws the
 * list. The empty note is shown or hidden by the count the adapter reports after the update.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.WithDrawalsCommon;

/** Shows the received open orders; "no orders" shows when there are none. */
public class RefreshDataRunnable implements Runnable {
    private final WithDrawalsCommon page;
    private final String[][] values;
    private final int[][] colors;

    public RefreshDataRunnable(WithDrawalsCommon page, String[][] values, int[][] colors) {
        this.page = page;
        this.values = values;
        this.colors = colors;
    }

    @Override
    public void run() {
        CodeListAdapter adapter = WithDrawalsCommon.accessAdapter(page);
        adapter.setValues(values);
        adapter.setColors(colors);
        adapter.notifyDataSetChanged();
        // Zero rows shows the note, and any row hides it with GONE, so it takes no space above the
        // list.
        WithDrawalsCommon.accessEmptyNoteView(page).setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }
}
