/*
 * Drives the waiting dialog, the timeout timer and the display of a fetched message, all stored in
 * PushMessageContent, according to message.what. What=1 starts waiting, 0 shows a fetched message,
 * 2 stops waiting and 3 shows the timeout toast. Cases 0 to 2 first cancel the pending timer so an
 * earlier schedule cannot fire over the new state. Unknown what values do nothing.
 */
package com.evtanix.optimize;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.evtanix.android.component.push.PushMessageContent;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class PushMessageHandler extends Handler {
	final PushMessageContent content;

	public PushMessageHandler(PushMessageContent content) {
		this.content = content;
	}

	@Override
	public void handleMessage(Message message) {
		switch(message.what) {
		// Expects message.obj to be a PushMessage; any showing waiting dialog is closed before the
		// message is displayed.
		case 0: 
			PushMessageContent.cancelTimerOf(this.content);
			if(PushMessageContent.getProgressDialog(this.content) != null && PushMessageContent.getProgressDialog(this.content).isShowing()) {
				PushMessageContent.getProgressDialog(this.content).cancel();
			}

			PushMessage temp = (PushMessage)message.obj;
			PushMessageContent.showMessageOf(this.content, temp);
			break;
		// The dialog is created once and reused after that; a dialog that is already showing is
		// cancelled before show(), so it reappears with the waiting text. The timer is then
		// scheduled afresh.
		case 1: 
			PushMessageContent.cancelTimerOf(this.content);
			if(PushMessageContent.getProgressDialog(this.content) == null) {
				PushMessageContent.setProgressDialog(this.content, new ProgressDialog(this.content.getContext()));
			}
			else if(PushMessageContent.getProgressDialog(this.content) != null && PushMessageContent.getProgressDialog(this.content).isShowing()) {
				PushMessageContent.getProgressDialog(this.content).cancel();
			}

			PushMessageContent.getProgressDialog(this.content).setMessage(this.content.getResources().getString(R.string.waiting_dialog_notice));
			if(PushMessageContent.getProgressDialog(this.content).isShowing()) {
				PushMessageContent.getProgressDialog(this.content).cancel();
			}

			PushMessageContent.getProgressDialog(this.content).show();
			PushMessageContent.scheduleTimerOf(this.content);
			break;
		// Closes the waiting dialog if one is showing, without showing a message.
		case 2: 
			PushMessageContent.cancelTimerOf(this.content);
			if(PushMessageContent.getProgressDialog(this.content) != null && PushMessageContent.getProgressDialog(this.content).isShowing()) {
				PushMessageContent.getProgressDialog(this.content).cancel();
			}
			break;
		// Last case, so it needs no break; PushMessageTimeoutTask posts it right after what=2.
		case 3: 
			Toast.makeText(this.content.getContext(),"请求超时", Toast.LENGTH_SHORT).show();
		}

	}
}
