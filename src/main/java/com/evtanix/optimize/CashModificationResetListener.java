/*
 * Dialog click listener that sends one of two reset requests for the JhlcCashProductModification
 * screen, chosen by the request code given at construction. It clears the owner's requesting flag
 * once the request is sent.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.android.component.jhlc.JhlcCashProductModification;

public class CashModificationResetListener implements DialogInterface.OnClickListener {
	final JhlcCashProductModification owner;
	final int requestCode;

	public CashModificationResetListener(JhlcCashProductModification owner,
			int requestCode) {
		super();
		this.owner = owner;
		this.requestCode = requestCode;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Code 3004 sends page 20227 and blanks both reset input views. Code 3006 sends page 20231
		// and leaves the inputs as they are. Any other code does nothing and leaves the requesting
		// flag set as it was.
		if (requestCode == 3004) {
			MiddlewareProxy.request(
					JhlcCashProductModification.getFrameId(owner), 20227,
					JhlcCashProductModification.getResetInstanceId(owner), "");
			JhlcCashProductModification.getFirstResetView(owner).setText("");
			JhlcCashProductModification.getSecondResetView(owner).setText("");
			JhlcCashProductModification.setRequesting(owner, false);
		} else if (requestCode == 3006) {
			MiddlewareProxy.request(
					JhlcCashProductModification.getFrameId(owner), 20231,
					JhlcCashProductModification.getResetInstanceId(owner), "");
			JhlcCashProductModification.setRequesting(owner, false);
		}
	}
}
