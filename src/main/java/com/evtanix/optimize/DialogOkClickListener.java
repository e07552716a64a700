/*
 * OK handler for ShowDialogRunnable5 alerts; dismissing fires DialogDismissHandler, which holds
 * the follow-up logic.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

class DialogOkClickListener implements View.OnClickListener {

	final ShowDialogRunnable5 parent;

	final Dialog dialog;

	DialogOkClickListener(ShowDialogRunnable5 parent, Dialog dialog) {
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
