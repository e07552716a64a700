package com.evtanix.optimize;

/**
 * The running session of the app: started and connected by Hexin, it pauses and restores the page with the activity
 * and holds the config and the settings. AccountManager.getSession() returns it (a DefaultSession).
 */
public interface Session {

    void start();

    void connect();

    void onPause();

    /** The activity is back: the page that shows resumes, or the pending page (back from landscape) opens. */
    void restorePage(PendingPage page);

    /** The config the app started with (assets/qs_config.txt). */
    ConfigStore getConfig();

    AppSettings getAppSettings();

    AppSettings getTradeConfig();

    AppSettings getSettings();

    /** Reloads the page that shows. */
    void refresh();

    boolean isActive();

    /** Whether a user is logged in. */
    boolean isLoggedIn();

    /** The activity host (its waiting dialog, current page). */
    default AppInfo getAppInfo() {
        return RequestDispatcher.getAppInfo();
    }
}
