/*
 * Confirm-button listener for PushMessageListHandler's first dialog. It dismisses the dialog, then
 * builds a request message carrying one parameter and passes it to
 * MiddlewareProxy.registerListener.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

class PositiveClickListener implements DialogInterface.OnClickListener {

    final PushMessageListHandler handler;

    PositiveClickListener(PushMessageListHandler pushMessageListHandler) {
        this.handler = pushMessageListHandler;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        RequestBase request = new RequestMessage(1, 123);
        request.addParam(new RequestParam2(0, "test"));
        MiddlewareProxy.registerListener(request);
    }
}
