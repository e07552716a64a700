/*
 * Deferred task that clears the parameter toolbar's child views, then rebuilds them through
 * onInitItem for the stored index.
 */
package com.evtanix.optimize;

import com.evtanix.android.view.ParamSettingToolBar;

public class ParamSettingInitTask implements Runnable {
	final int index;
	final ParamSettingToolBar toolBar;

	public ParamSettingInitTask(ParamSettingToolBar toolBar, int index) {
		this.toolBar = toolBar;
		this.index = index;
	}

	@Override
	public void run() {
		toolBar.removeAllViews();
		toolBar.onInitItem(index);
	}
}
