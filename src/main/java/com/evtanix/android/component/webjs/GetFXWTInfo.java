/*
 * Builds a description of the logged-in user's trading account for a web page. onEventAction first
 * stores the WebView's context, which buildSupportWTInfo reads for the app name. It then returns
 * the built object through onActionCallBack. The reply starts with code "-1" and becomes "0" only
 * when user info has a non-empty user id. At most one account, found through
 * YKAccountRepository.findAccount, is listed in the wtaccount array.
 */
package com.evtanix.android.component.webjs;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.evtanix.android.webviewjsinterface.BaseJavaScriptInterface;
import com.evtanix.optimize.AccountInfo2;
import com.evtanix.optimize.AccountInfo3;
import com.evtanix.optimize.AppSettings;
import com.evtanix.optimize.ConfigReader;
import com.evtanix.optimize.LoginInfoManager;
import com.evtanix.optimize.Logger;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.YKAccount;
import com.evtanix.optimize.YKAccountRepository;
import com.evtanix.optimize.YKManager;
import com.evtanix.plat.android.ZheshangSecurity.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetFXWTInfo extends BaseJavaScriptInterface{
    public static final int MAX_ZCFX_NUM = 6;
    /**
     * mContext must be set before buildSupportWTInfo runs. That method reads it only when an
     * account is found.
     */
    private Context mContext;

    private JSONObject buildSupportWTInfo() {
        JSONObject returnObj = new JSONObject();
        try {
            returnObj.put("code", "-1");
            // If YKManager is not ready and reports a message, the reply is code "-1" plus
            // error_msg. If it is not ready but gives no message, building goes on as if it were
            // ready.
            if (!YKManager.getInstance().isReady()) {
                String msg = YKManager.getInstance().getErrorMessage();
                if (!TextUtils.isEmpty(msg)) {
                    returnObj.put("error_msg", msg);
                    return returnObj;
                }
            }

            // Without user info, the reply is just code "-1".
            AccountInfo2 userInfo = MiddlewareProxy.getUserInfo();
            if (userInfo == null) {
                return returnObj;
            }

            String userId = userInfo.getUserId();
            String userName = userInfo.getUserName();
            if (!TextUtils.isEmpty(userId)) {
                AppSettings userSession = MiddlewareProxy.getUserSession();
                returnObj.put("code", "0");
                returnObj.put("userid", userId);
                returnObj.put("username", userName);
                returnObj.put("ifundId", "");
                JSONArray json = new JSONArray();
                ConfigReader confReader = new ConfigReader(MiddlewareProxy.getActivityHost().getContext());
                String qsid = confReader.getString("qsid");
                YKAccountRepository ykAccount = YKAccountRepository.getInstance();
                // The lookup key is the user id, the qsid from config, the session's account and
                // an empty string.
                YKAccount account = ykAccount.findAccount(userId, qsid, userSession.getAccount(), "");

                // The account info is read before the account check, but its fields are used only
                // when an account is found.
                AccountInfo3 accountInfo3 = LoginInfoManager.getInstance(null).getAccountInfo();
                if (account != null) {
                    JSONObject wtaccountJson = new JSONObject();
                    wtaccountJson.put("qsid", account.qsid);
                    wtaccountJson.put("qsname", mContext.getResources().getString(R.string.app_name));
                    wtaccountJson.put("wtid", account.tradeId);
                    wtaccountJson.put("zjzh", account.account);
                    wtaccountJson.put("gdxm", account.getMaskedAccount());
                    wtaccountJson.put("islogin", 1);
                    wtaccountJson.put("version", "2.0");
                    wtaccountJson.put("terminal", "2");
                    wtaccountJson.put("starttime", account.startTime);
                    wtaccountJson.put("endtime", account.endTime);
                    wtaccountJson.put("accountnaturetype", accountInfo3.accountNatureType);
                    wtaccountJson.put("accounttype", accountInfo3.accountType);
                    json.put(wtaccountJson);
                }
                Logger.log("ykfx_","GetFXWTInfo account size = "+json.length());
                // If no account matched, wtaccount is an empty array, so the page sees code "0"
                // with zero accounts.
                returnObj.put("wtaccount", json);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return returnObj;
    }

    @Override
    public void onEventAction(WebView webview, String id, String message) {
        super.onEventAction(webview, id, message);
        Logger.log("ykfx_","GetFXWTInfo onEventAction");
        mContext = webview.getContext();
        onActionCallBack(buildSupportWTInfo());
    }

    @Override
    public void onInterfaceRemoved() {
        super.onInterfaceRemoved();
    }

}
