/*
 * Jumps the option scroller straight to offset x with no animated scroll; the vertical offset is
 * always set to 0.
 */
package com.evtanix.optimize;

import android.widget.HorizontalScrollView;

import com.evtanix.android.weituo.component.ggqq.StockOptionQqhyHorizontalScroll;

/** Moves a StockOptionQqhyHorizontalScroll straight to the given x offset. */
public class ScrollRunnable implements Runnable {
    final HorizontalScrollView scroll;
    final int x;

    public ScrollRunnable(StockOptionQqhyHorizontalScroll scroll, int x) {
        this.scroll = scroll;
        this.x = x;
    }

    @Override
    public void run() {
        scroll.scrollTo(x, 0);
    }
}
