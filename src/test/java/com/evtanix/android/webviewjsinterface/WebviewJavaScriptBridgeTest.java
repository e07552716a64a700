/*
 * Exercises WebviewJavaScriptBridge on a plain WebView. The helper call looks up the Entry the
 * bridge registered under a name, fires onEventAction with callback name cb, and parses the JSON
 * the bridge sends back as a javascript:cb(...) load. One test makes a base64 encode and decode
 * round trip, checks the code for a missing method and that onWebviewPageRemove unregisters the
 * interface. The other checks that a WebView used once through the bridge's singleton is collected
 * after its last reference here is dropped.
 */
package com.evtanix.android.webviewjsinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebviewJavaScriptBridgeTest {

    /**
     * The reply is posted to the main looper, so idle must run before the last loaded URL holds
     * it; the substring strips the "javascript:cb(" prefix and the closing parenthesis, leaving
     * the JSON argument.
     */
    private static JSONObject call(WebView webView, String name, String message) throws Exception {
        WebviewJavaScriptBridge.Entry entry =
                (WebviewJavaScriptBridge.Entry) shadowOf(webView).getJavascriptInterface(name);
        entry.onEventAction("cb", message);
        shadowOf(Looper.getMainLooper()).idle();
        String url = android.net.Uri.decode(shadowOf(webView).getLastLoadedUrl()); // a WebView runs a javascript: address percent-decoded
        assertTrue(url, url.startsWith("javascript:cb(") && url.endsWith(")"));
        return new JSONObject(url.substring("javascript:cb(".length(), url.length() - 1));
    }

    @Test
    public void pageEncodesAndDecodesThroughTheBridge() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView webView = new WebView(activity);
        WebviewJavaScriptBridge.getInstance().addJavascriptInterface(webView);

        JSONObject encoded = call(webView, "encodeStringFunc",
                "{\"encodeContent\":{\"acc\":\"a b+1\"},\"encodeMethod\":\"base64\"}");
        assertEquals("1", encoded.getString("code"));
        String cipher = encoded.getJSONObject("encodeContent").getString("acc");

        JSONObject decoded = call(webView, "decodeStringFunc",
                new JSONObject().put("decodeContent", cipher).put("decodeMethod", "base64").toString());
        assertEquals("1", decoded.getString("code"));
        // The round trip does not return "a b+1" itself but its percent-encoded form, the space as
        // %20 and the plus as %2B.
        assertEquals("a%20b%2B1", decoded.getString("decodeContent"));

        // A missing method is an error (code 0), not an unknown method (code 2).
        assertEquals("0", call(webView, "decodeStringFunc", "{\"decodeContent\":\"x\"}").getString("code"));

        WebviewJavaScriptBridge.getInstance().onWebviewPageRemove(webView);
        // After removal nothing is registered under the name on this view any more.
        assertNull(shadowOf(webView).getJavascriptInterface("decodeStringFunc"));
    }

    @Test
    public void aWebViewLeftWithoutItsPageRemoveIsCollected() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView webView = new WebView(activity);
        WebviewJavaScriptBridge.getInstance().addJavascriptInterface(webView);
        // A message goes through first, so whatever the bridge holds after serving a view exists
        // when collection is tested.
        call(webView, "decodeStringFunc", "{\"decodeContent\":\"x\"}");
        java.lang.ref.WeakReference<WebView> ref = new java.lang.ref.WeakReference<WebView>(webView);
        // Clearing the local leaves the weak reference as this test's only hold on the view.
        webView = null;
        // System.gc is only a request, so it is retried up to 20 times with short sleeps before
        // the assertion.
        for (int i = 0; i < 20 && ref.get() != null; i++) {
            System.gc();
            Thread.sleep(10);
        }
        assertNull(ref.get());
    }
}
