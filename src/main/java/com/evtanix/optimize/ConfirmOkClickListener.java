/*
 * OK handler for ConfirmDialogRunnable2 dialogs: it calls WithDrawalsHKNew.triggerRefresh for the
 * owner before dismissing, so the refresh runs whether or not a dialog reference was given.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.hkstock.WithDrawalsHKNew;

class ConfirmOkClickListener implements View.OnClickListener {

	final ConfirmDialogRunnable2 parent;

	final Dialog dialog;

	ConfirmOkClickListener(ConfirmDialogRunnable2 parent, Dialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		WithDrawalsHKNew.triggerRefresh(parent.owner);
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
