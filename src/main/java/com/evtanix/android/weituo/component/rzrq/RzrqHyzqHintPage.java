/*
 * Layout page whose initRequest is empty, so it sends no request and relies on its base class and
 * inflated layout.
 */
package com.evtanix.android.weituo.component.rzrq;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.view.base.MLinearLayout;

/**
 * class RzrqHyzqHintPage
 *
 * 融资融券合约展期-提示页.
 */
public class RzrqHyzqHintPage extends MLinearLayout {
	public RzrqHyzqHintPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	
	@Override
	public void initRequest() {
		
	}
}
