/*
 * Takes the result of the typeof check started by LoginOutClickListener and either calls the
 * page's onLoginOut() or navigates back. It does nothing if the WebView is gone.
 */
package com.evtanix.optimize;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.evtanix.plat.android.WebViewActivity;

class LoginOutValueCallback implements ValueCallback {
    final LoginOutClickListener owner;

    LoginOutValueCallback(LoginOutClickListener owner) {
        this.owner = owner;
    }

    public void handleLoginOutResult(String value) {
        if (WebViewActivity.getWebView(owner.activity) == null) {
            return;
        }
        // evaluateJavascript delivers the result in JSON form, so a defined function gives the
        // string true; anything else goes back.
        if (TextUtils.equals(value, "true")) {
            WebViewActivity.getWebView(owner.activity).loadUrl("javascript:onLoginOut()");
        } else {
            WebViewActivity.getWebView(owner.activity).goBack();
        }
    }

    @Override
    public void onReceiveValue(Object value) {
        handleLoginOutResult((String) value);
    }
}
