/*
 * Takes the date picked in a DatePickerDialog and makes it the query screen's end date. The date
 * is formatted by accessFormatDate and stored with setEndDate, then read back through getEndDate
 * into the date choice view's end-date field.
 */
package com.evtanix.optimize;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.evtanix.android.weituo.component.ggqq.StockOptionWeiTuoQuery;

public class EndDateSetListener2
        implements DatePickerDialog.OnDateSetListener {
    final StockOptionWeiTuoQuery query;

    public EndDateSetListener2(StockOptionWeiTuoQuery query) {
        this.query = query;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear arrives zero-based, as DatePicker delivers it, and is handed to the
        // formatter unchanged.
        StockOptionWeiTuoQuery.setEndDate(this.query, StockOptionWeiTuoQuery.accessFormatDate(this.query, year, monthOfYear, dayOfMonth));
        StockOptionWeiTuoQuery.getDateChoiceView(this.query).setEndDateEt(StockOptionWeiTuoQuery.getEndDate(this.query));
    }
}
