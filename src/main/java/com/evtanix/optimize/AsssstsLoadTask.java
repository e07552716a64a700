/*
 * Runnable that captures an owner and a QuoteBase at construction and passes both to
 * JhlcAsssts.showAlert when it runs.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.jhlc.JhlcAsssts;

public class AsssstsLoadTask implements Runnable {
	final JhlcAsssts owner;
	final QuoteBase data;

	public AsssstsLoadTask(JhlcAsssts owner, QuoteBase data) {
		super();
		this.owner = owner;
		this.data = data;
	}

	@Override
	public void run() {
		JhlcAsssts.showAlert(owner, data);
	}
}
