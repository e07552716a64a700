package com.evtanix.optimize;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evtanix.android.component.jhlc.JhlcTSJSConract;
import com.evtanix.plat.android.ZheshangSecurity.R;

/** The contract page's loading: a waiting dialog while a shown page loads, closed once it has loaded. */
public class ContractWebViewClient extends WebViewClient {
    final JhlcTSJSConract page;

    public ContractWebViewClient(JhlcTSJSConract page, Object unused) {
        this.page = page;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (view.isShown()) {
            AppInfo host = AccountManager.getInstance().getAppInfo();
            if (host != null) {
                host.showWaitingDialog(null, page.getResources().getString(R.string.waiting_dialog_title),
                        page.getResources().getString(R.string.waiting_dialog_notice));
            }
            JhlcTSJSConract.setLoaded(page, false);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        page.dismissProgressBar();
        JhlcTSJSConract.setLoaded(page, true);
    }
}
