/*
 * Sends a "reqctrl=2028" request for the zjGfdb behind a ZjGfdbHandler; the handler posts it on
 * HANDLE_REQUEST_NEW_HEADER.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.zjGfdb;

class ReqCtrlRunnable implements Runnable {

    final ZjGfdbHandler owner;

    ReqCtrlRunnable(ZjGfdbHandler zjGfdbHandler) {
        this.owner = zjGfdbHandler;
    }

    @Override
    public void run() {
        StringBuilder sbAction = new StringBuilder();
        sbAction.append("reqctrl=").append(2028);
        MiddlewareProxy.request(3065, 2021, zjGfdb.getInstanceId(owner.owner), sbAction.toString());
    }
}
