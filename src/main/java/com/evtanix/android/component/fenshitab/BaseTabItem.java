package com.evtanix.android.component.fenshitab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Base for a tab cell: subclasses switch between default and selected look, toggle a new-item tip
 * and set the label.
 */
public abstract class BaseTabItem extends LinearLayout{
	public BaseTabItem(Context context) {
		super(context);
	}

	public BaseTabItem(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public abstract void setDefaultBg();
	public abstract void setSelectedBg();
	public abstract void showNewTip(boolean show);
	
	public abstract void setTabName(String tabName);
	
	
}
