/*
 * Serves web-page requests about login state. onEventAction parses the message into a JsMessage
 * with an info type ("hq", "wt" or default) and a call type ("login" or "fetch"). A fetch, or a
 * login request from a user already logged in, gets a reply through callBackData. The reply holds
 * login status, RSA-encrypted user parameters and device info. A login request from a logged-out
 * user starts the matching login flow and sends no reply. Replies are posted to the WebView
 * through CallBackDataRunnable.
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
import com.evtanix.optimize.CallBackDataRunnable;
import com.evtanix.optimize.JsMessage;
import com.evtanix.optimize.LoginInfoManager;
import com.evtanix.optimize.LoginRequestParam;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RequestParam2;
import com.evtanix.optimize.RsaEncryptor;
import com.evtanix.plat.android.LoginAndRegisterActivity;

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

public class GetUserInfoByRsa extends BaseJavaScriptInterface {
    /** js端标识信息类型标识字段*/
    private final static String KEY_INFO_TYPE = "info_type";
    /** js端标识调用方式字段*/
    private final static String KEY_CALL_TYPE = "call_type";
    /** js端标识回调URL字段*/
    private final static String KEY_CALLBACK_URL = "callback_url";
    
    /** 用户登录的标识*/
    private final static String KEY_STATUS = "login_status";
    /** 手机移动端唯一ID*/
    private final static String KEY_HARDWARE = "mobile_hardware";
    
    /** 返回加密需要的参数*/
    private final static String KEY_PARAM = "param";
    /** 用户手机号码*/
    private final static String KEY_MOBILENUM = "mobile_phone";
    /** 登录账号/交易账号*/
    private final static String KEY_ACCOUNT = "lg_account";
    /** 登录密码/交易密码*/
    private final static String KEY_PWD = "lg_tradepwd";
    
    /** 请求类型-获取数据*/
    private final static String CALLTYPE_FETCH = "fetch";
    /** 请求类型-请求登录*/
    private final static String CALLTYPE_LOGIN = "login";
    
    /** 行情登录*/
    private final static String TYPE_HQ_INFO = "hq";
    /** 交易登录*/
    private final static String TYPE_WT_INFO = "wt";
    /** 未指定*/
    private final static String TYPE_DEFAULT = "default";
    
    private final static String LOGIN_STATUS = "1";
    private final static String UNLOGIN_STATUS = "0";
    
    /**
     * 回调JS API接口
     * */
    public void callBackData(WebView webView, JSONObject data){
        // With a null WebView the reply is dropped silently. View.post queues the runnable on the
        // view's UI thread.
        if(webView != null){
            webView.post(new CallBackDataRunnable(this, data));
        }
    }
    
    /**
     * 获取回调所需要的参数
     * */
    private JSONObject getCallBackData(String infoType){
        JSONObject data = new JSONObject();
        try {
            // Status is computed twice, and each call reads the current session. For example, "wt"
            // while trade-logged-in gives status "1" and an encrypted param. When status is not
            // "1", param is an empty string.
            data.put(KEY_STATUS, getLoginStatus(infoType));
            if("1".equals(getLoginStatus(infoType))){
                data.put(KEY_PARAM, getParam(infoType));
            }
            else{
                data.put(KEY_PARAM, "");
            }
            // Device info is added whatever the login status.
            data.put(KEY_HARDWARE, MiddlewareProxy.getDeviceInfo());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }
    
    /**
     * 获取登录状态
     * */
    private String getLoginStatus(String infoType){
        // "hq" follows the quote login and "wt" follows the session's trade login. Any other type
        // is always "0", so a fetch without info_type reports "0" with an empty param.
        if(TYPE_HQ_INFO.equals(infoType)){
        	return getHqLoginStatus()?LOGIN_STATUS:UNLOGIN_STATUS;
        }else if(TYPE_WT_INFO.equals(infoType)){
        	AppSettings userSession = MiddlewareProxy.getUserSession();
            boolean isWtLogined = false;
            if(userSession!=null){
                isWtLogined = userSession.isTradeLoggedIn();
            }
            return isWtLogined?LOGIN_STATUS:UNLOGIN_STATUS;
        }else{
            return UNLOGIN_STATUS;
        }
    }
    
    /**
     * 行情登录状态
     * */
    private boolean getHqLoginStatus(){
    	AccountInfo2 info2 = MiddlewareProxy.getUserInfo();
        boolean isHQLogined = false;
        if(info2!=null){
            // Quote login counts as active only when user info exists and is not logged out.
            isHQLogined = !info2.isLoggedOut();
        }
        return isHQLogined;
    }
    
    /**
     * 获取回调参数
     * */
    private String getParam(String infoType) throws JSONException{
        JSONObject paramJson = new JSONObject();
        // mobile_phone is filled with the user id, or "" without user info. Account and trade
        // password are added only for "wt".
        paramJson.put(KEY_MOBILENUM, MiddlewareProxy.getUserInfo()!=null?MiddlewareProxy.getUserInfo().getUserId():"");
        if(TYPE_WT_INFO.equals(infoType)){
            LoginInfoManager manager = LoginInfoManager.getInstance(null);
            paramJson.put(KEY_ACCOUNT, manager.getAccount());
            paramJson.put(KEY_PWD, manager.getTradePassword());
        }
        String param = paramJson.toString();
        
        try {
            // The JSON string is encrypted with the key named pointmall_pubkey.dat. Line breaks in
            // the output are removed, and empty output gives "".
            RsaEncryptor encryptor = new RsaEncryptor("pointmall_pubkey.dat");
            param = encryptor.encrypt(param.getBytes());
            
            return TextUtils.isEmpty(param)?"":param.replaceAll("\n", "");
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
        // Any key-loading or cipher exception ends here. The reply then keeps status "1" with an
        // empty param.
        return "";
    }
    
    /**
     * 解析调用信息
     * */
    private JsMessage parseJsMessage(String msg){
        if(!TextUtils.isEmpty(msg)){
            try {
                JSONObject json = new JSONObject(msg);
                JsMessage message = new JsMessage(this);
                // Missing keys get defaults: info_type "default" and call_type "fetch". So "{}" is
                // a fetch that reports status "0".
                message.infoType = json.optString(KEY_INFO_TYPE, TYPE_DEFAULT);
                message.callType = json.optString(KEY_CALL_TYPE, CALLTYPE_FETCH);
                message.callbackUrl = json.optString(KEY_CALLBACK_URL);
                return message;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // An empty or malformed message yields null, and onEventAction then sends no reply at all.
        return null;
    }

    @Override
    public void onEventAction(WebView webview, String id, String message) {
        super.onEventAction(webview, id, message);
        
        JsMessage jsMessage = parseJsMessage(message);
        if(jsMessage != null){
            // A login call with an info type other than "hq" or "wt" does nothing, and so does a
            // call type other than "login" or "fetch".
            if(CALLTYPE_LOGIN.equals(jsMessage.callType)){
                if(TYPE_HQ_INFO.equals(jsMessage.infoType)){
                    // A logged-out quote user is sent to LoginAndRegisterActivity with
                    // callback_url as the "url" extra and request code 2. The context is cast to
                    // Activity, and no reply is sent now.
                    if(!getHqLoginStatus()){
                        Context context = webview.getContext();
                        Intent intent = new Intent(context, LoginAndRegisterActivity.class);
                        intent.putExtra("url", jsMessage.callbackUrl);
                        ((Activity)context).startActivityForResult(intent, 2);
                    }
                    else{
                        callBackData(webview, getCallBackData(jsMessage.infoType));
                    }
                }
                else if(TYPE_WT_INFO.equals(jsMessage.infoType)){
                    // A logged-out trade user triggers a RequestMessage(0, 3401) sent through the
                    // activity host. Its RequestParam2(54) carries the callback URL and the
                    // current screen id, and no reply is sent here.
                    if(UNLOGIN_STATUS.equals(getLoginStatus(jsMessage.infoType))){
                        // 交易登录请求
                        RequestMessage requestMessage = new RequestMessage(0, 3401);
                        LoginRequestParam lrp = new LoginRequestParam(jsMessage.callbackUrl, MiddlewareProxy.getCurrentScreenId());
                        requestMessage.setRequestParam(new RequestParam2(54, lrp));
                        MiddlewareProxy.getActivityHost().sendPacket(requestMessage);
                    }else{
                        callBackData(webview, getCallBackData(jsMessage.infoType));
                    }
                }
            }
            else if(CALLTYPE_FETCH.equals(jsMessage.callType)){
                // 获取数据
                callBackData(webview, getCallBackData(jsMessage.infoType));
            }
        }
    }
}
