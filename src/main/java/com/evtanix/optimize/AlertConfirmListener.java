/*
 * Button listener that answers a pending JavaScript dialog by confirming its JsResult on any
 * click; StockPoolChromeClient attaches it to the OK button of its alerts.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;
import android.webkit.JsResult;

class AlertConfirmListener implements DialogInterface.OnClickListener {
	final StockPoolChromeClient chromeClient;
	final JsResult jsResult;

	AlertConfirmListener(StockPoolChromeClient chromeClient , JsResult result) {
		this.chromeClient = chromeClient;
		this.jsResult = result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		jsResult.confirm();
	}
}
