/*
 * Sends the same frame-jump request as item 0 of the More menu, using the goto frame id that
 * ExpandablePage reports for this page.
 */
package com.evtanix.optimize;

import android.view.View;
import android.view.View.OnClickListener;

import com.evtanix.android.component.hangqing.ExpandablePage;

/**
 * 更多点击事件处理
 * */
public class ExpandableMoreClickListener implements OnClickListener {
	final ExpandablePage page;
	public ExpandableMoreClickListener(ExpandablePage p){
		page = p;
	}
	@Override
	public void onClick(View v) {
		TradeRequestWithId req = new TradeRequestWithId(1, 2309, ExpandablePage.getGotoFrameId(page));
		MiddlewareProxy.executeAction(req);
	}
}
