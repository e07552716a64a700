/*
 * Click listener that only dismisses its dialog; the permission dialog puts it on its cancel
 * button, and a null dialog is ignored.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

class DialogCancelListener implements View.OnClickListener{
	final LoginDialogManager owner;

	final Dialog dialog;
	
	DialogCancelListener(LoginDialogManager owner, Dialog dialog) {
		super();
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

}
