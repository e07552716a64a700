package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.hkstock.ComBehaviourDeclare;

/** OK on ComBehaviourDeclare's message: closes it and lets the form be submitted again. */
public class DeclareOkListener implements View.OnClickListener {
    final ComBehaviourDeclare page;
    final Dialog dialog;

    public DeclareOkListener(ComBehaviourDeclare page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        ComBehaviourDeclare.getConfirmButton(page).setClickable(true);
    }
}
