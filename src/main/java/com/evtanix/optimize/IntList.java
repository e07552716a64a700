package com.evtanix.optimize;

import java.util.ArrayList;

/** A list of int ids (button ids, data ids) in order. */
public class IntList extends ArrayList<Integer> {

    public IntList(int capacity) {
        super(capacity);
    }
}
