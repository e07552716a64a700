/*
 * Runnable that holds a QuoteBase reply and, when run, passes it with its owner to
 * JhlcCashProductRegister.handleReceivedData.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.jhlc.JhlcCashProductRegister;

public class CashRegisterLoadTask implements Runnable {
	final JhlcCashProductRegister owner;
	final QuoteBase data;

	public CashRegisterLoadTask(JhlcCashProductRegister owner, QuoteBase data) {
		super();
		this.owner = owner;
		this.data = data;
	}

	@Override
	public void run() {
		JhlcCashProductRegister.handleReceivedData(owner, data);
	}
}
