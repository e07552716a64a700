/*
 * Callback a CurveItem fires with itself, its id and the motion event.
 */
package com.evtanix.optimize;

import android.view.MotionEvent;

public interface CurveItemListener {
	void onItemTouch(CurveItem item, int itemId, MotionEvent event);
}
