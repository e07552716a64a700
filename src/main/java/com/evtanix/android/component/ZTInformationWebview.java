/*
 * Hosts a Browser view in a LinearLayout page that loads a URL built from a fixed base when
 * request is called. The browser is looked up in onFinishInflate and destroyed in onRemove, so
 * request works only between these two calls. A click on the btnFh view sends a back event through
 * the middleware.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.evtanix.optimize.BackEvent;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.StringUtils;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class ZTInformationWebview extends LinearLayout implements View.OnClickListener, PageComponent, ComponentContainer,
        DataReceiver {
    /**
     * TAG
     */
    public static final String TAG = "ZTInformationWebview";
    /**
     * browser
     */
    private Browser browser;
    /**
     * baseurl
     */
    private String baseUrl = "http://gdi.cjis.cn/mobile/";

    /**
     * 构造函数
     * 
     * @param context
     * @param attrs
     */
    public ZTInformationWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 构造函数
     * 
     * @param context
     */
    public ZTInformationWebview(Context context) {
        super(context);
    }

    /**
     * 通知处理
     * 
     * @param info
     * @return
     */
    public int OnNotifyProcess(String info) {
        return 0;
    }

    /**
     * 获取是否需要显示底栏，返回true显示，false隐藏。
     * 
     * @return
     */
    @Override
    public boolean getBottomVisiable() {
        // Returning true keeps the bottom bar visible for this page.
        return true;
    }

    @Override
    public TitleStruct getTitleStruct() {
        // Only visibility is set on the new TitleStruct, and it is turned off, so this page shows
        // no title bar.
        TitleStruct title = new TitleStruct();
        title.setTitleBarVisible(false);
        return title;
    }

    /**
     * 是否锁屏
     */
    @Override
    public void lock() {
    }

    /**
     * 显示出来时调用
     */
    @Override
    public void onActivity() {
    }

    /**
     * 返回后台时调用
     */
    @Override
    public void onBackground() {
    }

    @Override
    public void onClick(View v) {
        // Only the btnFh view is handled; clicks from any other view fall through the switch and
        // do nothing.
        switch (v.getId()) {
            case R.id.btnFh: {
                BackEvent backEvent = new BackEvent(1);
                // The back step goes through the middleware rather than being handled by the
                // browser.
                MiddlewareProxy.dispatchBack(backEvent);
                break;
            }
        }
    }

    /**
     * 显示在container的后台时调用
     */
    @Override
    public void onComponentContainerBackground() {
    }

    /**
     * 显示在container的前台时调用
     */
    @Override
    public void onComponentContainerForeground() {
    }

    /**
     * 在container中删除时调用
     */
    @Override
    public void onComponentContainerRemove() {
    }

    /**
     * onFinishInflate
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // super must run first so the Browser child exists; request and onRemove assume this
        // lookup found it.
        browser = (Browser) findViewById(R.id.browser);
    }

    /**
     * 返回前台时调用
     */
    @Override
    public void onForeground() {

    }

    /**
     * onMenuItemSelected
     * 
     * @param item
     * @return
     */
    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void onPageFinishInflate() {

    }

    /**
     * 移除时调用，释放浏览器
     */
    @Override
    public void onRemove() {
        // The browser is destroyed and the reference cleared, so calling request after onRemove
        // throws NullPointerException.
        browser.destroy();
        browser = null;
    }

    @Override
    public void parseRuntimeParam(RuntimeParam param) {

    }

    @Override
    public void receive(QuoteBase data) {

    }

    @Override
    public void request() {
        String extendUrl = "";
        // The URL is baseUrl passed through StringUtils.appendParams with extendUrl, then handed
        // to the browser's custom loader.
        String url = StringUtils.appendParams(baseUrl, extendUrl);
        browser.loadCustomerUrl(url);
    }

    /**
     * 解锁
     */
    @Override
    public void unlock() {
    }
}
