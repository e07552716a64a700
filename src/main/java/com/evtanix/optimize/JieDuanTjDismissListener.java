/*
 * When the dialog closes, however it is closed, stores the table's current sort state with the
 * trade manager under key 2236.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.android.component.hangqing.HangQingJieDuanTJTable;

class JieDuanTjDismissListener implements DialogInterface.OnDismissListener {

	final JieDuanTjDialogRunnable runnable;
	JieDuanTjDismissListener(JieDuanTjDialogRunnable r) {
		runnable = r;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		TradeManager tm = RequestDispatcher.getTradeManager();
		// The sort state is read at dismiss time, so any change made while the dialog was open is
		// the one saved.
		int sortStateData = HangQingJieDuanTJTable.getSortState(runnable.table);
		tm.setPageData(2236, sortStateData);
	}
}
