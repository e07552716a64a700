/*
 * Closes the news centre's alert dialog when the view this listener is set on is tapped.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.ZixunZhongxinSW;

/** The news centre's alert: OK closes it. */
public class AlertDismissListener implements View.OnClickListener {
    /**
     * Dismissed with no null check, so it must be set.
     */
    private final Dialog dialog;

    public AlertDismissListener(ZixunZhongxinSW page, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
