/*
 * Runnable that sets a header model and a row of values on the owner's list header, attaches that
 * header to the list, and refreshes the adapter if one exists.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.kfsjj.KFSJJjjcd;

public class KfsjjJjcdHeaderUpdater implements Runnable {
    final KFSJJjjcd owner;
    final KfsjjJjcdHeaderModel model;
    final String[] values;

    public KfsjjJjcdHeaderUpdater(KFSJJjjcd owner, KfsjjJjcdHeaderModel model, String[] values) {
        this.owner = owner;
        this.model = model;
        this.values = values;
    }

    @Override
    public void run() {
        this.owner.header.setModel(this.model);
        // Values are paired with the owner's header ids, after the model is in place.
        this.owner.header.setValues(this.values, KFSJJjjcd.headerIdsOf(this.owner));
        this.owner.listview.setListHeader(this.owner.header);
        if (this.owner.simpleListAdapter != null) {
            this.owner.simpleListAdapter.notifyDataSetChanged();
        }
    }
}
