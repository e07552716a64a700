package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.weituo.component.WeituoLogin;

/** Shows the selectable password field and sets it to the given password type. */
public class PassInputModeRunnable implements Runnable {
    private final WeituoLogin login;
    private final int passType;

    public PassInputModeRunnable(WeituoLogin login, int passType) {
        this.login = login;
        this.passType = passType;
    }

    @Override
    public void run() {
        WeituoLogin.getChangePassTypeEdit(login).setVisibility(View.VISIBLE);
        WeituoLogin.callSetPassInputMode(login, passType);
    }
}
