/*
 * Click handler that sends request 20041 with the string built by requestStrOf and then dismisses
 * the dialog when one was given. The request is always sent first.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.rzrq.RzrqHyzqApplyPL;

public class HyzqPlSubmitListener implements View.OnClickListener {
    final RzrqHyzqApplyPL pl;
    final Dialog dialog;

    public HyzqPlSubmitListener(RzrqHyzqApplyPL pl, Dialog dialog) {
        this.pl = pl;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        pl.sendRequest(20041, RzrqHyzqApplyPL.requestStrOf(pl));
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
