/*
 * Click handler for a search-log row's add icon: it passes the row's code and the item's market id
 * to the adapter's reportAdd.
 */
package com.evtanix.optimize;

import android.view.View;

class AddSelfStockClickListener implements View.OnClickListener{
	final SelfStockSearchLogAdapter adapter;
	final SearchLogItem item;
	final String code;
	
	AddSelfStockClickListener(SelfStockSearchLogAdapter adapter,
			String stringCode, SearchLogItem item) {
		this.adapter = adapter;
		this.code = stringCode;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		adapter.reportAdd(code,item.marketId);
	}
};
