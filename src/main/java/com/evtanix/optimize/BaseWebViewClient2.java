/*
 * Ties a BaseWebView to page events: a page starting in a visible view shows the session's waiting
 * dialog and marks the view not loaded, a finished page notifies the view's URL resolver and hides
 * the progress bar, and network links open through an ACTION_VIEW intent.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evtanix.android.weituo.component.BaseWebView;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class BaseWebViewClient2 extends WebViewClient implements
		DialogInterface.OnCancelListener {

	final BaseWebView webView;

	public BaseWebViewClient2(BaseWebView webView) {
		this.webView = webView;
	}

	@Override
	public void onCancel(DialogInterface dialog) {

	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (null != BaseWebView.getUrlResolver(webView)) {
			BaseWebView.getUrlResolver(webView).getPageUrl(webView);
		}
		webView.dismissProgressBar();
	}

	@Override
	public void onLoadResource(WebView view, String url) {
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		if (view.isShown()) {
			try {
				// A null session throws NullPointerException here; catching it still lets the
				// loaded flag be cleared below.
				AppInfo app = AccountManager.getSession()
						.getAppInfo();
				String title = webView.getContext().getResources()
						.getString(R.string.waiting_dialog_title);
				String notice = webView.getContext().getResources()
						.getString(R.string.waiting_dialog_notice);
				if (null != app) {
					app.showWaitingDialog(this, title,
							notice);
				}
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
			BaseWebView.setLoaded(webView,false);
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean networkUrl = URLUtil.isNetworkUrl(url);
		if (networkUrl) {
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(url));
			webView.getContext().startActivity(intent);
		} 
		// Returning true for http and https links stops the WebView from loading them itself;
		// other schemes load in place.
		return networkUrl;
	}

	
}
