package com.evtanix.android.component.zheshang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.webkit.WebViewClient;

import com.evtanix.optimize.HexinJsBridge;
import com.evtanix.optimize.RequestDispatcher;
import com.evtanix.optimize.WebPageContext;
import com.evtanix.plat.android.ZheshangSecurity.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules the mall pages rest on: which pages get the login state, and which links leave the page. */
@RunWith(RobolectricTestRunner.class)
public class MallPageRulesTest {

    @Test
    public void onlyPagesOfTheMallsHostGetTheLoginState() throws Exception {
        RequestDispatcher.releaseService(); // a start of its own: an earlier test's service, its user signed in, stops
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MallBrowser browser = new MallBrowser(activity);
        // The last argument of the page context is the host the bridge is bound to; both loads
        // below share the path style and differ in host, and the matching one also carries port
        // 18080, so the port does not stop the match.
        HexinJsBridge bridge = new HexinJsBridge(new WebPageContext(activity, browser, "127.0.0.1"), activity);

        browser.loadUrl("http://other.example/mall.html");
        // A page of a foreign host gets null, not a status object that merely reads logged out.
        assertNull(bridge.getAppWeituoStatus());

        browser.loadUrl("http://127.0.0.1:18080/mall/index.html");
        // The mall host gets a JSON status string; with the earlier service released at the start,
        // its lg_status reads "0".
        assertEquals("0", new JSONObject(bridge.getAppWeituoStatus()).getString("lg_status"));
    }

    @Test
    public void jumpLinksOpenOutsideWhileOtherLinksStayInThePage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MallBrowser browser = (MallBrowser) LayoutInflater.from(activity).inflate(R.layout.page_mall_firstpage, null)
                .findViewById(R.id.zs_mall_webview);
        WebViewClient client = shadowOf(browser).getWebViewClient();

        // true means the client took the link itself; the started intent's data has the jump=1
        // query removed, so the outside viewer gets the bare page address.
        assertTrue(client.shouldOverrideUrlLoading(browser, "http://127.0.0.1:18080/news.html?jump=1"));
        Intent outside = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("http://127.0.0.1:18080/news.html", outside.getDataString());

        // false leaves the WebView to load the address in place, and nothing is started outside
        // for it.
        assertFalse(client.shouldOverrideUrlLoading(browser, "http://127.0.0.1:18080/mall/item.html"));
    }
}
