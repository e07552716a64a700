/*
 * Confirm-button listener of the relogin dialog. It sends the typed text as one control value,
 * through a request built for the stored code, then closes the dialog.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

class ReloginConfirmListener implements View.OnClickListener{
	final LoginDialogManager owner;
	final int code;
	final EditText input;
	final Dialog dialog;
	
	ReloginConfirmListener(LoginDialogManager owner, int code,
			EditText input, Dialog dialog) {
		super();
		this.owner = owner;
		this.code = code;
		this.input = input;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		String resourceId = 2020 + "";
		int controlId = 36699;
		// Example: input abc gives reqctrl=2020, ctrlcount=1, ctrlid_0=36699 and ctrlvalue_0=abc,
		// one per line.
		String str = "reqctrl=" + resourceId + "\nctrlcount=1"
				+ "\n" + "ctrlid_0=" + controlId
				+ "\n" + "ctrlvalue_0=" + input.getText().toString();
		// The factory must return a CtrlRequest for this code, or the cast throws
		// ClassCastException.
		CtrlRequest ctrlRequest = (CtrlRequest) owner.requestFactory.createRequest(code, owner);
		ctrlRequest.setCtrlParams(str).execute();
		if (dialog != null) {
			dialog.dismiss();
		}
	}

}
