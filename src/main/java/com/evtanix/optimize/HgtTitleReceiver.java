/*
 * Data receiver for a HangQingHGTTitle. request() sends request 2324/1343 tagged with this
 * receiver's registry id. receive() takes the first string of row 34404 from a DataTable and posts
 * it as message 1 to the title's UI handler.
 */
package com.evtanix.optimize;

import android.os.Message;

import com.evtanix.android.component.hangqing.HangQingHGTTitle;

public class HgtTitleReceiver implements DataReceiver {

	public int instanceId;
	final HangQingHGTTitle title;
	public HgtTitleReceiver(HangQingHGTTitle table) {
		title = table;
	}

	/**
	 * Looks the id up again on every call; if the lookup throws, the trace is printed and the last
	 * stored id is returned (0 if none was ever stored).
	 */
	public int getIndex() {
		try {
			instanceId = InstanceRegistry.getInstanceId(this);
		} catch (RequestException e) {
			e.printStackTrace();
		}
		return instanceId;
	}

	@Override
	public void receive(QuoteBase value) {
		if (value instanceof DataTable) {
			DataTable dataTable = (DataTable) value;
			String[] strValues = dataTable
					.getStringRow(34404);
			if (strValues != null && strValues.length > 0) {
				String str = strValues[0];
				Message msg = HangQingHGTTitle.getUiHandler(title).obtainMessage();
				msg.obj = str;
				msg.what = 1;
				HangQingHGTTitle.getUiHandler(title).sendMessage(msg);
			}
		}
	}

	@Override
	public void request() {
		RequestDispatcher.sendRequest(2324, 1343, getIndex(), "");
	}

}
