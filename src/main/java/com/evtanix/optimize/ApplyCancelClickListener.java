package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.xgsgnew.StockApplyFqsbOrZjbj;

public class ApplyCancelClickListener implements View.OnClickListener {

    /**
     * dialog
     */
    final Dialog dialog;
    final StockApplyFqsbOrZjbj owner;
    /**
     * Construct listener with component and dialog reference.
     * @param component the owner component
     * @param dialog the dialog being shown.
     */
    public ApplyCancelClickListener(StockApplyFqsbOrZjbj component, Dialog dialog) {
        this.owner=component;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Only closes: nothing is sent and no refresh is flagged, unlike the dismiss listener. A
        // null dialog is tolerated.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
