/*
 * Focus listener attached to each row's amount field; it holds the page and the row holder but
 * takes no action when focus changes.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.weituo.component.xgsgnew.XgsgPLNewRule;

public class ItemFocusChangeListener implements android.view.View.OnFocusChangeListener {
	final XgsgPLNewRule page;
	private StockApplyViewHolder holder;

	public ItemFocusChangeListener(XgsgPLNewRule xgsgplnewrule, StockApplyViewHolder viewholder) {
		page = xgsgplnewrule;
		holder = viewholder;
	}

	@Override
	public void onFocusChange(View view, boolean flag) {
	}
}
