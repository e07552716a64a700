package com.evtanix.optimize;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.weituo.component.ggqq.StockOptionChengJiaoQuery;

/** The option deals query's date fields: what 1 opens the start date's picker, 2 the end date's (obj: the date shown). */
public class DateHandler extends Handler {

    final StockOptionChengJiaoQuery query;

    public DateHandler(StockOptionChengJiaoQuery query, Object unused) {
        super(Looper.getMainLooper());
        this.query = query;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1 || msg.what == 2) {
            StockOptionChengJiaoQuery.showDatePickerFor(query, (String) msg.obj, msg.what == 1);
        }
    }
}
