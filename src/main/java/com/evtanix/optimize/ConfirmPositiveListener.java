/*
 * OK handler for ConfirmDialogTask. It sends a 2642 message whose parameter depends on the owner's
 * action, then dismisses the dialog.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

class ConfirmPositiveListener implements DialogInterface.OnClickListener {

	final ConfirmDialogTask owner;

	ConfirmPositiveListener(ConfirmDialogTask owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (dialog != null) {
			RequestMessage msg = new RequestMessage(0, 2642);
			// For example, action 3073 sends parameter 2642, while action 3074 or any other value
			// sends 2668.
			msg.setParam(new RequestParam2(5, Integer.valueOf(owner.action != 3073 ? 2668 : 2642)));
			MiddlewareProxy.send(msg);
			dialog.dismiss();
		}
	}
}
