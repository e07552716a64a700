package com.evtanix.optimize;

import com.evtanix.android.weituo.component.lof.LOFWithDrawals;

/** Shows a new model of LOFWithDrawals's table: the header takes its column names and the list its rows. */
public class LofTableUpdateRunnable implements Runnable {
    final LOFWithDrawals page;
    final ListModelBase model;
    final String[] names;

    public LofTableUpdateRunnable(LOFWithDrawals page, ListModelBase model, String[] names) {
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
