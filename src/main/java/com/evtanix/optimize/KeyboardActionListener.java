package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.weituo.component.WeituoLogin;

/** Passes the editor action of a login field to the login page, which moves to the next field or logs in. */
public class KeyboardActionListener {
    private final WeituoLogin login;

    public KeyboardActionListener(WeituoLogin login) {
        this.login = login;
    }

    /** @return true when the action was used up. */
    public boolean onImeAction(int actionId, View view) {
        login.handleOnImeActionEvent(actionId, view);
        return true;
    }
}
