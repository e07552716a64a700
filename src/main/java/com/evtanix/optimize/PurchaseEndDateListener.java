/*
 * Date-picker callback for the history query's end date. The picked year, month and day go through
 * NewStockHistoryPurchase.formatDateOf, and the result is written into the page's end-date view.
 * DatePickerDialog supplies the month zero-based.
 */
package com.evtanix.optimize;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.evtanix.android.component.zheshang.NewStockHistoryPurchase;

public class PurchaseEndDateListener implements DatePickerDialog.OnDateSetListener {
	final NewStockHistoryPurchase purchase;

	public PurchaseEndDateListener(NewStockHistoryPurchase p) {
		this.purchase = p;
	}

	public void onDateSet(DatePicker view, int year, int month, int day) {
		String selectedDate = NewStockHistoryPurchase.formatDateOf(purchase, year, month, day);
		NewStockHistoryPurchase.getEndDateView(purchase).setText(selectedDate);
	}
}
