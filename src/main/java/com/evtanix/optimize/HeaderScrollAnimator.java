/*
 * Runnable that moves a pull-to-refresh header from startY to endY over 190 ms along an
 * accelerate-decelerate curve. It must be posted to the given handler to start, and each run
 * reposts itself until the end value is reached or stop is called.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.evtanix.android.view.PullToRefreshExpandableListView;

public final class HeaderScrollAnimator implements Runnable {
    private static final int ANIMATION_DURATION_MS = 190;
    private static final int ANIMATION_FPS = 60;

    // 判断动画是否在进行之中
    private boolean running = true;
    // 动画开始时间
    private long startTime = -1;

    private int currentY = -1;

    private final int endY;
    private final Handler handler;
    // The interpolator
    private final Interpolator interpolator;
    private final int startY;
    final PullToRefreshExpandableListView view;

    public HeaderScrollAnimator(PullToRefreshExpandableListView view, Handler handler, int startY, int endY) {
        this.view = view;
        this.handler = handler;
        this.startY = startY;
        this.endY = endY;

        interpolator = new AccelerateDecelerateInterpolator();
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        // The first run only records the start time, so the header starts moving from the second
        // frame on.
        if (startTime == -1) {
            startTime = System.currentTimeMillis();
        } else {

            // Elapsed time is scaled to thousandths and clamped to 0..1000; after 95 ms it is 500,
            // the curve gives 0.5, and from 0 to -100 currentY becomes -50.
            long normalizedTime = (1000 * (System.currentTimeMillis() - startTime)) / ANIMATION_DURATION_MS;
            normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);

            int deltaY = Math.round((startY - endY)
                    * interpolator.getInterpolation(normalizedTime / 1000f));
            this.currentY = startY - deltaY;
            view.setHeaderScroll(currentY);
        }

        // Because stop clears running, a run that is already executing does not repost; 1000 / 60
        // gives 16 ms by integer division.
        if (running && (endY != currentY)) {
            handler.postDelayed(this, 1000 / ANIMATION_FPS);
        }
    }
}
