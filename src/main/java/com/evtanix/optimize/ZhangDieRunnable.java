package com.evtanix.optimize;

import com.evtanix.android.component.AnimationLabel;
import com.evtanix.android.component.AnimationLabelNaviBar;

/** Hands the price change {text, colour} to the title label on the UI thread. */
public class ZhangDieRunnable implements Runnable {
    private final AnimationLabelNaviBar bar;
    private final String[] data;

    public ZhangDieRunnable(AnimationLabelNaviBar bar, String[] data) {
        this.bar = bar;
        this.data = data;
    }

    @Override
    public void run() {
        AnimationLabel label = AnimationLabelNaviBar.getAnimationLabel(bar);
        if (label != null) {
            label.notifyZhangDieChanged(data);
        }
    }
}
