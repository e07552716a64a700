package com.evtanix.optimize;

import com.evtanix.android.component.zheshang.MicroLoanChedan;

/** Shows a new model of MicroLoanChedan's table: the header takes its column names and the list its rows. */
public class ChedanTableUpdater implements Runnable {
    final MicroLoanChedan page;
    final ListModelBase model;
    final String[] names;

    public ChedanTableUpdater(MicroLoanChedan page, ListModelBase model, String[] names) {
        this.page = page;
        this.model = model;
        this.names = names;
    }

    @Override
    public void run() {
        page.header.setModel(model);
        page.header.setValues(names);
        page.listview.setListHeader(page.header);
        if (page.simpleListAdapter != null) {
            page.simpleListAdapter.setModel(model);
        }
    }
}
