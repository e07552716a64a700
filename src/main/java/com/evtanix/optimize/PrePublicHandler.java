/*
 * On message what 0, loads the page's stock list into its adapter and attaches that adapter to the
 * page's ListView.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.zheshang.NewStockPrePublic;

public class PrePublicHandler extends Handler {
	final NewStockPrePublic page;
	public PrePublicHandler(NewStockPrePublic p) {
		this.page = p;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
			case 0:
				// msg.obj only gates the update; the data itself is read from the page, not from
				// the message.
				if(msg.obj != null) {
					NewStockPrePublic.getPrePublicAdapter(page).setData(NewStockPrePublic.getStockDataList(page));
					NewStockPrePublic.getListView(page).setAdapter(NewStockPrePublic.getPrePublicAdapter(page));
				}
				break;
			default:
				break;
		}
	}
}
