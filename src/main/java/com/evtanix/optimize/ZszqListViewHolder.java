/*
 * Caches one list row's title, comment and icon views, so getView skips findViewById when a row is
 * reused.
 */
package com.evtanix.optimize;

import android.widget.ImageView;
import android.widget.TextView;

class ZszqListViewHolder {
    final ZszqListAdapter owner;
    TextView title;
    TextView comment;
    ImageView icon;

    ZszqListViewHolder(ZszqListAdapter owner) {
        this.owner = owner;
    }
}
