/*
 * Deletes the chosen saved login record through the shared LoginManager, writes the change out,
 * then calls WeituoLogin.removePopAccoutList.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.WeituoLogin;

/** Removes a saved account from the device list and closes the list. */
public class DeleteAccountClickListener implements View.OnClickListener {
    private final WeituoLogin login;
    private final LoginAccount record;
    private final Dialog dialog;

    public DeleteAccountClickListener(WeituoLogin login, LoginAccount record, Dialog dialog) {
        this.login = login;
        this.record = record;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The question dialog closes before the account list is changed.
        dialog.dismiss();
        LoginManager manager = LoginManager.getInstance(login.getContext());
        manager.removeAccount(record);
        // Called after removeAccount, so the state written out no longer holds the removed record.
        manager.persist();
        login.removePopAccoutList();
    }
}
