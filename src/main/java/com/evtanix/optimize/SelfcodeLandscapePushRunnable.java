/*
 * Runnable that hands a pushed DataTable's payload to the shared stock data holder; when the table
 * is null, run does nothing.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.hangqing.HangQingSelfcodeTableLandscape;

public class SelfcodeLandscapePushRunnable implements Runnable {

	final HangQingSelfcodeTableLandscape landscape;
	final DataTable data;
	public SelfcodeLandscapePushRunnable(HangQingSelfcodeTableLandscape table, DataTable data){
		landscape = table;
		this.data = data;
	}

	@Override
	public void run() {
		if (data != null) {
			RequestDispatcher.getStockDataHolder().update(data.getPayload());
		}
	}

}
