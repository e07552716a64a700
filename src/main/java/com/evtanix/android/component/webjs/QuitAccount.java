package com.evtanix.android.component.webjs;

import android.content.Context;
import android.webkit.WebView;

import com.evtanix.android.webviewjsinterface.BaseJavaScriptInterface;
import com.evtanix.optimize.AccountListener;
import com.evtanix.optimize.AccountManager;
import com.evtanix.optimize.AppSettings;
import com.evtanix.optimize.LoginInfoManager;
import com.evtanix.optimize.LoginManager;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.Session;

/**
 * 网页通知退出交易账户：客户端退出交易登录，并通知网页 loginAjaxOut()
 */
public class QuitAccount extends BaseJavaScriptInterface {

	@Override
	public void onEventAction(WebView webview, String id, String message) {
		super.onEventAction(webview, id, message);
		if (webview == null) {
			return;
		}
		Context context = webview.getContext();
		LoginManager manager = LoginManager.getInstance(context);
		if (MiddlewareProxy.getAppSettings() != null && MiddlewareProxy.getAppSettings().isWeituoLogin()) {
			manager.clearLoginData();
			manager.resetLoginState();
		}
		LoginInfoManager.getInstance(context).clearLoginInfo();
		MiddlewareProxy.sendCommand(2602, 20307, 10000, 0x140000, "");
		Session session = AccountManager.getCurrentSession();
		AppSettings appSettings = session == null ? null : session.getAppSettings();
		if (appSettings != null) {
			appSettings.setLoggedIn(false);
			appSettings.setTradeLoggedIn(false);
			appSettings.setAutoLogin(false);
			appSettings.setRememberPassword(false);
			appSettings.setUserId(appSettings.getDefaultUserId());
			appSettings.setSessionId(null);
			if (appSettings.getAccountListeners() != null) {
				for (AccountListener listener : appSettings.getAccountListeners()) {
					listener.notifyAccountChanged("javascript:loginAjaxOut()", true);
				}
			}
		}
	}

	@Override
	public void onEventAction(WebView webview, String id, String p2, String message) {
		onEventAction(webview, id, message);
	}
}
