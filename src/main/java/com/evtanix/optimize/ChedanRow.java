package com.evtanix.optimize;

import java.util.HashMap;
import java.util.Map;

import com.evtanix.android.weituo.component.ggqq.StockOptionCheDanList;

/** One order of StockOptionCheDanList: its texts and colours by column id (a colour of -1: none). */
public class ChedanRow {
    final StockOptionCheDanList list;
    private final Map<Integer, String> values = new HashMap<>();
    private final Map<Integer, Integer> colors = new HashMap<>();

    public ChedanRow(StockOptionCheDanList list) {
        this.list = list;
    }

    public void setValue(int id, String value, int color) {
        values.put(id, value);
        colors.put(id, color);
    }

    public String getValue(int id) {
        return values.get(id);
    }

    public int getColor(int id) {
        Integer color = colors.get(id);
        return color == null ? -1 : color;
    }
}
