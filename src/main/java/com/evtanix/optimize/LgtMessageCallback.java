/*
 * Handler callback for comment loading. A what-8 message, sent by PostAdapter with a post id in
 * arg1, makes the activity load that post's comments and report them to its UI handler.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.evtanix.android.lgt.LgtActivity;

public class LgtMessageCallback implements Handler.Callback {

	final LgtActivity activity;

	public LgtMessageCallback(LgtActivity act) {
		this.activity = act;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg == null) {
			return false;
		}
		switch (msg.what) {
			case 8: {
				Log.i("LgtActivity", "handleMessage() in work Thread loop:pid=" + msg.arg1);
				activity.loadComments(msg.arg1, LgtActivity.uiHandlerOf(activity));
			}
			break;
			default:
				break;
		}
		// Returning false lets the Handler's own handleMessage also run.
		return false;
	}

}
