/*
 * Cancel handler for the dialog built by ConfirmDialogRunnable2: unlike ConfirmOkClickListener, it
 * only dismisses the dialog and triggers no refresh.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

class ConfirmCancelClickListener implements View.OnClickListener {

	final ConfirmDialogRunnable2 parent;

	final Dialog dialog;

	ConfirmCancelClickListener(ConfirmDialogRunnable2 parent, Dialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
