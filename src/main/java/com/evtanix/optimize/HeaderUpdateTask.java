/*
 * Runnable that puts a model and values into the page's list header, attaches that header to the
 * list view, then refreshes the adapter.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.zheshang.MicroloanDrwt;

public class HeaderUpdateTask implements Runnable {

    final MicroloanDrwt owner;
    final DrwtListModel model;
    final String[] values;

    public HeaderUpdateTask(MicroloanDrwt context,
                            DrwtListModel model, String[] values) {
        owner = context;
        this.model = model;
        this.values = values;
    }

    @Override
    public void run() {
        owner.header.setModel(model);
        owner.header.setValues(values, MicroloanDrwt.getHeaderValues(owner));
        owner.listview.setListHeader(owner.header);
        // The adapter may not exist yet, and then there are no rows to redraw, so the refresh is
        // skipped.
        if (owner.simpleListAdapter != null)
            owner.simpleListAdapter.notifyDataSetChanged();
    }
}
