package com.evtanix.optimize;

import com.evtanix.android.weituo.component.WeituoLogin;

/** Asks the trading server for the login form data (branches, account types): 2602/1803 reqctrl=1803. */
public class AccountRequestRunnable implements Runnable {
    private final WeituoLogin login;
    private final boolean needMobile;
    private final String mobile;

    public AccountRequestRunnable(WeituoLogin login, boolean needMobile, String mobile) {
        this.login = login;
        this.needMobile = needMobile;
        this.mobile = mobile;
    }

    @Override
    public void run() {
        login.sendVerifyRequest(false, 2602, 1803, 1803, needMobile && mobile != null ? mobile : "", null);
    }
}
