package com.evtanix.optimize;

import android.util.SparseArray;
import android.util.SparseIntArray;

/** One row of the option list: a value and a colour by field id. */
public class StockListItem {

    final Object owner;

    private final SparseArray<String> values = new SparseArray<String>();

    private final SparseIntArray colors = new SparseIntArray();

    public StockListItem(Object owner) {
        this.owner = owner;
    }

    public void setValue(int id, String value, int color) {
        values.put(id, value);
        colors.put(id, color);
    }

    public String getValue(int id) {
        return values.get(id);
    }

    /** -1 where the row holds no colour for the field. */
    public int getColor(int id) {
        return colors.get(id, -1);
    }
}
