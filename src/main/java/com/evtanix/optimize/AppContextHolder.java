package com.evtanix.optimize;

import android.content.Context;

/** Holds the application context for helpers that have no context of their own. */
public class AppContextHolder {

    private static Context context;

    public static void init(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }
}
