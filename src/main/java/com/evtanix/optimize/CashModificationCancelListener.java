/*
 * Dialog click listener bound to a JhlcCashProductModification screen; its onClick body is empty,
 * so a click triggers no request or state change here.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.android.component.jhlc.JhlcCashProductModification;

public class CashModificationCancelListener implements android.content.DialogInterface.OnClickListener {
	final JhlcCashProductModification owner;

	public CashModificationCancelListener(JhlcCashProductModification owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
