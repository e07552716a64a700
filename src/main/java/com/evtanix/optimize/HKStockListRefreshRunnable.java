package com.evtanix.optimize;

import com.evtanix.android.weituo.component.hkstock.HKStockListPage;

/** Shows the list page's rows as they now stand. */
public class HKStockListRefreshRunnable implements Runnable {

	final HKStockListPage page;

	public HKStockListRefreshRunnable(HKStockListPage page) {
		this.page = page;
	}

	@Override
	public void run() {
		HKStockListPage.getAdapter(page).notifyDataSetChanged();
	}
}
