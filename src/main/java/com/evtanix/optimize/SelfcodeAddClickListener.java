/*
 * Click handler that first hides the landscape table's edit popup window. It then sends request
 * 2201 with -1, passing this item's stock code and market code.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.hangqing.HangQingSelfcodeTableLandscape;

public class SelfcodeAddClickListener implements View.OnClickListener {

	final HangQingSelfcodeTableLandscape landscape;
	final StockInfo stockInfo;
	public SelfcodeAddClickListener(HangQingSelfcodeTableLandscape table, StockInfo item){
		landscape = table;
		stockInfo = item;
	}

	@Override
	public void onClick(View v) {
		HangQingSelfcodeTableLandscape.hidePopWindowFor(landscape, HangQingSelfcodeTableLandscape.getEditPopWindow(landscape));
		RequestDispatcher.sendRequest(2201, -1, stockInfo.stockCode, stockInfo.marketCode);
	}

}
