package com.evtanix.optimize;

import android.view.View;

/**
 * Long press on a row of a column-dragable list; true when handled.
 */
public interface HexinItemLongClickListener {

    boolean onItemLongClick(View view, int position);

    /** The name the list calls it by. */
    default boolean onHexinItemLongClick(View view, int position) {
        return onItemLongClick(view, position);
    }
}
