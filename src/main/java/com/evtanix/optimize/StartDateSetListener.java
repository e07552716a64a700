package com.evtanix.optimize;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.evtanix.android.weituo.component.ggqq.StockOptionChengJiaoQuery;

/** The start date picked for the option deals query: kept by the page and shown in its popup. */
public class StartDateSetListener implements DatePickerDialog.OnDateSetListener {

    final StockOptionChengJiaoQuery query;

    public StartDateSetListener(StockOptionChengJiaoQuery query) {
        this.query = query;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        StockOptionChengJiaoQuery.setStartDate(query, year, monthOfYear, dayOfMonth);
    }
}
