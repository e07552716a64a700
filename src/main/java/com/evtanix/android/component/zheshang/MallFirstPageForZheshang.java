/*
 * Hosts the shop home page in a MallBrowser and ties it to the app's login and account state.
 * onPageFinishInflate wires the browser, two JavaScript interfaces, a host callback and an account
 * listener, and onRemove undoes them and clears cache and cookies. pageState goes from -1 to 0 on
 * inflate, 1 in the foreground and 2 in the background. onForeground chooses what to load: a URL
 * from parseRuntimeParam first, otherwise the home URL when the browser has none or the account
 * changed. notifyAccountChanged loads its URL at once only while in the background, and always
 * records the change and clears cookies.
 */
package com.evtanix.android.component.zheshang;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.URLUtil;
import android.widget.LinearLayout;

import com.evtanix.optimize.PageLoadFailListener;
import com.evtanix.optimize.MallFirstPageCallback;
import com.evtanix.optimize.MallReloadCallback;
import com.evtanix.optimize.MallLoadUrlRunnable;
import com.evtanix.optimize.ZheshangJsBridge;
import com.evtanix.optimize.BuriedPointManager;
import com.evtanix.optimize.MenuConfig;
import com.evtanix.optimize.HexinJsBridge;
import com.evtanix.optimize.WebPageContext;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.optimize.AppInfo;
import com.evtanix.optimize.JsInterfaceHost;
import com.evtanix.optimize.H5PageListener;
import com.evtanix.optimize.LoadFinishedListener;
import com.evtanix.optimize.AccountListener;
import com.evtanix.optimize.AppSettings;
import com.evtanix.optimize.HqUserInfo;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.StringUtils;
import com.evtanix.optimize.WeituoLoginListener;
import com.evtanix.optimize.LoginAccount;
import com.evtanix.optimize.LoginManager;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商城首页控件，使用WebView加载网页，然后使用js实现与页面的交互
 * 
 */
public class MallFirstPageForZheshang extends LinearLayout implements PageLoadFailListener, PageComponent, ComponentContainer, H5PageListener, LoadFinishedListener,
        AccountListener, WeituoLoginListener
{

    /**
     * 记录页面状态：0 初始化，1 前台，2 后台
     */
    protected int pageState;
    /**
     * 商城首页地址
     */
    private String homeUrl;

    /**
     * 记录页面是否加载失败
     */
    protected boolean loadFailed;

    /**
     * Set by parseRuntimeParam and consumed by the next onForeground, which loads it and resets it
     * to null.
     */
    protected String pendingUrl;

    /**
     * 用这个变量表示用户切换了账户
     */
    public boolean accountChanged = false;

    /**
     * Account whose login time saveUserInfoTime stamps; while it is null a login success saves
     * nothing.
     */
    public LoginAccount userInfo;

    public MallFirstPageForZheshang(Context context)
    {
        super(context);
        homeUrl = getResources().getString(R.string.zs_mall_firstpage_homepage);
        // -1 marks a page not yet inflated; onPageFinishInflate sets 0.
        pageState = -1;
        loadFailed = false;
        pendingUrl = null;
    }

    public MallFirstPageForZheshang(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        homeUrl = getResources().getString(R.string.zs_mall_firstpage_homepage);
        pageState = -1;
        loadFailed = false;
        pendingUrl = null;
    }

    /**
     * Found in onPageFinishInflate and set to null in onRemove; the methods using it expect the
     * page to be between those two calls.
     */
    public MallBrowser browser;

    public static String getHomeUrl(MallFirstPageForZheshang page)
    {
        return page.homeUrl;
    }

    public int OnNotifyProcess(String text)
    {
        return 0;
    }

    public boolean isHqLoginExpired()
    {
        HqUserInfo hqUserInfo = MiddlewareProxy.getHqUserInfo();
        // Missing quote user info counts as expired.
        return (hqUserInfo == null || hqUserInfo.isExpired());
    }

    /**
     * 判断用户是否已经登录
     * 
     * @return
     */
    public boolean isWeituoLoggedIn()
    {
        boolean mIsLogin = false;
        // Without app settings the user is treated as not logged in.
        if (!(MiddlewareProxy.getAppSettings() == null))
        {
            mIsLogin = MiddlewareProxy.getAppSettings().isWeituoLogin();
        }
        return mIsLogin;
    }

    protected void saveUserInfoTime()
    {
        if (userInfo != null)
        {
            LoginManager mLoginManager = LoginManager.getInstance(getContext());
            // Stamps the current time, writes the account back and persists, in that order, so the
            // saved record carries the new time.
            userInfo.loginTime = System.currentTimeMillis();
            mLoginManager.updateAccount(userInfo);
            mLoginManager.persist();
        }
    }

    public LoginAccount createWeituoUserInfo(Map<String, String> datas)
    {
        LoginAccount userInfo = new LoginAccount();
        userInfo.account = datas.get("lg_account");
        userInfo.tradePassword = datas.get("lg_tradepwd");
        try
        {
            // A missing or non-numeric yyb_ip makes parseInt throw, which is caught, so yybIndex
            // keeps its default while the other fields are still filled.
            userInfo.yybIndex = Integer.parseInt(datas.get("yyb_ip"));
        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
        }
        userInfo.accountTypeName = "资金帐户";
        userInfo.loginMode = 0;
        return userInfo;
    }
    
    public String formHqInfo()
    {
        String result = null;
        JSONObject data = new JSONObject();
        try
        {
            // Trimmed phone number, or null when there is no user info or no phone; org.json put
            // with a null value removes the key, so mobile_phone is then absent.
            data.put("mobile_phone", MiddlewareProxy.getHqUserInfo() == null ? null : (MiddlewareProxy.getHqUserInfo().getMobilePhone() == null ? null : MiddlewareProxy.getHqUserInfo().getMobilePhone().trim()));
            data.put("mobile_hardware", MiddlewareProxy.getMobileHardware());
            // Stays null if building the JSON throws.
            result = data.toString();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public boolean getBottomVisiable()
    {
        return true;
    }

    public String getLoginStr()
    {
        JSONObject loginData = new JSONObject();
        // Yields {"login_status":"1"} when logged in, otherwise "0".
        String isLogin = (isWeituoLoggedIn()) ? "1" : "0";
        try
        {
            loginData.put("login_status", isLogin);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            return null;
        }
        return loginData.toString();
    }

    @Override
    public TitleStruct getTitleStruct()
    {
        TitleStruct titleStruct = new TitleStruct();
        titleStruct.setVisible(false);
        return titleStruct;
    }

    @Override
    public boolean isInterceptKeyDown(int keyCode, KeyEvent event)
    {
        boolean canGoBack = false;
        // Consumes the key only when the browser has history to return to, leaving it to the
        // caller otherwise.
        if (browser.canGoBack())
        {
            browser.goBack();// 返回上个页面
            canGoBack = true;
        }
        return canGoBack;
    }

    @Override
    public void lock()
    {

    }

    @Override
    public void notifyAccountChanged(String url, boolean isNewAccountLogin)
    {
        // Loads only a valid URL and only while pageState is 2; in the foreground nothing is
        // loaded here, and a new-account login is picked up by the next onForeground through
        // accountChanged.
        if (URLUtil.isValidUrl(url) && (pageState == 2))
        {
            // Compares the current thread with the main looper's thread; off the main thread the
            // load is posted to the activity with runOnUiThread, as the web view must be used on
            // the UI thread.
            if (Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId())
            {
                // 非主线程，切换到主线程加载
                AppInfo info = MiddlewareProxy.getAppInfo();
                info.getActivity().runOnUiThread(new MallLoadUrlRunnable(this, url));
            }
            else
            {
                browser.loadUrl(url);
            }

        }
        // 记录用户是否切换了账号，并清除cookie
        this.accountChanged = isNewAccountLogin;
        // Cookies are cleared whether or not a URL was loaded above.
        removeCookie();
    }

    /**
     * 通知H5页面加载某个URL
     * 
     * @param url
     *            H5任务回调的url
     * */
    @Override
    public void notifyH5PageUrlLoad(String url)
    {
        if (!TextUtils.isEmpty(url))
        {
            // Any non-empty string is loaded as is, without the URL check used on the other paths.
            browser.loadUrl(url);
        }
    }

    @Override
    public void onActivity()
    {

    }

    @Override
    public void onBackground()
    {
        if (!(MiddlewareProxy.getPageEventManager() == null))
        {
            MiddlewareProxy.getPageEventManager().pause();
        }
        // Marks the background state that lets notifyAccountChanged load directly.
        pageState = 2;
    }

    @Override
    public void onComponentContainerBackground()
    {

    }

    @Override
    public void onComponentContainerForeground()
    {

    }

    @Override
    public void onComponentContainerRemove()
    {

    }

    @Override
    public void onForeground()
    {
        pageState = 1;
        //推送给埋点功能
        BuriedPointManager.getInstance(getContext()).record(
                MenuConfig.TAB_IDS[3], MenuConfig.TAB_LABELS[3]);
        
        if (!(MiddlewareProxy.getPageEventManager() == null))
        {
            MiddlewareProxy.getPageEventManager().register(this);
        }

        // Order: a pending URL wins and is cleared after loading; otherwise, when the browser has
        // no valid URL (first show) or accountChanged is set, the flag is reset, history clearing
        // is requested and the home URL loads; otherwise the current page stays.
        if (URLUtil.isValidUrl(pendingUrl))
        {
            browser.loadCustomerUrl(pendingUrl);
            pendingUrl = null;
        }
        else if (!(URLUtil.isValidUrl(browser.getUrl())) || accountChanged)
        {
            // 如果没有url或者用户切换了账号，加载商城预设的首页
            accountChanged = false;
            browser.setNeedClearHistory(true);
            browser.loadCustomerUrl(homeUrl);
        }
    }

    @Override
    public void onLoadFinished(String url)
    {

    }

    @Override
    public boolean onMenuItemSelected(MenuItem item)
    {
        return false;
    }

    @Override
    public void onPageFinishInflate()
    {
        // The domain is set before any page is loaded.
        StringUtils.setDomain(getContext(), getContext().getResources().getString(R.string.hjg_scwt_domain));
        pageState = 0;
        browser = (MallBrowser) findViewById(R.id.zs_mall_webview);
        // This page gets both load-failure and load-finished callbacks from the browser.
        browser.setOnFailedToLoadUrlListener(this);
        browser.setOnBrowserLoadFinished(this);
        // 自己新增的js
        browser.addJavascriptInterface(new ZheshangJsBridge(this), "demo");
        // 跟js相关
        WebPageContext webPageContext = new WebPageContext(getContext(), browser, getContext().getString(R.string.zs_mall_host));
        webPageContext.setCallback(new MallFirstPageCallback(this));
        browser.addJavascriptInterface(new HexinJsBridge(webPageContext, getContext()), "hexinAndroid");
        AppInfo appInfo = MiddlewareProxy.getAppInfo();
        // The Mall callback is added only when the app info accepts JS callbacks; onRemove removes
        // it under the same check.
        if (appInfo instanceof JsInterfaceHost)
        {
            JsInterfaceHost jsAppInfo = (JsInterfaceHost) appInfo;
            jsAppInfo.addCallback(new MallReloadCallback(this), "Mall");
        }

        AppSettings appSettings = MiddlewareProxy.getAppSettings();
        if (!(appSettings == null))
        {
            appSettings.addAccountListener(this);
        }
    }

    @Override
    public void onPageLoadFail()
    {

        loadFailed = true;
    }

    @Override
    public void onRemove()
    {
        if (browser != null)
        {
            // Cache is cleared and the view destroyed before the reference is dropped, and cookies
            // are cleared so a later page starts without them.
            browser.clearCache(true);
            browser.destroy();
            browser = null;
        }
        removeCookie();
        AppInfo info = MiddlewareProxy.getAppInfo();
        if (info instanceof JsInterfaceHost)
        {
            ((JsInterfaceHost) info).removeCallback("Mall");
        }
        AppSettings instance = MiddlewareProxy.getAppSettings();
        if (instance != null)
        {
            instance.removeAccountListener(this);
        }
    }

    public void onWeituoLoginFaild(LoginAccount weituoUserInfo)
    {

    }

    @Override
    public void notifyWeituoLogin()
    {
        // Passes the stored userInfo on, so only that account's login time is refreshed.
        onWeituoLoginSuccess(userInfo);
    }

    public void onWeituoLoginSuccess(LoginAccount weituoUserInfo)
    {
        saveUserInfoTime();
    }

    @Override
    public void parseRuntimeParam(RuntimeParam param)
    {
        if (!(param == null))
        {
            // Value types 4 and 52 are handled alike: a non-empty value becomes pendingUrl, while
            // other types or empty values leave it unchanged; the value is cast to String, so both
            // types must carry one.
            if (param.getValueType() == 4)
            {
                if (!TextUtils.isEmpty((String) (param.getValue())))
                {
                    pendingUrl = (String) (param.getValue());
                }
            }
            else if (param.getValueType() == 52)
            {
                if (!TextUtils.isEmpty((String) (param.getValue())))
                {
                    pendingUrl = (String) (param.getValue());
                }
            }
        }
    }

    public void removeCookie()
    {
        // createInstance must run before CookieSyncManager.getInstance; session cookies and then
        // all cookies are removed and the result is synced.
        CookieSyncManager.createInstance(getContext());
        CookieManager instance = CookieManager.getInstance();
        instance.removeSessionCookie();
        instance.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    public void saveLoginState(LoginAccount weituoUserInfo)
    {
        if (weituoUserInfo != null)
        {
            LoginAccount userInfo = new LoginAccount();
            // Copies into a fresh account, turning a null account or password into empty strings,
            // then saves it with the source's yybIndex and login mode and persists.
            userInfo.account = weituoUserInfo.account != null ? weituoUserInfo.account : "";
            userInfo.tradePassword = weituoUserInfo.tradePassword != null ? weituoUserInfo.tradePassword : "";
            userInfo.loginMode = weituoUserInfo.loginMode;
            userInfo.yybIndex = weituoUserInfo.yybIndex;
            userInfo.accountTypeName = weituoUserInfo.accountTypeName;
            LoginManager.getInstance(getContext()).saveAccount(userInfo, weituoUserInfo.yybIndex, weituoUserInfo.loginMode);
            LoginManager.getInstance(getContext()).persist();
        }
    }

    @Override
    public void unlock()
    {

    }

}
