/*
 * At run time, registers the receiver and sends MiddlewareProxy request 2601, 20435 with the
 * returned instance id.
 */
package com.evtanix.optimize;

class RefreshRunnable2 implements Runnable {
	final PurchaseDataReceiver receiver;
	RefreshRunnable2(PurchaseDataReceiver r) {
		this.receiver = r;
	}

	public void run() {
		MiddlewareProxy.request(
				2601,
				20435,
				this.receiver.register(),
				null);
	}
}
