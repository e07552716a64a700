/*
 * Dialog click listener for the JhlcCashProductModification screen that only dismisses the clicked
 * dialog; it sends no request and changes no screen state.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.android.component.jhlc.JhlcCashProductModification;

public class CashModificationDismissClickListener implements DialogInterface.OnClickListener {
	
	final JhlcCashProductModification owner;

	public CashModificationDismissClickListener(JhlcCashProductModification owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
