/*
 * Runnable that shows the given dialog when it runs, so showing the dialog can be posted as a task
 * instead of called directly.
 */
package com.evtanix.optimize;

import android.app.Dialog;

import com.evtanix.android.component.zheshang.NewStockPurchase;

public class ShowDialogRunnable2 implements Runnable {
	final NewStockPurchase page;
	final Dialog dialog;
	public ShowDialogRunnable2(NewStockPurchase p, Dialog dialog) {
		this.page = p;
		this.dialog = dialog;
	}

	public void run() {
		dialog.show();
	}
}
