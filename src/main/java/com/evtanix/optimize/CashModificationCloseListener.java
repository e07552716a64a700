/*
 * Dialog click listener for the JhlcCashProductModification screen whose only effect is dismissing
 * the dialog that delivered the click; it sends no request.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.android.component.jhlc.JhlcCashProductModification;

public class CashModificationCloseListener implements android.content.DialogInterface.OnClickListener {
	final JhlcCashProductModification owner;

	public CashModificationCloseListener(JhlcCashProductModification owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
