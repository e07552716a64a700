/*
 * Runnable that sets a pankou title's text to one of two string resources chosen by mode, skipping
 * setText when the shown text already matches.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.fenshitab.view.PanKouTitle;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class PanKouTitleUpdater implements Runnable {
	final PanKouTitle titleView;
	final int mode;
	
	public PanKouTitleUpdater(PanKouTitle titleView, int mode) {
		this.titleView = titleView;
		this.mode = mode;
	}
	
	@Override
	public void run() {
		String text = titleView.getResources().getString(R.string.fenshi_pankou_title_zijinliuxiang);
		// Only mode 100000000 selects the alternate string; every other mode keeps the default.
		if(mode == 100000000) {
			text = titleView.getResources().getString(R.string.fenshi_pankou_title_zijinliuxiang_yi);
		} 
		if(PanKouTitle.getTitleTextView(titleView) != null && PanKouTitle.getTitleTextView(titleView).getText() != null && !PanKouTitle.getTitleTextView(titleView).getText().toString().equals(text)) {
			PanKouTitle.getTitleTextView(titleView).setText(text);
		}
	}
}
