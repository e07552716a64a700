package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.weituo.component.WeituoLogin;

/** When the account field takes the focus, the saved-account list closes. */
public class AccountFocusChangeListener implements View.OnFocusChangeListener {
    private final WeituoLogin login;

    public AccountFocusChangeListener(WeituoLogin login) {
        this.login = login;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            login.removePopAccoutList();
        }
    }
}
