/*
 * Switches between tab pages. Tab 0 requests one frame and tab 1 another, each with its own
 * parameter value. Opening tab 1 also hides a visible red dot in the parent view and saves a
 * preference flag for it.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewParent;

import com.evtanix.android.component.hangqing.GuzhiPage;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * 行情列表选项点击事件
 * */
public class GuzhiTabClickListener implements OnClickListener {
	final GuzhiPage page;
	final int tabType;
	
	public GuzhiTabClickListener(GuzhiPage p, int t){
		page = p;
		tabType = t;
	}
	@Override
	public void onClick(View view) {
		// Only tabType 0 gets the first parameter and only tabType 1 gets the second frame, so any
		// other value pairs the first frame with the second parameter.
		int xg = (tabType==0)?4057:4058;
		// 当前需要被切到的页面request
		int RequestFrame = 2202;
		if(tabType == 1){	//期货
			RequestFrame = 2208;
			final ViewParent p = view.getParent();
			if(p instanceof View){
				final View red = ((View)p).findViewById(R.id.reddot);
				if(red!=null && red.getVisibility() == View.VISIBLE){
					Context con = page.getContext();
					red.setVisibility(View.INVISIBLE);
					SharedPrefHelper.saveBoolean(con, "_sp_hexin_hangqing", "hangqing_hide_reddot_gzqh",true);
				}
			}
		}
		RequestMessage msg = new RequestMessage(1,RequestFrame);
		RequestParam2 p2 = new RequestParam2(40,xg);
		p2.prepare();
		msg.setParam(p2);
		MiddlewareProxy.executeAction(msg);
	}
}
