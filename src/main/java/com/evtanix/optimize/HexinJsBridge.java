/*
 * Methods that a WebView page calls through @JavascriptInterface to read hq and weituo login
 * state, start login pages and open share dialogs. getAppWeituoStatus and operationCallBack read
 * pageContext, so they need the two-argument constructor. They act only when the WebView's current
 * URL host equals the expected host. The other methods go through MiddlewareProxy and the context
 * passed in.
 */
package com.evtanix.optimize;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.evtanix.plat.android.Hexin;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HexinJsBridge {

	public static final String CONTRACT_NAME = "hexinAndroid";
	
	private Context context;
	private WebPageContext pageContext;
	
	public HexinJsBridge(Context context) {
		this.context = context;
	}
	
	public HexinJsBridge(WebPageContext pageContext, Context context) {
		this.pageContext = pageContext;
		this.context = context;
	}
	
	@JavascriptInterface
	public String getAppWeituoStatus() {
		String s = null;
		// check whether the host is matched.
		if (!WeituoHelper.isHostMatch(pageContext.webView, pageContext.host)) {
			return null;
		}
		if (pageContext.getCallback() != null) {
			s = pageContext.getCallback().getExtendData();
		}
		// Status JSON combines the login codes, phone, account, trade password and the callback's
		// extend data.
		return WeituoHelper.buildStatusJson(pageContext.context, s);
	}
	
	@JavascriptInterface
	public void operationCallBack(String jsonParam) {
		// check whether the host is matched.
		if (!WeituoHelper.isHostMatch(pageContext.webView, pageContext.host)) {
			return;
		}
		// The callback runs after this call even when parsing failed or no page was opened.
		WeituoHelper.openPageFromJson(jsonParam, pageContext.pageId);
		if (pageContext.getCallback() != null) {
			pageContext.getCallback().onOperationDone();
		}
	}

	@JavascriptInterface
	public String isLoginHQ() {
		AccountInfo2 ai = MiddlewareProxy.getUserInfo();
		// A missing or anonymous user gets a dialog request, and JavaScript receives null instead
		// of user info.
		if (ai == null || ai.isAnonymous()) {
			DialogRequest req = new DialogRequest(1, 0, false);
			MiddlewareProxy.dispatchDialogRequest(req);
			return null;
		}
		/* 已登录,返回user信息 */
		return buildUserInfoJson();
	}
	
	@JavascriptInterface
	public void appWeituoLogin(String params) {
		Map<String, String> param = null;
        try {
            param = JsonListParser.parseMap(params);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // Default frame when params carry neither frameid nor url; it is also forced when the user
        // is not logged in.
        int loginFrameId = 3401;
        RuntimeParam rt = null;
        // Trace: frameid "123" while logged in runs the permission check for 123. If
        // requestPermission returns true, the activity closes and nothing is dispatched; otherwise
        // frame 123 is requested. A non-numeric value becomes 0. When not logged in, 3401 is
        // requested while rt still carries the parsed id.
        if (!TextUtils.isEmpty(param.get("frameid"))) {
            try {
                loginFrameId = Integer.parseInt(param.get("frameid"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                loginFrameId = 0;
            }
            rt = new RuntimeParam(5, loginFrameId);
            if (MiddlewareProxy.getUserSession().isLoggedIn()) {
                StockPermissionChecker checker = new StockPermissionChecker(context, loginFrameId);
                if (checker.requestPermission()) {
                	closeNonHexinActivity(context);
                    return;
                }
            } else {
            	/* 没有登录时跳转3401 */
            	loginFrameId = 3401;
            }
        }else if(!TextUtils.isEmpty(param.get("url"))){
            // A url is followed only for users who are not logged in; a logged-in user returns
            // without any dispatch or activity close.
            rt = new RuntimeParam(35, param.get("url"));
            //登录了就不给跳转了
            if(MiddlewareProxy.getUserSession().isLoggedIn()){
                return;
            }
        }

        // When params have neither key, rt stays null and the default frame is requested.
        RequestMessage rm = new RequestMessage(0, loginFrameId);
        rm.setRuntimeParam(rt);
        MiddlewareProxy.dispatchRequest(rm);
        closeNonHexinActivity(context);
	}

	@JavascriptInterface
	public String appWeituoState() {
		/* 获取交易登陆状态 */
		if (!MiddlewareProxy.getUserSession().isLoggedIn()) {
			/* 没有登陆 */
			return null;
		}
		LoginInfoManager infoMgr = LoginInfoManager.getInstance(context);
		/* 登录了会话 */
		return infoMgr.getAccount();
	}

	@JavascriptInterface
	public void appWxShare(String strMsg) {
		Map<String, String> param = null;
        try {
            param = JsonListParser.parseMap(strMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        // A parse failure only logs, which leaves param null, so no dialog appears.
        if(param != null){
            String title = param.get("title");  
            String introduct = param.get("introduct");
            String linkurl = param.get("url");
            MiddlewareProxy.showDialogMessage(context, ShareConstants.WX_SHARE_TYPE, title, introduct, null, linkurl, null, "gg");
        }
		
	}
	
	private String buildUserInfoJson() {
		JSONObject obj = new JSONObject();
		try {
			String hq_phone = null;
			String hd_mobile = null;
			// The phone stays null when user info or its number is missing; JSONObject.put with a
			// null value removes the key, so mobile_phone is then absent.
			if (MiddlewareProxy.getUserInfo()!=null&&MiddlewareProxy.getUserInfo().getPhoneNumber() != null) {
				hq_phone = MiddlewareProxy.getUserInfo().getPhoneNumber().trim();
			}
			hd_mobile = MiddlewareProxy.getDeviceInfo();
			obj.put("mobile_phone", hq_phone);
			obj.put("mobile_hardware", hd_mobile);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return obj.toString();
	}
	
	/**
	 * 关闭非Hexin的activity
	 */
	private void closeNonHexinActivity(Context context){
		// A Hexin context is left open; any other context is cast to Activity, so a non-Activity
		// context here throws ClassCastException.
		if (!(context instanceof Hexin)) {
            ((Activity) context).finish();
        }
	}
	
	@JavascriptInterface
    public void callXiaoAi(){
        ZsUtils.openXiaoAi(context);
    }
}
