package com.evtanix.android.component.ad;

import android.content.Context;

import com.evtanix.optimize.StringUtils;
import com.evtanix.optimize.TaskExecutor;
import com.evtanix.plat.android.ZheshangSecurity.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the home page's operations ads from R.string.firstpage_yunying_ad_url and hands the reply to the ads
 * node. The reply is JSON: {"indexversion":n,"ads":{"name":{imgurl,jumpurl,sortid,starttime,endtime,...}}};
 * indexversion is the version of the home node list that goes with these ads.
 */
public class HxBannerAdManagerQs {

    public interface OnAdsListReceiverListener {
        void onAdsListReceive(String content);
    }

    private static HxBannerAdManagerQs instance;

    private final Context context;
    private OnAdsListReceiverListener listener;
    private String lastContent;

    private HxBannerAdManagerQs(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized HxBannerAdManagerQs getInstance(Context context) {
        if (instance == null) {
            instance = new HxBannerAdManagerQs(context);
        }
        return instance;
    }

    public void setOnAdsListReceiverListener(OnAdsListReceiverListener listener) {
        this.listener = listener;
    }

    /** Fetches the ads in the background and hands them to the listener. */
    public void afterConnectedServerToRefreshAd() {
        final String url = context.getString(R.string.firstpage_yunying_ad_url);
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String content = StringUtils.fetchUrl(url);
                if (content != null) {
                    lastContent = content;
                    showAdFromCreater();
                }
            }
        });
    }

    /** Hands the last ads fetched to the listener again. */
    public void showAdFromCreater() {
        OnAdsListReceiverListener l = listener;
        if (l != null && lastContent != null) {
            l.onAdsListReceive(lastContent);
        }
    }

    /** The ads by name, or null when the reply has none. */
    public static JSONObject parseYunyingAdListData(String content) throws JSONException {
        return new JSONObject(content).optJSONObject("ads");
    }

    public static long parseIndexVersion(String content) {
        try {
            return new JSONObject(content).optLong("indexversion", -1);
        } catch (JSONException e) {
            return -1;
        }
    }
}
