/*
 * Runnable that first reloads the table's self stock list and then refreshes its self stocks;
 * these are the same two steps as the reload runnable.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.hangqing.HangQingSelfcodeTableLandscape;

public class SelfcodeLandscapeRefreshRunnable implements Runnable {

	final HangQingSelfcodeTableLandscape landscape;
	public SelfcodeLandscapeRefreshRunnable(HangQingSelfcodeTableLandscape table){
		landscape = table;
	}

	@Override
	public void run() {
		HangQingSelfcodeTableLandscape.reloadSelfStockList(landscape);
		HangQingSelfcodeTableLandscape.refreshSelfStocks(landscape);
	}

}
