/*
 * Confirm-button listener for the JhlcCashProductModification screen that sends the confirm
 * request through MiddlewareProxy and then dismisses the dialog.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.android.component.jhlc.JhlcCashProductModification;

public class CashModificationConfirmListener implements DialogInterface.OnClickListener {
	final JhlcCashProductModification owner;

	public CashModificationConfirmListener(JhlcCashProductModification owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only frame 3026 acts; for any other frame the click does nothing, including no
		// dismissal. The page id comes from the confirm frame rather than the current one, and the
		// parameters are empty.
		if (JhlcCashProductModification.getFrameId(owner) == 3026) {
			MiddlewareProxy.request(
					JhlcCashProductModification.getFrameId(owner),
					JhlcCashProductModification
							.getPageId(owner,
									JhlcCashProductModification
											.getConfirmFrameId()),
					JhlcCashProductModification.getInstanceId(owner), "");

			dialog.dismiss();
		}
	}
}
