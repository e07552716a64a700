/*
 * Dialog click listener that sends the JhlcCashProductRegister confirm request, using the confirm
 * frame's page id and empty parameters, then dismisses the dialog. Unlike the modification
 * screen's confirm listener, it does not check the current frame first.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.android.component.jhlc.JhlcCashProductRegister;

public class CashRegisterSubmitListener implements DialogInterface.OnClickListener {
	final JhlcCashProductRegister owner;

	public CashRegisterSubmitListener(JhlcCashProductRegister owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		MiddlewareProxy.request(
				JhlcCashProductRegister.getFrameId(owner),
				JhlcCashProductRegister.getPageId(owner,
						JhlcCashProductRegister.getConfirmFrameId()),
				JhlcCashProductRegister.getInstanceId(owner), "");
		dialog.dismiss();
	}
}
