/*
 * Click handler that hides the landscape table's guide popup window; the clicked view itself is
 * not used.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.hangqing.HangQingSelfcodeTableLandscape;

public class SelfcodeToggleClickListener implements View.OnClickListener {

	final HangQingSelfcodeTableLandscape landscape;
	public SelfcodeToggleClickListener(HangQingSelfcodeTableLandscape table){
		landscape = table;
	}

	@Override
	public void onClick(View v) {
		HangQingSelfcodeTableLandscape.hidePopWindowFor(landscape, HangQingSelfcodeTableLandscape.getGuidePopWindow(landscape));
	}

}
