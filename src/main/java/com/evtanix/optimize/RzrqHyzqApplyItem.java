package com.evtanix.optimize;

import com.evtanix.android.weituo.component.rzrq.RzrqHyzqApplyPL;

/** One contract of the batch extension list: its stock, number and current deadline, and the days asked for. */
public class RzrqHyzqApplyItem {
    public String stockCode;
    public String stockName;
    public String contractNo;
    /** The current debt deadline (yyyyMMdd) that the extension counts from, and the deadline after it. */
    public String date;
    public String deadline;
    public int days;
    public boolean selected;

    public RzrqHyzqApplyItem(RzrqHyzqApplyPL page, Object unused) {
    }
}
