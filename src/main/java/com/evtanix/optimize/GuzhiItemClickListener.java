/*
 * On a click of an index cell, publishes the whole group as a stock list through the adapter,
 * sends a page-switch packet for the clicked stock, and saves it as a stock record.
 */
package com.evtanix.optimize;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 行情点击事件处理，点击股指打开股票列表
 * **/
class GuzhiItemClickListener implements OnClickListener{
	final GuzhiListAdapter adapter;
	final String name;
	final String code;
	final String market;
	final ExpandItemHolder data;
	final int index;
	/**
	 * The argument order is market, name, code, unlike the Bankuai listener, which takes name,
	 * code, market.
	 */
	GuzhiItemClickListener(GuzhiListAdapter owner,String m,String n, String c, ExpandItemHolder d, int i){
		adapter = owner;
		market = m;
		name = n;
		code = c;
		data = d;
		index = i;
	}
	@Override
	public void onClick(View v) {
		RequestPacket decode = new RequestPacket(1, 2210, (byte) 1, market);;
		StockInfo cur = new StockInfo(name, code, market);
		RequestParam2 p2 = new RequestParam2(1, cur);
		
		adapter.sendStockListRequest(data, index);
		p2.prepare();
		decode.setParam(p2);
		MiddlewareProxy.executeAction(decode);
		MiddlewareProxy.saveStockRecord(cur);
	}
}
