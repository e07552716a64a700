package com.evtanix.optimize;

import com.evtanix.android.component.ColumnDragableListView;

/**
 * Posted when a finger goes down on a column-dragable list; when it runs the press has lasted the
 * long-press time, so the row's long click is performed.
 */
public class LongPressChecker implements Runnable {

    private final ColumnDragableListView listView;

    public LongPressChecker(ColumnDragableListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        ColumnDragableListView.setLongPressConsumed(listView, ColumnDragableListView.handleLongPress(listView));
    }
}
