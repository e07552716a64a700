package com.evtanix.optimize;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import com.evtanix.android.component.MultiPageQueueNaviBar;

/**
 * Shows the navigation view of a MultiPageQueueNaviBar position (what 1, "navi_index" in the data): the position's
 * view is inflated from its resource the first time and replaces the one on show.
 */
public class NaviHandler extends Handler {

	final MultiPageQueueNaviBar bar;

	public NaviHandler(MultiPageQueueNaviBar bar) {
		this.bar = bar;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != 1) {
			return;
		}
		int index = msg.getData().getInt("navi_index", -1);
		View[] views = MultiPageQueueNaviBar.getNaviViews(bar);
		int[] resIds = MultiPageQueueNaviBar.getResIds(bar);
		if (views == null || resIds == null || index < 0 || index >= views.length) {
			return;
		}
		if (views[index] == null) {
			views[index] = LayoutInflater.from(bar.getContext()).inflate(resIds[index], bar, false);
		}
		bar.removeAllViews();
		bar.addView(views[index]);
	}
}
