/*
 * OK-button listener that sends the zjZjdb's confirm request through MiddlewareProxy under the
 * owner's instance id, then dismisses the dialog.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.zjZjdb;

class ZjZjdbOkListener implements View.OnClickListener {

    final ZjZjdbConfirmDialog owner;
    final Dialog dialog;

    ZjZjdbOkListener(ZjZjdbConfirmDialog owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        // The zjZjdb is reached through owner.owner, because this listener holds the dialog
        // Runnable.
        MiddlewareProxy.request(3064, 20516,
                zjZjdb.getInstanceId(owner.owner), zjZjdb.getConfirmRequest(owner.owner));
        dialog.dismiss();
    }
}
