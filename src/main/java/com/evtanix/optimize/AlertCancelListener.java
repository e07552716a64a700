/*
 * Button listener that answers a pending JavaScript dialog by cancelling its JsResult on any
 * click, whichever button index arrives, so the page sees the dialog as declined.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;
import android.webkit.JsResult;

class AlertCancelListener implements DialogInterface.OnClickListener {
	final StockPoolChromeClient chromeClient;
	final JsResult jsResult;

	AlertCancelListener(StockPoolChromeClient chromeClient, JsResult result) {
		this.chromeClient = chromeClient;
		this.jsResult = result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		jsResult.cancel();
	}
}
