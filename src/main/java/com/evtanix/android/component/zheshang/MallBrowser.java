/*
 * Web view for shop pages: onFinishInflate enables JavaScript, DOM storage, file access and a wide
 * viewport, appends a suffix to the user agent and installs the shop web view client, chrome
 * client and shared JavaScript bridge. The bridge is told when the view is attached, detached or
 * destroyed. Loading state lives in four fields set through the instance setters and the static
 * accessors. canGoBack refuses to leave a jump URL, and loadCustomerUrl swaps an invalid URL for a
 * fixed error page.
 */
package com.evtanix.android.component.zheshang;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.URLUtil;
import android.webkit.WebSettings;

import com.evtanix.android.component.WebViewEx;
import com.evtanix.android.webviewjsinterface.WebviewJavaScriptBridge;
import com.evtanix.optimize.MallBrowserWebViewClient;
import com.evtanix.optimize.MallChromeClient;
import com.evtanix.optimize.PageLoadFailListener;
import com.evtanix.optimize.ZsUtils;
import com.evtanix.optimize.AppInfo;
import com.evtanix.optimize.LoadFinishedListener;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.StringUtils;
import com.evtanix.optimize.Logger;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * 商城页面使用的浏览器控件
 */

public class MallBrowser extends WebViewEx
{
    /**
     * 浏览器加载完成监听类
     */
    private LoadFinishedListener loadListener;

    /**
     * 是否需要清除历史记录标志
     */
    private boolean clearHistoryFlag;

    /**
     * 是否是第一次显示控件
     */
    private boolean firstLoad = true;

    /**
     * 页面加载标志
     */
    private boolean pageLoadFlag;
    /**
     * 加载失败的监听类
     */
    private PageLoadFailListener failListener;
    private MallBrowserWebViewClient webViewClient;

    public MallBrowser(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public MallBrowser(Context context)
    {
        super(context);
    }

    public MallBrowser(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * 是否可以返回上一页面，跳转链接时不可返回
     * 
     * @return true表示可以返回
     */
    @Override
    public boolean canGoBack()
    {
        // A jump URL as judged by ZsUtils blocks back navigation even when history exists, so
        // MallFirstPageForZheshang.isInterceptKeyDown then does not consume the key.
        if (ZsUtils.isJumpUrl(this.getUrl()))
        {
            return false;
        }
        return super.canGoBack();
    }

    @Override
    public void destroy()
    {
        // Unregisters from the bridge before the web view is torn down; onDetachedFromWindow also
        // unregisters, so the bridge can be told twice.
        WebviewJavaScriptBridge.getInstance().onWebviewPageRemove(this);
        super.destroy();
    }

    /**
     * 告诉框架停止加载progress bar等
     */
    public void dismissProgressBar()
    {
        try
        {
            // Skipped while firstLoad is still true; any exception from the host is printed and
            // swallowed so it never reaches the caller.
            if (!firstLoad)
            {
                // firstLoad标志位避免第一次显示时执行
                AppInfo info = MiddlewareProxy.getActivityHost();
                if (info != null)
                {
                    info.dismissProgress();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public String handleJumpAction(String url)
    {
        // Returns everything before the first "?jump=1"; e.g. "page?jump=1&x=2" gives "page". The
        // marker must be present, as checked by isJumpAction, because substring rejects the -1
        // that indexOf returns without it.
        String replacementString = "?jump=1";
        int index = url.indexOf(replacementString);
        return url.substring(0, index);
    }

    public boolean isJumpAction(String url)
    {
        String replacementString = "?jump=1";
        // A null URL counts as not a jump action.
        return (url != null && url.indexOf(replacementString) >= 0);
    }

    /**
     * 代码加载url，不是正常链接，则显示请稍后重试
     * 
     * @param custUrl
     *            url地址
     */
    public void loadCustomerUrl(String custUrl)
    {
        // Anything URLUtil rejects, null included, loads the error page from resources.
        if (URLUtil.isValidUrl(custUrl))
        {
            this.loadUrl(custUrl);
        }
        else
        {
            this.loadUrl(getResources().getString(R.string.webview_requesterror_url));
        }
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        Logger.d("MallBrowser", "onAttachedToWindow");
        // Each attach registers this view with the bridge and each detach removes it, so the
        // bridge holds only views in a window.
        WebviewJavaScriptBridge.getInstance().onWebviewShow(this);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        Logger.d("MallBrowser", "onDetachedFromWindow");
        WebviewJavaScriptBridge.getInstance().onWebviewPageRemove(this);
    }

    @Override
    protected void onFinishInflate()
    {
        WebSettings settings = getSettings();
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(false);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        webViewClient = new MallBrowserWebViewClient(this);

        setWebViewClient(webViewClient);
        setWebChromeClient(new MallChromeClient(this));

        // 追加ua参数
        String ua = settings.getUserAgentString();
        // The suffix follows the default user agent after a space, so the stock agent string is
        // kept.
        settings.setUserAgentString(ua + " " + StringUtils.getUserAgentSuffix(getContext()));

        // 添加js交互
        WebviewJavaScriptBridge.getInstance().addJavascriptInterface(this);
    }

    /**
     * 设置是否需要清前历史记录
     * 
     * @param clear
     *            清历史记录标志
     */
    public void setNeedClearHistory(boolean clear)
    {
        clearHistoryFlag = clear;
    }

    /**
     * 设置控件加载完成监听
     * 
     * @param listener
     *            pageLoadfinishlistener监听
     */
    public void setOnBrowserLoadFinished(LoadFinishedListener listener)
    {
        loadListener = listener;
    }

    /**
     * 设置加载失败监听
     * 
     * @param failListener
     *            失败监听接口
     */
    public void setOnFailedToLoadUrlListener(PageLoadFailListener failListener)
    {
        this.failListener = failListener;

    }

    public static PageLoadFailListener getFailListener(MallBrowser browser)
    {
        return browser.failListener;
    }

    public static LoadFinishedListener getLoadListener(MallBrowser browser)
    {
        return browser.loadListener;
    }

    public static boolean isClearHistoryFlag(MallBrowser browser)
    {
        return browser.clearHistoryFlag;
    }

    public static boolean isFirstLoad(MallBrowser browser)
    {
        return browser.firstLoad;
    }

    public static boolean isPageLoadFlag(MallBrowser browser)
    {
        return browser.pageLoadFlag;
    }

    /**
     * Static accessors to the private flags; each setter returns the value it stored.
     */
    public static boolean setClearHistoryFlag(MallBrowser browser, boolean value)
    {
        browser.clearHistoryFlag = value;
        return value;
    }

    public static boolean setFirstLoad(MallBrowser browser, boolean value)
    {
        browser.firstLoad = value;
        return value;
    }

    public static boolean setPageLoadFlag(MallBrowser browser, boolean value)
    {
        browser.pageLoadFlag = value;
        return value;
    }

}
