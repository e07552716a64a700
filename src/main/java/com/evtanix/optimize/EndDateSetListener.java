package com.evtanix.optimize;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.evtanix.android.weituo.component.ggqq.StockOptionChengJiaoQuery;

/** The end date picked for the option deals query: kept by the page and shown in its popup. */
public class EndDateSetListener implements DatePickerDialog.OnDateSetListener {

    final StockOptionChengJiaoQuery query;

    public EndDateSetListener(StockOptionChengJiaoQuery query) {
        this.query = query;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        StockOptionChengJiaoQuery.setEndDate(query, year, monthOfYear, dayOfMonth);
    }
}
