/*
 * Runnable that calls requestMsgForum on the user-center activity, on whichever thread runs it.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.zheshang.UserCenterForZheshang;

public class MsgForumRequestTask implements Runnable {

	final UserCenterForZheshang activity;


	public MsgForumRequestTask(UserCenterForZheshang activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.requestMsgForum();
	}
}
