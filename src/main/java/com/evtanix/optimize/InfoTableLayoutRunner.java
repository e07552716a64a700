/*
 * Runnable that calls requestLayout on the held HangQingInfoTableView, so a relayout can be
 * posted.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.fenshitab.view.HangQingInfoTableView;

public class InfoTableLayoutRunner implements Runnable {
	final HangQingInfoTableView infoView;
	
	public InfoTableLayoutRunner(HangQingInfoTableView infoView) {
		this.infoView = infoView;
	}
	
	@Override
	public void run() {
		infoView.requestLayout();
	}

	
}
