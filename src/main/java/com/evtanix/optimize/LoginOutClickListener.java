/*
 * When the activity still has a WebView, asks the page whether a global onLoginOut function exists
 * and lets LoginOutValueCallback act on the answer. evaluateJavascript needs KitKat, so on older
 * releases it simply navigates the WebView back.
 */
package com.evtanix.optimize;

import android.os.Build;
import android.view.View;

import com.evtanix.plat.android.WebViewActivity;

/**
 * WebViewActivity 登出/返回点击回调
 */
public class LoginOutClickListener implements View.OnClickListener {
    final WebViewActivity activity;

    public LoginOutClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (WebViewActivity.getWebView(activity) == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebViewActivity.getWebView(activity).evaluateJavascript("typeof onLoginOut=='function'", new LoginOutValueCallback(this));
        } else {
            WebViewActivity.getWebView(activity).goBack();
        }
    }
}
