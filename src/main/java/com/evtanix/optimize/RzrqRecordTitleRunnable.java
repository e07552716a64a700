package com.evtanix.optimize;

import com.evtanix.android.weituo.component.rzrq.RzrqWeituoRecord;

/** Shows the record page's title (set from the menu id it was opened with) in its own title view. */
public class RzrqRecordTitleRunnable implements Runnable {
    private final RzrqWeituoRecord record;

    public RzrqRecordTitleRunnable(RzrqWeituoRecord record) {
        this.record = record;
    }

    @Override
    public void run() {
        RzrqWeituoRecord.accessTitleView(record).setText(RzrqWeituoRecord.accessTitle(record));
    }
}
