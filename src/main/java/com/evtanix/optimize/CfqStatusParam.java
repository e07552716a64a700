package com.evtanix.optimize;

/** The value of a type-30 page parameter: a status code the receiving page switches on (e.g. 6031, 6813). */
public class CfqStatusParam {
    private final int status;

    public CfqStatusParam(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
