/*
 * Dismisses only the dialog passed in; nothing on the agreement page changes, so closing the
 * prompt has no other effect.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.microloan.MicroLoanDealShow;

/** OK of the agreement page's prompt: closes it. */
public class DialogClickListener implements View.OnClickListener {

	final MicroLoanDealShow page;

	final Dialog dialog;

	public DialogClickListener(MicroLoanDealShow page, Dialog dialog) {
		this.page = page;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
