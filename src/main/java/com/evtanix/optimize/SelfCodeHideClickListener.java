/*
 * Click handler that dispatches action 2722 and then hides the container's message tip layout;
 * unlike the close handler, it does not mark messages as read.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.hangqing.HangQingSelfCodeTableContainer;

public class SelfCodeHideClickListener implements View.OnClickListener {

	final HangQingSelfCodeTableContainer container;
	public SelfCodeHideClickListener(HangQingSelfCodeTableContainer table){
		container = table;
	}

	@Override
	public void onClick(View v) {
		ActionPacket action = new ActionPacket(1, 2722);
		RequestDispatcher.executeAction(action);
		// 隐藏消息提示框
		HangQingSelfCodeTableContainer.getMsgTipLayout(container).setVisibility(
				View.GONE);
	}

}
