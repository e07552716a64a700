/*
 * Button handler that closes a dialog and, when built with refresh set, flags the owning component
 * to refresh.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.xgsgnew.StockApplyFqsbOrZjbj;

public class ApplyDialogDismissListener implements View.OnClickListener {
    final boolean refreshOnDismiss;
    /**
     * dialog
     */
    final Dialog dialog;

    final StockApplyFqsbOrZjbj owner;
    public ApplyDialogDismissListener(StockApplyFqsbOrZjbj component, Dialog dialog, boolean refresh) {
        this.owner=component;
        this.dialog = dialog;
        this.refreshOnDismiss = refresh;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The dialog is dismissed first and must not be null here, or this throws before the flag
        // is set; the flag is only ever set to true here, never cleared.
        if (refreshOnDismiss) {
         StockApplyFqsbOrZjbj.setNeedRefresh(owner,true);
        }
    }
}
