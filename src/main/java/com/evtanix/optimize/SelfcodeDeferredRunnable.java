/*
 * Runnable that hides the landscape table's guide popup when it runs. The two-argument constructor
 * forwards only the table and does not keep the refresh runnable.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.hangqing.HangQingSelfcodeTableLandscape;

public class SelfcodeDeferredRunnable implements Runnable {

	final HangQingSelfcodeTableLandscape landscape;
	public SelfcodeDeferredRunnable(HangQingSelfcodeTableLandscape table, SelfcodeLandscapeRefreshRunnable selfcodeLandscapeRefreshRunnable){
		this(table);
	}

	public SelfcodeDeferredRunnable(HangQingSelfcodeTableLandscape table){
		landscape = table;
	}

	@Override
	public void run() {
		HangQingSelfcodeTableLandscape.hidePopWindowFor(landscape, HangQingSelfcodeTableLandscape.getGuidePopWindow(landscape));
	}

}
