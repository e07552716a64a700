package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.rzrq.RzrqFirstPage;

/** Logs out of the trade session (the 20307 command) and opens the trade login again. */
public class ConfirmLogoutListener implements DialogInterface.OnClickListener {
    public ConfirmLogoutListener(RzrqFirstPage page) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MiddlewareProxy.sendCommand(2602, 20307, 10000, 1310720, "");
        RequestMessage msg = new RequestMessage(0, 2602);
        msg.addParam(new RequestParam2(0, Integer.valueOf(2021)));
        MiddlewareProxy.executeRequest(msg);
    }
}
