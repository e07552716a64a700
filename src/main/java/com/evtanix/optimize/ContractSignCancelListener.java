/*
 * Dialog click listener for the JhlcContractSign screen; onClick has an empty body, so a click
 * causes no request or state change.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.android.component.jhlc.JhlcContractSign;

public class ContractSignCancelListener implements DialogInterface.OnClickListener {
	final JhlcContractSign owner;

	public ContractSignCancelListener(JhlcContractSign owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
