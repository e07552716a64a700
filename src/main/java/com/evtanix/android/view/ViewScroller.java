package com.evtanix.android.view;

/**
 * A scrolling parent of the quotes pages that is told when a page's content becomes visible.
 */
public interface ViewScroller {

    void visibleChanged(boolean visible);
}
