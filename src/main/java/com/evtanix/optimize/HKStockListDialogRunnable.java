package com.evtanix.optimize;

import com.evtanix.android.weituo.component.hkstock.HKStockListPage;

/** Shows a message of the list page (a date error, the server's text) in a dialog. */
public class HKStockListDialogRunnable implements Runnable {

	final HKStockListPage page;

	final String title;

	final String message;

	public HKStockListDialogRunnable(HKStockListPage page, String title, String message) {
		this.page = page;
		this.title = title;
		this.message = message;
	}

	@Override
	public void run() {
		DialogFactory.createDialog(page.getContext(), title, message, "确定").show();
	}
}
