/*
 * Click listener that only dismisses its dialog; the confirm dialog puts it on its cancel button,
 * and a null dialog is ignored.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

class ConfirmDismissListener implements View.OnClickListener{
	final LoginDialogManager owner;
	final Dialog dialog;

	ConfirmDismissListener(LoginDialogManager owner, Dialog dialog) {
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
