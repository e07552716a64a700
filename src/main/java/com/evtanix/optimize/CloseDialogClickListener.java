/*
 * Closes the dialog it was given when clicked, and does nothing when that dialog is null; the
 * stored page is not used by the click itself.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.xgsgnew.XgsgPLNewRule;

public class CloseDialogClickListener implements android.view.View.OnClickListener {
    final XgsgPLNewRule rule;
    final Dialog dialog;

    public CloseDialogClickListener(XgsgPLNewRule page, Dialog dialog) {
        rule = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
