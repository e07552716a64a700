package com.evtanix.optimize;

import android.widget.EditText;

import com.evtanix.android.weituo.component.rzrq.RzrqFirstPage;

/** Fills the ordinary-account login with the saved account; the password field takes the focus. */
public class PrefillAccountTask implements Runnable {
    private final EditText accountEdit;
    private final String account;
    private final EditText passwordEdit;

    public PrefillAccountTask(RzrqFirstPage page, EditText accountEdit, String account, EditText passwordEdit) {
        this.accountEdit = accountEdit;
        this.account = account;
        this.passwordEdit = passwordEdit;
    }

    @Override
    public void run() {
        accountEdit.setText(account);
        passwordEdit.requestFocus();
    }
}
