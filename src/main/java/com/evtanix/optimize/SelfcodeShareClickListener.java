package com.evtanix.optimize;

import android.text.TextUtils;
import android.view.View;

import com.evtanix.android.component.hangqing.HangQingSelfcodeTableLandscape;

/**
 * Hides the edit popup, then shares the variant 1 text for this stock and position.
 */
public class SelfcodeShareClickListener implements View.OnClickListener {

	final HangQingSelfcodeTableLandscape landscape;
	final StockInfo stockInfo;
	final int position;
	public SelfcodeShareClickListener(HangQingSelfcodeTableLandscape table, StockInfo item, int i){
		landscape = table;
		stockInfo = item;
		position = i;
	}

	@Override
	public void onClick(View v) {
		HangQingSelfcodeTableLandscape.hidePopWindowFor(landscape, HangQingSelfcodeTableLandscape.getEditPopWindow(landscape));
		String value = HangQingSelfcodeTableLandscape.buildSelfStockStringFor(landscape, stockInfo, position, 1);
		// A null or empty string means nothing to share, so the share call is skipped.
		if (!TextUtils.isEmpty(value)) {
			ShareManager.getInstance().share(value);
		}
	}

}
