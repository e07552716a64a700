/*
 * Sends a request with a null body for the zjGfdb behind a ZjGfdbHandler; the handler posts it
 * after clearing the inputs on HANDLE_REFRESH_VERIFY_CODE.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.zjGfdb;

class ResetRequestRunnable implements Runnable {

    final ZjGfdbHandler owner;

    ResetRequestRunnable(ZjGfdbHandler zjGfdbHandler) {
        this.owner = zjGfdbHandler;
    }

    @Override
    public void run() {
        MiddlewareProxy.request(3065, 20518,
                zjGfdb.getInstanceId(owner.owner), null);
    }
}
