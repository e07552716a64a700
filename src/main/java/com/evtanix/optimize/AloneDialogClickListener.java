/*
 * Closes the single agreement page's message dialog when the view this listener is set on is
 * tapped.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.microloan.MicroLoanDealShowAlone;

/** OK of the single agreement page's message dialog: closes it. */
public class AloneDialogClickListener implements View.OnClickListener {

	final MicroLoanDealShowAlone page;

	/**
	 * Must be non-null, because onClick dismisses it with no check.
	 */
	final Dialog dialog;

	public AloneDialogClickListener(MicroLoanDealShowAlone page, Dialog dialog) {
		this.page = page;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
