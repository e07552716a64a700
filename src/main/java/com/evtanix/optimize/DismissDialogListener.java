/*
 * Click listener that dismisses its dialog; the generic message dialog puts it on its only button,
 * so pressing that button just closes the dialog.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener{
	final LoginDialogManager owner;
	final Dialog dialog;
	
	DismissDialogListener(LoginDialogManager owner, Dialog dialog) {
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
