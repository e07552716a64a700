/*
 * Shows a web page in a WebView and gives it a title bar and back handling. onPageFinishInflate
 * binds the WebView with JavaScript on, and it must run first because parseRuntimeParam and
 * onBackAction both use the view. parseRuntimeParam acts on page type 19: it picks one of two
 * configured URLs with a matching title and loads it. onForeground makes that same call with the
 * second URL when nothing is loaded yet. While the page's container is in front, the page is
 * registered for back presses, and onBackAction steps back through the WebView history before it
 * sends a back event out.
 */
package com.evtanix.android.component.zheshang;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.evtanix.optimize.BackActionListener;
import com.evtanix.optimize.BackEvent;
import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.TitleBarViewFactory;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.optimize.ZheshangPageClickListener;
import com.evtanix.optimize.ZheshangWebViewClient;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class PageWebviewForZheshang extends LinearLayout implements PageComponent, ComponentContainer, BackActionListener {

    /**
     * URL last loaded; it stays null until a type-19 param is handled, and onForeground checks for
     * that null.
     */
    private String currentUrl;
    /**
     * Set together with currentUrl, so it is null until a page is loaded.
     */
    private String pageTitle;
    private WebView webView;

    public PageWebviewForZheshang(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PageWebviewForZheshang(Context context) {
        super(context);
    }

    public int OnNotifyProcess(String value) {
        return 0;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public TitleStruct getTitleStruct() {
        TitleStruct titleStruct = null;
        // A title bar struct exists only once a title is set; before any load this returns null,
        // so the page gets no title bar.
        if (pageTitle != null && !"".equals(pageTitle)) {
            titleStruct = new TitleStruct();
            titleStruct.setMiddleView(TitleBarViewFactory.createTitleText(getContext(), pageTitle));

            View close = TitleBarViewFactory.createTitleText(getContext(), "关闭");
            // Clicks on the close text go to ZheshangPageClickListener, which is given this page.
            close.setOnClickListener(new ZheshangPageClickListener(this));
            titleStruct.setRightView(close);
        }
        return titleStruct;
    }

    @Override
    public void lock() {

    }

    @Override
    public void onActivity() {

    }

    @Override
    public void onBackAction() {
        // A back press first walks the WebView history, and a BackEvent leaves the page only when
        // there is no earlier entry.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            MiddlewareProxy.sendBackEvent(new BackEvent(1));
        }
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onComponentContainerBackground() {
        // The host and its container are each null-checked; this removal pairs with the
        // registration made in onComponentContainerForeground.
        if (MiddlewareProxy.getActivityHost() != null && MiddlewareProxy.getActivityHost().getComponentContainer() != null) {
            MiddlewareProxy.getActivityHost().getComponentContainer().removeOnBackActionOnTopListener();
        }
    }

    @Override
    public void onComponentContainerForeground() {
        if (MiddlewareProxy.getActivityHost() != null && MiddlewareProxy.getActivityHost().getComponentContainer() != null) {
            // While this container is on top, back presses are routed to onBackAction.
            MiddlewareProxy.getActivityHost().getComponentContainer().setOnBackActionOnTopListener(this);
        }
    }

    @Override
    public void onComponentContainerRemove() {

    }

    @Override
    public void onForeground() {
        if (currentUrl == null) {
            // Opened without a url (3410, the loan home's 我要还款): the hysd_url page, as ActionRouter opens 3410.
            parseRuntimeParam(new RuntimeParam(19, getResources().getString(R.string.hysd_url)));
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem) {
        return false;
    }

    @Override
    public void onPageFinishInflate() {
        // Binds the view that every later load and back step uses.
        webView = (WebView) findViewById(R.id.wv);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new ZheshangWebViewClient(this));
    }

    @Override
    public void onRemove() {

    }

    @Override
    public void parseRuntimeParam(RuntimeParam param) {
        if (param == null) {
            return;
        }

        // Only page type 19 is handled; other types leave the URL and title unchanged.
        if (param.getPageType() == 19) {
            String zsjgUrl = getResources().getString(R.string.zsjg_url);
            // Only an exact match with zsjg_url selects the first title. Any other value, such as
            // an unrelated URL, loads hysd_url with the second title instead, so the passed value
            // itself is loaded only when it equals zsjg_url.
            if (zsjgUrl.equals(param.getValue().toString())) {
                pageTitle = "慧金资讯";
                currentUrl = zsjgUrl;
            } else {
                pageTitle = "慧金投顾";
                currentUrl = getResources().getString(R.string.hysd_url);
            }
            webView.loadUrl(currentUrl);
        }
    }

    @Override
    public void unlock() {

    }
}
