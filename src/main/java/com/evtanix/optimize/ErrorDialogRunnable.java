package com.evtanix.optimize;

import com.evtanix.android.component.jhlc.JhlcTSJSConract;

/** Shows the server's message on the contract page. */
public class ErrorDialogRunnable implements Runnable {
    final JhlcTSJSConract page;
    final BaseResponse response;

    public ErrorDialogRunnable(JhlcTSJSConract page, BaseResponse response) {
        this.page = page;
        this.response = response;
    }

    @Override
    public void run() {
        JhlcTSJSConract.showResultDialog(page, response);
    }
}
