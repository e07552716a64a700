package com.evtanix.optimize;

import android.content.Context;

import com.evtanix.plat.android.HexinApplication;

import java.nio.charset.Charset;

/**
 * Holds the trade login in progress (what was entered and when) and builds the login packet that goes to the trading
 * server as the body of the binary request 2602/1803: UTF-8 text lines "key=value\r\n", fields left out when null.
 */
public class LoginInfoManager {
    private static LoginInfoManager instance;
    private AccountInfo3 loginRequest;
    private long loginTime;
    private WeituoLoginListener loginCallback;
    /** While an account switch logs in: its login and the kept account, the session's once it succeeds. */
    private AccountInfo3 pendingLogin;
    private LoginAccount pendingAccount;

    public static synchronized LoginInfoManager getInstance(Context context) {
        if (instance == null) {
            instance = new LoginInfoManager();
        }
        return instance;
    }

    public void setLoginRequest(AccountInfo3 request) {
        loginRequest = request;
    }

    /** The login in progress or last made (the same record under the names other pages use). */
    public AccountInfo3 getLoginInfo() {
        return loginRequest;
    }

    public void setLoginInfo(AccountInfo3 info) {
        loginRequest = info;
    }

    public AccountInfo3 getAccountInfo() {
        return loginRequest;
    }

    public void setAccountInfo(AccountInfo3 info) {
        loginRequest = info;
    }

    /** The quick re-login's success, as resetLogin a switch's: its login (saveInfo) stays the one in use, none pends. */
    public void clearLoginInfo() {
        pendingLogin = null;
        pendingAccount = null;
        loginTime = 0L;
    }

    public void setLoginTime(long time) {
        loginTime = time;
    }

    public long getLoginTime() {
        return loginTime;
    }

    /** The account of the login in progress or last made, null when there is none. */
    public String getAccount() {
        return loginRequest != null ? loginRequest.account : null;
    }

    /** The trade password of the login in progress or last made, null when there is none. */
    public String getTradePassword() {
        return loginRequest instanceof LoginRequest ? ((LoginRequest) loginRequest).tradePassword : null;
    }

    public byte[] buildLoginPacket(String account, String tradePassword, String comPassword, String yybIndex,
            String accountTypeIndex, String dynamicPassword, String accountTypes, String instanceId,
            String needComPassword, String extra, String phoneKey, String authFlag) {
        StringBuilder sb = new StringBuilder();
        append(sb, "account", account);
        append(sb, "password", tradePassword);
        append(sb, "compassword", comPassword);
        append(sb, "yyb", yybIndex);
        append(sb, "accounttype", accountTypeIndex);
        append(sb, "dynpassword", dynamicPassword);
        append(sb, "zhlxs", accountTypes);
        append(sb, "instanceid", instanceId);
        append(sb, "needcompwd", needComPassword);
        append(sb, "extra", extra);
        append(sb, "phone", phoneKey);
        append(sb, "authflag", authFlag);
        return sb.toString().getBytes(Charset.forName("UTF-8"));
    }

    private static void append(StringBuilder sb, String key, String value) {
        if (value != null) {
            sb.append(key).append('=').append(value).append("\r\n");
        }
    }

    /** The session was refreshed: a login on record counts from now. */
    public void refresh() {
        if (loginRequest != null) {
            loginTime = System.currentTimeMillis();
        }
    }

    /** Told when a login sent by requestLogin succeeds. */
    public void setLoginCallback(WeituoLoginListener callback) {
        loginCallback = callback;
    }

    /**
     * Sends the login in progress (a LoginRequest, e.g. one a web page handed in) as the trade login 2602/1803; a
     * success (payload code 1) marks the session logged in and tells the login callback.
     */
    public void requestLogin() {
        if (!(loginRequest instanceof LoginRequest)) {
            return;
        }
        LoginRequest info = (LoginRequest) loginRequest;
        DataReceiver receiver = new DataReceiver() {
            @Override
            public void receive(QuoteBase data) {
                InstanceRegistry.unregister(this);
                if (data instanceof PayloadRecord && ((PayloadRecord) data).getResultType() == 1) {
                    AppSettings settings = MiddlewareProxy.getAppSettings();
                    if (settings != null) {
                        settings.setWeituoLoggedIn(true);
                        settings.setWeituoAccount(info.account);
                    }
                    if (loginCallback != null) {
                        loginCallback.notifyWeituoLogin();
                    }
                }
            }

            @Override
            public void request() {
            }
        };
        try {
            int id = InstanceRegistry.register(receiver);
            byte[] packet = buildLoginPacket(info.account, info.tradePassword, info.comPassword, info.yybIndex,
                    info.accountTypeIndex, null, null, "" + id, "1", null, null, null);
            MiddlewareProxy.sendBinaryRequest(2602, 1803, id, packet, 0, packet.length, false, false, true);
        } catch (RequestException e) {
            ErrorReporter.report("LoginInfoManager.requestLogin " + e);
        }
    }

    /**
     * An account switch: logs the kept account in with its saved login data (extraInfo, the trade password of its
     * login in this run), branch (accountStatus) and account type; the reply goes to the receiver, which calls
     * resetLogin on success (the account becomes the one in use) or onLoginFailed.
     */
    public void login(DataReceiver receiver, LoginAccount record) {
        LoginManager accounts = LoginManager.getInstance(HexinApplication.getInstance());
        LoginAccount kept = accounts.findAccount(record.loginId, record.accountType, record.accountStatus);
        LoginRequest info = new LoginRequest(this, record.loginId, record.extraInfo, kept != null ? kept.comPassword : "",
                "" + record.accountStatus, "" + record.accountType, null, null, null, null, 0);
        pendingLogin = info;
        pendingAccount = kept;
        try {
            int id = InstanceRegistry.getInstanceId(receiver);
            byte[] packet = buildLoginPacket(info.account, info.tradePassword, info.comPassword, info.yybIndex,
                    info.accountTypeIndex, null, null, "" + id, "1", null, null, null);
            MiddlewareProxy.sendBinaryRequest(2602, 1803, id, packet, 0, packet.length, false, false, true);
        } catch (RequestException e) {
            ErrorReporter.report("LoginInfoManager.login " + e);
        }
    }

    /** The switch's login succeeded: its account is the one in use and the session's trade login from now. */
    public void resetLogin() {
        if (pendingLogin != null) {
            loginRequest = pendingLogin;
            if (pendingAccount != null) {
                LoginManager.getInstance(HexinApplication.getInstance()).setCurrentAccount(pendingAccount);
            }
        }
        pendingLogin = null;
        pendingAccount = null;
        refresh();
        AppSettings settings = MiddlewareProxy.getUserSession();
        if (settings != null && loginRequest != null) {
            settings.setWeituoLoggedIn(true);
            settings.setWeituoAccount(loginRequest.account);
        }
    }

    /**
     * A payload other than a login success reached the switch (the account query's code 4 may come after the switch's
     * login went out): the account in use stays and the switch waits for its own login's reply.
     */
    public void onLoginFailed() {
    }

    /** The quick re-login: the kept account with the password just entered (extraInfo) is the login in progress. */
    public void saveInfo(DataReceiver receiver, LoginAccount info) {
        if (info != null) {
            loginRequest = new LoginRequest(this, info.loginId, info.extraInfo, info.comPassword, "" + info.accountStatus,
                    "" + info.accountType, null, null, null, null, 0);
            loginTime = System.currentTimeMillis();
        }
    }

    /** The account of the quick re-login (SimpleWeituoLogin reads it after its success). */
    public String getAccountId() {
        return LoginManager.getInstance(HexinApplication.getInstance()).getLoginInfo().loginId;
    }

    public void setTimestamp(long time) {
        setLoginTime(time);
    }
}
