package com.evtanix.optimize;

import android.content.Context;

/** Remembers which trade account the app user last logged in with (shared preferences "weituo_bind"). */
public final class AccountBindUtil {
    private AccountBindUtil() {
    }

    public static void bindAccount(Context context, String account) {
        context.getSharedPreferences("weituo_bind", Context.MODE_PRIVATE).edit().putString("account", account).apply();
    }

    public static String getBoundAccount(Context context) {
        return context.getSharedPreferences("weituo_bind", Context.MODE_PRIVATE).getString("account", null);
    }
}
