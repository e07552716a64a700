/*
 * Click handler that dismisses the dialog and then, only when built with confirm set, reloads the
 * list of its RzrqHyzqApplyPL instance through reloadListOf with true.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.rzrq.RzrqHyzqApplyPL;

public class HyzqPlConfirmListener implements View.OnClickListener {
    final RzrqHyzqApplyPL pl;
    final Dialog dialog;
    final boolean confirm;

    public HyzqPlConfirmListener(RzrqHyzqApplyPL pl, Dialog dialog, boolean confirm) {
        this.pl = pl;
        this.dialog = dialog;
        this.confirm = confirm;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (confirm) {
            RzrqHyzqApplyPL.reloadListOf(pl, true);
        }
    }
}
