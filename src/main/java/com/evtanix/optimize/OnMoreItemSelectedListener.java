/*
 * Receives a chosen more-popup item's position, checked state and tag.
 */
package com.evtanix.optimize;

public interface OnMoreItemSelectedListener {
    void onItemSelected(int pos, boolean isChecked, String tag);
}
