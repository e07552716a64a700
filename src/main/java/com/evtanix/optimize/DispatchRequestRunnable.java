/*
 * Wraps one prepared request so that MiddlewareProxy.dispatchRequest can run later as a task
 * instead of inline.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.zheshang.NewStockPurchase;

public class DispatchRequestRunnable implements Runnable {
	final NewStockPurchase page;
	final RequestMessage request;
	public DispatchRequestRunnable(NewStockPurchase p, RequestMessage request) {
		this.page = p;
		this.request = request;
	}

	public void run() {
		MiddlewareProxy.dispatchRequest(request);
	}
}
