/*
 * Keeps the icon, title and subtitle views of one row, stored as its tag, so reused rows skip
 * findViewById.
 */
package com.evtanix.optimize;

import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.component.firstpage.qs.HorYunyingNode;

public class HorYunyingViewHolder {
    ImageView icon;
    final HorYunyingNode node;
    TextView subtitleView;
    TextView titleView;

    HorYunyingViewHolder(HorYunyingNode node) {
        this.node = node;
    }
}
