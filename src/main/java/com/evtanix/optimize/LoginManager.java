package com.evtanix.optimize;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The trade accounts kept on the device (shared preferences "weituo_accounts", a JSON list) and the one in use:
 * saveAccount puts an account first, persist/commit write the list.
 */
public class LoginManager {
    private static final String PREFS = "weituo_accounts";
    private static final String KEY = "accounts";
    private static LoginManager instance;
    private final SharedPreferences prefs;
    private final ArrayList<LoginAccount> accounts = new ArrayList<>();
    private LoginAccount current;
    private int accountTypeIndex = -1;
    /** The quick re-login's account (saveInfo/setLoginInfo) and whether its login is still to be sent. */
    private LoginAccount loginInfo;
    private boolean loginPending;

    private LoginManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        load();
    }

    public static synchronized LoginManager getInstance(Context context) {
        if (instance == null) {
            instance = new LoginManager(context);
        }
        return instance;
    }

    /** The account in use: the last saved one, or an empty record to fill when none is kept. */
    public LoginAccount getCurrentAccount() {
        if (current == null) {
            current = accounts.isEmpty() ? new LoginAccount() : accounts.get(0);
        }
        return current;
    }

    public ArrayList<LoginAccount> getAccountList() {
        return accounts;
    }

    public void saveAccount(LoginAccount record, int yybIndex, int typeIndex) {
        record.yybIndex = yybIndex;
        record.accountTypeIndex = typeIndex;
        LoginAccount old = current;
        if (old != null) {
            record.accountTypeId = old.accountTypeId;
            record.accountTypeCode = old.accountTypeCode;
            record.accountTypeMarket = old.accountTypeMarket;
            record.accountTypeFlag = old.accountTypeFlag;
        }
        for (int i = accounts.size() - 1; i >= 0; i--) {
            LoginAccount a = accounts.get(i);
            if (a == record || a.account != null && a.account.equals(record.account) && a.yybIndex == yybIndex) {
                accounts.remove(i);
            }
        }
        accounts.add(0, named(record));
        current = record;
    }

    /** Fills the names the account switch reads from the login page's fields. */
    private static LoginAccount named(LoginAccount a) {
        a.loginId = a.account;
        a.brokerName = a.yybName;
        a.accountNumber = a.accountTypeName;
        a.accountStatus = a.yybIndex;
        a.accountType = a.accountTypeIndex;
        if (a.tradePassword != null && a.tradePassword.length() > 0) {
            a.extraInfo = a.tradePassword;
        }
        return a;
    }

    /** The kept account with this login id, account type index and branch index, or null. */
    public LoginAccount findAccount(String loginId, int accountType, int accountStatus) {
        for (LoginAccount a : accounts) {
            if (a.account != null && a.account.equals(loginId) && a.accountTypeIndex == accountType
                    && a.yybIndex == accountStatus) {
                return a;
            }
        }
        return null;
    }

    /** A switch made the kept account the one in use. */
    public void setCurrentAccount(LoginAccount record) {
        current = record;
    }

    public void updateAccount(LoginAccount record) {
        if (record != null && !accounts.contains(record) && record.account != null && record.account.length() > 0) {
            accounts.add(0, record);
        }
        if (record != null) {
            named(record);
        }
    }

    public void removeAccount(LoginAccount record) {
        accounts.remove(record);
        if (current == record) {
            current = null;
        }
    }

    public int getSavedAccountTypeIndex() {
        return accountTypeIndex;
    }

    public void setAccountTypeIndex(int index) {
        accountTypeIndex = index;
    }

    public void commit() {
        persist();
    }

    public void persist() {
        JSONArray list = new JSONArray();
        try {
            for (LoginAccount a : accounts) {
                JSONObject o = new JSONObject();
                o.put("account", a.account);
                o.put("display", a.displayAccount);
                o.put("remember", a.rememberAccount);
                o.put("compwd", a.rememberComPassword ? a.comPassword : "");
                o.put("rememberCom", a.rememberComPassword);
                o.put("yyb", a.yybIndex);
                o.put("yybName", a.yybName);
                o.put("type", a.accountTypeIndex);
                o.put("typeName", a.accountTypeName);
                o.put("loginTime", a.loginTime);
                list.put(o);
            }
        } catch (JSONException e) {
            ErrorReporter.report("LoginManager.persist " + e);
        }
        prefs.edit().putString(KEY, list.toString()).apply();
    }

    private void load() {
        try {
            JSONArray list = new JSONArray(prefs.getString(KEY, "[]"));
            for (int i = 0; i < list.length(); i++) {
                JSONObject o = list.getJSONObject(i);
                LoginAccount a = new LoginAccount();
                a.account = o.optString("account", null);
                a.displayAccount = o.optString("display", a.account);
                a.rememberAccount = o.optBoolean("remember", true);
                a.comPassword = o.optString("compwd", "");
                a.rememberComPassword = o.optBoolean("rememberCom");
                a.yybIndex = o.optInt("yyb");
                a.yybName = o.optString("yybName", null);
                a.selectedYyb = a.yybName;
                a.accountTypeIndex = o.optInt("type");
                a.accountTypeName = o.optString("typeName", null);
                a.loginTime = o.optLong("loginTime");
                accounts.add(named(a));
            }
        } catch (JSONException e) {
            ErrorReporter.report("LoginManager.load " + e);
        }
    }

    /** On logout: the account in use is dropped (the saved list stays). */
    public void clearLoginData() {
        current = null;
    }

    public void clearLoginInfo() {
        clearLoginData();
    }

    public void clearSession() {
        resetLoginState();
    }

    /** Logging out asks first while several accounts are logged in (a switch would otherwise do). */
    public static boolean needConfirmLogout() {
        AppSettings settings = MiddlewareProxy.getUserSession();
        return settings != null && settings.isMultiAccount();
    }

    /** On logout: no account type is chosen any more. */
    public void resetLoginState() {
        accountTypeIndex = -1;
    }

    public void saveInfo(LoginAccount info) {
        setLoginInfo(info);
    }

    public void setLoginInfo(LoginAccount info) {
        loginInfo = info;
        loginPending = info != null;
    }

    public LoginAccount getLoginInfo() {
        return loginInfo;
    }

    /** After the quick re-login: nothing is left to send, no account type is chosen, and its kept account is in use. */
    public void reset() {
        loginPending = false;
        resetLoginState();
        if (loginInfo != null) {
            current = findAccount(loginInfo.loginId, loginInfo.accountType, loginInfo.accountStatus);
        }
    }

    /**
     * Sends the login of the account set by saveInfo/setLoginInfo (once), with its saved password (extraInfo); the
     * reply goes to the page that shows (the quick re-login page).
     */
    public void startLogin() {
        FrameManager frames = FrameManager.getInstance();
        Object page = frames != null && frames.getCurrentPage() != null ? frames.getCurrentPage().getView() : null;
        if (loginPending && loginInfo != null && page instanceof DataReceiver) {
            loginPending = false;
            LoginInfoManager.getInstance(null).login((DataReceiver) page, loginInfo);
        }
    }
}
