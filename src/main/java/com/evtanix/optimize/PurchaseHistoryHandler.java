/*
 * Switches the history page between its list and empty states. Message what -1 and 0 hide the list
 * and show the no-data view. Message what 1 shows the list and, when msg.obj is an ArrayList,
 * installs a new PurchaseHistoryAdapter over it.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.evtanix.android.component.zheshang.NewStockHistoryPurchase;

import java.util.ArrayList;

public class PurchaseHistoryHandler extends Handler {
	final NewStockHistoryPurchase page;
	public PurchaseHistoryHandler(NewStockHistoryPurchase p) {
		this.page = p;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
			case -1:
				String hintString = (String) msg.obj;
				NewStockHistoryPurchase.getListView(page).setVisibility(View.GONE);
				NewStockHistoryPurchase.getNoDataView(page).setVisibility(View.VISIBLE);
				break;
			case 0:
				NewStockHistoryPurchase.getListView(page).setVisibility(View.GONE);
				NewStockHistoryPurchase.getNoDataView(page).setVisibility(View.VISIBLE);
				break;
			case 1:
				NewStockHistoryPurchase.getListView(page).setVisibility(View.VISIBLE);
				NewStockHistoryPurchase.getNoDataView(page).setVisibility(View.GONE);
				// A payload that is not an ArrayList leaves the list visible with whatever adapter
				// it already had.
				if(msg.obj instanceof ArrayList) {
					PurchaseHistoryAdapter adapter = new PurchaseHistoryAdapter(page, (ArrayList) msg.obj);
					NewStockHistoryPurchase.getListView(page).setAdapter(adapter);
				}
				break;
		}
	}
}
