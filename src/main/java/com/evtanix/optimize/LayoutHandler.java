package com.evtanix.optimize;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.weituo.component.WeituoLogin;

/** What 0: the keyboard opened, the form scrolls up to the account field; what 1: it closed, the form scrolls back. */
public class LayoutHandler extends Handler {
    private final WeituoLogin login;

    public LayoutHandler(WeituoLogin login) {
        super(Looper.getMainLooper());
        this.login = login;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            WeituoLogin.setLayoutStable(login, false);
            WeituoLogin.scrollFormTo(login, WeituoLogin.getFormTop(login));
        } else if (msg.what == 1) {
            WeituoLogin.setLayoutStable(login, true);
            WeituoLogin.scrollFormTo(login, 0);
        }
    }
}
