package com.evtanix.optimize;

import android.widget.Toast;

import com.evtanix.android.weituo.component.WeituoLogin;

/** Hears whether the account-opening app could be started; when it could not, the user is told. */
public class OpenAccountCallback {
    private final WeituoLogin login;

    public OpenAccountCallback(WeituoLogin login) {
        this.login = login;
    }

    public void onResult(boolean started) {
        if (!started) {
            Toast.makeText(login.getContext(), "开户程序未安装", Toast.LENGTH_SHORT).show();
        }
    }
}
