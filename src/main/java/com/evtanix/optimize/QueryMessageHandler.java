/*
 * Handler for the query screen that opens a date picker: what 1 uses the start-date listener, what
 * 2 the end-date listener. Both seed the picker with the date string in msg.obj; other codes are
 * ignored.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.weituo.component.ggqq.StockOptionWeiTuoQuery;

public class QueryMessageHandler extends Handler {
    final StockOptionWeiTuoQuery query;

    /**
     * The no-argument Handler constructor binds this handler to the looper of the thread that
     * creates it.
     */
    private QueryMessageHandler(StockOptionWeiTuoQuery query) {
        this.query = query;
    }

    /**
     * The second argument is never used; this constructor only forwards to the private one.
     */
    public QueryMessageHandler(StockOptionWeiTuoQuery query, StartDateSetListener2 ignored) {
        this(query);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // msg.obj must be a String or null, or the cast throws.
                String startDate = (String) msg.obj;
                StockOptionWeiTuoQuery.accessShowDatePickerDialog(this.query, startDate, StockOptionWeiTuoQuery.getStartDateListener(this.query));
                break;
            case 2:
                String endDate = (String) msg.obj;
                StockOptionWeiTuoQuery.accessShowDatePickerDialog(this.query, endDate, StockOptionWeiTuoQuery.getEndDateListener(this.query));
        }

    }
}
