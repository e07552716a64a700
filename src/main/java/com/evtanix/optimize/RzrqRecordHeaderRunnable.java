/*
 * Writes the column titles of a new record table into the list's header as a single line, reusing
 * the header's own column and fixed-column widths.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.rzrq.RzrqWeituoRecord;

/** Puts the column titles of a new record table into the list's header. */
public class RzrqRecordHeaderRunnable implements Runnable {
    private final RzrqWeituoRecord record;
    private final ListModelBase model;
    private final String[] names;

    public RzrqRecordHeaderRunnable(RzrqWeituoRecord record, ListModelBase model, String[] names) {
        this.record = record;
        this.model = model;
        this.names = names;
    }

    @Override
    public void run() {
        // With no header or no titles the header keeps whatever it showed before.
        if (record.header != null && names != null) {
            record.header.setValuesWithOneLine(names, null, record.header.getColumnWidth(), record.header.getFixColumnWidth());
        }
    }
}
