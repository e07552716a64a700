/*
 * Contract for a view that can switch gesture handling on or off, take a double-tap listener and
 * receive raw touch events.
 */
package com.evtanix.optimize;

import android.view.GestureDetector;
import android.view.MotionEvent;

public interface GestureTouchCallback {
    void setDoubleTapListener(GestureDetector.OnDoubleTapListener gestureTouchListener);

    void setGestureEnabled(boolean isRegistGestureListener);

    boolean isGestureEnabled();

    boolean onTouchEvent(MotionEvent event);
}
