package com.evtanix.optimize;

import android.view.View;


/** A form's input field with its keyboard (DataCell) and the index the form knows it by (fund purchase, margin repay). */
public class FocusItem {
    final Object owner;
    public View view;
    public DataCell keyboard;
    public int index;

    public FocusItem(Object owner, Object unused) {
        this.owner = owner;
    }
}
