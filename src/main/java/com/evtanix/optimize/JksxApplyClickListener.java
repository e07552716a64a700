/*
 * Click listener that makes the owning StockApplyJksx reload its data by calling refreshDataFor
 * with true on every click.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.weituo.component.xgsgnew.StockApplyJksx;

/**
 *  刷新
 **/
public class JksxApplyClickListener implements View.OnClickListener {
	
	final StockApplyJksx owner; 

	public JksxApplyClickListener(StockApplyJksx owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		StockApplyJksx.refreshDataFor(owner, true);
	}

}
