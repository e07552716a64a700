/*
 * Cancel handler for ConfirmDialogTask's dialog. It dismisses the dialog without sending any
 * message, and skips a null dialog.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

class ConfirmNegativeListener implements DialogInterface.OnClickListener {

	final ConfirmDialogTask owner;

	ConfirmNegativeListener(ConfirmDialogTask owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
