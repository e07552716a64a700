/*
 * Runnable that sends one prepared request packet through MiddlewareProxy when it runs, so a send
 * can be posted for later execution.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.zheshang.FirstPageForZs;

public class ActionRunnable implements Runnable {
    final FirstPageForZs page;
    final RequestMessage action;

    public ActionRunnable(FirstPageForZs pageForZs, RequestMessage requestMessage) {
        page = pageForZs;
        action = requestMessage;
    }

    @Override
    public void run() {
        MiddlewareProxy.sendPacket(action);
    }
}
