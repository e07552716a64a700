package com.evtanix.optimize;

import com.evtanix.android.component.hangqing.HangQingSelfcodeTableLandscape;

/**
 * Codes, title, colors and count for the landscape list, all set directly by the caller.
 */
public class SelfcodeDataHolder {
	final HangQingSelfcodeTableLandscape landscape;
	public SelfcodeDataHolder(HangQingSelfcodeTableLandscape table, SelfcodeLandscapeRefreshRunnable selfcodeLandscapeRefreshRunnable){
		this(table);
	}

	public SelfcodeDataHolder(HangQingSelfcodeTableLandscape table){
		landscape = table;
	}
	public String[] codes;
	public String title;
	public int[] colors;
	public int count;
}
