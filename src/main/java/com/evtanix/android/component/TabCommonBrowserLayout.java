package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.ProgressBarListener;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.StockEntry;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * A web page shown in a tab of the stock page (F10 and other tabs with a URL): the tab hands in
 * its URL, already filled with the stock (runtime param 55, a StockEntry whose name is the URL),
 * and the browser loads it. Tracks the browser's loading state for subclasses.
 */
public class TabCommonBrowserLayout extends RelativeLayout implements PageComponent, ProgressBarListener {

    protected Browser browser;

    private boolean refreshing;

    private String url;

    public TabCommonBrowserLayout(Context context) {
        super(context);
    }

    public TabCommonBrowserLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static Browser getBrowser(TabCommonBrowserLayout layout) {
        return layout.browser;
    }

    public static void loadUrl(TabCommonBrowserLayout layout, String url) {
        layout.loadUrl(url);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        browser = (Browser) findViewById(R.id.browser);
        browser.setOnWebViewLoadProgressListener(this);
    }

    public void loadUrl(String url) {
        if (browser != null && url != null) {
            browser.loadCustomerUrl(url);
        }
    }

    /** The least height of the tab (TabBrower lowers it to the height its page can show). */
    public int getMinHeight() {
        return getMinimumHeight();
    }

    public void setMinHeight(int minHeight) {
        setMinimumHeight(minHeight);
    }

    public String getErrorUrl() {
        return getResources().getString(R.string.webview_requesterror_url);
    }

    public boolean isRefreshIng() {
        return refreshing;
    }

    public void setRefreshIng() {
        refreshing = true;
    }

    public void stopRefreshing() {
        refreshing = false;
    }

    @Override
    public void notifyShowProgressBar() {
        setRefreshIng();
    }

    @Override
    public void notifyDismissProgressBar() {
        stopRefreshing();
    }

    @Override
    public void parseRuntimeParam(RuntimeParam param) {
        if (param != null && param.getType() == 55 && param.getValue() instanceof StockEntry) {
            url = ((StockEntry) param.getValue()).name;
        }
    }

    /** Loads the tab's URL each time the tab is shown; a tab without one shows the error page. */
    @Override
    public void onForeground() {
        loadUrl(url != null ? url : getErrorUrl());
    }

    @Override
    public void onBackground() {
        stopRefreshing();
    }

    @Override
    public void onRemove() {
        if (browser != null) {
            browser.destroy();
        }
        browser = null;
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }
}
