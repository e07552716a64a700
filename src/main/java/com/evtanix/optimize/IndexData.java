package com.evtanix.optimize;

import android.util.SparseArray;
import android.util.SparseIntArray;

/** One quote of the bottom bar's index strip: per data id the text and its colour. */
public class IndexData {
    private final SparseArray<String> values = new SparseArray<String>();
    private final SparseIntArray colors = new SparseIntArray();

    public void putString(int id, String value) {
        values.put(id, value);
    }

    public void putInt(int id, int color) {
        colors.put(id, color);
    }

    public String getValue(int id) {
        return values.get(id);
    }

    public int getColor(int id) {
        return colors.get(id);
    }

    /** The text as shown: "--" where the quote holds none. */
    public String getDisplayValue(int id) {
        String v = values.get(id);
        return v == null || v.length() == 0 ? "--" : v;
    }
}
