/*
 * Touch handler that tracks velocity and, on a move faster horizontally than vertically, passes
 * true to setDisallowIntercept, which lets the parent intercept, and reports the event handled.
 */
package com.evtanix.optimize;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewGroup;

public class HorizontalTouchProcess extends TouchProcess {

	public HorizontalTouchProcess(ViewGroup viewGroup) {
		super(viewGroup);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
		} else if(event.getAction() == MotionEvent.ACTION_MOVE) {
			velocityTracker.computeCurrentVelocity(1000);
			float vX = velocityTracker.getXVelocity();
			float vY = velocityTracker.getYVelocity();
			// Velocity is per second; vX -500 and vY 200 give 500 - 200 = 300 > 0, so the move
			// counts as horizontal.
			if(Math.abs(vX) - Math.abs(vY) > 0) {
				setDisallowIntercept(true);
				return true;
			}
		} else if(event.getAction() == MotionEvent.ACTION_CANCEL) {
			if(velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
		}
		return false;
	}
}
