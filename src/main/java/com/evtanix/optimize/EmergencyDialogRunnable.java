package com.evtanix.optimize;

import android.view.View;

/** Shows the server notice (HTML) in the notice dialog over a login page. */
public class EmergencyDialogRunnable implements Runnable {
    private final View login;
    private final String content;

    public EmergencyDialogRunnable(View login, String content) {
        this.login = login;
        this.content = content;
    }

    @Override
    public void run() {
        new EmergencyNoticeDialog(login, login.getContext(), content).show();
    }
}
