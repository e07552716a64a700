/*
 * Runnable that sends one prepared request packet through MiddlewareProxy when it runs, so the
 * send can be posted and done later.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.zheshang.FirstPageForZs;

public class PageActionRunnable implements Runnable {
    final FirstPageForZs page;
    final RequestMessage action;

    public PageActionRunnable(FirstPageForZs pageForZs, RequestMessage requestMessage) {
        page = pageForZs;
        action = requestMessage;
    }

    @Override
    public void run() {
        MiddlewareProxy.sendPacket(action);
    }
}
