/*
 * Stand-in for the outside account-opening SDK's main activity (com.torvora.app.sjkh, not available
 * here). The app starts it by name with extras type, channel (and username/password from the
 * online hall); the SDK's own web flow is outside, so this shows the SDK's page (string
 * kaihu_sdk_url with the type, channel and username) in a WebView. Its script object "sjkh" starts the SDK's
 * video activities with the upload url the page names, and callJSFunc, which they use to report back, runs the
 * script in that page.
 */
package com.torvora.app.sjkh;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.evtanix.plat.android.ZheshangSecurity.R;
import com.torvora.app.sjkh.ui.SingleVideo2Activity;
import com.torvora.app.sjkh.ui.SingleVideoActivity;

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
        webView.addJavascriptInterface(new Sdk(), "sjkh");
        setContentView(webView);
        String channel = getIntent().getStringExtra("channel");
        String username = getIntent().getStringExtra("username");
        webView.loadUrl(Uri.parse(getString(R.string.kaihu_sdk_url)).buildUpon()
                .appendQueryParameter("type", String.valueOf(getIntent().getIntExtra("type", 0)))
                .appendQueryParameter("channel", channel == null ? "" : channel)
                .appendQueryParameter("username", username == null ? "" : username).build().toString());
    }

    /** The SDK's script object in its page. */
    public class Sdk {
        /** The video witness: records the reading text (lines) and uploads the video to uploadUrl. */
        @JavascriptInterface
        public void startVideo(final String uploadUrl, String readingText) {
            SingleVideo2Activity.uploadUrl = SingleVideoActivity.uploadUrl = uploadUrl;
            SingleVideo2Activity.readingTexts = SingleVideoActivity.readingTexts = readingText.split("\n");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(MainActivity.this, SingleVideo2Activity.class));
                }
            });
        }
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
