/*
 * Dialog button listener for an MTabLinearLayout that dismisses the dialog on any click, whatever
 * button value which holds.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.android.view.base.MTabLinearLayout;

public class TabLinearDismissListener implements DialogInterface.OnClickListener {

    final MTabLinearLayout layout;

    public TabLinearDismissListener(MTabLinearLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
