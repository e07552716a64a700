/*
 * When a popup is dismissed, removes the table's pending hide-guide task from the view's queue, so
 * the task does not run after the popup is gone.
 */
package com.evtanix.optimize;

import android.widget.PopupWindow;

import com.evtanix.android.component.hangqing.HangQingSelfcodeTableLandscape;

public class SelfcodePopupDismissListener implements PopupWindow.OnDismissListener {

	final HangQingSelfcodeTableLandscape landscape;
	public SelfcodePopupDismissListener(HangQingSelfcodeTableLandscape table){
		landscape = table;
	}

	@Override
	public void onDismiss() {
		landscape.removeCallbacks(
				HangQingSelfcodeTableLandscape.getHideGuideTask(landscape));
	}

}
