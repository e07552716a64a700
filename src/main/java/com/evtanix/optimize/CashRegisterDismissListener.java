/*
 * Dismiss listener for JhlcCashProductRegister dialogs; onDismiss has an empty body, so closing a
 * dialog triggers nothing further here.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.android.component.jhlc.JhlcCashProductRegister;

public class CashRegisterDismissListener implements DialogInterface.OnDismissListener {
	final JhlcCashProductRegister owner;

	public CashRegisterDismissListener(JhlcCashProductRegister owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {

	}
}
