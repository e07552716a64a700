package com.evtanix.android.weituo.component;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.evtanix.optimize.AccountManager;
import com.evtanix.optimize.AppInfo;
import com.evtanix.optimize.BaseWebViewClient2;
import com.evtanix.optimize.PageUrlResolver;

/**
 * The web view of the trading pages and dialogs: its client (BaseWebViewClient2) shows a waiting dialog while a page
 * loads and, once it has loaded, hands the view to the listener set here.
 */
public class BaseWebView extends WebView {

	private PageUrlResolver urlResolver;
	private boolean loaded;

	public BaseWebView(Context context) {
		this(context, null);
	}

	public BaseWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWebViewClient(new BaseWebViewClient2(this));
	}

	public void setOnWebViewLoadPageFinishedListner(PageUrlResolver resolver) {
		urlResolver = resolver;
	}

	public static PageUrlResolver getUrlResolver(BaseWebView view) {
		return view.urlResolver;
	}

	public static void setLoaded(BaseWebView view, boolean loaded) {
		view.loaded = loaded;
	}

	/** The page has loaded: the waiting dialog closes. */
	public void dismissProgressBar() {
		loaded = true;
		AppInfo host = AccountManager.getSession() == null ? null : AccountManager.getSession().getAppInfo();
		if (host != null) {
			host.dismissProgress();
		}
	}
}
