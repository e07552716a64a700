/*
 * Holds one forum entry's title, icon key and path, id and unread count; setUnreadNum stores the
 * count as the user-center activity formats it.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.zheshang.UserCenterForZheshang;

public class ForumItem {

	final UserCenterForZheshang activity;

	public String title;

	public String iconKey;

	public String iconPath;

	public String forumId;

	String unreadNum;

	public ForumItem(UserCenterForZheshang activity) {
		this.activity = activity;
	}

	public void setUnreadNum(String unreadNum) {
		this.unreadNum = activity.formatUnReadNum(unreadNum);
	}

}
