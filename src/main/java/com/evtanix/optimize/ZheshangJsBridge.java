/*
 * Exposes methods to a WebView page's JavaScript through @JavascriptInterface. The page can log
 * out of trading, read the login state string, fetch quote login info (or trigger a dialog when
 * that login has expired), and start a trade login from a JSON string. WebView calls these methods
 * on its own bridge thread, not the UI thread. The static logout is shared: it clears login data,
 * sends a command and resets the current session's settings before notifying account listeners.
 */
package com.evtanix.optimize;

import android.webkit.JavascriptInterface;

import com.evtanix.android.component.zheshang.MallFirstPageForZheshang;

import java.util.Map;

import org.json.JSONException;

public class ZheshangJsBridge {
    public static final String INTERFACE_NAME = "demo";
    public static final String LOGIN_JS = "OnLogOutProcessListener";
    public static final String LOGIN_INFO_JS = "OnLoginProcessListener";
    public static final String HQ_INFO_JS = "OnPhoneInfoBack";

    public static final String YYB_KEY = "yyb_ip";
    public static final String ACCOUNT_KEY = "lg_account";
    public static final String PWD_KEY = "lg_tradepwd";
    public static final String LOGIN_KEY = "login_status";
    public static final String PHONE_KEY = "mobile_phone";
    public static final String JUMP_KEY = "jumpDom";
    public static final String HARDWARE_KEY = "mobile_hardware";

    final MallFirstPageForZheshang page;

    public ZheshangJsBridge(MallFirstPageForZheshang page) {
        this.page = page;
    }

    @JavascriptInterface
    public void appWeituoLogout() {
        // Passes the page's current trade login flag, which decides whether LoginManager's data is
        // cleared.
        logout(page.getContext(), page.isWeituoLoggedIn());
    }

    /** Leaves the trade login (its kept data too, when logged in) and tells the account listeners. */
    public static void logout(android.content.Context context, boolean loggedIn) {
        LoginManager manager = LoginManager.getInstance(context);
        if (loggedIn) {
            // Login data and login state are cleared only when logged in. The kept login info two
            // lines below is cleared in every case.
            manager.clearLoginData();
            manager.resetLoginState();
        }
        LoginInfoManager.getInstance(context).clearLoginInfo();
        MiddlewareProxy.sendCommand(2602, 20307, 10000, 0x140000, "");
        Session session = AccountManager.getCurrentSession();
        // When there is no session, or the session has no settings, only the clearing and the
        // command above take effect.
        if (session != null) {
            AppSettings appSettings = session.getAppSettings();
            if (appSettings != null) {
                appSettings.setLoggedIn(false);
                appSettings.setTradeLoggedIn(false);
                // Auto-login and password remembering are turned off as well, and the user id
                // returns to the default, so nothing logs back in on its own.
                appSettings.setAutoLogin(false);
                appSettings.setRememberPassword(false);
                appSettings.setUserId(appSettings.getDefaultUserId());
                appSettings.setSessionId(null);
                if (appSettings.getAccountListeners() != null) {
                    for (AccountListener listener : appSettings.getAccountListeners()) {
                        // Every listener receives the same script call with true.
                        listener.notifyAccountChanged("javascript:loginAjaxOut()", true);
                    }
                }
            }
        }
    }

    @JavascriptInterface
    public String appWeituoState() {
        return page.getLoginStr();
    }

    @JavascriptInterface
    public String isLoginHQ() {
        if (page.isHqLoginExpired()) {
            // When the quote login has expired, the page gets null and a dialog is requested
            // instead.
            DialogRequest request = new DialogRequest(1, 0, false);
            MiddlewareProxy.showDialog(request);
            return null;
        } else {
            return page.formHqInfo();
        }
    }

    @JavascriptInterface
    public void startPhone(String url) {
        // Runs only when not already trade-logged-in; otherwise the call does nothing.
        if (!page.isWeituoLoggedIn()) {
            Map<String, String> map = null;
            try {
                map = JsonListParser.parseToMap(url);
            } catch (JSONException e) {
                // A parse failure leaves the map null, so the login below is skipped.
                e.printStackTrace();
            }
            if (map != null && map.size() != 0) {
                // userInfo is stored on the page and saved before the request. The page is also
                // registered as the callback, so the login result goes back to it.
                page.userInfo = page.createWeituoUserInfo(map);
                page.saveLoginState(page.userInfo);
                LoginInfoManager manager = LoginInfoManager.getInstance(page.getContext());
                // The branch index and account type name are turned into strings by concatenating
                // them with "".
                LoginRequest accountInfo3 = new LoginRequest(manager, page.userInfo.account, page.userInfo.tradePassword, null, "" + page.userInfo.yybIndex, "" + page.userInfo.accountTypeName,
                        null, null, null, null, 0);
                manager.setAccountInfo(accountInfo3);
                manager.setLoginTime(System.currentTimeMillis());
                manager.setLoginCallback(page);
                manager.requestLogin();
            }
        }
    }
}
