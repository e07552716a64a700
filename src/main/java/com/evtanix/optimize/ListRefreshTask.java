/*
 * Runnable that switches the page between its stock list and its empty note by the count it was
 * given. A positive count shows the list and passes the list to the page's adapter, but only when
 * that adapter exists; a count of zero or less shows the note.
 */
package com.evtanix.optimize;

import android.view.View;
import com.evtanix.android.weituo.component.xgsgnew.XinguShengouToday;

import java.util.ArrayList;

public class ListRefreshTask implements Runnable {
    final XinguShengouToday page;
    final int count;
    final java.util.ArrayList list;

    public ListRefreshTask(XinguShengouToday xingushengoutoday, int i, ArrayList arraylist) {
        super();
        page = xingushengoutoday;
        count = i;
        list = arraylist;
    }

    @Override
    public void run() {
        if (count > 0) {
            if (page.adapter != null) {
                XinguShengouToday.getEmptyNote(page).setVisibility(View.GONE);
                XinguShengouToday.getStockList(page).setVisibility(View.VISIBLE);
                page.adapter.notifyDataSetChanged();
                page.adapter.setItems(list);
            }
        } else {
            // The note is shown and the list is hidden.
            XinguShengouToday.getEmptyNote(page).setVisibility(View.VISIBLE);
            XinguShengouToday.getStockList(page).setVisibility(View.GONE);
        }
    }
}
