/*
 * Handler bound to one StockMMDL that runs StockMMDL.refresh on the handler's thread for message
 * what 1 and ignores every other message.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.StockMMDL;

public class MmdlMessageHandler extends Handler {
	final StockMMDL owner;

	public MmdlMessageHandler(StockMMDL mmdl) {
		this.owner = mmdl;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			StockMMDL.refresh(this.owner);
		}
	}
}
