/*
 * Cancel-button listener of the relogin dialog. It only closes the dialog, so the typed text is
 * discarded and no request is sent.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

class ReloginCancelListener implements View.OnClickListener{
	final LoginDialogManager owner;
	final Dialog dialog;
	
	ReloginCancelListener(LoginDialogManager owner,
			Dialog dialog) {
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
