/*
 * Handler bound to the given looper; message 0 makes the manager build and show its dialog there,
 * and other message codes are ignored.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class DialogShowHandler extends Handler {
	final InteractManager owner;
	DialogShowHandler(InteractManager owner,Looper mainLooper){
		super(mainLooper);
		this.owner = owner;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			owner.showDialog();
			break;
		default:
			break;
		}
	}
}
