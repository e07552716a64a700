/*
 * On a click of a sector row, hands the row's holder and index to BankuaiPage, then sends a
 * page-switch packet for the row's stock through the middleware.
 */
package com.evtanix.optimize;

import android.view.View;
import android.view.View.OnClickListener;

import com.evtanix.android.component.hangqing.BankuaiPage;

/**
 * 版块列表行点击事件处理
 * */
class BankuaiItemClickListener implements OnClickListener{
	final BankuaiListAdapter owner;
	final String name;
	final String code;
	final String market;
	final ExpandItemHolder data;
	final int index;
	BankuaiItemClickListener(BankuaiListAdapter owner,String n,String c, String m, ExpandItemHolder d, int i){
		this.owner = owner;
		name = n;
		code = c;
		market = m;
		data = d;
		index = i;
	}
	@Override
	public void onClick(View v) {
		// BankuaiPage receives the group data and index before the packet's parameter is prepared
		// and the action is executed.
		RequestPacket decode = new RequestPacket(1, 2210, (byte) 1, market);;
		StockInfo cur = new StockInfo(name, code, market);
		RequestParam2 p2 = new RequestParam2(1, cur);
		BankuaiPage.pushData(owner.page, data, index);
		p2.prepare();
		decode.setParam(p2);
		MiddlewareProxy.executeAction(decode);
	}
}
