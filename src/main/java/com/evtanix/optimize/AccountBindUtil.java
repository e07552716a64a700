package com.evtanix.optimize;

import android.content.Context;

/** The trade account the app user logged in with: the session's account (getAccount), however the login was made. */
public final class AccountBindUtil {
    private AccountBindUtil() {
    }

    public static void bindAccount(Context context, String account) {
        RequestDispatcher.getUserSession().setWeituoAccount(account);
    }

    public static String getBoundAccount(Context context) {
        return RequestDispatcher.getUserSession().getAccount();
    }
}
