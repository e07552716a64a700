/*
 * OK-button listener that sends the zjGfdb's confirm request through MiddlewareProxy under the
 * owner's instance id, then dismisses the dialog.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.zjGfdb;

class RepurchaseOkListener2 implements View.OnClickListener {

    final RepurchaseConfirmDialog owner;
    final Dialog dialog;

    RepurchaseOkListener2(RepurchaseConfirmDialog owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        // The zjGfdb is reached through owner.owner, because this listener holds the dialog
        // Runnable rather than the zjGfdb.
        MiddlewareProxy.request(3065, 20517,
                zjGfdb.getInstanceId(owner.owner), zjGfdb.getConfirmRequest(owner.owner));
        dialog.dismiss();
    }
}
