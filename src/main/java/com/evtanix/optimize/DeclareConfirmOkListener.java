/*
 * Closes the confirm dialog, then sends the confirmation request tagged with the instance id that
 * ComBehaviourDeclare.fetchInstanceId returns for this page.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.hkstock.ComBehaviourDeclare;

/** OK on ComBehaviourDeclare's confirm dialog: confirms the declaration the server holds (2604/21622, empty body). */
public class DeclareConfirmOkListener implements View.OnClickListener {
    final ComBehaviourDeclare page;
    final Dialog dialog;

    public DeclareConfirmOkListener(ComBehaviourDeclare page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes before the request goes out, so it is gone whatever the reply turns
        // out to be.
        dialog.dismiss();
        MiddlewareProxy.sendRequest(2604, 21622, ComBehaviourDeclare.fetchInstanceId(page), "");
    }
}
