/*
 * Whenever its dialog closes, by button or otherwise, sends trade request 3184 through the trade
 * manager with the owner's request parameters from WithDrawalsHK.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.hkstock.WithDrawalsHK;

class DismissReportListener implements DialogInterface.OnDismissListener {

    final WithDrawalsDialogRunnable parent;

    DismissReportListener(WithDrawalsDialogRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        MiddlewareProxy.getTradeManager().request(3184, WithDrawalsHK.getRequestParam(parent.owner));
    }
}
