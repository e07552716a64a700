/*
 * OK button listener for the dialog built by ConfirmDialogTask2, holding that task; a click
 * performs no action, so the dialog stays open.
 */
package com.evtanix.optimize;

import android.view.View;

class RepurchaseOkListener implements android.view.View.OnClickListener {
    final ConfirmDialogTask2 task;

    RepurchaseOkListener(ConfirmDialogTask2 confirmdialogtask2) {
        super();
        task = confirmdialogtask2;
    }

    @Override
    public void onClick(View view) {
    }
}
