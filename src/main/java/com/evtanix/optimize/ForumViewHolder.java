/*
 * Groups the icon, title and badge-container views of one forum row with a reference to the
 * user-center activity.
 */
package com.evtanix.optimize;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.zheshang.UserCenterForZheshang;

public class ForumViewHolder {

	final UserCenterForZheshang activity;

	ForumViewHolder(UserCenterForZheshang activity) {
		this.activity = activity;
	}
	
	ImageView iconView;

	TextView titleView;
	
	LinearLayout badgeContainer;

}
