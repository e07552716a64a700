package com.evtanix.plat.android;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;

import com.evtanix.optimize.AccountManager;
import com.evtanix.optimize.AppSettings;
import com.evtanix.optimize.ConfigStore;
import com.evtanix.optimize.DefaultSession;
import com.evtanix.optimize.PageDataProvider;
import com.evtanix.optimize.PageJumpInfo;
import com.evtanix.optimize.QsServiceConnection;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.SharedPrefHelper;

/**
 * The app object. It is reachable from the moment it is attached (static initialisers such as TabConfigManager's read
 * it), and creates the session with the config (assets/qs_config.txt), the settings and the frame registry; the
 * session hands them to the middleware hub when Hexin starts it.
 */
public class HexinApplication extends Application {

    private static HexinApplication instance;

    private RuntimeParam runtimeParam;
    private PageJumpInfo pageJumpInfo;
    private String pendingPage;
    private int priceTabMode = -1;
    private Typeface digitalTypeface;
    private long leaveTime;

    public static HexinApplication getInstance() {
        return instance;
    }

    public static HexinApplication getAppInstance() {
        return instance;
    }

    public static HexinApplication getAppContext() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The kept theme, before any page is built (the tab bar takes its background before Hexin reads the theme).
        ResourceUtils.setTheme(SharedPrefHelper.getInt(this, "_sp_system_theme", "system_theme", 0));
        AccountManager.setSession(new DefaultSession(this, new ConfigStore(this), new AppSettings(),
                new PageDataProvider(this)));
        // The broker's communication service (its stand-in answers in this package) goes to RequestDispatcher.
        QsServiceConnection.bind(this, getPackageName());
    }

    public RuntimeParam getRuntimeParam() {
        return runtimeParam;
    }

    public void setRuntimeParam(RuntimeParam param) {
        runtimeParam = param;
    }

    public PageJumpInfo getPageJumpInfo() {
        return pageJumpInfo;
    }

    public void setPageJumpInfo(PageJumpInfo info) {
        pageJumpInfo = info;
    }

    public String getPendingPage() {
        return pendingPage;
    }

    public void setPendingPage(String page) {
        pendingPage = page;
    }

    public int getPriceTabMode() {
        return priceTabMode;
    }

    public void setPriceTabMode(int mode) {
        priceTabMode = mode;
    }

    public Typeface getDigitalTypeface() {
        return digitalTypeface;
    }

    public void setDigitalTypeface(Typeface typeface) {
        digitalTypeface = typeface;
    }

    /** Whether the app runs as a standalone trading app (the trade login then has its own title); this build is the full app. */
    public boolean isStandaloneTrade() {
        return false;
    }

    /** Whether the K line shows its moving averages (the switch of the indicator settings page; on until switched off). */
    public boolean isKlineSwitchOn() {
        return com.evtanix.optimize.SharedPrefHelper.getBoolean(this, "sp_kline_average_open", "sp_key_kline_average_open", true);
    }

    /** The user left the app (home key): the time is kept until the app shows again. */
    public void onUserLeave() {
        leaveTime = System.currentTimeMillis();
    }

    public void refreshLeaveState() {
        leaveTime = 0;
    }

    private com.evtanix.optimize.AppCallback appCallback;

    public com.evtanix.optimize.AppCallback getAppCallback() {
        return appCallback;
    }

    public void setAppCallback(com.evtanix.optimize.AppCallback callback) {
        appCallback = callback;
    }

    /** The id of the page on show (AppCallback), -1 before one is set. */
    public int getCurrentId() {
        return appCallback == null ? -1 : appCallback.getCurrentPageId();
    }

    /** The tag copied curve requests carry: the page they were made for, as the session logs tag frames. */
    public int getSessionTag() {
        return getCurrentId();
    }
}
