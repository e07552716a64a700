package com.evtanix.optimize;

import android.app.Dialog;

import com.evtanix.android.weituo.component.rzrq.RzrqFirstPage;

/** The ordinary account logged in: the login closes and the page that waited for it opens. */
public class ReloginSuccessTask implements Runnable {
    private final RzrqFirstPage page;

    public ReloginSuccessTask(RzrqFirstPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        Dialog dialog = RzrqFirstPage.getLoginDialog(page);
        if (dialog != null) {
            dialog.dismiss();
        }
        int pending = RzrqFirstPage.getPendingPageId(page);
        if (pending != 0) {
            RequestMessage msg = new RequestMessage(0, pending);
            msg.setParam(new RequestParam2(5, Integer.valueOf(pending)));
            MiddlewareProxy.executeRequest(msg);
        }
    }
}
