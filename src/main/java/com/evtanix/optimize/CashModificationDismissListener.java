/*
 * Dismiss listener for JhlcCashProductModification dialogs; onDismiss has an empty body, so
 * closing a dialog triggers no further action here.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.android.component.jhlc.JhlcCashProductModification;

public class CashModificationDismissListener implements DialogInterface.OnDismissListener {
	final JhlcCashProductModification owner;

	public CashModificationDismissListener(
			JhlcCashProductModification owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {

	}
}
