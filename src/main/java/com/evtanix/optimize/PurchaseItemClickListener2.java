/*
 * Row click listener that dispatches a RequestMessage with id 3459, carrying the adapter's record
 * at the stored position as runtime parameter 26.
 */
package com.evtanix.optimize;

import android.view.View;

class PurchaseItemClickListener2 implements View.OnClickListener {
	final NewStockPurchaseAdapter adapter;
	final int position;

	PurchaseItemClickListener2(NewStockPurchaseAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public void onClick(View view) {
		RequestMessage message = new RequestMessage(1, 3459, false);
		// The record is read at click time, not at bind time.
		RuntimeParam param = new RuntimeParam(26, adapter.items.get(this.position));
		message.addParam(param);
		MiddlewareProxy.dispatch(message);
	}
}
