/*
 * Runnable that sets a header model and a row of values on the owner's list header, attaches that
 * header to the list, and refreshes the adapter if one exists.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.kfsjj.KFSJJdrwt;

public class KfsjjDrwtHeaderUpdater implements Runnable {
    final KFSJJdrwt drwt;
    final KfsjjDrwtHeaderModel model;
    final String[] values;

    public KfsjjDrwtHeaderUpdater(KFSJJdrwt drwt, KfsjjDrwtHeaderModel model, String[] values) {
        this.drwt = drwt;
        this.model = model;
        this.values = values;
    }

    @Override
    public void run() {
        this.drwt.header.setModel(this.model);
        // Values are paired with the owner's header ids, after the model is in place.
        this.drwt.header.setValues(this.values, KFSJJdrwt.headerIdsOf(this.drwt));
        this.drwt.listview.setListHeader(this.drwt.header);
        if (this.drwt.simpleListAdapter != null) {
            this.drwt.simpleListAdapter.notifyDataSetChanged();
        }
    }
}
