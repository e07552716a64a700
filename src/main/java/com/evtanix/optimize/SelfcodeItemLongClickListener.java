/*
 * Long-click handler for landscape rows. It asks the table to show its edit popup for the pressed
 * view and position, and returns the table's answer as whether the long click was consumed.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.hangqing.HangQingSelfcodeTableLandscape;

public class SelfcodeItemLongClickListener implements HexinItemLongClickListener {

	final HangQingSelfcodeTableLandscape landscape;
	public SelfcodeItemLongClickListener(HangQingSelfcodeTableLandscape table, SelfcodeLandscapeRefreshRunnable selfcodeLandscapeRefreshRunnable){
		this(table);
	}

	public SelfcodeItemLongClickListener(HangQingSelfcodeTableLandscape table){
		landscape = table;
	}

	@Override
	public boolean onItemLongClick(View selectView, int position) {
		return HangQingSelfcodeTableLandscape.showEditPopForItemFor(landscape, selectView, position);
	}

}
