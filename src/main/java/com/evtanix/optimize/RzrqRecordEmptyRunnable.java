package com.evtanix.optimize;

import com.evtanix.android.weituo.component.rzrq.RzrqWeituoRecord;

/** An empty record list: tells the user there is nothing to show. */
public class RzrqRecordEmptyRunnable implements Runnable {
    private final RzrqWeituoRecord record;

    public RzrqRecordEmptyRunnable(RzrqWeituoRecord record) {
        this.record = record;
    }

    @Override
    public void run() {
        android.widget.Toast.makeText(record.getContext(), "没有查询到相关数据", android.widget.Toast.LENGTH_SHORT).show();
    }
}
