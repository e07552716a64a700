package com.evtanix.optimize;

/** Told when a CheckableItem is checked or unchecked. */
public interface OnChangedListener {
    void onChanged(CheckableItem item, boolean checked);
}
