/*
 * Click handler for the page's zt entry. It counts entries in shared preferences up to a cap of 3
 * and runs action 2334. If the red dot is showing, it hides the dot and stores a flag saying so.
 */
package com.evtanix.optimize;

import android.view.View;
import android.widget.ImageView;

import com.evtanix.android.component.hangqing.HushenPage;

public class HushenZtEnterClickListener implements View.OnClickListener {

	final HushenPage page;
	final ImageView redDotView;
	public HushenZtEnterClickListener(HushenPage page, ImageView textNum) {
		this.page = page;
		redDotView = textNum;
	}

	@Override
	public void onClick(View v) {
		int i = SharedPrefHelper.getInt(
				page.getContext(), "_sp_hexin_hangqing", "hangqing_hushen_zt_enter_times", 0);
		// The count stops at 3 and is not written after that; for example, a stored 2 becomes 3,
		// and a stored 3 stays 3 with no write.
		if (i < 3) {
			i += 1;
			SharedPrefHelper.putInt(
					page.getContext(), "_sp_hexin_hangqing",
					"hangqing_hushen_zt_enter_times", i);
		}
		RequestDispatcher.executeAction(new ActionPacket(1, 2334));
		// The hide flag is written only while the dot is visible, so later clicks skip the write.
		if (redDotView != null && redDotView.getVisibility() == View.VISIBLE) {
			redDotView.setVisibility(View.INVISIBLE);
			SharedPrefHelper.putBoolean(page.getContext(), "_sp_hexin_hangqing",
							"hangqing_hushen_hide_reddot_ztfx", true);
		}
	}
}
