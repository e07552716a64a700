/*
 * Dialog click listener for the JhlcCashProductRegister screen whose onClick body is empty, so
 * choosing this button causes no request or state change.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.android.component.jhlc.JhlcCashProductRegister;

public class CashRegisterIgnoreListener implements
		android.content.DialogInterface.OnClickListener {
	final JhlcCashProductRegister owner;

	public CashRegisterIgnoreListener(JhlcCashProductRegister owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
