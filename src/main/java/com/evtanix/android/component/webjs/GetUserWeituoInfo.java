/*
 * Answers a web page asking for trade-login data. onEventAction reads callBackPage, defaulting to
 * the WebView's current URL, and loginType. It first lets isNeedHqLogin start a quote login if
 * needed. Otherwise it either starts a trade login by sending a packet or replies through
 * callBackData with getLoginInfo. When the status is logged in, that reply carries
 * getUserInfoParam's RSA-encrypted JSON of account, trade password and phone.
 */
package com.evtanix.android.component.webjs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;

import com.evtanix.android.webviewjsinterface.BaseJavaScriptInterface;
import com.evtanix.optimize.AccountInfo2;
import com.evtanix.optimize.AppSettings;
import com.evtanix.optimize.CallBackWebRunnable;
import com.evtanix.optimize.ExtendInfo;
import com.evtanix.optimize.LoginInfoManager;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RequestParam2;
import com.evtanix.optimize.RsaEncryptor;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.LoginAndRegisterActivity;
import com.evtanix.plat.android.WebViewActivity;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserWeituoInfo extends BaseJavaScriptInterface {

	private final static String KEY_STATUS = "login_status";
	private final static String KEY_PARAM = "param";
	private final static String KEY_MOBILENUM = "mobile_phone";
	private final static String KEY_ACCOUNT = "lg_account";
	private final static String KEY_PWD = "lg_tradepwd";

	private final static String LOGIN_TYPE_THIRD = "0";
	private final static String LOGIN_TYPE_NORMAL = "1";
	private final static String LOGIN_STATUS = "1";
	private final static String UNLOGIN_STATUS = "0";

	/**
	 * 回调JS
	 * */
	public void callBackData(WebView webView, JSONObject data) {
		if (webView != null) {
			webView.post(new CallBackWebRunnable(this, data));
		}
	}

	/**
	 * 获取登录信息
	 * */
	public JSONObject getLoginInfo(boolean isHqLogined, boolean isWtLogined,
			String loginType) {
		// With loginType "0", quote login alone counts as logged in; otherwise only trade login
		// counts. For example, type "1" with quote login but no trade login gives "0". Type "0"
		// without quote login but with trade login falls to the else branch and gives "1".
		String loginStatus = UNLOGIN_STATUS;
		if (LOGIN_TYPE_THIRD.equals(loginType) && isHqLogined) {
			loginStatus = LOGIN_STATUS;
		} else {
			loginStatus = isWtLogined ? LOGIN_STATUS : UNLOGIN_STATUS;
		}
		JSONObject data = new JSONObject();
		try {
			data.put(KEY_STATUS, loginStatus);
			if (LOGIN_STATUS.equals(loginStatus)) {
				data.put(KEY_PARAM, getUserInfoParam(isWtLogined));
			} else {
				data.put(KEY_PARAM, "");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * 获取用户信息参数
	 * */
	public String getUserInfoParam(boolean hasWtLogin) {
		LoginInfoManager manager = LoginInfoManager.getInstance(null);
        String mobileNum = MiddlewareProxy.getUserInfo() != null ? MiddlewareProxy
				.getUserInfo().getUserId() : "";
		JSONObject paramJson = new JSONObject();
		try {
			// Without trade login, account and password are empty strings but the phone field is
			// still filled. The JSON is encrypted with the key named h5pubkey.dat, and any failure
			// returns "".
			paramJson.put(KEY_ACCOUNT, hasWtLogin ? manager.getAccount() : "");
			paramJson.put(KEY_PWD, hasWtLogin ? manager.getTradePassword() : "");
			paramJson.put(KEY_MOBILENUM, mobileNum);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String param = paramJson.toString();

		try {
			RsaEncryptor encryptor = new RsaEncryptor(
					"h5pubkey.dat");
			param = encryptor.encrypt(param.getBytes());

			return TextUtils.isEmpty(param) ? "" : param
					.replaceAll("\n", "");
		} catch (InvalidKeySpecException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchProviderException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 行情是否需要登录
	 * */
	public boolean isNeedHqLogin(WebView webview) {
		// isNeedHqLogin returns true only when quote login is missing and the WebView sits in a
		// WebViewActivity. In that case it also opens the login screen with request code 2. In any
		// other host a logged-out user goes on to the trade checks.
		boolean needHqLogin = false;
		boolean isHqLogined = false;
		AccountInfo2 info2 = MiddlewareProxy.getUserInfo();
		if (info2 != null) {
			isHqLogined = !info2.isLoggedOut();
		}
		if (!isHqLogined) { // 行情未登录的情况下，判断H5是否在webactivity中打开
			if (webview != null) {
				if (webview.getContext() instanceof WebViewActivity) {
					Context context = webview.getContext();
					Intent intent = new Intent(context,
							LoginAndRegisterActivity.class);
					((Activity) context).startActivityForResult(intent, 2);
					needHqLogin = true; // 进入登录界面
				}
			}
		}

		return needHqLogin;
	}

	@Override
	public void onEventAction(WebView webview, String id, String message) {
		super.onEventAction(webview, id, message);
		String url = webview.getUrl();
		String loginType = null;
		try {
			// On a parse failure, url stays the page URL and loginType stays null. A null
			// loginType never equals "0", so it is treated as a normal login.
			JSONObject json = new JSONObject(message);
			url = json.optString("callBackPage", url);
			loginType = json.optString("loginType");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		boolean isNeedHqLogin = isNeedHqLogin(webview);
		if (isNeedHqLogin) {
			// 行情未登录
			callBackData(webview, getLoginInfo(false, false, loginType));
		} else {
			AppSettings userSession = MiddlewareProxy.getUserSession();
			boolean isWtLogined = false;
			if (userSession != null) {
				isWtLogined = userSession.isTradeLoggedIn();
			}
			// A trade login is required unless loginType is "0".
			if (!isWtLogined && !(LOGIN_TYPE_THIRD).equals(loginType)) {
				// 交易未登录
                Intent intent = null;
                // Unless the host is Hexin, the current activity is finished and its intent is
                // kept so the extend info can be read from it.
                if (webview!=null && !(webview.getContext() instanceof Hexin)) {
                    Activity activity = (Activity)webview.getContext();
                    intent = activity.getIntent();
                    activity.finish();
                }
				// 发起交易请求登录
                RequestMessage requestMessage = new RequestMessage(0,3401 );
                if(webview!=null){
                    
                    ExtendInfo extend = null;
                    // extend is used only when the intent carries an ExtendInfo, and its url is
                    // replaced with the callback page. Otherwise RequestParam2(52) gets null.
                    if (intent!=null && (intent.getSerializableExtra("extend") instanceof ExtendInfo)) {
                        extend = (ExtendInfo)intent.getSerializableExtra("extend");
                        extend.url = url;
                    }
                    requestMessage.setRequestParam(new RequestParam2(52, extend));
                }
				// No reply reaches the page in this branch.
				MiddlewareProxy.sendPacket(requestMessage);
			} else {
				AccountInfo2 info2 = MiddlewareProxy.getUserInfo();
				// Quote state is read again, because isNeedHqLogin also returns false for a
				// logged-out user outside WebViewActivity.
				boolean isHqLogined = info2 != null && !info2.isLoggedOut();
				callBackData(webview,
						getLoginInfo(isHqLogined, isWtLogined, loginType));
			}
		}
	}
}
