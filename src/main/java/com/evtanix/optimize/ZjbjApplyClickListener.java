/*
 * Click listener that makes the owning StockApplyFqsbOrZjbj reload its data by calling
 * refreshDataFor with true on each click.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.weituo.component.xgsgnew.StockApplyFqsbOrZjbj;

public class ZjbjApplyClickListener implements View.OnClickListener {
	
	final StockApplyFqsbOrZjbj activity; 

	public ZjbjApplyClickListener(StockApplyFqsbOrZjbj activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		StockApplyFqsbOrZjbj.refreshDataFor(activity, true);
	}

}
