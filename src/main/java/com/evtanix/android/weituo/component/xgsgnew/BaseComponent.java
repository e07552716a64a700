/*
 * Gives a LinearLayout empty versions of every PageComponent lifecycle callback, so a subclass
 * overrides only the ones it needs. None of the methods here keeps state or has side effects.
 */
package com.evtanix.android.weituo.component.xgsgnew;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.RuntimeParam;

public class BaseComponent extends LinearLayout implements PageComponent{
	
	public BaseComponent(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseComponent(Context context) {
		super(context);
	}

	/**
	 * Ignores the string and always returns 0.
	 */
	public int OnNotifyProcess(String s) {
		return 0;
	}

	@Override
	public void lock() {
		
	}

	@Override
	public void onActivity() {
		
	}

	@Override
	public void onBackground() {
		
	}

	@Override
	public void onForeground() {
		
	}

	@Override
	public void onPageFinishInflate() {
		
	}

	@Override
	public void onRemove() {
		
	}

	@Override
	public void parseRuntimeParam(RuntimeParam param) {
		
	}

	@Override
	public void unlock() {
		
	}

}
