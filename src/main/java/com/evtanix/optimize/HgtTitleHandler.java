/*
 * Handler that writes posted values into a HangQingHGTTitle's views on the handler's thread.
 * Message 1 sets the erdu value view, message 2 sets the trade day view through getTradeDayText,
 * message 3 sets the update time view, and other codes are ignored.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.hangqing.HangQingHGTTitle;

public class HgtTitleHandler extends Handler {

	final HangQingHGTTitle title;
	public HgtTitleHandler(HangQingHGTTitle table) {
		super();
		title = table;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 1:
			HangQingHGTTitle.getErduValueView(title).setText(
					msg.obj == null ? "--" : msg.obj + "");
			break;
		case 2:
			HangQingHGTTitle.getTradeDayView(title).setText(HangQingHGTTitle.getTradeDayText(title, msg.obj == null ? "" : msg.obj
							.toString()));
			break;
		case 3:
			HangQingHGTTitle.getUpdateTimeView(title).setText(
					msg.obj == null ? "--" : msg.obj + "");
			break;
		default:
			break;
		}
	}
}
