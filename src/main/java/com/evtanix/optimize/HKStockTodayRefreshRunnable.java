package com.evtanix.optimize;

import com.evtanix.android.weituo.component.hkstock.HKStockListPageToDay;

/** Shows the today list page's rows as they now stand. */
public class HKStockTodayRefreshRunnable implements Runnable {

	final HKStockListPageToDay page;

	public HKStockTodayRefreshRunnable(HKStockListPageToDay page) {
		this.page = page;
	}

	@Override
	public void run() {
		HKStockListPageToDay.getAdapter(page).notifyDataSetChanged();
	}
}
