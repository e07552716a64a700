/*
 * Carries a user's avatar URL, nickname and signature, which reach the user-center activity
 * through handler message 0.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.zheshang.UserCenterForZheshang;

public class UserInfoData {

	final UserCenterForZheshang activity;

	public UserInfoData(UserCenterForZheshang activity) {
		this.activity = activity;
	}

	public String avatarUrl;
	public String nickname;
	public String signature;

}
