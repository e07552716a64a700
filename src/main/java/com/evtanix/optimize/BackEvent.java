package com.evtanix.optimize;

/** Goes back one page: new BackEvent(1). */
public class BackEvent extends RequestBase {

    public BackEvent(int actionType) {
        super(actionType, -1);
    }
}
