/*
 * Runs on every dismissal of the confirm dialog, confirmed or cancelled. It asks the trade manager
 * to run request 3129 for the withdrawal screen's instance id.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.lof.LOFWithDrawals;

class StatisticsDismissListener implements DialogInterface.OnDismissListener {
	final ShowConfirmDialogTask task;
	StatisticsDismissListener(ShowConfirmDialogTask task) {
		this.task = task;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		MiddlewareProxy.getTradeManager().request(3129, LOFWithDrawals.getInstanceId(this.task.withDrawals));
	}
}
