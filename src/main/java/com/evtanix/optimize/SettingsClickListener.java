package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.weituo.component.WeituoLogin;

/**
 * The settings button of the login title, shown only when the app runs as a standalone trading app; that mode has no
 * settings page in this app, so the click only closes the open lists.
 */
public class SettingsClickListener implements View.OnClickListener {
    private final WeituoLogin login;

    public SettingsClickListener(WeituoLogin login) {
        this.login = login;
    }

    @Override
    public void onClick(View v) {
        login.removePopAccoutList();
    }
}
