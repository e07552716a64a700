package com.evtanix.optimize;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds view references for each grid item in the entry list.
 */
public class EntryGridViewHolder {

    ImageView iconView;

    TextView titleView;

    ImageView hotView;

    /**
     * Set to the entry shown in this cell at each bind.
     */
    public EntryItem item;

    EntryGridViewHolder() {
    }
}
