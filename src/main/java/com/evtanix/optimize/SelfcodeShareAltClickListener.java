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
		String value = HangQingSelfcodeTableLandscape.buildSelfStockStringFor(landscape, stockInfo, position, 2);
		// A null or empty string skips sharing.
		if (!TextUtils.isEmpty(value)) {
			ShareManager.getInstance().share(value);
		}
	}

}
