/*
 * Shows the login page's dialog with the R.string.revise_notice title and the empty-code message.
 */
package com.evtanix.optimize;

import com.evtanix.plat.android.ZheshangSecurity.R;

import com.evtanix.android.weituo.component.WeituoLogin;

/** Tells the user that the login form was refused (R.string.wt_notice_authcode_empty). */
public class PassTypeCodeEmptyRunnable implements Runnable {
    private final WeituoLogin login;

    public PassTypeCodeEmptyRunnable(WeituoLogin login) {
        this.login = login;
    }

    @Override
    public void run() {
        // Both strings are read from the login view's resources when this runs, not when it is
        // built.
        login.showDialog(login.getResources().getString(R.string.revise_notice),
                login.getResources().getString(R.string.wt_notice_authcode_empty));
    }
}
