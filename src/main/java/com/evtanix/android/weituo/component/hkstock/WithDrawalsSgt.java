/*
 * Sets marketType to "sgt" before WithDrawalsHK's initView runs, so the parent's setup sees that
 * value, and otherwise only forwards its constructors.
 */
package com.evtanix.android.weituo.component.hkstock;

import android.content.Context;
import android.util.AttributeSet;

public class WithDrawalsSgt extends WithDrawalsHK {






	@Override
	protected void initView() {
		marketType = "sgt";
		super.initView();
	}

	public WithDrawalsSgt(Context context) {
		super(context);

	}

	public WithDrawalsSgt(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	public WithDrawalsSgt(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

}
