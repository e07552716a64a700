/*
 * OK-button handler for the dialog built by RzrzZrtYdzgktConfirmDialogTask; it issues the request
 * and then closes the dialog.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.rzrq.RzrzZrtYdzgkt;

class ConfirmDialogOkListener implements View.OnClickListener {

    final RzrzZrtYdzgktConfirmDialogTask parent;
    final Dialog dialog;
    ConfirmDialogOkListener(RzrzZrtYdzgktConfirmDialogTask task, Dialog d) {
        this.parent = task;
        dialog = d;
    }

    @Override
    public void onClick(View v) {
        // The request arguments come from the task's owner component, and the task's trackingValue
        // is passed as the last argument.
        MiddlewareProxy.request(3045,
                20725,
                RzrzZrtYdzgkt.getRequestArg(parent.owner),
                parent.trackingValue);
        dialog.dismiss();
    }
}
