/*
 * Keeps the session's mutable state in plain fields, with many accessors that alias one another.
 * Most setters store the value as given, with no checks and no side effects. Every trade-login
 * setter goes through setWeituoLoggedIn, which keeps weituoLoggedIn and loggedIn equal. Every
 * account setter overwrites the single account field, so the last write wins for all account
 * getters. The maps are created once and handed out by reference, so callers change them in place.
 * Listeners sit in a Vector that rejects null and duplicates, and the cookie helpers delegate to
 * the platform CookieManager.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.webkit.CookieManager;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * The app's runtime session (MiddlewareProxy.getUserSession / getAppSettings / getTradeConfig): login states, the
 * pending self-stock, page stock lists, user flags and the listeners of trade-account changes. The callers read and
 * set the same value under several names; each group below shares one field. AppSettings is the same session under
 * its most used name (it extends this class, so the one object serves both names).
 */
public class TradeConfig {

    /**
     * Vector's methods are each synchronized. getAccountListeners hands out this same list, not a
     * copy.
     */
    private final Vector<AccountListener> accountListeners = new Vector<AccountListener>();
    /**
     * This map and the three below are created once and never replaced, so a reference a caller
     * keeps stays the live map for the whole session.
     */
    private final HashMap<String, String> stockValues = new HashMap<String, String>();
    private final HashMap<String, String[]> headlineValues = new HashMap<String, String[]>();
    private final HashMap<String, Object> priceInfoMap = new HashMap<String, Object>();
    /**
     * Holds one boolean per key. A key never stored reads back as the default the caller passes to
     * getBoolean.
     */
    private final HashMap<String, Boolean> userValues = new HashMap<String, Boolean>();
    /**
     * Always equal to weituoLoggedIn, because the only writer, setWeituoLoggedIn, sets both
     * together and both start false.
     */
    private boolean loggedIn;
    private boolean weituoLoggedIn;
    private boolean optionLoggedIn;
    private boolean creditLoggedIn;
    /**
     * Written by setMarginLoggedIn and read back only through isRzrqLoggedIn.
     */
    private boolean marginLoggedIn;
    private boolean fundLoggedIn;
    private boolean multiAccountLoggedIn;
    private boolean rzrqLoggedIn;
    private boolean autoLogin;
    private boolean needRelogin;
    private boolean needRefresh;
    /**
     * Starts true, as statusEnabled and webActionEnabled do, so these stay on until a setter turns
     * them off; the other flags start false.
     */
    private boolean refreshEnabled = true;
    private boolean secondaryLogin;
    private boolean dynamicPasswordLogin;
    private boolean changingPassword;
    private boolean techChanged;
    private boolean landscapeMode;
    private boolean subActivityShown;
    private boolean externalPageShown;
    private boolean fragmentShowing;
    private boolean openedFromPush;
    private boolean pendingTabPage;
    private boolean pendingTabFrame;
    private boolean tabRefreshBlocked;
    private boolean reselectBlocked;
    private boolean leftDrawerOpened;
    private boolean accountChanged;
    private boolean mobileBound;
    private boolean bindMobilePrompt;
    private boolean mobileBindChecked;
    private boolean webViewVisible;
    private boolean loginState;
    private boolean bindState;
    private boolean verifyState;
    private boolean loginChecked;
    private boolean accountBound;
    private boolean rememberPassword;
    private boolean guojinLogin;
    private boolean supportZoom;
    private boolean builtInZoomControls;
    private boolean invalidated;
    private boolean statusEnabled = true;
    private boolean pendingFlag;
    private boolean marginEnabled;
    private boolean rzrqLoginEnabled;
    private boolean multiAccount;
    private boolean restrictedAccount;
    private boolean quickLogin;
    private boolean creditMode;
    private boolean specialMode;
    private boolean sgtAccount;
    private boolean webActionEnabled = true;
    private String account;
    private String accountName;
    private String defaultUserId;
    private String userSid;
    private String sessionId;
    private String sessionKey;
    private String tradePassword;
    private String pendingTip;
    private String pendingStockName;
    private String pendingStockCode;
    private String pendingStockMarket;
    /**
     * Taken from RequestDispatcher when the object is constructed; setVersionName can replace it
     * later.
     */
    private String versionName = RequestDispatcher.getAppVersionName();
    private String version;
    private String cookieUrl;
    private String tradeId;
    private String flag;
    private String accountType;
    private String lastAccount;
    private int versionCode;
    private int loginMode;
    private int defaultLoginMode;
    private int loginType;
    private int defaultLoginType;
    private int accountMode;
    private int status;
    private int marginState;
    private int xuanguPeriod = 10; // 5 days (HangQingJieDuanTJTable.PERIOD_5_DATE) until one is picked
    private int marketSortType;
    private int sortMode;
    private int fileDataId;
    private int quanLevel;
    private StockInfo pendingStock;
    private StockList firstStockList;
    private StockList secondStockList;
    private StockList thirdStockList;
    private StockList savedStockList;
    private UploadChooserState uploadChooser;
    /**
     * A single TechConfig, created eagerly and never replaced, so getTechParams, getTechConfig,
     * getCurveSetting and getCfqSetting return the same non-null object, and a change made through
     * one is seen through all four.
     */
    private TechConfig techParams = new TechConfig();
    private String defaultAccount;
    /**
     * config, userDbManager, items, marketInfo and marketMap are held as plain Object; the typed
     * getters cast without any check.
     */
    private Object config;
    private Object userDbManager;
    private Object items;
    private Object marketInfo;
    private Object marketMap;

    public boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * Returns the same value as isLoggedIn, isWeituoLogin, isTradeLoggedIn and isTradeLogin, since
     * the two login fields change only together.
     */
    public boolean isLogin() {
        return loggedIn;
    }

    public boolean isWeituoLogin() {
        return weituoLoggedIn;
    }

    public boolean isTradeLoggedIn() {
        return weituoLoggedIn;
    }

    /**
     * setLoggedIn, setLoginState, setTradeLoginState and setTradeLoggedIn all delegate to
     * setWeituoLoggedIn, so neither login field can be set on its own.
     */
    public void setLoggedIn(boolean value) {
        setWeituoLoggedIn(value);
    }

    public void setLoginState(boolean value) {
        setWeituoLoggedIn(value);
    }

    public void setTradeLoginState(boolean value) {
        setWeituoLoggedIn(value);
    }

    public void setTradeLoggedIn(boolean value) {
        setWeituoLoggedIn(value);
    }

    /** The trade login: the pages read it as isWeituoLogin and as isLoggedIn/isLogin. */
    public void setWeituoLoggedIn(boolean value) {
        // Writing both fields keeps every name in step. For example, setLoginFlag(false) makes
        // isLoggedIn, isLogin, isWeituoLogin, isTradeLoggedIn, isTradeLogin, isHideChargeIndex and
        // isActive all return false.
        this.weituoLoggedIn = value;
        this.loggedIn = value;
    }

    public void setOptionLoggedIn(boolean value) {
        this.optionLoggedIn = value;
    }

    public void setCreditLoggedIn(boolean value) {
        this.creditLoggedIn = value;
    }

    /**
     * An alias of setCreditLoggedIn; both write the field that isCreditLogin reads.
     */
    public void setCreditLogin(boolean value) {
        this.creditLoggedIn = value;
    }

    public void setMarginLoggedIn(boolean value) {
        this.marginLoggedIn = value;
    }

    public boolean isRzrqLoggedIn() {
        return marginLoggedIn;
    }

    public void setFundLoggedIn(boolean value) {
        this.fundLoggedIn = value;
    }

    public void setMultiAccountLoggedIn(boolean value) {
        this.multiAccountLoggedIn = value;
    }

    /**
     * An alias of setMultiAccountLoggedIn; both write the same field.
     */
    public void setMultiAccountLogin(boolean value) {
        this.multiAccountLoggedIn = value;
    }

    public void setAutoLogin(boolean value) {
        this.autoLogin = value;
    }

    /** The trade login as the account switch and the quick re-login set it. */
    public void setLoginFlag(boolean value) {
        setWeituoLoggedIn(value);
    }

    public boolean isNeedRelogin() {
        return needRelogin;
    }

    public void setNeedRelogin(boolean value) {
        this.needRelogin = value;
    }

    /**
     * An alias of setNeedRelogin; isNeedRelogin reads what either one stores.
     */
    public void setRelogin(boolean value) {
        this.needRelogin = value;
    }

    public boolean isRefreshNeeded() {
        return needRefresh;
    }

    public void setNeedRefresh(boolean value) {
        this.needRefresh = value;
    }

    /**
     * setNeedRefresh and this alias write the single field that isRefreshNeeded reads.
     */
    public void setRefreshNeeded(boolean value) {
        this.needRefresh = value;
    }

    public void setRefreshEnabled(boolean value) {
        this.refreshEnabled = value;
    }

    public void setSecondaryLogin(boolean value) {
        this.secondaryLogin = value;
    }

    public void setDynamicPasswordLogin(boolean value) {
        this.dynamicPasswordLogin = value;
    }

    public void setChangingPassword(boolean value) {
        this.changingPassword = value;
    }

    public boolean isTechChanged() {
        return techChanged;
    }

    /**
     * onSessionChanged with type 2 also sets this flag to true. Only this setter can clear it.
     */
    public void setTechChanged(boolean value) {
        this.techChanged = value;
    }

    public void setLandscapeMode(boolean value) {
        this.landscapeMode = value;
    }

    public boolean isSubActivityShown() {
        return subActivityShown;
    }

    public boolean isExternalPageShown() {
        return externalPageShown;
    }

    public boolean isFragmentShowing() {
        return fragmentShowing;
    }

    public void setFragmentShowing(boolean value) {
        this.fragmentShowing = value;
    }

    public void setOpenedFromPush(boolean value) {
        this.openedFromPush = value;
    }

    public boolean hasPendingTabPage() {
        return pendingTabPage;
    }

    public void setPendingTabPage(boolean value) {
        this.pendingTabPage = value;
    }

    public boolean hasPendingTabFrame() {
        return pendingTabFrame;
    }

    public void setPendingTabFrame(boolean value) {
        this.pendingTabFrame = value;
    }

    public boolean isTabRefreshBlocked() {
        return tabRefreshBlocked;
    }

    public boolean isReselectBlocked() {
        return reselectBlocked;
    }

    public boolean isLeftDrawerOpened() {
        return leftDrawerOpened;
    }

    public void setLeftDrawerOpened(boolean value) {
        this.leftDrawerOpened = value;
    }

    public void setAccountChanged(boolean value) {
        this.accountChanged = value;
    }

    public void setMobileBound(boolean value) {
        this.mobileBound = value;
    }

    public boolean isBindMobilePrompt() {
        return bindMobilePrompt;
    }

    public boolean isMobileBindChecked() {
        return mobileBindChecked;
    }

    public void setWebViewVisible(boolean value) {
        this.webViewVisible = value;
    }

    public void setBindState(boolean value) {
        this.bindState = value;
    }

    public void setVerifyState(boolean value) {
        this.verifyState = value;
    }

    public void setLoginChecked(boolean value) {
        this.loginChecked = value;
    }

    public void setAccountBound(boolean value) {
        this.accountBound = value;
    }

    public void setRememberPassword(boolean value) {
        this.rememberPassword = value;
    }

    public void setGuojinLogin(boolean value) {
        this.guojinLogin = value;
    }

    public void setSupportZoom(boolean value) {
        this.supportZoom = value;
    }

    public void setBuiltInZoomControls(boolean value) {
        this.builtInZoomControls = value;
    }

    public void setInvalidated(boolean value) {
        this.invalidated = value;
    }

    public boolean isStatusEnabled() {
        return statusEnabled;
    }

    public void setStatusEnabled(boolean value) {
        this.statusEnabled = value;
    }

    public void setPendingFlag(boolean value) {
        this.pendingFlag = value;
    }

    /** The bottom bar's form: the trade (4 buy, 5 sell, 6 cancel) waiting for the login marks the flag. */
    public void setPendingFlag(int trade) {
        // Any trade value other than -1 marks the flag: 4 or even 0 gives true, and -1 gives
        // false. Java picks this overload for an int argument and the other for a boolean, with no
        // conversion between them.
        setPendingFlag(trade != -1);
    }

    public boolean isMarginEnabled() {
        return marginEnabled;
    }

    public boolean isRzrqLoginEnabled() {
        return rzrqLoginEnabled;
    }

    public boolean isMultiAccount() {
        return multiAccount;
    }

    public boolean isRestrictedAccount() {
        return restrictedAccount;
    }

    public boolean isQuickLogin() {
        return quickLogin;
    }

    public boolean isCreditMode() {
        return creditMode;
    }

    public boolean isSpecialMode() {
        return specialMode;
    }

    public boolean hasSgtAccount() {
        return sgtAccount;
    }

    /** The trade account logged in (WeituoLogin, the account switch): the one the session reads as getAccount. */
    public void setWeituoAccount(String value) {
        // Like setAccount, setAccountId, setAccountName, setUserId, setLoginAccount and
        // setCurrentAccount, this overwrites the one account field. Whichever of them runs last
        // decides what getAccount, getCustNo, getCustomerId and getLoginAccount return, and
        // passing null clears all of them.
        this.account = value;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String value) {
        this.account = value;
    }

    public void setAccountId(String value) {
        this.account = value;
    }

    public String getUserName() {
        return accountName;
    }

    /** The trade home's logout clears the account logged in under this name. */
    public void setAccountName(String value) {
        this.account = value;
    }

    /** A web page's logout (ZheshangJsBridge) clears the account logged in under this name. */
    public void setUserId(String value) {
        this.account = value;
    }

    public String getDefaultUserId() {
        return defaultUserId;
    }

    public String getUserSid() {
        return userSid;
    }

    public void setUserSid(String value) {
        this.userSid = value;
    }

    public void setSessionId(String value) {
        this.sessionId = value;
    }

    public void setSessionKey(String value) {
        this.sessionKey = value;
    }

    public void setTradePassword(String value) {
        this.tradePassword = value;
    }

    public String getPendingTip() {
        return pendingTip;
    }

    public void setPendingTip(String value) {
        this.pendingTip = value;
    }

    /**
     * The pending stock's name, code and market are three separate strings with separate setters.
     * They are independent of the StockInfo stored by setPendingStock or setStockInfo, so setting
     * one of them does not update the others.
     */
    public String getStockName() {
        return pendingStockName;
    }

    public void setPendingStockName(String value) {
        this.pendingStockName = value;
    }

    public String getStockCode() {
        return pendingStockCode;
    }

    public void setPendingStockCode(String value) {
        this.pendingStockCode = value;
    }

    public String getMarketType() {
        return pendingStockMarket;
    }

    public void setPendingStockMarket(String value) {
        this.pendingStockMarket = value;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String value) {
        this.versionName = value;
    }

    public String getVersion() {
        return version;
    }

    public String getCookieUrl() {
        return cookieUrl;
    }

    /** The customer number: the trade account logged in (the login's account, as its AI parameters send it). */
    public String getCustNo() {
        return account;
    }

    /**
     * Reads the same field as getCustNo, getAccount and getLoginAccount.
     */
    public String getCustomerId() {
        return account;
    }

    public String getTradeId() {
        return tradeId;
    }

    public String getFlag() {
        return flag;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getLastAccount() {
        return lastAccount;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int value) {
        this.versionCode = value;
    }

    public void setLoginMode(int value) {
        this.loginMode = value;
    }

    public int getDefaultLoginMode() {
        return defaultLoginMode;
    }

    public void setLoginType(int value) {
        this.loginType = value;
    }

    public int getDefaultLoginType() {
        return defaultLoginType;
    }

    public int getAccountMode() {
        return accountMode;
    }

    public int getStatus() {
        return status;
    }

    public int getMarginState() {
        return marginState;
    }

    public int getXuanguPeriod() {
        return xuanguPeriod;
    }

    public void setXuanguPeriod(int value) {
        this.xuanguPeriod = value;
    }

    public int getMarketSortType() {
        return marketSortType;
    }

    public int getSortMode() {
        return sortMode;
    }

    public int getFileDataId() {
        return fileDataId;
    }

    public int getQuanLevel() {
        return quanLevel;
    }

    /** The ranking a quotes home group's "more" opens (1 rise ... 6 amount), read back as getMarketSortType. */
    public void setIndex(int value) {
        this.marketSortType = value;
    }

    public void setPendingStock(StockInfo value) {
        this.pendingStock = value;
    }

    /**
     * An alias of setPendingStock; both replace the same StockInfo reference.
     */
    public void setStockInfo(StockInfo value) {
        this.pendingStock = value;
    }

    /**
     * The first, second, third and saved stock lists are independent slots. Each setter replaces
     * only its own reference, and a null is stored as given.
     */
    public StockList getFirstStockList() {
        return firstStockList;
    }

    public void setFirstStockList(StockList value) {
        this.firstStockList = value;
    }

    public StockList getSecondStockList() {
        return secondStockList;
    }

    public void setSecondStockList(StockList value) {
        this.secondStockList = value;
    }

    public StockList getThirdStockList() {
        return thirdStockList;
    }

    public void setThirdStockList(StockList value) {
        this.thirdStockList = value;
    }

    public StockList getSavedStockList() {
        return savedStockList;
    }

    public void setSavedStockList(StockList value) {
        this.savedStockList = value;
    }

    public UploadChooserState getUploadChooser() {
        return uploadChooser;
    }

    public void setUploadChooser(UploadChooserState value) {
        this.uploadChooser = value;
    }

    /**
     * This getter, getUploadChooser and both setters share one field.
     */
    public UploadChooserState getUploadChooserState() {
        return uploadChooser;
    }

    public void setUploadChooserState(UploadChooserState value) {
        this.uploadChooser = value;
    }

    public TechConfig getTechParams() {
        return techParams;
    }

    public TechConfig getTechConfig() {
        return techParams;
    }

    public TechConfig getCurveSetting() {
        return techParams;
    }

    public TechConfig getCfqSetting() {
        return techParams;
    }

    /** The account switch's name for the trade account logged in (getAccount), however it logged in. */
    public String getLoginAccount() {
        return account;
    }

    public void setLoginAccount(String value) {
        this.account = value;
    }

    /** A web page's logout (JsBridge) and a server dialog's (InteractManager) clear the account logged in under this name. */
    public void setCurrentAccount(String value) {
        this.account = value;
    }

    public String getDefaultAccount() {
        return defaultAccount;
    }

    @SuppressWarnings("unchecked")
    public <T> T getConfig() {
        // T is inferred from the caller's assignment and the cast is unchecked here, so a
        // mismatched type fails with ClassCastException only where the caller uses the value.
        return (T) config;
    }

    /**
     * Only keeps the reference in memory; nothing is written to storage here.
     */
    public void saveConfig(Object value) {
        this.config = value;
    }

    @SuppressWarnings("unchecked")
    public <T> T getUserDbManager() {
        return (T) userDbManager;
    }

    public void setUserDbManager(Object value) {
        this.userDbManager = value;
    }

    /** The fund records the fund menu caches (jjphywFirstPage). */
    public java.util.List<?> getItems() {
        // Throws ClassCastException if setItems received something that is not a List; a null
        // passes through as null.
        return (java.util.List<?>) items;
    }

    public void setItems(Object value) {
        this.items = value;
    }

    @SuppressWarnings("unchecked")
    public <T> T getMarketInfo() {
        return (T) marketInfo;
    }

    public void setMarketInfo(Object value) {
        this.marketInfo = value;
    }

    public void setMarketMap(Object value) {
        this.marketMap = value;
    }
    /**
     * Reads creditLoggedIn, written by setCreditLoggedIn or setCreditLogin.
     */
    public boolean isCreditLogin() {
        return creditLoggedIn;
    }

    public boolean isTradeLogin() {
        return weituoLoggedIn;
    }

    /** Web pages may run app actions (on unless turned off). */
    public boolean isWebActionEnabled() {
        return webActionEnabled;
    }

    public void setWebActionEnabled(boolean value) {
        this.webActionEnabled = value;
    }

    /**
     * Returns the live Vector itself, so anything a caller adds through it skips the null and
     * duplicate checks in addAccountListener.
     */
    public List<AccountListener> getAccountListeners() {
        return accountListeners;
    }

    public void addAccountListener(AccountListener listener) {
        // Null is ignored, and a listener already present by equals is not added again, so
        // registering the same listener twice leaves one entry.
        if (listener != null && !accountListeners.contains(listener)) {
            accountListeners.add(listener);
        }
    }

    public void removeAccountListener(AccountListener listener) {
        // Removing a listener that is absent, or null, changes nothing.
        accountListeners.remove(listener);
    }

    /**
     * addListener and removeListener are aliases, so they go through the same null and duplicate
     * checks.
     */
    public void addListener(AccountListener listener) {
        addAccountListener(listener);
    }

    public void removeListener(AccountListener listener) {
        removeAccountListener(listener);
    }

    /** Values shown for stocks (code to value), read by MiddlewareProxy.getStockValue. */
    public HashMap<String, String> getStockValues() {
        // Returns the live map; callers put and read values in it directly.
        return stockValues;
    }

    /** The headline cells last shown for each stock code. */
    public HashMap<String, String[]> getAppCallback() {
        return headlineValues;
    }

    public HashMap<String, Object> getPriceInfoMap() {
        return priceInfoMap;
    }

    /** A user flag stored by setValue (MiddlewareProxy.setUserValue). */
    public boolean getBoolean(String key, boolean def) {
        // The Boolean is unboxed only when a value is present. For example, with nothing stored
        // for "macd", getBoolean("macd", false) returns false; after setValue("macd", true) it
        // returns true.
        Boolean v = userValues.get(key);
        return v == null ? def : v;
    }

    public void setValue(String key, boolean value) {
        // Overwrites any earlier value for the key; HashMap also accepts a null key.
        userValues.put(key, value);
    }

    /**
     * The four indicator checks all read user flags and default to off until setValue stores the
     * matching key.
     */
    public boolean isMacdEnabled() {
        return getBoolean("macd", false);
    }

    public boolean isKdjEnabled() {
        return getBoolean("kdj", false);
    }

    public boolean isWrEnabled() {
        return getBoolean("wr", false);
    }

    public boolean isRsiEnabled() {
        return getBoolean("rsi", false);
    }

    /** The trade login, as the session's callers read it (the settings' hide_charge_index is RequestDispatcher's). */
    public boolean isHideChargeIndex() {
        return loggedIn;
    }

    /** The session is active while the user is logged in. */
    public boolean isActive() {
        return loggedIn;
    }

    /** Type 2: the curve index settings were downloaded and applied. */
    public void onSessionChanged(int type, Context context, int source) {
        // Other types change nothing. A type 2 call sets isTechChanged to true, and it stays true
        // until setTechChanged(false).
        if (type == 2) {
            techChanged = true;
        }
    }

    public Context getQsConfig() {
        // Returns the application-wide instance from HexinApplication.getInstance, typed as
        // Context.
        return com.evtanix.plat.android.HexinApplication.getInstance();
    }

    public void removeSessionCookie() {
        // Removes the WebView store's session cookies. The null callback means the removal runs
        // without any completion notice.
        CookieManager.getInstance().removeSessionCookies(null);
    }

    public void removeAllCookie() {
        // Removes every cookie, session and persistent, from the same store, also without a
        // completion callback.
        CookieManager.getInstance().removeAllCookies(null);
    }
}
