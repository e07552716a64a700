/*
 * Dismiss listener for JhlcContractSign dialogs whose onDismiss body is empty, so closing a dialog
 * triggers nothing further here.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.android.component.jhlc.JhlcContractSign;

public class ContractSignDismissListener implements DialogInterface.OnDismissListener {
	final JhlcContractSign owner;

	public ContractSignDismissListener(JhlcContractSign owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
	}
}
