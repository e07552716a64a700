/*
 * Handler for OkDialogTask's single button. It only dismisses the dialog, and skips a null one.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

class OkDialogListener implements DialogInterface.OnClickListener {

	final OkDialogTask owner;

	OkDialogListener(OkDialogTask owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
