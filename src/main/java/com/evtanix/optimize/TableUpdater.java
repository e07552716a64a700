package com.evtanix.optimize;

import com.evtanix.android.weituo.component.hkstock.HKTPQueryList;

/** Shows a new HKTPQueryList reply: the column titles in the header and the rows in the list. */
public class TableUpdater implements Runnable {
    final HKTPQueryList page;
    final ListModelBase model;
    final String[] names;

    public TableUpdater(HKTPQueryList page, ListModelBase model, String[] names) {
        this.page = page;
        this.model = model;
        this.names = names;
    }

    @Override
    public void run() {
        page.mBusy = false;
        if (page.header != null && names != null) {
            page.header.setValuesWithOneLine(names, null, page.header.getColumnWidth(), page.header.getFixColumnWidth());
        }
        page.simpleListAdapter.setModel(model);
    }
}
