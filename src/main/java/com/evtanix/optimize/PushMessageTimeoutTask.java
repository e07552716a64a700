/*
 * Runs when the timer fires and posts what=2 and then what=3 to the content's handler.
 * PushMessageHandler, in that order on its own thread, closes the waiting dialog and then shows
 * the timeout toast.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.push.PushMessageContent;

import java.util.TimerTask;

public class PushMessageTimeoutTask extends TimerTask {
	final PushMessageContent content;
	
	public PushMessageTimeoutTask(PushMessageContent content) {
		this.content = content;
	}

	@Override
	public void run() {
		PushMessageContent.getHandler(this.content).obtainMessage(2).sendToTarget();
		PushMessageContent.getHandler(this.content).obtainMessage(3).sendToTarget();
	}
		
}
