package com.evtanix.optimize;

import android.view.View;

class RemoveSelfStockClickListener implements View.OnClickListener {
	final SelfStockSearchLogAdapter adapter;
	final String code;
	final SearchLogItem item;
	
	RemoveSelfStockClickListener(SelfStockSearchLogAdapter adapter2,
			String stringCode, SearchLogItem item2) {
		this.adapter = adapter2;
		this.code = stringCode;
		this.item = item2;
	}

	@Override
	public void onClick(View v) {
		// Uses the code and market id captured when the row was bound.
		adapter.reportRemove(code,item.marketId);
	}
};
