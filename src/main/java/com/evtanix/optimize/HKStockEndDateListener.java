package com.evtanix.optimize;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.evtanix.android.weituo.component.hkstock.HKStockListPage;

/** The date picker of the list's end date: the picked day goes into its field as yyyyMMdd. */
public class HKStockEndDateListener implements DatePickerDialog.OnDateSetListener {

	final HKStockListPage page;

	public HKStockEndDateListener(HKStockListPage page) {
		this.page = page;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		HKStockListPage.getEndEdit(page).setText(HKStockListPage.formatDate(page, year, month, day));
	}
}
