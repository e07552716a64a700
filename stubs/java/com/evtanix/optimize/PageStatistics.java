// Stand-in for the page-visit analytics SDK the app reports to (page start/end, resume/pause, events, logins). No
// analytics service is built here: each report is written to the debug log.
package com.evtanix.optimize;

import android.content.Context;

public class PageStatistics {

    private static void report(String what, Object page, String detail) {
        Logger.debug("PageStatistics", what + " " + (page == null ? "" : page.getClass().getSimpleName())
                + (detail == null ? "" : " " + detail));
    }

    public static void onPageStart(Context page) {
        report("pageStart", page, null);
    }

    public static void onPageEnd(Context page, String name) {
        report("pageEnd", page, name);
    }

    public static void onPageStateChanged(Context page) {
        report("pageState", page, null);
    }

    public static void onResume(Context page) {
        report("resume", page, null);
    }

    public static void onPause(Context page, String name) {
        report("pause", page, name);
    }

    public static void onEvent(Context context, String event) {
        report("event", context, event);
    }

    public static void onLogin(Context context, String type, String account) {
        report("login", context, type + " " + account);
    }

    public static void onLoginSuccess(Context context, String type, String account) {
        onLogin(context, type, account);
    }

    public static void recordLogin(Context context, String type, String account) {
        onLogin(context, type, account);
    }

    public static void record(Context context, String type, String account) {
        onLogin(context, type, account);
    }
}
