/*
 * Runnable that scrolls a horizontal scroll view sideways by offset pixels from where it is,
 * keeping the vertical position; for example, at scrollX 40 an offset of 30 scrolls to 70. The
 * toolbar field is not read.
 */
package com.evtanix.optimize;

import android.widget.HorizontalScrollView;

import com.evtanix.android.view.KlineVerticalToolBar;

public class ScrollByRunnable implements Runnable {
    final int offset;
    final HorizontalScrollView scrollView;
    final KlineVerticalToolBar toolBar;

    public ScrollByRunnable(KlineVerticalToolBar bar, HorizontalScrollView scrollview, int offset) {
        this.toolBar = bar;
        this.scrollView = scrollview;
        this.offset = offset;
    }

    @Override
    public void run() {
        scrollView.scrollTo(scrollView.getScrollX() + offset, scrollView.getScrollY());
    }
}
