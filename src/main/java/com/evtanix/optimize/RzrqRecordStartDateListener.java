package com.evtanix.optimize;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.evtanix.android.weituo.component.rzrq.RzrqWeituoRecord;

/** The start date picked for a history query: kept by the page and shown in its field (yyyyMMdd). */
public class RzrqRecordStartDateListener implements DatePickerDialog.OnDateSetListener {
    private final RzrqWeituoRecord record;

    public RzrqRecordStartDateListener(RzrqWeituoRecord record) {
        this.record = record;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        String date = RzrqWeituoRecord.accessFormatDate(record, year, month, day);
        RzrqWeituoRecord.accessStartDateEt(record).setText(RzrqWeituoRecord.accessSetStartDate(record, date));
    }
}
