package com.evtanix.optimize;

import com.evtanix.android.component.AnimationLabel;

/** The page scrolled its headline away (or back): the title shows the price change (or the name). */
public class ScrollStatusRunnable implements Runnable {
    private final AnimationLabel label;
    private final boolean scrolled;

    public ScrollStatusRunnable(AnimationLabel label, boolean scrolled) {
        this.label = label;
        this.scrolled = scrolled;
    }

    @Override
    public void run() {
        label.setFillerIndex(scrolled ? 1 : 0);
    }
}
