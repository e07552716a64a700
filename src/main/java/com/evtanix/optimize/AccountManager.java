package com.evtanix.optimize;

/** Holds the app's session: HexinApplication sets it at start, the pages get it with getSession(). */
public class AccountManager {

    private static final AccountManager INSTANCE = new AccountManager();
    private static Session session;

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public static void setSession(Session s) {
        session = s;
    }

    public static Session getSession() {
        return session;
    }

    public static Session getCurrentSession() {
        return session;
    }

    public AppSettings getSettings() {
        return session == null ? null : session.getSettings();
    }

    public AppSettings getAppSettings() {
        return getSettings();
    }

    /** The logged-in user (quotes and trading account), under the names the pages use. */
    public UserInfo getUserInfo() {
        return RequestDispatcher.getUserInfo();
    }

    public UserInfo getAccount() {
        return getUserInfo();
    }

    public UserInfo getCurrentUser() {
        return getUserInfo();
    }

    public UserInfo getCurrentAccount() {
        return getUserInfo();
    }

    public UserInfo getLoginState() {
        return getUserInfo();
    }

    public UserInfo getCurrentState() {
        return getUserInfo();
    }

    public AppInfo getAppInfo() {
        return RequestDispatcher.getActivityHost();
    }

    /** The config the app started with; its text is what ConfigReader parses (qsid, ...). */
    public ConfigStore getRuntimeConfig() {
        return session == null ? null : session.getConfig();
    }

    /** The app's text table by id (ButtonBar reads the menu title separator, "101"): the config's values. */
    public ConfigReader getStringTable() {
        ConfigStore config = getRuntimeConfig();
        return new ConfigReader(config == null ? "" : config.getContent());
    }

    /** Quits the app (the forced-update page's cancel): the main activity finishes. */
    public void exit() {
        com.evtanix.plat.android.Hexin hexin = RequestDispatcher.getHexinInstance();
        if (hexin != null) {
            hexin.finish();
        }
    }
}
