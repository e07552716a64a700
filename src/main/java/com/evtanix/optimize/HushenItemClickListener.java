/*
 * Click handler that calls onPageSelected with its fixed index only when it was built with
 * selected true; otherwise a click does nothing.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.hangqing.HushenPage;

public class HushenItemClickListener implements View.OnClickListener {

	final HushenPage page;
	final boolean selected;
	final int index;
	public HushenItemClickListener(HushenPage page, boolean isSelected, int index) {
		this.page = page;
		selected = isSelected;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		if (selected) {
			page.onPageSelected(index);
		}
	}

}
