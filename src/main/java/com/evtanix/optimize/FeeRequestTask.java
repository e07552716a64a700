/*
 * Scheduled by FeeRequester to send the fee request for one row index. The request id and the body
 * are both obtained when the task runs, not when it is scheduled.
 */
package com.evtanix.optimize;

class FeeRequestTask implements Runnable {
    final FeeRequester outer;
    final int index;

    FeeRequestTask(FeeRequester outer, int index) {
        this.outer = outer;
        this.index = index;
    }

    @Override
    public void run() {
        MiddlewareProxy.sendRequest(2601, 21526, outer.getRequestId(), outer.buildRequest(index));
    }
}
