package com.evtanix.optimize;

import com.evtanix.android.weituo.component.WeituoLogin;

/** Selects the account type at index among names (an empty list clears the choice). */
public class AccountTypeSelectRunnable implements Runnable {
    private final WeituoLogin login;
    private final String[] names;
    private final int index;

    public AccountTypeSelectRunnable(WeituoLogin login, String[] names, int index) {
        this.login = login;
        this.names = names;
        this.index = index;
    }

    @Override
    public void run() {
        WeituoLogin.applyAccountTypes(login, names, null, index);
    }
}
