/*
 * Applies a new column model and values to the RzrqHyzqApply list header, reattaches the header to
 * the list, and refreshes the adapter when there is one. It changes views, so it has to run on the
 * UI thread.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.rzrq.RzrqHyzqApply;

public class HyzqHeaderUpdater implements Runnable {
    final RzrqHyzqApply apply;
    final HyzqListHeaderModel header;
    final String[] values;

    public HyzqHeaderUpdater(RzrqHyzqApply apply, HyzqListHeaderModel header, String[] values) {
        this.apply = apply;
        this.header = header;
        this.values = values;
    }

    @Override
    public void run() {
        // The model is set before the values so the values line up with the new columns.
        apply.header.setModel(header);
        apply.header.setValues(values, RzrqHyzqApply.getHeaderColors(apply));
        apply.listview.setListHeader(apply.header);
        if (apply.simpleListAdapter != null) {
            apply.simpleListAdapter.notifyDataSetChanged();
        }
    }
}
