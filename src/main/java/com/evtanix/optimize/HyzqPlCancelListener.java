/*
 * Click handler that dismisses the given dialog when one was passed, without touching the
 * RzrqHyzqApplyPL instance it holds.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.rzrq.RzrqHyzqApplyPL;

public class HyzqPlCancelListener implements View.OnClickListener {

    final RzrqHyzqApplyPL pl;
    final Dialog dialog;

    public HyzqPlCancelListener(RzrqHyzqApplyPL pl, Dialog dialog) {
        this.pl = pl;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
