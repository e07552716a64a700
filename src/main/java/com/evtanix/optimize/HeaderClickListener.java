package com.evtanix.optimize;

/**
 * Told by a table header (DragableListViewItemExt) that the user picked a sort column (its data id, -1 when the sort was
 * restored), so the table asks for its rows again.
 */
public interface HeaderClickListener {

    void dataSetChanged(int sortId);
}
