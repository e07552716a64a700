package com.evtanix.optimize;

import android.view.View;

import java.util.HashMap;

/** One row of a trading list: text and colour value by field id (set/setColumn, getColor/getIntValue are one thing). */
public class StockRow {
    private final HashMap<Integer, String> texts = new HashMap<>();
    private final HashMap<Integer, Integer> values = new HashMap<>();

    public StockRow(View owner) {
    }

    public void set(int id, String text, int value) {
        texts.put(id, text);
        values.put(id, value);
    }

    public void setColumn(int id, String text, int value) {
        set(id, text, value);
    }

    public String getText(int id) {
        return texts.get(id);
    }

    /** The colour value of the field, -1 when none. */
    public int getColor(int id) {
        Integer v = values.get(id);
        return v != null ? v : -1;
    }

    public int getIntValue(int id) {
        return getColor(id);
    }
}
