package com.evtanix.optimize;

import android.view.View;

/**
 * A row of a column-dragable list whose scrolling columns move together with the list's
 * horizontal drag: the view that scrolls and the column metrics the list scrolls by.
 */
public interface DragableListViewItem2 {

    /** The view holding the scrolling columns (scrolled with scrollTo). */
    View getScrollableView();

    int getColumnWidth();

    int[] getColumnWidths();

    /** Columns that stay in place at the left. */
    int getFixCount();

    /** All columns, fixed ones included. */
    int getColumnCount();

    int getScrollColumnCount();

    /** Width of the scrolling columns beyond what the row shows. */
    int totalToScroll();

    /** What is left of totalToScroll at the current scroll position. */
    int availableToScroll();

    boolean isCanScrollAble();
}
