/*
 * Dialog dismiss listener that clears focus from its FocusPanel's content view once the dialog
 * closes.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

class FocusClearOnDismiss implements DialogInterface.OnDismissListener {

    final FocusPanel outerPanel;

    FocusClearOnDismiss(final FocusPanel focusPanel) {
        super();
        this.outerPanel = focusPanel;
    }

    @Override
    public void onDismiss(final DialogInterface p1) {
        this.outerPanel.content.clearFocus();
    }

}
