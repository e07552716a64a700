/*
 * Base for touch handlers sharing a velocity tracker, down position and a flag mirroring the last
 * setDisallowIntercept call, all tied to one non-null ViewGroup whose parent receives intercept
 * requests.
 */
package com.evtanix.optimize;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewGroup;

public abstract class TouchProcess {
	protected VelocityTracker velocityTracker;
	protected float downX, downY;
	protected ViewGroup viewGroup;
	protected boolean intercepting;
	
	public TouchProcess(ViewGroup viewGroup) {
		if(viewGroup == null) {
			throw new NullPointerException("viewGroup is null");
		}
		this.viewGroup = viewGroup;
	}
	
	public abstract boolean onTouchEvent(MotionEvent ev);
	
	/**
	 * 按下时禁止父控件拦截并记录按下的位置
	 * @param ev
	 */
	public void handleTouchDown(MotionEvent ev) {
		if(ev.getAction() == MotionEvent.ACTION_DOWN) {
			setDisallowIntercept(false);
			downX = ev.getX();
			downY = ev.getY();
		}
	}

	/**
	 * 传入 true 时允许父控件拦截触摸事件，传入 false 时禁止
	 */
	public void setDisallowIntercept(boolean disallow) {
		// Without a parent nothing happens and intercepting keeps its old value; otherwise
		// intercepting stores the argument and the parent gets its negation.
		if(viewGroup != null && viewGroup.getParent() != null) {
			intercepting = disallow;
			viewGroup.getParent().requestDisallowInterceptTouchEvent(!disallow);
		}
	}
}
