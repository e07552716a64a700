/*
 * Only dismisses ComBehaviourDeclare's confirm dialog, so nothing is sent. It does not itself make
 * the confirm button clickable again; DeclareDismissListener does that when it is attached to this
 * dialog.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.hkstock.ComBehaviourDeclare;

/** Cancel on ComBehaviourDeclare's confirm dialog: nothing is declared. */
public class DeclareConfirmCancelListener implements View.OnClickListener {
    final ComBehaviourDeclare page;
    final Dialog dialog;

    public DeclareConfirmCancelListener(ComBehaviourDeclare page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismiss fires the dialog's own dismiss listener, if one is set.
        dialog.dismiss();
    }
}
