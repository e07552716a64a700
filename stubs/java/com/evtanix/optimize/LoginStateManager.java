// Stand-in for the app's sign-in service client (not rebuilt: a sign-in service can't be had). Its screen
// (LoginAndRegisterActivity) signs an account in through signIn, which fills the quote user record as the callers read
// it and keeps the account on the device; login and autoLogin sign that account in again with no screen (so a restart
// keeps the sign-in), and do nothing when none was signed in here.
package com.evtanix.optimize;

import android.content.SharedPreferences;

import com.evtanix.plat.android.HexinApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class LoginStateManager {

    private static final LoginStateManager INSTANCE = new LoginStateManager();

    private LoginStateManager() {
    }

    public static LoginStateManager getInstance() {
        return INSTANCE;
    }

    public boolean isLoggedIn() {
        return !MiddlewareProxy.isNotLoggedIn();
    }

    public void login() {
        autoLogin();
    }

    public void autoLogin() {
        String account = prefs().getString("account", null);
        if (account != null) {
            signIn(account);
        }
    }

    /**
     * Signs the account (a mobile number or a name) in: the record gets a user id computed from the account, the user
     * name GBK percent-encoded as the callers decode it, the account, and the mobile when the account is one.
     */
    public void signIn(String account) {
        AccountInfo2 user = MiddlewareProxy.getUserInfo();
        if (user == null) {
            return;
        }
        try {
            user.put(AccountInfo2.USER_NAME, URLEncoder.encode(account, "GBK"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        user.put(AccountInfo2.USER_ID, String.valueOf(account.hashCode() & 0x7fffffff));
        user.put(AccountInfo2.ACCOUNT, account);
        user.setMobile(DataUtils.isMobileNumber(account) ? account : null);
        prefs().edit().putString("account", account).commit();
    }

    private static SharedPreferences prefs() {
        return HexinApplication.getInstance().getSharedPreferences("login_state", 0);
    }
}
