package com.evtanix.optimize;

import com.evtanix.android.weituo.component.hkstock.HKStockListPageToDay;

/** Shows a message of the today list page (the server's text) in a dialog. */
public class HKStockTodayDialogRunnable implements Runnable {

	final HKStockListPageToDay page;

	final String title;

	final String message;

	public HKStockTodayDialogRunnable(HKStockListPageToDay page, String title, String message) {
		this.page = page;
		this.title = title;
		this.message = message;
	}

	@Override
	public void run() {
		DialogFactory.createDialog(page.getContext(), title, message, "确定").show();
	}
}
