package com.evtanix.optimize;

import java.util.TimerTask;

import com.evtanix.android.weituo.component.WeituoLogin;

/** Runs the automatic login (the session is already open on the server) on the page thread. */
public class AutoLoginTask extends TimerTask {
    private final WeituoLogin login;

    public AutoLoginTask(WeituoLogin login) {
        this.login = login;
    }

    @Override
    public void run() {
        login.post(new Runnable() {
            @Override
            public void run() {
                WeituoLogin.callHandleAutoLogin(login);
            }
        });
    }
}
