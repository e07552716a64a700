package com.evtanix.optimize;

/** The answer to a setalarmtype request: 1 set, 0 refused. */
public class AlarmSetResult {
    private final int result;

    public AlarmSetResult(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }
}
