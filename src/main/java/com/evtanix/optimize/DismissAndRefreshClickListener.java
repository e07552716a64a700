/*
 * Click listener that dismisses its dialog when one was given and then asks the page to submit the
 * order; submitOrder runs even when the dialog is null.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.xgsgnew.XgsgPLNewRule;

public class DismissAndRefreshClickListener implements android.view.View.OnClickListener {
    final XgsgPLNewRule rule;
    final Dialog dialog;

    public DismissAndRefreshClickListener(XgsgPLNewRule page, Dialog dialog) {
        rule = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog != null) {
            dialog.dismiss();
        }
        rule.submitOrder();
    }
}
