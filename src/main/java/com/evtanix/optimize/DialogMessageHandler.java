/*
 * Turns each message posted by the login dialog manager into the matching dialog, on the looper of
 * the thread that built this handler. The message's what picks the dialog and obj supplies the
 * text.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Message;

/**
 * 处理交易登录对话框消息的Handler
 */
 class DialogMessageHandler extends Handler {
	final LoginDialogManager owner;

	DialogMessageHandler(LoginDialogManager owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case LoginDialogManager.MSG_RELOGIN:
			// String.valueOf shows a null obj as the text "null". This is the only case that reads
			// arg1.
			owner.showReloginDialog(String.valueOf(msg.obj), msg.arg1);
			break;
		case LoginDialogManager.MSG_COMMAND_ERROR:
			owner.showMessageDialog(String.valueOf(msg.obj));
			break;
		case LoginDialogManager.MSG_QIANYOU:
			owner.showConfirmDialog(String.valueOf(msg.obj));
			break;
		case LoginDialogManager.MSG_PERMISSION:
			owner.showPermissionDialog(String.valueOf(msg.obj));
			break;
		default:
			break;
		}
	}

}
