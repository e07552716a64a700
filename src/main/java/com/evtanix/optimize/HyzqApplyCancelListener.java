/*
 * Click handler that dismisses the given dialog when one was passed and does nothing else.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.rzrq.RzrqHyzqApply;

public class HyzqApplyCancelListener implements View.OnClickListener {

    final RzrqHyzqApply apply;
    final Dialog dialog;

    public HyzqApplyCancelListener(RzrqHyzqApply apply, Dialog dialog) {
        this.apply = apply;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        if (dialog != null) {
            dialog.dismiss();
        }

    }
}
