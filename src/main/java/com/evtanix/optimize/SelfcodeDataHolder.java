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
	/** The table the row is from (its column ids give the cells' meaning). */
	public HangQingSelfcodeTableLandscape getTable() {
		return landscape;
	}

	public String[] codes;
	public String title;
	public int[] colors;
	public int count;
}
