package com.evtanix.android.component.zheshang;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evtanix.android.component.FirstPageNaviBar;
import com.evtanix.android.view.BadgeView;
import com.evtanix.optimize.AccountInfo2;
import com.evtanix.optimize.HttpClientUtil;
import com.evtanix.optimize.LoginGuard;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.NaviBarBadgeRemoveRunnable;
import com.evtanix.optimize.NaviBarBadgeShowRunnable;
import com.evtanix.optimize.NaviBarHelpClickListener;
import com.evtanix.optimize.NaviBarMenuClickListener;
import com.evtanix.optimize.NaviBarMsgForumRunnable;
import com.evtanix.optimize.NaviBarNewStockLoader;
import com.evtanix.optimize.NaviBarUrlRequestTask;
import com.evtanix.optimize.SharedPrefHelper;
import com.evtanix.optimize.StringUtils;
import com.evtanix.optimize.ThreadPool;
import com.evtanix.plat.android.ZheshangSecurity.R;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The broker's home title bar (layout component_firstpage_navibar_zszq): the user-centre button, which opens the
 * left drawer (or the login when no user is signed in), the title, the day/night switch, the help button, and the
 * message-centre icon with a badge of the unread messages of the message forums. Once a day it fetches today's new
 * shares and queues the IPO reminder (IpoRemindDialog) when there are any.
 */
public class FirstPageNaviBarZszq extends FirstPageNaviBar {

    private ImageView menuIcon;
    private ImageView msgCenterIcon;

    public FirstPageNaviBarZszq(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        menuIcon = (ImageView) findViewById(R.id.navi_menu);
        msgCenterIcon = (ImageView) findViewById(R.id.navi_msgcenter);
        menuIcon.setOnClickListener(new NaviBarMenuClickListener(this));
        findViewById(R.id.navi_help).setOnClickListener(new NaviBarHelpClickListener(this));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ThreadPool.getInstance().execute(new NaviBarMsgForumRunnable(this));
        String shownOn = SharedPrefHelper.getString(getContext(), "_sp_status_qs", "sp_key_firstpage_newstock_tips");
        if (!StringUtils.getCurrentDate().equals(shownOn)) {
            ThreadPool.getInstance().execute(new NaviBarNewStockLoader(this));
        }
    }

    /** Puts the user-centre button back to its closed look (the drawer turns it while it opens). */
    public void transformIcon() {
        menuIcon.setRotation(0);
        menuIcon.setImageResource(R.drawable.zs_user_icon);
    }

    public static ImageView getMsgCenterIcon(FirstPageNaviBarZszq bar) {
        return bar.msgCenterIcon;
    }

    /** Asks the message forums of the signed-in phone and badges the message icon with their unread total. */
    public void requestMsgForum() {
        AccountInfo2 user = MiddlewareProxy.getUserInfo();
        String phone = user == null || user.isAnonymous() ? null : user.getPhoneNumber();
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("phone", phone.trim()));
        params.add(new BasicNameValuePair("stationtype", "SJ"));
        params.add(new BasicNameValuePair("msgtype", "I"));
        try {
            String msg = HttpClientUtil.postForm(getContext().getString(R.string.push_list_url_for_zszq), params, 2);
            if (msg == null) {
                return;
            }
            JSONObject object = new JSONObject(msg);
            if (object.optInt(UserCenterForZheshang.KEY_R, UserCenterForZheshang.KEY_FAIL) != UserCenterForZheshang.KEY_SUCSS) {
                return;
            }
            int unread = 0;
            JSONArray array = new JSONArray(object.optString(UserCenterForZheshang.KEY_DATA));
            for (int i = 0; i < array.length(); i++) {
                if (array.getJSONObject(i).optInt(UserCenterForZheshang.KEY_LEF) == UserCenterForZheshang.HAS_LEF) {
                    JSONArray forums = new JSONArray(array.getJSONObject(i).optString(UserCenterForZheshang.KEY_CFORUM));
                    for (int j = 0; j < forums.length(); j++) {
                        // as the user centre lists them: a forum that needs the trade login (type 1) only after it
                        if (LoginGuard.isLoggedIn() || forums.getJSONObject(j).optInt(UserCenterForZheshang.KEY_TYPE) != UserCenterForZheshang.NEED_WEITUO) {
                            unread += forums.getJSONObject(j).optInt(UserCenterForZheshang.KEY_UNREAD);
                        }
                    }
                }
            }
            if (unread > 0) {
                post(new NaviBarBadgeShowRunnable(this, unread));
            } else {
                View badge = ((ViewGroup) msgCenterIcon.getParent()).findViewWithTag("BadgeView");
                if (badge != null) {
                    post(new NaviBarBadgeRemoveRunnable(this, (BadgeView) badge));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Today's new shares ({"data":[{STOCKNAME, SGCODE, SSDD}...]}): queues the IPO reminder listing them. */
    public void parseJson(String json) {
        try {
            JSONArray shares = new JSONObject(json).optJSONArray("data");
            if (shares == null || shares.length() == 0) {
                return;
            }
            StringBuilder content = new StringBuilder("今日可申购新股：");
            for (int i = 0; i < shares.length(); i++) {
                JSONObject share = shares.getJSONObject(i);
                content.append("<br/>").append(share.optString("STOCKNAME")).append("(")
                        .append(share.optString("SGCODE")).append(")");
            }
            post(new NaviBarUrlRequestTask(this, content.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
