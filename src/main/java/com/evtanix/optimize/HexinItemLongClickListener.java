package com.evtanix.optimize;

import android.view.View;

/**
 * Long press on a row of a column-dragable list; true when handled.
 */
public interface HexinItemLongClickListener {

    boolean onHexinItemLongClick(View view, int position);
}
