/*
 * Close click for the container's message tip. It hides the tip layout with GONE, so the tip takes
 * no space, and marks every push message as read.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.hangqing.HangQingSelfCodeTableContainer;

public class SelfCodeCloseClickListener implements View.OnClickListener {

	final HangQingSelfCodeTableContainer container;
	public SelfCodeCloseClickListener(HangQingSelfCodeTableContainer table){
		container = table;
	}

	@Override
	public void onClick(View v) {
		HangQingSelfCodeTableContainer.getMsgTipLayout(container).setVisibility(
				View.GONE);
		MsgCenterPushManager.getInstance().markAllRead();
	}

}
