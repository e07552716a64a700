/*
 * Wraps Activity.overridePendingTransition. overrideTransition applies the given enter and exit
 * animation resources to the Activity passed in, and it takes effect only when called right after
 * startActivity or finish.
 */
package com.evtanix.optimize;

import android.app.Activity;

import com.evtanix.plat.android.WebViewActivity;

/**
 * WebViewActivity 内容过渡动画
 */
public class WebViewTransition {
    final WebViewActivity activity;

    public WebViewTransition(WebViewActivity activity) {
        this.activity = activity;
    }

    /**
     * 增加过渡动画
     */
    public void overrideTransition(Activity activity2, int top_in, int top_out) {
        activity2.overridePendingTransition(top_in, top_out);
    }
}
