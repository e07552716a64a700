package com.evtanix.optimize;

/** A page parameter holding an int value: new IntValueParam(type, value). */
public class IntValueParam extends RuntimeParam {

    public IntValueParam(int type, int value) {
        super(type, Integer.valueOf(value));
    }
}
