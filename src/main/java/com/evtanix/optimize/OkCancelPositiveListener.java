/*
 * OK handler for OkCancelDialogTask. It sends a 3008 message with no parameter, then dismisses;
 * with a null dialog nothing is sent.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

class OkCancelPositiveListener implements DialogInterface.OnClickListener {

	final OkCancelDialogTask owner;

	OkCancelPositiveListener(OkCancelDialogTask owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (dialog != null) {
			RequestMessage msg = new RequestMessage(0, 3008);
			MiddlewareProxy.send(msg);
			dialog.dismiss();
		}
	}
}
