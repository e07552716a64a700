/*
 * Runs when the confirm dialog's OK button is tapped. It confirms the withdrawal for the task's
 * LOFWithDrawals screen, then dismisses the dialog, which also fires the dismiss listener that
 * ShowConfirmDialogTask attached.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.lof.LOFWithDrawals;

class ConfirmDialogClickListener implements View.OnClickListener {
	final ShowConfirmDialogTask task;
	final Dialog dialog;

	ConfirmDialogClickListener(ShowConfirmDialogTask task, Dialog dialog) {
		this.task = task;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		LOFWithDrawals.confirmWithdrawal(this.task.withDrawals);
		this.dialog.dismiss();
	}
}
