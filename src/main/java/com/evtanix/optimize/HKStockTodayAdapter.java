package com.evtanix.optimize;

import com.evtanix.android.weituo.component.hkstock.HKStockListPageToDay;

/** The rows of the today-only Hong Kong connect order and deal page, shown as HKStockListAdapter shows them. */
public class HKStockTodayAdapter extends HKStockListAdapter {

	public HKStockTodayAdapter(HKStockListPageToDay page) {
		super((android.view.View) page);
	}

	@Override
	String[][] rows() {
		return HKStockListPageToDay.getStringValues((HKStockListPageToDay) owner);
	}

	@Override
	int[][] colors() {
		return HKStockListPageToDay.getIntValues((HKStockListPageToDay) owner);
	}
}
