/*
 * Lets an implementer decide per MotionEvent whether the touch is intercepted.
 */
package com.evtanix.optimize;

import android.view.MotionEvent;

public interface TouchInterceptor2 {

    boolean needInterceptTouchEvent(MotionEvent ev);

}
