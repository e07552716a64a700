package com.evtanix.optimize;

import android.view.animation.Animation;

import com.evtanix.plat.android.Hexin;

/** At the end of the 3D turn the new frame is put in place without animation. */
public class FrameSwitchAnimationListener implements Animation.AnimationListener {

    private final Hexin hexin;
    private final UiFrame frame;
    private final int type;

    public FrameSwitchAnimationListener(Hexin hexin, UiFrame frame, int type) {
        this.hexin = hexin;
        this.frame = frame;
        this.type = type;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        hexin.pageContent.clearAnimation();
        hexin.onFrameChanged(frame, -1);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
