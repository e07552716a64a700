/*
 * Button handler for a WithDrawalsDialogRunnable dialog: it first asks WithDrawalsHK to send the
 * withdrawal request for the owner and then dismisses, so the request goes out even when no dialog
 * reference was given.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.hkstock.WithDrawalsHK;

class ConfirmDismissClickListener implements View.OnClickListener {

	final WithDrawalsDialogRunnable parent;

	final Dialog dialog;

	ConfirmDismissClickListener(WithDrawalsDialogRunnable parent, Dialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		WithDrawalsHK.requestWithdrawal(parent.owner);
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
