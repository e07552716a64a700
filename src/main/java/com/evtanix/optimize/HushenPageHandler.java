/*
 * Handler that calls page.refreshModelViews on its thread when it receives message 1; it ignores
 * every other message.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.hangqing.HushenPage;

public class HushenPageHandler extends Handler {

	final HushenPage page;
	public HushenPageHandler(HushenPage page) {
		super();
		this.page = page;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			page.refreshModelViews();
		}
	}
}
