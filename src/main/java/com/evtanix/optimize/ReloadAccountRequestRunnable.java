package com.evtanix.optimize;

import com.evtanix.android.weituo.component.WeituoLogin;

/** Closes the trade session on the server (the 20307 command) and then asks for the login form data again. */
public class ReloadAccountRequestRunnable implements Runnable {
    private final WeituoLogin login;
    private final boolean needMobile;
    private final String mobile;

    public ReloadAccountRequestRunnable(WeituoLogin login, boolean needMobile, String mobile) {
        this.login = login;
        this.needMobile = needMobile;
        this.mobile = mobile;
    }

    @Override
    public void run() {
        MiddlewareProxy.sendFrameRequest(2602, 20307, 10000, 1310720, "");
        new AccountRequestRunnable(login, needMobile, mobile).run();
    }
}
