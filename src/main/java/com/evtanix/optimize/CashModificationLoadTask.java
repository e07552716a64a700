/*
 * Runnable holding a QuoteBase reply; when run, it hands the data and its owner to
 * JhlcCashProductModification.handleReceivedData on whichever thread runs it.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.jhlc.JhlcCashProductModification;

public class CashModificationLoadTask implements Runnable {
	final JhlcCashProductModification owner;
	final QuoteBase data;

	public CashModificationLoadTask(JhlcCashProductModification owner,
									QuoteBase data) {
		super();
		this.owner = owner;
		this.data = data;
	}

	@Override
	public void run() {
		JhlcCashProductModification.handleReceivedData(owner, data);
	}
}
