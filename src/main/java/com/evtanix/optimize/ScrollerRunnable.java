/*
 * Runnable that calls ViewScroller.updateScroll with the scroller's scrollFlag as read when run
 * executes, not when it was constructed.
 */
package com.evtanix.optimize;

import com.evtanix.android.view.ViewScroller;

public class ScrollerRunnable implements Runnable {

    final ViewScroller scroller;

    public ScrollerRunnable(ViewScroller scroller) {
        this.scroller = scroller;
    }

    @Override
    public void run() {
        ViewScroller.updateScroll(this.scroller, this.scroller.scrollFlag);
    }
}
