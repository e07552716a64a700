/*
 * Applies results to the user-center activity on the handler's thread. Message 0 passes msg.obj,
 * which must be a UserInfoData, to updateUserInfo, message 1 refreshes the message adapter, and
 * other codes are ignored.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.zheshang.UserCenterForZheshang;

public class UserCenterHandler extends Handler {

	final UserCenterForZheshang activity;

	public UserCenterHandler(UserCenterForZheshang activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
			case 0:
				activity.updateUserInfo((UserInfoData)msg.obj);
				break;
			case 1:
				UserCenterForZheshang.getMsgAdapter(activity).notifyDataSetChanged();
				break;
		}
	}

}
