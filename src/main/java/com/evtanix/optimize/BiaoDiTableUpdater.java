package com.evtanix.optimize;

import com.evtanix.android.component.zheshang.MicroLoanBiaoDi;

/** Shows a new model of MicroLoanBiaoDi's table: the header takes its column names and the list its rows. */
public class BiaoDiTableUpdater implements Runnable {
    final MicroLoanBiaoDi page;
    final ListModelBase model;
    final String[] names;

    public BiaoDiTableUpdater(MicroLoanBiaoDi page, ListModelBase model, String[] names) {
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
