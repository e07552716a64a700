/*
 * Reads a frame id and a page id from the StockSearch styleable attributes when the layout is
 * built. Once its children are inflated, it hands both ids to the StockSearch child with id
 * stocksearch and then sets the global background color.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.StyleableIds;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * 搜索股票组件的布局
 * 
 */
public class StockSearchLayout extends LinearLayout {
	private int frameId = -1;
	private int pageId = -1;
	private StockSearch searchView;
	
	public StockSearchLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		if (context != null && attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs,
					StyleableIds.StockSearch);
			// Index 1 holds the frame id and index 0 the page id; both stay -1 when absent or when
			// context or attrs is null.
			frameId = a.getInt(1, -1);
			pageId = a.getInt(0, -1);
			a.recycle();
		}
	}

	@Override
	protected void onFinishInflate() {
		searchView = (StockSearch) findViewById(R.id.stocksearch);
		if (searchView != null) {
			searchView.setFrameIdAndPageId(frameId, pageId);
		}
		super.onFinishInflate();
		setBackgroundColor(ResourceUtils.getColor(getContext(),R.color.global_bg));
	}
	

}
