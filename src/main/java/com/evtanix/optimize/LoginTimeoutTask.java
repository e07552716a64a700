package com.evtanix.optimize;

import java.util.TimerTask;

import com.evtanix.plat.android.ZheshangSecurity.R;

import com.evtanix.android.weituo.component.WeituoLogin;

/** Fires when the server has not answered a login within the time: the login is given up and the user told. */
public class LoginTimeoutTask extends TimerTask {
    private final WeituoLogin login;

    public LoginTimeoutTask(WeituoLogin login) {
        this.login = login;
    }

    @Override
    public void run() {
        login.cancelLoginTimer();
        LoginInfoManager.getInstance(login.getContext()).setLoginRequest(null);
        login.showDialog(login.getResources().getString(R.string.revise_notice),
                login.getResources().getString(R.string.weituo_login_timeout));
    }
}
