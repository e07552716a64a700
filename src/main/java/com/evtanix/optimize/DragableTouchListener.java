package com.evtanix.optimize;

import android.view.MotionEvent;

/**
 * Sees every touch event of a column-dragable list before the list handles it.
 */
public interface DragableTouchListener {

    void onTouch(MotionEvent event);
}
