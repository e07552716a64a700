package com.evtanix.android.component;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.evtanix.android.view.base.MLinearLayout;
import com.evtanix.optimize.AccountInfo2;
import com.evtanix.optimize.ChangeUserScriptTask;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.PoolRefreshTask;
import com.evtanix.optimize.StockPoolChromeClient;
import com.evtanix.optimize.StockPoolDataReceiver;
import com.evtanix.optimize.StockPoolHandler;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * The stock pool web page: loads R.string.stock_pool_url for the user's account, tells the page when the account
 * changes (changuser), and answers the page's quote requests (stockpool.requestData) through StockPoolDataReceiver.
 */
public class StockPoolWebClinet extends MLinearLayout {

    public final StockPoolHandler handler = new StockPoolHandler(this);
    private Browser webView;
    private String lastAccount;
    private boolean loading;
    private boolean loadDone;

    public StockPoolWebClinet(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        webView = (Browser) findViewById(R.id.stock_pool_browser);
        webView.setWebChromeClient(new StockPoolChromeClient(this));
        webView.addJavascriptInterface(this, "stockpool");
    }

    @Override
    public void initRequest() {
    }

    /** Loads the page the first time; later, a changed account is handed to the loaded page. */
    @Override
    public void onForeground() {
        AccountInfo2 user = MiddlewareProxy.getUserInfo();
        String account = user == null ? null : user.getAccount();
        if (loading && account != null && !account.equals(lastAccount)) {
            post(new ChangeUserScriptTask(this, account));
        } else if (!loading) {
            post(new PoolRefreshTask(this));
        }
        lastAccount = account;
    }

    /** Called by the page's script: sends a quote request whose table is handed back to the script function. */
    @JavascriptInterface
    public void requestData(int functionId, int keyType, String params, String callbackName) {
        StockPoolDataReceiver receiver = new StockPoolDataReceiver(this, functionId, keyType, params, callbackName);
        receiver.register();
        receiver.request();
    }

    public static String getLastAccount(StockPoolWebClinet client) {
        return client.lastAccount;
    }

    public static void setLoading(StockPoolWebClinet client, boolean loading) {
        client.loading = loading;
    }

    public static Browser getWebView(StockPoolWebClinet client) {
        return client.webView;
    }

    public static Activity getActivity(StockPoolWebClinet client) {
        return MiddlewareProxy.getActivity();
    }

    public static boolean isLoadDone(StockPoolWebClinet client) {
        return client.loadDone;
    }

    public static void markLoadDone(StockPoolWebClinet client) {
        client.loadDone = true;
    }
}
