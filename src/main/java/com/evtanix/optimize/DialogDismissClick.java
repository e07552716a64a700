/*
 * Click listener that only dismisses its dialog; the zjGfdb passed in is kept in owner but onClick
 * does not use it.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.zjGfdb;

public class DialogDismissClick implements View.OnClickListener {

    final zjGfdb owner;
    final Dialog dialog;

    public DialogDismissClick(zjGfdb zjGfdb, Dialog dialog) {
        this.owner = zjGfdb;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
