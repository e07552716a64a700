package com.evtanix.optimize;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.evtanix.android.weituo.component.hkstock.HKStockListPage;

/** The date picker of the list's start date: the picked day goes into its field as yyyyMMdd. */
public class HKStockStartDateListener implements DatePickerDialog.OnDateSetListener {

	final HKStockListPage page;

	public HKStockStartDateListener(HKStockListPage page) {
		this.page = page;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		HKStockListPage.getBeginEdit(page).setText(HKStockListPage.formatDate(page, year, month, day));
	}
}
