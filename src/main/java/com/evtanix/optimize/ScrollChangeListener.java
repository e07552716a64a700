package com.evtanix.optimize;

/** Told the item now selected in a StockOptionQqhyHorizontalScroll, with the scroller's view id and its own id. */
public interface ScrollChangeListener {
    void onScrollChanged(int selectedIndex, int viewId, int scrollId);
}
