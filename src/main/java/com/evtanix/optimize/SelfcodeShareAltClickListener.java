package com.evtanix.optimize;

import android.text.TextUtils;
import android.view.View;

import com.evtanix.android.component.hangqing.HangQingSelfcodeTableLandscape;

/**
 * Same as the share listener but builds the variant 2 text.
 */
public class SelfcodeShareAltClickListener implements View.OnClickListener {

	final HangQingSelfcodeTableLandscape landscape;
	final StockInfo stockInfo;
	final int position;
	public SelfcodeShareAltClickListener(HangQingSelfcodeTableLandscape table, StockInfo item, int i){
		landscape = table;
		stockInfo = item;
		position = i;
	}

	@Override
	public void onClick(View v) {
		HangQingSelfcodeTableLandscape.hidePopWindowFor(landscape, HangQingSelfcodeTableLandscape.getEditPopWindow(landscape));
		String value = HangQingSelfcodeTableLandscape.buildSelfStockStringFor(landscape, stockInfo, position, HangQingSelfcodeTableLandscape.MOVE_TO_BOTTOM);
		// "codes|..,markets|.." is the new order; a null or empty string means nothing moved.
		if (!TextUtils.isEmpty(value)) {
			String[] parts = value.split(",");
			MiddlewareProxy.addSelfStockBatch(parts[0].split("\\|"), parts.length > 1 ? parts[1].split("\\|") : null, null);
			// the server keeps the list in the same order (reqctrl=1403), so its table comes back in the kept order
			MiddlewareProxy.sendCommand(MiddlewareProxy.getCurrentScreenId(), -1, 0,
					"reqctrl=1403\nstockcode=" + parts[0] + "\nmarketcode=" + (parts.length > 1 ? parts[1] : ""), true, false);
		}
	}

}
