/*
 * A click listener that only dismisses a margin home message dialog; the page passed in is not
 * kept, so nothing on it changes.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.rzrq.RzrqFirstPage;

/** Closes a message of the margin home. */
public class RzrqDialogDismissListener implements View.OnClickListener {
    private final Dialog dialog;

    public RzrqDialogDismissListener(RzrqFirstPage page, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
