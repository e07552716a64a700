/*
 * Touch handler that, on each move, decides whether the parent may intercept from horizontal speed
 * and the top-view flag set by the caller, and never consumes events. setInTopViewMode and
 * setParentOverScroll feed state in from outside, and the velocity tracker is released on UP or
 * CANCEL.
 */
package com.evtanix.optimize;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewGroup;

public class TopModeTouchProcess extends TouchProcess {

	private boolean inTopViewMode;
	private boolean parentOverScroll;
	
	public TopModeTouchProcess(ViewGroup viewGroup) {
		super(viewGroup);
	}

	/**
	 * 设置是否处于顶部视图模式
	 * @param isInTopViewMode
	 */
	public void setInTopViewMode(boolean isInTopViewMode) {
		this.inTopViewMode = isInTopViewMode;
		System.out.println("TopModeTouchProcess_setParentOverScroll():isInTopViewMode=" + isInTopViewMode);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		//记录事件以计算速度
		velocityTracker.addMovement(event);
		//记录按下的位置
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
		} else if(event.getAction() == MotionEvent.ACTION_MOVE) {
			//计算每秒的速度
			velocityTracker.computeCurrentVelocity(1000);
			float vX = velocityTracker.getXVelocity();
			float vY = velocityTracker.getYVelocity();
			
			// Velocity is per second: vX 400 with vY 100 passes both tests and lets the parent
			// intercept; vX 250 fails the 300 threshold and falls to the mode checks.
			if (Math.abs(vX) > 300 && Math.abs(vX) - Math.abs(vY) > 0) {
				setDisallowIntercept(true);
			} else if(!inTopViewMode) { 
				setDisallowIntercept(true);
			} else if(!inTopViewMode && !intercepting && !parentOverScroll) { 
				setDisallowIntercept(true);
			} else if(inTopViewMode && intercepting) {
				setDisallowIntercept(false);
			} 
			
		} else if(event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
			if(velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
		}
		return false;
	}

	/**
	 * 设置parent是否已滚动到头
	 * @param isParentOverScroll
	 */
	public void setParentOverScroll(boolean isParentOverScroll) {
		this.parentOverScroll = isParentOverScroll;
		System.out.println("TopModeTouchProcess_setParentOverScroll():isParentOverScroll=" + isParentOverScroll);
	}
}
