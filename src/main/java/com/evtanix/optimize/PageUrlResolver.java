/*
 * Callback that yields a page URL for a BaseWebView.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.BaseWebView;

public interface PageUrlResolver {
	String getPageUrl(BaseWebView webView);
}
