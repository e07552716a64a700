/*
 * Runnable that keeps a QuoteBase reply and, when run, hands it with its owner to
 * JhlcContractSign.handleReceivedData.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.jhlc.JhlcContractSign;

public class ContractSignLoadTask implements Runnable {
	final JhlcContractSign owner;
	final QuoteBase data;

	public ContractSignLoadTask(JhlcContractSign owner, QuoteBase data) {
		super();
		this.owner = owner;
		this.data = data;
	}

	@Override
	public void run() {
		JhlcContractSign.handleReceivedData(owner, data);
	}
}
