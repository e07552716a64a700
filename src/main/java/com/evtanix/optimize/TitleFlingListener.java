/*
 * Gesture listener for a TouchInterceptor that turns a fast rightward fling during a drag into
 * removal of the dragged item, in the order end drag, notify the remove listener, reset item
 * views. While a drag view exists every fling is consumed; with none it returns false so other
 * handling proceeds.
 */
package com.evtanix.optimize;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.evtanix.android.view.TouchInterceptor;

public class TitleFlingListener extends GestureDetector.SimpleOnGestureListener {

    final TouchInterceptor interceptor;

    public TitleFlingListener(TouchInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (TouchInterceptor.getDragView(this.interceptor) != null) {
            if (velocityX > 1000f) {
                Rect drawingRect = TouchInterceptor.getTempRect(this.interceptor);
                TouchInterceptor.getDragView(this.interceptor).getDrawingRect(drawingRect);
                // Example: a drag view whose drawing rect has right 300 gives 600 / 3 = 200, so
                // only a release past x 200 removes the item.
                if (e2.getX() > (drawingRect.right * 2) / 3) {
                    TouchInterceptor.endDrag(this.interceptor);
                    TouchInterceptor.getRemoveListener(this.interceptor).remove(TouchInterceptor.getDragPosition(this.interceptor));
                    TouchInterceptor.resetItemViews(this.interceptor, true);
                }
            }
            return true;
        }
        return false;
    }
}
