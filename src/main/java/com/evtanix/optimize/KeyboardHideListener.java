package com.evtanix.optimize;

import com.evtanix.android.weituo.component.WeituoLogin;

/** When the keyboard closes, the login page scrolls its form back to the top. */
public class KeyboardHideListener {
    private final WeituoLogin login;

    public KeyboardHideListener(WeituoLogin login) {
        this.login = login;
    }

    public void onHide() {
        WeituoLogin.scrollFormTo(login, 0);
    }
}
