package com.evtanix.optimize;

import com.evtanix.android.component.ColumnDragableTableWeiTuo;

/** The rows of a trading table under the name some pages give its adapter: the same rows as DragableListAdapter. */
public class DragableTableAdapter extends DragableListAdapter {

    public DragableTableAdapter(ColumnDragableTableWeiTuo table) {
        super(table);
    }
}
