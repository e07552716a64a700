/*
 * Handler that, on message what 2, calls ViewScroller.updateScroll on its scroller with true. Any
 * other code throws a RuntimeException naming the message, so senders may post only what 2.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.view.ViewScroller;

public class ScrollerHandler extends Handler {

    final ViewScroller scroller;

    private ScrollerHandler(ViewScroller scroller) {
        this.scroller = scroller;
    }

    public ScrollerHandler(ViewScroller scroller, ScrollerRunnable runnable) {
        this(scroller);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                ViewScroller.updateScroll(this.scroller, true);
                return;
            default:
                throw new RuntimeException("Unknown message " + msg);
        }
    }
}
