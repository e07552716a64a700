package com.evtanix.optimize;

import android.content.Context;

/**
 * Stand-in for the outside push SDK (UMS push) that RequestDispatcher.initUmsPush configures. Push delivery is an
 * outside service that is not rebuilt here: this class only keeps the settings it is given.
 */
public final class UmsPush {

    static String prefixUrl;
    static boolean initialized;
    static boolean debugMode;
    static int sendPolicy;
    static String userId;

    private UmsPush() {
    }

    public static void setPrefixUrl(Context context, String url) {
        prefixUrl = url;
    }

    public static void init(Context context) {
        initialized = true;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void setSendPolicy(Context context, int policy) {
        sendPolicy = policy;
    }

    public static void bindUser(Context context, String user) {
        userId = user;
    }
}
