package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.hangqing.HangQingBankuaiGGTable;
import com.evtanix.android.component.hangqing.HangQingBankuaiGGTableLayout;

// Row click in the board stock list: marks the clicked row on the table's stock info and sends
// a quote request (function id 2283 for stock types 0x1002/0x1003, 2242 otherwise).
public class BankuaiGgRowClickListener implements View.OnClickListener {

	/**
	 * Row index is written into the table's own stock info, so each click overwrites the row left
	 * there by the one before.
	 */
	final HangQingBankuaiGGTableLayout layout;
	final int row;
	public BankuaiGgRowClickListener(HangQingBankuaiGGTableLayout table,int row) {
		layout = table;
		this.row=row;
	}

	@Override
	public void onClick(View v) {
		HangQingBankuaiGGTable table = HangQingBankuaiGGTableLayout.getTableOf(layout);
		HqStockInfo stockInfo = table.getHqStockInfo();
		// Without stock info on the table the click does nothing.
		if (stockInfo != null) {
			int functionId = 2283;
			int stockType = stockInfo.getStockType();
			if (stockType != 0x1002 && stockType != 0x1003) {
				functionId = 2242;
			}
			ActionPacket action = new ActionPacket(1, functionId);
			// Set before the param wraps the stock info, so the dispatched action carries the
			// clicked row.
			stockInfo.setRowIndex(row);
			HqStockParam hqStockParam = new HqStockParam(1, stockInfo);
			action.setParam(hqStockParam);
			RequestDispatcher.executeAction(action);
		}
	}

}
