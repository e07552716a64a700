/*
 * Serves a web-page call in one of two modes, chosen by the JSON field functionId. With "2", it
 * finds a stored YKAccount for the current user id, qsid, zjzh and the login manager's current
 * account. When the user session reports isHideChargeIndex, it loads that account's data through a
 * YKUserDataLoader that reports to a main-looper SocketCCDataUploadHandler. Any other value stores
 * requestText in the public mRequestText and sends it through UploadClient. The WebView and
 * callback id from the last valid event are kept for later replies. onInterfaceRemoved resets the
 * reply flag, unregisters the upload client and releases the loader.
 */
package com.evtanix.android.component.webjs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import com.evtanix.android.webviewjsinterface.BaseJavaScriptInterface;
import com.evtanix.optimize.AppSettings;
import com.evtanix.optimize.LoginAccount;
import com.evtanix.optimize.LoginManager;
import com.evtanix.optimize.Logger;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.UploadClient;
import com.evtanix.optimize.SocketCCDataUploadHandler;
import com.evtanix.optimize.YKAccount;
import com.evtanix.optimize.YKAccountRepository;
import com.evtanix.optimize.YKUserDataLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *上传被用来做两件事情：1.上传 2.获取账户  
 *根据传过来的functionId是否为2来做区分 
 *功能性：上传、获取账户
 *
 */
public class SocketCCDataUpload extends BaseJavaScriptInterface {
    
    private static final String ZJZH = "zjzh";

    private static final String FUNCTIONID = "functionId";

    private static final int RESPONSE_CODE_SUCCESS = 3129;

    private static final String QSID = "qsid";

    private static final String FUNCTION_NEW = "2";

    private static final int CODE_SUCCESS = 1;
    
    private static final int CODE_FAILD = 0;
    
    private static final String CONTENT = "content";
    
    private static final String CODE = "code";
    
    private static final String REQUESTTEXT = "requestText";
    
    private static final int FRAME_ID = 2605;

    private static final int PAGE_ID = 21500;

    public String mRequestText = null;
    
    private UploadClient mClient;
    
    /**
     * True once a valid event has been handled, and false again after onInterfaceRemoved. It
     * decides whether onActionCallBack must first call the base onEventAction.
     */
    private boolean isAfterOnEventAction = false;
    
    private WebView mWebView;
    
    private String mCallbackId;
    
    private YKUserDataLoader mykLoadUserDataClient;
    
    private Handler mHandler;
    
    private Context mContext;
    
    public SocketCCDataUpload() {
        mClient = new UploadClient(this);
        mHandler = new SocketCCDataUploadHandler(this, Looper.getMainLooper());
    }

    public JSONObject getResponseJsonObj(String response, int code) {
        JSONObject jso = new JSONObject();
        if (response == null) {
            response = "";
        }

        try {
            jso.put(CODE, code + "");
            jso.put(CONTENT, URLEncoder.encode(response, "utf-8").replaceAll("[+]", "%20"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return jso;
    }

    @Override
    public void onActionCallBack(Object obj) {
        if(!isAfterOnEventAction) {
            isAfterOnEventAction = true;
            super.onEventAction(mWebView, mCallbackId, "");
        }
        super.onActionCallBack(obj);
    }

    @Override
    public void onEventAction(WebView wv, String callbackId, String content) {
        super.onEventAction(wv, callbackId, content);
        Logger.info("ykfx_", "SocketCCDataUpload onEventAction ");
        // A null WebView is handled like empty content, because mContext is taken from it.
        if (content != null && !"".equals(content) && wv!=null) {
            isAfterOnEventAction = true;
            mCallbackId = callbackId;
            mWebView = wv;
            mContext = mWebView.getContext();
            try {
                JSONObject jso = new JSONObject(content);
                String functionId = jso.optString(FUNCTIONID);
                // A numeric 2 also matches, because optString turns it into "2". A missing key
                // gives "" and takes the old path.
                boolean equal = TextUtils.equals(functionId, FUNCTION_NEW);
                
				if (equal) {
					requestDataOnNew(jso);
				} else {
					requestDataOnOld(jso);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				onActionCallBack(getResponseJsonObj(null, CODE_FAILD));
			}
		} else {
			// Calls the base method directly, so this early failure skips the stored-state step in
			// the override.
			super.onActionCallBack(getResponseJsonObj(null, CODE_FAILD));
		}
	}

	private void requestDataOnNew(JSONObject jso) {
		mRequestText = jso.optString(REQUESTTEXT);
		String qsid = jso.optString(QSID);
		String zjzh = jso.optString(ZJZH);
		jso.optInt("accountnaturetype");
		jso.optInt("accounttype");
		if (MiddlewareProxy.getUserInfo() == null) {
			onActionCallBack(getResponseJsonObj(null, CODE_FAILD));
			return;
		}
		String userid = MiddlewareProxy.getUserInfo().getUserId();

        // All three fields must be non-empty. Otherwise the page gets code "0" at once.
        if (!TextUtils.isEmpty(mRequestText) && !TextUtils.isEmpty(zjzh) && !TextUtils.isEmpty(qsid)) {
			LoginManager manager = LoginManager.getInstance(mContext);
			LoginAccount loginInfo = manager.getCurrentAccount();
			AppSettings session = MiddlewareProxy.getUserSession();
			YKAccount account = YKAccountRepository.getInstance().findAccount(userid, qsid, zjzh,
					loginInfo.account);
			// If the session is null or the flag is off, nothing is requested and no reply is sent
			// here.
			if (session != null && session.isHideChargeIndex()) {
				// Starts the loader with request code 2671, which goes with the request to
				// sendRequest.
				startLoadUserData(account, 2671);
			}
		} else {
			onActionCallBack(getResponseJsonObj(null, CODE_FAILD));
		}
	}

	private void requestDataOnOld(JSONObject jso) {
		mRequestText = jso.optString(REQUESTTEXT);
		mClient.request();
	}
	
	/**
	 * Each call makes a new loader and replaces the reference. Only the latest one is released in
	 * onInterfaceRemoved.
	 */
	private void startLoadUserData(YKAccount account, int requestCode){
		Logger.info("ykfx_", "SocketCCDataUpload start load user data");
        mykLoadUserDataClient = new YKUserDataLoader();
        mykLoadUserDataClient.setHandler(mHandler);
        mykLoadUserDataClient.sendRequest(account, requestCode);
    }

    @Override
    public void onInterfaceRemoved() {
        super.onInterfaceRemoved();
        isAfterOnEventAction = false;
        if (mClient != null) {
            InstanceRegistry.unregister(mClient);
        }
        if (mykLoadUserDataClient != null) {
            mykLoadUserDataClient.release();
        }
    }
    
}
