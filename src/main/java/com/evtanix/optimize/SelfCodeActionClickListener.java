/*
 * Click handler that ignores both the clicked view and its container, and dispatches action packet
 * (1, 2228) through RequestDispatcher.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.hangqing.HangQingSelfCodeTableContainer;

public class SelfCodeActionClickListener implements View.OnClickListener {

	final HangQingSelfCodeTableContainer container;
	public SelfCodeActionClickListener(HangQingSelfCodeTableContainer table){
		container = table;
	}

	@Override
	public void onClick(View v) {
		ActionPacket action = new ActionPacket(1, 2228);
		RequestDispatcher.executeAction(action);
	}

}
