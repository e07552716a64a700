/*
 * Handler for the JhlcContractSign screen, bound to the Looper of the thread that creates it. Only
 * what == 3 is acted on; for it, msg.obj must be a TableQuote, or the cast throws.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.jhlc.JhlcContractSign;

public class ContractSignMessageHandler extends Handler {
	final JhlcContractSign owner;

	public ContractSignMessageHandler(JhlcContractSign owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 3:
			JhlcContractSign.handleTableQuote(owner,
					(TableQuote) msg.obj);
			break;
		}
	}
}
