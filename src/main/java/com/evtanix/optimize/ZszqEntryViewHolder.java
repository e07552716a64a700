/*
 * Caches a grid cell's icon and label views and the entry last bound to that cell.
 */
package com.evtanix.optimize;

import android.widget.ImageView;
import android.widget.TextView;

class ZszqEntryViewHolder {
    final ZszqEntryGridAdapter owner;
    ImageView icon;
    TextView label;
    ZszqEntryItem item;

    ZszqEntryViewHolder(ZszqEntryGridAdapter owner) {
        this.owner = owner;
    }
}
