/*
 * Answers no to the delete question: it only dismisses the dialog, so the saved accounts and their
 * stored copy stay as they were.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.WeituoLogin;

/** Keeps the account: closes the delete question. */
public class DeleteCancelClickListener implements View.OnClickListener {
    private final WeituoLogin login;
    private final Dialog dialog;

    public DeleteCancelClickListener(WeituoLogin login, Dialog dialog) {
        this.login = login;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
