/*
 * Stand-in for the outside account-opening SDK's main activity (com.torvora.app.sjkh, not available
 * here). The app starts it by name with extras type, channel (and username/password from the
 * online hall); the SDK's own web flow is outside, so this shows the SDK's page (string
 * kaihu_sdk_url with the channel) in a WebView, and callJSFunc, which the SDK's video activities
 * use to report back, runs the script in that page.
 */
package com.torvora.app.sjkh;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.evtanix.plat.android.ZheshangSecurity.R;

public class MainActivity extends Activity {
    private static MainActivity current;

    private WebView webView;

    /** The running activity, or null. */
    public static MainActivity getA() {
        return current;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        String channel = getIntent().getStringExtra("channel");
        webView.loadUrl(Uri.parse(getString(R.string.kaihu_sdk_url)).buildUpon()
                .appendQueryParameter("type", String.valueOf(getIntent().getIntExtra("type", 0)))
                .appendQueryParameter("channel", channel == null ? "" : channel).build().toString());
    }

    public void callJSFunc(String script) {
        if (webView != null) {
            webView.loadUrl("javascript:" + script);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (current == this) {
            current = null;
        }
    }
}
