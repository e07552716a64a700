/*
 * Runnable that reloads the table's self stock list and then refreshes its self stocks, in that
 * order, each time it runs.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.hangqing.HangQingSelfcodeTableLandscape;

public class SelfcodeLandscapeReloadRunnable implements Runnable {

	final HangQingSelfcodeTableLandscape landscape;
	public SelfcodeLandscapeReloadRunnable(HangQingSelfcodeTableLandscape table){
		landscape = table;
	}

	@Override
	public void run() {
		HangQingSelfcodeTableLandscape.reloadSelfStockList(landscape);
		HangQingSelfcodeTableLandscape.refreshSelfStocks(landscape);
	}

}
