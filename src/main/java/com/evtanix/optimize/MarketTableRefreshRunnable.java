/*
 * Runnable that commits the table's stock list each time it runs, so the commit can be posted or
 * scheduled.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.hangqing.HangQingMarketTable;

public class MarketTableRefreshRunnable implements Runnable {

	final HangQingMarketTable table;
	public MarketTableRefreshRunnable(HangQingMarketTable table) {
		this.table = table;
	}

	@Override
	public void run() {
		HangQingMarketTable.commitStockList(table);
	}
}
