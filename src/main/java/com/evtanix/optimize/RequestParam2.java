package com.evtanix.optimize;

/** The page parameter holder (type, value) under the name most request callers use. */
public class RequestParam2 extends RuntimeParam {

    public RequestParam2(int type, Object value) {
        super(type, value);
    }
}
