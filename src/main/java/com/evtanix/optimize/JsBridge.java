/*
 * Methods that the network hall page's JavaScript calls: trading logout, login state queries,
 * native navigation requests and a handover of login fields for a native login. Navigation and
 * operation results are not handled here. They are packed into Messages and sent to the page's
 * MicroLoanHandler2, which is created on first use and stored on the page. Logout clears the login
 * managers and then resets the session settings and notifies their account listeners.
 */
package com.evtanix.optimize;

import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.evtanix.android.component.zheshang.NetWorkHallForZsNew;

import java.util.Map;

import org.json.JSONException;

public class JsBridge {

    public final static String INTERFACE_NAME = "demo";

    public final static String ACCOUNT_KEY = "lg_account";

    public final static String PHONE_KEY = "mobile_phone";

    public final static String YYB_KEY = "yyb_ip";

    public final static String PWD_KEY = "lg_tradepwd";

    final NetWorkHallForZsNew owner;

    public JsBridge(NetWorkHallForZsNew instance) {
        this.owner = instance;
    }

    /**
     * 客户端提供给js调用的登出功能
     */
    @JavascriptInterface
    public void appWeituoLogout() {
        // 退出委托
        LoginManager verification = LoginManager
                .getInstance(owner.getContext());
        // Stored trading login data is cleared only when a trading login is active. The saved
        // login info on the next line is cleared in every case.
        if (owner.isWeituoLoggedIn()) {
            verification.clearLoginData();
            verification.resetLoginState();
        }
        LoginInfoManager.getInstance(owner.getContext()).clearLoginInfo();
        MiddlewareProxy.sendCommand(2602, 20307, 10000,
                1310720, "");
        // The session and its settings may each be null. When they are, the reset is skipped
        // instead of failing.
        Session session = AccountManager.getSession();
        if (session != null) {
            AppSettings settings = session.getSettings();
            if (settings != null) {
                settings.setLoginState(false);
                settings.setLoginChecked(false);
                settings.setAccountBound(false);
                settings.setAutoLogin(false);
                settings.setCurrentAccount(settings.getDefaultAccount());
                settings.setTradePassword((String) null);
                if (settings.getAccountListeners() != null) {
                    // Each registered listener is told the account changed and is given a script
                    // URL that calls the page's logout function.
                    for (AccountListener listener : settings.getAccountListeners()) {
                        listener.notifyAccountChanged(
                                "javascript:loginAjaxOut()", true);
                    }
                }
            }
        }
    }

    /**
     * 判断客户端委托的登录状态
     * 
     * @return 委托登录状态
     */
    @JavascriptInterface
    public String appWeituoState() {
        // Returns the page's login string unchanged; the page decides its format.
        return owner.getLoginStr();
    }

    /**
     * 客户端提供给js调用的跳转功能
     * 
     * @param dom
     *            入口dom的值
     * @param requestType
     *            发送命令id所加的参数
     */
    @JavascriptInterface
    public void callSdkFunction(String dom, String requestType) {
        // Empty or null dom is ignored. Otherwise dom and requestType are joined with '#': dom
        // "app_elb" with type "3" gives "app_elb#3", which is sent as code 1. A null requestType
        // becomes the text "null".
        if (!TextUtils.isEmpty(dom)) {
            // The helper handler is created on first use and then reused from the page.
            if (NetWorkHallForZsNew.getPageHelper(owner) == null) {
                NetWorkHallForZsNew.setPageHelper(owner, new MicroLoanHandler2(owner));
            }
            Message message = Message.obtain();
            message.obj = dom + "#" + requestType;
            message.what = 1;
            NetWorkHallForZsNew.getPageHelper(owner).sendMessage(message);
        }
    }

    /**
     * 判断行情登录状态
     * 
     * @return 行情登录状态
     */
    @JavascriptInterface
    public String isLoginHQ() {
        // When the market login has expired, a dialog request is posted and null goes back to the
        // script, so scripts must handle null. Otherwise the page's market info string is
        // returned.
        if (owner.isHqLoginExpired()) {
            DialogRequest dialog = new DialogRequest(1, 0, false);
            MiddlewareProxy.sendMessage(dialog);
            return null;
        } else {
            return owner.formHqInfo();
        }
    }

    @JavascriptInterface
    public void operationCallBack(String result) {
        if (!TextUtils.isEmpty(result)) {

            // The page is marked as operated before the JSON result goes to the helper as code 2.
            // There, MicroLoanHandler2 reads jumpDom and bView from it.
            owner.operated = true;

            if (NetWorkHallForZsNew.getPageHelper(owner) == null) {
                NetWorkHallForZsNew.setPageHelper(owner, new MicroLoanHandler2(owner));
            }
            Message message = Message.obtain();
            message.what = 2;
            message.obj = result;
            NetWorkHallForZsNew.getPageHelper(owner).sendMessage(message);

        }
    }

    @JavascriptInterface
    public void startPhone(String result) {
        // 判断是否需要重新登录委托
        if (!owner.isWeituoLoggedIn()) {
            // Runs only when no trading login is active. A parse failure leaves map null and an
            // empty map is skipped, so unreadable input does nothing.
            Map<String, String> map = null;
            try {
                map = JsonListParser.parseMap(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (map != null && map.size() != 0) {
                /*
                 * 修改委托登录的状态及登录的用户信息
                 */
                owner.userInfo = owner
                        .createWeituoUserInfo(map);
                // The user info built from the map is stored on the page and saved before the
                // login request is built from its fields.
                owner.saveLoginState(owner.userInfo);
                LoginInfoManager loginManager = LoginInfoManager
                        .getInstance(owner.getContext());
                // yybIndex and accountTypeName are turned into strings by appending empty text.
                loginManager.setAccountInfo(new LoginRequest(loginManager,
                        owner.userInfo.account,
                        owner.userInfo.tradePassword, null, owner.userInfo.yybIndex
                        + "", owner.userInfo.accountTypeName + "", null, null, null, null, 0));
                // The login time and the page callback are set before requestLogin, so the login
                // result reaches the page.
                loginManager.setLoginTime(System.currentTimeMillis());
                loginManager.setLoginCallback(owner);
                loginManager.requestLogin();
            }
        }
    }
}
