/*
 * Closes a WithDrawalsDialogRunnable dialog without sending any request, and does nothing when no
 * dialog reference was given.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener5 implements View.OnClickListener {

	final WithDrawalsDialogRunnable parent;

	final Dialog dialog;

	DialogDismissClickListener5(WithDrawalsDialogRunnable parent, Dialog dialog) {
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
