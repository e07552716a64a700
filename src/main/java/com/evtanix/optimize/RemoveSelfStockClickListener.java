/*
 * Click handler for a search-log row's remove icon: it passes the row's code and the item's market
 * id to the adapter's reportRemove.
 */
package com.evtanix.optimize;

import android.view.View;

class RemoveSelfStockClickListener implements View.OnClickListener {
	final SelfStockSearchLogAdapter adapter;
	final String code;
	final SearchLogItem item;
	
	RemoveSelfStockClickListener(SelfStockSearchLogAdapter adapter,
			String stringCode, SearchLogItem item) {
		this.adapter = adapter;
		this.code = stringCode;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		adapter.reportRemove(code,item.marketId);
	}
};
