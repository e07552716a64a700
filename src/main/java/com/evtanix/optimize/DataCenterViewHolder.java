package com.evtanix.optimize;

import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.component.firstpage.qs.DataCenterNode;

/**
 * Holds view references for a data center list item:
 * icon ImageView, titleView, subtitleView.
 */
public class DataCenterViewHolder {

    ImageView icon;

    TextView titleView;

    TextView subtitleView;

    final DataCenterNode node;

    /**
     * Fields are filled by DataCenterAdapter.getView after construction; the holder lives in the
     * row's tag.
     */
    DataCenterViewHolder(DataCenterNode node) {
        this.node = node;
    }
}
