/*
 * Runnable that calls the page's changuser function with a user id by loading a javascript: URL in
 * the client's web view.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.StockPoolWebClinet;

public class ChangeUserScriptTask implements Runnable {
	final StockPoolWebClinet webClient;
	final String userId;
	public ChangeUserScriptTask(StockPoolWebClinet client, String userId){
		this.webClient=client;
		this.userId=userId;
	}
	@Override
	public void run() {
		// 转义引号和反斜杠，避免破坏脚本
		final String safeId = userId == null ? null : userId.replace("\\", "\\\\").replace("'", "\\'");
		// Backslashes are doubled before quotes are escaped, so the added escapes are not doubled
		// again: a'b becomes a\'b. A null id ends up as the text null inside the quotes.
		final String script = "javascript:changuser('" + safeId + "')";
		StockPoolWebClinet.getWebView(webClient).loadUrl(script);
	}
}
