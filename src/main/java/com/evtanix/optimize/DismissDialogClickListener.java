/*
 * Closes the confirm dialog when cancel is tapped, without running the withdrawal. The dismissal
 * still fires the dismiss listener that ShowConfirmDialogTask attached.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
	final ShowConfirmDialogTask task;
	final Dialog dialog;
	
	DismissDialogClickListener(ShowConfirmDialogTask task, Dialog dialog) {
		this.task = task;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		this.dialog.dismiss();
	}
}
