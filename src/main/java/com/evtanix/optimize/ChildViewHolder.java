/*
 * Caches a child row's title and radio button so a recycled row view skips repeated lookups.
 */
package com.evtanix.optimize;

import android.widget.RadioButton;
import android.widget.TextView;

class ChildViewHolder {
    TextView titleView;
    RadioButton checkBox;
    final SortExpandableAdapter adapter;

    ChildViewHolder(SortExpandableAdapter sortexpandableadapter) {
        adapter = sortexpandableadapter;
    }
}
