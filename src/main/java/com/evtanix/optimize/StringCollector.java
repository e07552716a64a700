package com.evtanix.optimize;

import java.util.ArrayList;

/**
 * Ordered list of strings (stock names, codes, markets, button labels) handed between pages.
 */
public class StringCollector extends ArrayList<String> {

    public StringCollector() {
    }

    public StringCollector(int capacity) {
        super(Math.max(capacity, 0));
    }

    public void insert(String value, int index) {
        add(index, value);
    }

    public String getString(int index) {
        return index >= 0 && index < size() ? get(index) : null;
    }

    public String getItem(int index) {
        return getString(index);
    }
}
