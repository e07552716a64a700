/*
 * Caches a group row's title and selected-child title views for reuse by recycled group rows.
 */
package com.evtanix.optimize;

import android.widget.TextView;

class GroupViewHolder {
    TextView titleView;
    TextView selectTitleView;
    final SortExpandableAdapter adapter;

    GroupViewHolder(SortExpandableAdapter sortexpandableadapter) {
        adapter = sortexpandableadapter;
    }
}
