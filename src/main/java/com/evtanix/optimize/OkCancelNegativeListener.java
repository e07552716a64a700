/*
 * Cancel handler for OkCancelDialogTask. It dismisses the dialog without sending anything, and
 * skips a null dialog.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

class OkCancelNegativeListener implements DialogInterface.OnClickListener {

	final OkCancelDialogTask owner;

	OkCancelNegativeListener(OkCancelDialogTask owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
