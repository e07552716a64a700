/*
 * Hides the share and collect banner on the browser page that holds the calling web view.
 */
package com.evtanix.android.component.webjs;

import android.view.View;
import android.webkit.WebView;

import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.android.webviewjsinterface.BaseJavaScriptInterface;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * 关闭网页所在页面的分享收藏栏
 */
public class CloseShareBanner extends BaseJavaScriptInterface {

	@Override
	public void onEventAction(WebView webview, String id, String message) {
		super.onEventAction(webview, id, message);
		// Does nothing when no page is found or the page has no banner.
		CommonBrowserLayout page = InitShare.findPage(webview);
		if (page != null) {
			View banner = page.findViewById(R.id.share_collect_banner);
			if (banner != null) {
				banner.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onEventAction(WebView webview, String id, String p2, String message) {
		// The four-argument form ignores its third argument.
		onEventAction(webview, id, message);
	}
}
