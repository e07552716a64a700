/*
 * Handler that applies posted updates to a HangQingGGTTitle on the handler's thread. Message 1
 * hands a DataTable to updateData, message 2 sets the info view to formatted text, and other codes
 * are ignored.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.hangqing.HangQingGGTTitle;

public class GgtTitleHandler extends Handler {

	final HangQingGGTTitle title;
	public GgtTitleHandler(HangQingGGTTitle table) {
		super();
		title = table;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 1:
			// For message 1 the obj must be a DataTable, or the cast throws ClassCastException.
			final DataTable data = (DataTable) msg.obj;
			HangQingGGTTitle.updateData(title, data);
			break;
		case 2:
			HangQingGGTTitle
					.getInfoView(title)
					.setText(
							HangQingGGTTitle.formatInfo(title,
									msg.obj == null ? "" : msg.obj.toString()));
			break;
		default:
			break;
		}
	}
}
