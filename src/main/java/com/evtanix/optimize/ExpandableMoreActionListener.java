/*
 * Handles picks from the page's More menu: item 0 jumps to a frame chosen by the page, item 1
 * opens a browser page with the URL and title from string resources, and later items navigate with
 * their data string.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.android.component.hangqing.ExpandablePage;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * 更多选项事件处理
 * */
public class ExpandableMoreActionListener implements OnMoreItemSelectedListener {
	final ExpandablePage page;
	public ExpandableMoreActionListener(ExpandablePage p){
		page = p;
	}
	@Override
	public void onItemSelected(int position, boolean next,String data) {
		if(position == 0){
			TradeRequestWithId req = new TradeRequestWithId(1, 2309, ExpandablePage.getGotoFrameId(page));
			MiddlewareProxy.executeAction(req);
			
		}else if(position == 1){
			RequestMessage msg = new RequestMessage(1,2804);
			msg.setFlag(true);
			String url = page.getResources().getString(R.string.hangqing_more_wencai_select_stock_url);
			String title = page.getResources().getString(R.string.hangqing_more_wencai_select_stock_text);
			msg.setParam(new RequestParam2(19, CommonBrowserLayout.createCommonBrowserEnity(title, url)));
			MiddlewareProxy.executeAction(msg);
		}else if(next && data!=null && data.length()>0){
			ExpandablePage.startNavigation(page, data);
		}
	}
}
