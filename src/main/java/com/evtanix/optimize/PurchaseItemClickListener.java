/*
 * Sends a MiddlewareProxy request that carries one history row's record.
 */
package com.evtanix.optimize;

import android.view.View;

class PurchaseItemClickListener implements View.OnClickListener {
	final PurchaseHistoryAdapter adapter;
	final int position;

	PurchaseItemClickListener(PurchaseHistoryAdapter a, int pos) {
		this.adapter = a;
		this.position = pos;
	}

	public void onClick(View view) {
		RequestMessage req = new RequestMessage(
				1,
				3463);
		// The record is read when the click happens, so the adapter's list must still hold this
		// position.
		req.addParam(new RuntimeParam(31,
					adapter.items.get(position)));
		MiddlewareProxy.dispatchRequest(req);
	}
}
