/*
 * Dialog click listener that submits the captured text as the parameter of a request for the
 * owner's current frame, then dismisses the dialog.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.android.component.jhlc.JhlcCashProductModification;

public class CashModificationSubmitListener implements android.content.DialogInterface.OnClickListener {
	final JhlcCashProductModification owner;
	final String text;

	public CashModificationSubmitListener(JhlcCashProductModification owner, String text) {
		super();
		this.owner = owner;
		this.text = text;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The page id comes from the current frame id itself, unlike
		// CashModificationConfirmListener, which uses the confirm frame.
		MiddlewareProxy.request(
				JhlcCashProductModification.getFrameId(owner),
				JhlcCashProductModification.getPageId(owner, JhlcCashProductModification.getFrameId(owner)),
				JhlcCashProductModification.getInstanceId(owner), text);
		// Frame 3024 keeps the input view's text after submitting; every other frame clears it.
		if (JhlcCashProductModification.getFrameId(owner) != 3024) {
			JhlcCashProductModification.getInputView(owner).setText("");
		}
		dialog.dismiss();
	}
}
