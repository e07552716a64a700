package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.hkstock.ComBehaviourDeclare;

/** ComBehaviourDeclare's confirm dialog closed (either button): the form can be submitted again. */
public class DeclareDismissListener implements DialogInterface.OnDismissListener {
    final ComBehaviourDeclare page;

    public DeclareDismissListener(ComBehaviourDeclare page) {
        this.page = page;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        ComBehaviourDeclare.getConfirmButton(page).setClickable(true);
    }
}
