/*
 * Dismisses the tip dialog when its OK button is clicked, and keeps a reference to the task that
 * created it; a null dialog makes the click do nothing.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

class TipDialogClickListener implements View.OnClickListener {

	final ShowTipDialogTask parent;

	final Dialog dialog;

	TipDialogClickListener(ShowTipDialogTask parent, Dialog dialog) {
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
