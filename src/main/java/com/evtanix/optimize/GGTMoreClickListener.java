/*
 * Sends the same fixed frame-jump request as item 0 of the GGT More menu whenever the view is
 * clicked.
 */
package com.evtanix.optimize;

import android.view.View;
import android.view.View.OnClickListener;

import com.evtanix.android.component.hangqing.GGTPage;

/**
 * 更多点击事件处理
 * */
public class GGTMoreClickListener implements OnClickListener {
	final GGTPage page;
	public GGTMoreClickListener(GGTPage p){
		page = p;
	}
	@Override
	public void onClick(View v) {
		TradeRequestWithId req = new TradeRequestWithId(1, 2309, 2246);
		MiddlewareProxy.executeAction(req);
	}
}
