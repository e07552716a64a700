package com.evtanix.optimize;

import java.util.HashMap;

import com.evtanix.android.weituo.component.WeiTuoChicangStockList;

/** One holdings row: text and colour by field id. */
public class ChicangStockItem {
    private final HashMap<Integer, String> texts = new HashMap<>();
    private final HashMap<Integer, Integer> colors = new HashMap<>();

    public ChicangStockItem(WeiTuoChicangStockList list) {
    }

    public void put(int fieldId, String text, int color) {
        texts.put(fieldId, text);
        colors.put(fieldId, color);
    }

    public String getText(int fieldId) {
        return texts.get(fieldId);
    }

    /** The colour the server gave the field, -1 when none. */
    public int getColor(int fieldId) {
        Integer c = colors.get(fieldId);
        return c != null ? c : -1;
    }
}
