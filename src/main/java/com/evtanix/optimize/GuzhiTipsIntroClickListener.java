/*
 * Opens the intro browser page through the adapter with the intro URL and tip-bar title from
 * string resources, the same action the tip bar's own click listener takes.
 */
package com.evtanix.optimize;

import android.view.View;
import android.view.View.OnClickListener;

import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * Tips点击事件处理
 * */
class GuzhiTipsIntroClickListener implements OnClickListener{
	final GuzhiListAdapter adapter;
	GuzhiTipsIntroClickListener(GuzhiListAdapter a){
		adapter = a;
	}
	@Override
	public void onClick(View v) {
		String url = adapter.page.getResources().getString(R.string.guzhiqihuo_introduce);
		String title = adapter.page.getResources().getString(R.string.labelbar_tips);
		adapter.openIntroPage(url, title);
	}
}
