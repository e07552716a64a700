/*
 * run() does no work itself. It only posts a runnable to the login view's queue, and that runnable
 * hands a RequestMessage(0, 3060) to MiddlewareProxy.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.WeituoLogin;

/** Opens the phone verification page (3060) from the page thread. */
public class PhoneVerifyTask implements Runnable {
    private final WeituoLogin login;

    public PhoneVerifyTask(WeituoLogin login) {
        this.login = login;
    }

    @Override
    public void run() {
        login.post(new Runnable() {
            @Override
            public void run() {
                MiddlewareProxy.executorAction(new RequestMessage(0, 3060));
            }
        });
    }
}
