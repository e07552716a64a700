package com.evtanix.android.component.ad;

import android.content.Context;

/** Keeps the home banner ads of this run; Hexin drops them when it is destroyed. */
public class HxBannerAdManager {

    private static HxBannerAdManager instance;

    public static synchronized HxBannerAdManager getInstance(Context context) {
        if (instance == null) {
            instance = new HxBannerAdManager();
        }
        return instance;
    }

    public void onDestory() {
        synchronized (HxBannerAdManager.class) {
            instance = null;
        }
    }
}
