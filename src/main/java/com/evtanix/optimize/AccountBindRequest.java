package com.evtanix.optimize;

import android.content.Context;

import com.evtanix.plat.android.HexinApplication;

/**
 * Tells the server which trade account the app user logged in with, after a trade login: "reqctrl=2150" with the
 * account bound by AccountBindUtil, sent on the user-info frame 2150/1101. The reply needs no handling.
 */
public class AccountBindRequest {
    public void request() {
        Context context = HexinApplication.getInstance();
        String account = context != null ? AccountBindUtil.getBoundAccount(context) : null;
        if (account != null && account.length() > 0) {
            MiddlewareProxy.sendRequest(2150, 1101, -1, "reqctrl=2150\r\naccount=" + account);
        }
    }
}
