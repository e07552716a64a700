package com.evtanix.optimize;

import com.evtanix.android.component.ColumnDragableTableWeiTuo;

/** The rows adapter of WeiTuoColumnDragableView: the trading tables' DragableListAdapter under its name there. */
public class ColumnListAdapter extends DragableListAdapter {

    public ColumnListAdapter(ColumnDragableTableWeiTuo table) {
        super(table);
    }
}
