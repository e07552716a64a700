package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.microloan.MicroLoanDealShow;

/** OK of the server's answer to the signing: closes it and leaves the agreement page. */
public class RetDialogClickListener implements View.OnClickListener {

	final MicroLoanDealShow page;

	final Dialog dialog;

	public RetDialogClickListener(MicroLoanDealShow page, Dialog dialog) {
		this.page = page;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		RequestDispatcher.navigate(new NavigationRequest(1));
	}
}
