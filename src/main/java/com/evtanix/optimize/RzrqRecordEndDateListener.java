package com.evtanix.optimize;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.evtanix.android.weituo.component.rzrq.RzrqWeituoRecord;

/** The end date picked for a history query: kept by the page and shown in its field (yyyyMMdd). */
public class RzrqRecordEndDateListener implements DatePickerDialog.OnDateSetListener {
    private final RzrqWeituoRecord record;

    public RzrqRecordEndDateListener(RzrqWeituoRecord record) {
        this.record = record;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        String date = RzrqWeituoRecord.accessFormatDate(record, year, month, day);
        RzrqWeituoRecord.accessEndDateEt(record).setText(RzrqWeituoRecord.accessSetEndDate(record, date));
    }
}
