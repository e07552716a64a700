/*
 * Holds its page but never handles touches: returning false from onTouch leaves each event to the
 * view's normal handling.
 */
package com.evtanix.optimize;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.evtanix.android.component.hangqing.ExpandablePage;

/**
 * touch事件处理
 * */
public class ExpandableTouchListener implements OnTouchListener {
	final ExpandablePage page;
	public ExpandableTouchListener(ExpandablePage p){
		page = p;
	}
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return false;
	}
}
