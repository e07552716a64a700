package com.evtanix.optimize;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.evtanix.android.weituo.component.hkstock.HKTPQueryList;

/** The end date picked on HKTPQueryList: kept as yyyyMMdd for the query and shown as yyyy-MM-dd. */
public class HKTPEndDateListener implements DatePickerDialog.OnDateSetListener {
    final HKTPQueryList page;

    public HKTPEndDateListener(HKTPQueryList page) {
        this.page = page;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        HKTPQueryList.setEndDate(page, HKTPQueryList.formatDateCompact(page, year, month, day));
        HKTPQueryList.getEndDateEdit(page).setText(HKTPQueryList.setEndDateDisplay(page, HKTPQueryList.formatDateDisplay(page, year, month, day)));
    }
}
