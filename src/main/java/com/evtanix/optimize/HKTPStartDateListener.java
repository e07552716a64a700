package com.evtanix.optimize;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.evtanix.android.weituo.component.hkstock.HKTPQueryList;

/** The start date picked on HKTPQueryList: kept as yyyyMMdd for the query and shown as yyyy-MM-dd. */
public class HKTPStartDateListener implements DatePickerDialog.OnDateSetListener {
    final HKTPQueryList page;

    public HKTPStartDateListener(HKTPQueryList page) {
        this.page = page;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        HKTPQueryList.setStartDate(page, HKTPQueryList.formatDateCompact(page, year, month, day));
        HKTPQueryList.getStartDateEdit(page).setText(HKTPQueryList.setStartDateDisplay(page, HKTPQueryList.formatDateDisplay(page, year, month, day)));
    }
}
