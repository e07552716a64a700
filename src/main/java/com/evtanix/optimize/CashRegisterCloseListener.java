/*
 * Dialog click listener for the JhlcCashProductRegister screen whose only action is dismissing the
 * clicked dialog; it sends no request.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.android.component.jhlc.JhlcCashProductRegister;

public class CashRegisterCloseListener implements DialogInterface.OnClickListener {
	final JhlcCashProductRegister owner;

	public CashRegisterCloseListener(JhlcCashProductRegister owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
