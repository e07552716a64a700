/*
 * Dialog click listener for the JhlcAsssts screen. When the owner's login-first flag is set, a
 * click dispatches RequestMessage(0, 3042) and clears the flag; otherwise it dispatches
 * BackEvent(1), but only for request code 3092.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.android.component.jhlc.JhlcAsssts;

public class AsssstsClickListener implements DialogInterface.OnClickListener {
	final JhlcAsssts owner;
	final int requestCode;

	public AsssstsClickListener(JhlcAsssts owner, int requestCode) {
		super();
		this.owner = owner;
		this.requestCode = requestCode;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Because the flag is cleared after the dispatch, the next click with the flag unset goes
		// on to the request-code check instead.
		if (JhlcAsssts.isLoginFirst(owner)) {
			MiddlewareProxy.dispatch(new RequestMessage(0, 3042));
			JhlcAsssts.setLoginFirst(owner, false);
			return;
		}
		if (requestCode == 3092) {
			MiddlewareProxy.dispatch(new BackEvent(1));
		}
	}
}
