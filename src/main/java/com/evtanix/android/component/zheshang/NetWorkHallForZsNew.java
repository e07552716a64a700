/*
 * Shows web pages in an embedded MallBrowser and chooses which URL to load each time the page
 * comes to the foreground. parseRuntimeParam fills pendingUrl, jumpDom, params, requestType and
 * forceFlag. onForeground then uses pendingUrl or jumpDom once and clears it. onPageFinishInflate
 * registers two JavaScript interfaces, a "Net" callback on the activity host and an account
 * listener. onRemove destroys the browser and removes the "Net" callback and the account listener
 * again. callCrhSdk turns a '#'-separated jump string into Intent extras and starts a separate
 * activity. The static accessors give other classes access to the private fields.
 */
package com.evtanix.android.component.zheshang;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.URLUtil;

import com.evtanix.optimize.BuriedPointManager;
import com.evtanix.optimize.ConfigReader;
import com.evtanix.optimize.HexinJsBridge;
import com.evtanix.optimize.JsBridge;
import com.evtanix.optimize.ClearHistoryCallback;
import com.evtanix.optimize.MicroLoanHandler2;
import com.evtanix.optimize.MenuConfig;
import com.evtanix.optimize.WebPageContext;
import com.evtanix.optimize.AppInfo;
import com.evtanix.optimize.JsInterfaceHost;
import com.evtanix.optimize.RequestParams3;
import com.evtanix.optimize.AppSettings;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.LoginInfoManager;
import com.evtanix.optimize.NavigationStateProvider;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.HashMap;
import java.util.Map;

public class NetWorkHallForZsNew extends MallFirstPageForZheshang {

    /**
     * 首页URL
     */
    private String homePageUrl;

    /**
     * 登录加载URL
     */
    private String loginUrl;
    /**
     * Target passed to loginUrl as the jumpDom query parameter. It comes from a type-12 runtime
     * parameter or the "forward" entry of a type-71 one, and onForeground clears it after one
     * load.
     */
    private String jumpDom;
    /**
     * Text after the first '#' in the jump string given to callCrhSdk, or null when there is no
     * such part.
     */
    private String sdkParam;
    private MicroLoanHandler2 pageHelper;
    private boolean loadPending = false;

    private boolean forceFlag = false;

    /**
     * Key/value map taken from the cloned type-71 runtime parameter. It may be replaced by null if
     * the clone carries no map.
     */
    private Map<String, String> params;

    /**
     * Page id from a type-71 runtime parameter. It is reset to -1 on every parseRuntimeParam call,
     * so it stays -1 for any other parameter type or when cloning fails.
     */
    private int requestType = -1;

    /** Set when the page's script reported a finished operation (JsBridge.operationCallBack). */
    public boolean operated;

    /**
     * Static get/set pairs that let code outside this class read and change the private fields of
     * a given instance.
     */
    public static MicroLoanHandler2 getPageHelper(NetWorkHallForZsNew page) {
        return page.pageHelper;
    }

    public static void setPageHelper(NetWorkHallForZsNew page, MicroLoanHandler2 helper) {
        page.pageHelper = helper;
    }

    public static String getJumpDom(NetWorkHallForZsNew page) {
        return page.jumpDom;
    }

    public static void setJumpDom(NetWorkHallForZsNew page, String value) {
        page.jumpDom = value;
    }

    public static String getSdkParam(NetWorkHallForZsNew page) {
        return page.sdkParam;
    }

    public static void setSdkParam(NetWorkHallForZsNew page, String value) {
        page.sdkParam = value;
    }

    public static String getHomePageUrl(NetWorkHallForZsNew page) {
        return page.homePageUrl;
    }

    public static void setLoadPending(NetWorkHallForZsNew page, boolean value) {
        page.loadPending = value;
    }

    public static int getRequestType(NetWorkHallForZsNew page) {
        return page.requestType;
    }

    public static void setRequestType(NetWorkHallForZsNew page, int value) {
        page.requestType = value;
    }

    public static boolean isForceFlag(NetWorkHallForZsNew page) {
        return page.forceFlag;
    }

    public static void setForceFlag(NetWorkHallForZsNew page, boolean value) {
        page.forceFlag = value;
    }

    public NetWorkHallForZsNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        params = new HashMap<String, String>();
        homePageUrl = getResources().getString(R.string.zs_newwork_hall_firstpage_homepage);
        loginUrl = getResources().getString(
                R.string.zs_newwork_hall_firstpage_login_with_load);
    }

    public NetWorkHallForZsNew(Context context) {
        super(context);
        params = new HashMap<String, String>();
        homePageUrl = getResources().getString(R.string.zs_newwork_hall_firstpage_homepage);
        loginUrl = getResources().getString(
                R.string.zs_newwork_hall_firstpage_login_with_load);
    }

    @Override
    public void onForeground() {
        // Marks the page as in the foreground. onPageFinishInflate sets the same field to 0.
        pageState = 1;

        BuriedPointManager.getInstance(getContext()).recordPoint(MenuConfig.TAB_IDS[4], MenuConfig.TAB_LABELS[4]);
        if (MiddlewareProxy.getHexinInstance() != null) {
            MiddlewareProxy.getHexinInstance().setH5Listener(this);
        }
        // Chooses the page in priority order: an explicit pendingUrl first, then a login-with-jump
        // URL built from jumpDom, else keep the current page, else reload home. Example: jumpDom
        // "abc" loads loginUrl + "?jumpDom=abc".
        if (URLUtil.isValidUrl(pendingUrl)) {
            browser.loadCustomerUrl(pendingUrl);
            // Cleared so the same URL is not loaded again on the next foreground.
            pendingUrl = null;
        } else if (!TextUtils.isEmpty(jumpDom)) {
            browser.loadCustomerUrl(loginUrl + "?jumpDom=" + jumpDom);
            jumpDom = null;
        } else if (URLUtil.isValidUrl(browser.getUrl()) && !accountChanged) {
            return;
        } else {
            // Reached when the browser has no valid URL or the account changed. The flag is reset,
            // and history is cleared so back navigation cannot return to pages from before the
            // reset.
            accountChanged = false;
            browser.setNeedClearHistory(true);
            browser.loadCustomerUrl(homePageUrl);
        }
    }

    @Override
    public void onPageFinishInflate() {
        pageState = 0;
        browser = (MallBrowser) findViewById(R.id.zs_wt_webview);
        browser.setOnFailedToLoadUrlListener(this);
        browser.setOnBrowserLoadFinished(this);

        // 添加JavascriptInterface
        browser.addJavascriptInterface(new JsBridge(this), "demo");

        WebPageContext webPageContext = new WebPageContext(getContext(), browser,
                getContext().getString(R.string.zs_mall_host));

        webPageContext.setCallback(new NavigationStateProvider(this));
        browser.addJavascriptInterface(new HexinJsBridge(webPageContext, getContext()),
                "hexinAndroid");

        AppInfo activityHost = MiddlewareProxy.getActivityHost();
        // The callback is registered under the key "Net", which onRemove uses to remove it again.
        // That only happens when the activity host also implements JsInterfaceHost.
        if (activityHost instanceof JsInterfaceHost) {
            ((JsInterfaceHost) activityHost).addCallback(new ClearHistoryCallback(this), "Net");
        }

        AppSettings userSession = MiddlewareProxy.getUserSession();
        if (userSession != null) {
            userSession.addAccountListener(this);
        }

    }

    @Override
    public void onRemove() {
        // The cache is cleared before destroy(), and the field is nulled afterwards so later code
        // can tell the browser is gone.
        if (browser != null) {
            browser.clearCache(true);
            browser.destroy();
            browser = null;
        }

        // 清除cookie
        removeCookie();

        AppInfo activityHost = MiddlewareProxy.getActivityHost();
        if (activityHost instanceof JsInterfaceHost) {
            ((JsInterfaceHost) activityHost).removeCallback("Net");
        }

        AppSettings userSession = MiddlewareProxy.getUserSession();
        if (userSession != null) {
            userSession.removeAccountListener(this);
        }
    }

    @Override
    public void parseRuntimeParam(RuntimeParam param) {
        requestType = -1;
        if (param != null) {
            // The value type decides what the payload is: 12 gives a jumpDom string, 52 or 4 give
            // a URL, and 71 gives a RequestParams3. Any other type leaves every field except
            // requestType unchanged.
            if (param.getValueType() == 12) {
                jumpDom = (String) param.getValue();
            } else if (param.getValueType() == 52 || param.getValueType() == 4) {
                pendingUrl = (String) param.getValue();
            } else if (param.getValueType() == 71) {
                RequestParams3 requestParams3 = (RequestParams3) param.getValue();
                try {
                    // The parameter is cloned before its map is read. If cloning throws, the stack
                    // trace is printed and params, jumpDom and forceFlag keep their previous
                    // values.
                    RequestParams3 params3 = (RequestParams3) requestParams3.clone();
                    params = params3.getParams();
                    requestType = params3.getPageId();
                    if (params != null && params.size() > 0) {
                        jumpDom = params.get("forward");
                        // forceFlag is true only when "fxcpforce" maps exactly to "1". A missing
                        // key gives false.
                        forceFlag = "1".equals(params.get("fxcpforce"));
                    }
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void callCrhSdk(String jump) {
        if (!TextUtils.isEmpty(jump)) {
            // The first '#' part must be an integer type and the second becomes sdkParam. Example:
            // "3#xyz" gives type 3 and sdkParam "xyz".
            String[] split = jump.split("#");
            int type = 0;
            try {
                // A non-numeric or missing first part throws NumberFormatException, which is
                // caught, so type stays 0. With type 0 no switch case matches, but the activity is
                // still started.
                type = Integer.parseInt(split.length >= 1 ? split[0] : null);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            Intent intent = new Intent();
            intent.putExtra("type", type);
            // 获取渠道号
            ConfigReader configReader = new ConfigReader(MiddlewareProxy.getActivityHost()
                    .getHostContext());
            String channelId = configReader.getValue("sdk_channelid");
            intent.putExtra("channel", channelId);

            switch (type) {
                case 1:
                case 3:
                case 4:
                    // 判断是否登录
                    if (isWeituoLoggedIn()) {
                        LoginInfoManager manager = LoginInfoManager.getInstance(getContext());
                        String username = manager.getAccount();
                        String password = manager.getTradePassword();
                        intent.putExtra("username", username);
                        intent.putExtra("password", password);
                    }
                    sdkParam = split.length >= 2 ? split[1] : null;
                    break;
                case 2:
                    sdkParam = split.length >= 2 ? split[1] : null;
                    break;
            }
            // The target activity is named by a fixed class string rather than a class reference.
            intent.setClassName(getContext(), "com.torvora.app.sjkh.MainActivity");
            getContext().startActivity(intent);
        }
    }

    /**
     * Left empty on purpose, so finished page loads trigger no further action in this class.
     */
    @Override
    public void onLoadFinished(String url) {
    }

}
