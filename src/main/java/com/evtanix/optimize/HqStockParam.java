package com.evtanix.optimize;

/** The page parameter holder (type, value) under the name the quote pages use. */
public class HqStockParam extends RuntimeParam {

    public HqStockParam(int type, Object value) {
        super(type, value);
    }
}
