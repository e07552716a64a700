package com.evtanix.optimize;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.weituo.component.hkstock.HKStockListPage;

/** The list page's handler: message 1 (UPDATE_PAGE_VIEW) sets its column titles and date fields for its mode. */
public class HKStockListHandler extends Handler {

	final HKStockListPage page;

	/** A null looper means the main looper. */
	public HKStockListHandler(HKStockListPage page, Looper looper) {
		super(looper != null ? looper : Looper.getMainLooper());
		this.page = page;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == HKStockListPage.UPDATE_PAGE_VIEW) {
			HKStockListPage.refreshTitles(page);
		}
	}
}
