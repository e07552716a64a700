package com.evtanix.optimize;

import android.database.Cursor;
import android.os.Handler;
import android.os.Message;

class StockListHandler extends Handler {

	final StockListAdapter2 adapter;

	StockListHandler(StockListAdapter2 adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		// show the function menu
		case 1:
			adapter.showFunctionMenu();
			break;
		// toast the message text
		case 2:
		case 4:
			// Toasts only when messageEnabled is set. A non-String obj gives null text.
			if (adapter.messageEnabled) {
				String toastText = null;
				if (message.obj instanceof String) {
					toastText = (String) message.obj;
				}
				adapter.showToast(toastText);
			}
			break;
		// refresh the list
		case 5:
			adapter.notifyDataSetChanged();
			break;
		// show query result cursor
		case 6:
			Logger.info("StockListAdapter",
					"StockListAdapter HANDLER_SHOW_SERVICE_DATA");
			// A non-null cursor also replaces adapter.cursor so the position getters see it.
			// changeCursor closes the previous cursor, and a null cursor clears the list.
			Cursor cursor = null;
			cursor = (Cursor) message.obj;
			if (message.obj != null) {
				cursor = (Cursor) message.obj;
				adapter.cursor = cursor;
			}
			adapter.changeCursor(cursor);
			
			// five-character queries in HK mode notify the listener once data arrives
			if (adapter.keyword != null) {
		        if(adapter.keyword.length() == 5 && adapter.hkMode  && adapter.dataSetListener != null){ 
		        	adapter.dataSetListener.onDataSet();
		        }
		     }
			
			break;
		default:
			break;
		}
	}

}
