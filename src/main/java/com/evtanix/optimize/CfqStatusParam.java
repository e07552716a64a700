package com.evtanix.optimize;

/**
 * The value of a type-30 page parameter: a status code the receiving page switches on (e.g. 6031, 6813). The K line
 * reads a button code beside it (6089/6090 pick the price adjustment) and the adjustment's status (272, 274).
 */
public class CfqStatusParam {
    private final int code;
    private final int status;

    public CfqStatusParam(int status) {
        this(status, status);
    }

    public CfqStatusParam(int code, int status) {
        this.code = code;
        this.status = status;
    }

    public int getCode() {
        return code;
    }

    public int getStatus() {
        return status;
    }
}
