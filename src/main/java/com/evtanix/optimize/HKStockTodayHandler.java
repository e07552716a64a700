package com.evtanix.optimize;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.weituo.component.hkstock.HKStockListPageToDay;

/** The today list page's handler: message 1 sets its column titles for its mode. */
public class HKStockTodayHandler extends Handler {

	final HKStockListPageToDay page;

	/** A null looper means the main looper. */
	public HKStockTodayHandler(HKStockListPageToDay page, Looper looper) {
		super(looper != null ? looper : Looper.getMainLooper());
		this.page = page;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			HKStockListPageToDay.refreshTitles(page);
		}
	}
}
