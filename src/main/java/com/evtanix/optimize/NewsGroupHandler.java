/*
 * Passes the group's status code to onLoadStatus for WHAT_STATUS_CHANGED, reading it when the
 * message is handled rather than when sent; other codes are ignored.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.fenshitab.component.FenshiNewsGroupBase;

public class NewsGroupHandler extends Handler {
	final FenshiNewsGroupBase base;

	public NewsGroupHandler(FenshiNewsGroupBase base) {
		this.base = base;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			default:
				break;
			case FenshiNewsGroupBase.WHAT_STATUS_CHANGED:
				base.onLoadStatus(FenshiNewsGroupBase.getStatusCode(base));
				break;
		}
	}
}
