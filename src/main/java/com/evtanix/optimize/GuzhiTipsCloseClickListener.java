/*
 * A click opens the intro page through the adapter, with the URL and title taken from string
 * resources; it does not hide the tip bar itself.
 */
package com.evtanix.optimize;

import android.view.View;
import android.view.View.OnClickListener;

import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * Tip栏点击处理，打开说明页面
 * */
class GuzhiTipsCloseClickListener implements OnClickListener {
	final GuzhiListAdapter adapter;
	
	GuzhiTipsCloseClickListener(GuzhiListAdapter a){
		adapter = a;
	}
	@Override
	public void onClick(View v) {
		String url = adapter.page.getResources().getString(R.string.guzhiqihuo_introduce);
		String title = adapter.page.getResources().getString(R.string.labelbar_tips);
		adapter.openIntroPage(url, title);
	}
}
