/*
 * Handles More menu picks on the GGT page: item 0 jumps to a fixed frame, item 1 opens the
 * resource-defined browser page, and other items with next set and non-empty data send a request
 * for that data through GGTPage.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.android.component.hangqing.GGTPage;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * 更多选项事件处理
 * */
public class GGTMoreActionListener implements OnMoreItemSelectedListener {
	final GGTPage page;
	public GGTMoreActionListener(GGTPage p){
		page = p;
	}
	@Override
	public void onItemSelected(int position, boolean next,String data) {
		if(position == 0){
			// Unlike the expandable page, the target frame here is a constant rather than a value
			// read from the page.
			TradeRequestWithId req = new TradeRequestWithId(1, 2309, 2246);
			MiddlewareProxy.executeAction(req);
			
		}else if(position == 1){
			RequestMessage msg = new RequestMessage(1,2804);
			msg.setFlag(true);
			String url = page.getResources().getString(R.string.hangqing_more_wencai_select_stock_url);
			String title = page.getResources().getString(R.string.hangqing_more_wencai_select_stock_text);
			msg.setParam(new RequestParam2(19, CommonBrowserLayout.createCommonBrowserEnity(title, url)));
			MiddlewareProxy.executeAction(msg);
		}else if(next && data!=null && data.length()>0){
			GGTPage.sendRequestFor(page,data);
		}
	}
}
