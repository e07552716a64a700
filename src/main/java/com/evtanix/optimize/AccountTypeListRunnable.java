package com.evtanix.optimize;

import com.evtanix.android.weituo.component.WeituoLogin;

/** Shows the account types the server sent and selects the one at index. */
public class AccountTypeListRunnable implements Runnable {
    private final WeituoLogin login;
    private final AccountTypeData types;
    private final int index;

    public AccountTypeListRunnable(WeituoLogin login, AccountTypeData types, int index) {
        this.login = login;
        this.types = types;
        this.index = index;
    }

    @Override
    public void run() {
        WeituoLogin.applyAccountTypes(login, types.names, types.codes, index);
    }
}
