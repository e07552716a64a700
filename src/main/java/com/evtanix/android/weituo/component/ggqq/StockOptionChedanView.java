/*
 * Adds one thing to the shared list content base: once the base view setup has finished, it looks
 * up the contentlayout child and keeps it in the inherited contentLayout field.
 */
package com.evtanix.android.weituo.component.ggqq;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evtanix.android.lgt.FenshiListBaseContent;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * 期权专用的撤单列表
 */
public class StockOptionChedanView extends FenshiListBaseContent {

	public StockOptionChedanView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public StockOptionChedanView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StockOptionChedanView(Context context) {
		super(context);
	}
	
	@Override
	protected void initView() {
		// The base setup runs first, so contentLayout is set after it.
		super.initView();
		contentLayout = (LinearLayout) findViewById(R.id.contentlayout);
	}
	
	
}
