/*
 * Click handler that sends the apply request through RzrqHyzqApply.sendApplyRequest and then
 * dismisses the dialog. The request goes out even when no dialog was given.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.rzrq.RzrqHyzqApply;

public class HyzqApplyConfirmListener implements View.OnClickListener {
    final RzrqHyzqApply apply;
    final Dialog dialog;

    public HyzqApplyConfirmListener(RzrqHyzqApply apply, Dialog dialog) {
        this.apply = apply;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        RzrqHyzqApply.sendApplyRequest(apply);

        if (dialog != null) {
            dialog.dismiss();
        }

    }
}
