/*
 * Dialog button listener for an MTabRelativeLayout that dismisses the dialog on any click,
 * whatever button value which holds.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.android.view.base.MTabRelativeLayout;

public class TabRelativeDismissListener implements DialogInterface.OnClickListener {

    final MTabRelativeLayout layout;

    public TabRelativeDismissListener(MTabRelativeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
