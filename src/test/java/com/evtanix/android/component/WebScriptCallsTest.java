/*
 * Drives the in-app browser's JavaScript bridge the way a page would. Each test looks up a named
 * bridge entry on the browser's shadow, calls onEventAction with a callback name and a JSON
 * message, then reads the reply from the javascript: address the bridge loads into the browser.
 * start takes the app and a logged-in quote server from TradeTabLogin, starts an HTTP stub, and
 * opens the browser frame on a page that stub serves. pageCalls waits for one reply under callback
 * "cb", while answers collects several replies keyed by callback name, so two calls made in a row
 * can be checked against their own callbacks. Both helpers load about:blank after reading, so a
 * later wait cannot match a reply it has already read.
 */
package com.evtanix.android.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import com.evtanix.android.weituo.component.TradeTabLogin;
import com.evtanix.android.webviewjsinterface.WebviewJavaScriptBridge;
import com.evtanix.optimize.FrameManager;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.RequestDispatcher;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RequestParam2;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.ZheshangSecurity.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;

import stub.http.HttpStub;
import stub.server.StubServer;

/** The script names of the bridge table that pages call, as the WebView delivers them, after a trade login as 100200300. */
@RunWith(RobolectricTestRunner.class)
public class WebScriptCallsTest {
    private StubServer server;
    private HttpStub http;
    private Hexin hexin;
    /**
     * Reassigned when a test opens the page anew, so later calls through call and pageCalls go to
     * the new page's WebView.
     */
    private Browser browser;

    @Before
    public void start() throws Exception {
        // The later tests rely on a trade login already being in place here: getWTInfo reports
        // login_status 1 without any login step in the test.
        server = TradeTabLogin.start();
        http = new HttpStub(0);
        hexin = (Hexin) MiddlewareProxy.getActivityHost().getActivity();
        // Frame 2804 is opened with a type-19 parameter that carries the browser entity, pointing
        // it at a page under the HTTP stub's base address.
        RequestMessage open = new RequestMessage(1, 2804);
        open.setParam(new RequestParam2(19, CommonBrowserLayout.createCommonBrowserEnity("资讯", http.base() + "/zs/page.html")));
        MiddlewareProxy.executeAction(open);
        // The frame switch runs on the main looper, so the browser view is looked up only after
        // idling.
        shadowOf(Looper.getMainLooper()).idle();
        browser = (Browser) hexin.findViewById(R.id.browserlist);
    }

    @After
    public void stop() throws Exception {
        RequestDispatcher.releaseService(); // the app's service stops before its stand-in: no reconnect or late reply of it posts into the next test
        server.close();
        http.close();
    }

    /** The page calls name with message as the WebView delivers it. */
    private void call(String name, String message) {
        ((WebviewJavaScriptBridge.Entry) shadowOf(browser).getJavascriptInterface(name)).onEventAction("cb", message);
        // Idling lets work the bridge posted to the main looper run before the caller checks its
        // effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page calls name; returns the object its callback "cb" gets. */
    private JSONObject pageCalls(String name, String message) throws Exception {
        call(name, message);
        // The bridge replies by loading "javascript:cb(...)"; waiting on that prefix makes the
        // wait skip the about:blank left by an earlier read.
        TradeTabLogin.await(() -> shadowOf(browser).getLastLoadedUrl().startsWith("javascript:cb("));
        String url = android.net.Uri.decode(shadowOf(browser).getLastLoadedUrl()); // a WebView runs a javascript: address percent-decoded
        // Blanking here keeps the next pageCalls from taking this same reply as its own.
        browser.loadUrl("about:blank");
        // Cuts off the prefix and the closing parenthesis, so "javascript:cb({"code":"1"})" yields
        // the object {"code":"1"}.
        return new JSONObject(url.substring("javascript:cb(".length(), url.length() - 1));
    }

    /** The answers that the page's callbacks get, each a script the WebView runs, until there are count. */
    private java.util.Map<String, JSONObject> answers(int count) throws Exception {
        java.util.Map<String, JSONObject> answers = new java.util.HashMap<>();
        // Only idle waits count toward the 300 tries, about 15 s in all. While tasks are pending
        // they run one at a time, so each loaded reply is read before a later task can replace the
        // last loaded address.
        for (int i = 0; i < 300 && answers.size() < count; ) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(50);
                i++;
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            String url = android.net.Uri.decode(shadowOf(browser).getLastLoadedUrl()); // as a WebView runs it
            if (url.startsWith("javascript:")) {
                // The key is the text between "javascript:" and the first parenthesis:
                // "javascript:cbA({...})" gives cbA. A second reply to the same name overwrites
                // the first, so the count is of distinct callbacks.
                answers.put(url.substring("javascript:".length(), url.indexOf('(')), new JSONObject(url.substring(url.indexOf('(') + 1, url.length() - 1)));
                // The reply is blanked so the following passes do not record it again.
                browser.loadUrl("about:blank");
            }
        }
        // Fails when fewer distinct callbacks than asked for replied within the idle budget.
        assertEquals(count, answers.size());
        return answers;
    }

    @Test
    public void aStocksQuoteComesFromTheQuoteServerAndEachOfTwoAskedInARowAnswersItsOwnCallback() throws Exception {
        WebviewJavaScriptBridge.Entry hq = (WebviewJavaScriptBridge.Entry) shadowOf(browser).getJavascriptInterface("getHQInfo");
        // Both quotes are asked for before either reply comes, so the check below shows each reply
        // goes to its own callback.
        hq.onEventAction("cbA", "{\"stockcode\":\"600519\",\"marketcode\":\"17\"}");
        hq.onEventAction("cbB", "{\"stockcode\":\"000001\",\"marketcode\":\"33\"}");
        java.util.Map<String, JSONObject> quotes = answers(2);
        assertEquals("贵州茅台", quotes.get("cbA").getString("stockname"));
        // The whole map is the failure message, so a wrong price shows every reply received.
        assertTrue(quotes.toString(), Double.parseDouble(quotes.get("cbA").getString("price")) > 1000);
        assertEquals("000001", quotes.get("cbB").getString("stockcode"));
        assertEquals("平安银行", quotes.get("cbB").getString("stockname"));

        // These two are asked for and then left unanswered by the page itself. The later
        // assertions show their replies reach neither the new page nor the closed one.
        hq.onEventAction("cbC", "{\"stockcode\":\"1A0001\",\"marketcode\":\"16\"}");
        hq.onEventAction("cbD", "{\"stockcode\":\"00700\",\"marketcode\":\"176\"}");
        final Browser closed = browser;
        // Going back and blanking the old WebView run in one posted task, so no reply can load
        // between the two steps.
        new android.os.Handler(Looper.getMainLooper()).post(() -> { // the page is left right after its two calls, before their quotes come
            hexin.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
            closed.loadUrl("about:blank");
        });
        shadowOf(Looper.getMainLooper()).idle();
        // Opening the page again gives a new Browser, which is looked up again below.
        RequestMessage open = new RequestMessage(1, 2804); // the page opened anew: its quote comes after the left page's two
        open.setParam(new RequestParam2(19, CommonBrowserLayout.createCommonBrowserEnity("资讯", http.base() + "/zs/page.html")));
        MiddlewareProxy.executeAction(open);
        shadowOf(Looper.getMainLooper()).idle();
        browser = (Browser) hexin.findViewById(R.id.browserlist);
        // The new page's own call is answered with its own stock, not with either quote still due
        // to the page that was left.
        assertEquals("宁德时代", pageCalls("getHQInfo", "{\"stockcode\":\"300750\",\"marketcode\":\"33\"}").getString("stockname"));
        // Still blank, so no late reply for the page that was left was loaded into its WebView.
        assertEquals("about:blank", shadowOf(closed).getLastLoadedUrl());
    }

    @Test
    public void theTradeAccountReachesThePageAndQuittingLogsItOut() throws Exception {
        JSONObject info = pageCalls("getWTInfo", "{}");
        assertEquals("1", info.getString("login_status"));
        assertEquals("100200300", info.getString("account"));
        // notifyQuitAccount logs out on the app's side, and the awaits below see it both in
        // getWTInfo and on the server.
        call("notifyQuitAccount", "{}");
        assertEquals("0", pageCalls("getWTInfo", "{}").getString("login_status"));
        TradeTabLogin.await(() -> server.getTradeUser() == null);
    }

    @Test
    public void getAndPostGoThroughTheHttpHelper() throws Exception {
        // The handler echoes what it received, so the reply shows how the helper sent the
        // parameters: in the query for GET, in the body for POST.
        http.handle("/echo", (HttpStub.Page) (query, body) -> "q=" + query + ";b=" + body);
        JSONObject got = pageCalls("httpGetFunc", "{\"url\":\"" + http.base() + "/echo\",\"params\":{\"code\":\"600000\"}}");
        assertEquals("1", got.getString("code"));
        // The reply's content is URL-encoded, so it is decoded once before comparing. A GET
        // carries its parameters in the query and sends an empty body.
        assertEquals("q=code=600000;b=", URLDecoder.decode(got.getString("content"), "UTF-8"));
        JSONObject posted = pageCalls("httpPostFunc", "{\"url\":\"" + http.base() + "/echo\",\"params\":{\"name\":\"张三\"}}");
        // The POST body is itself percent-encoded as UTF-8, so after one decode of content the
        // non-ASCII value is still in its encoded form.
        assertTrue(URLDecoder.decode(posted.getString("content"), "UTF-8").endsWith("b=name=%E5%BC%A0%E4%B8%89"));
        // Port 1 on the local host is expected to refuse the connection; the failed request is
        // answered with code "0".
        assertEquals("0", pageCalls("httpGetFunc", "{\"url\":\"http://127.0.0.1:1/none\"}").getString("code"));
        WebviewJavaScriptBridge.Entry get = (WebviewJavaScriptBridge.Entry) shadowOf(browser).getJavascriptInterface("httpGetFunc");
        get.onEventAction("cbA", "{\"url\":\"" + http.base() + "/echo\",\"params\":{\"code\":\"600000\"}}");
        get.onEventAction("cbB", "{\"url\":\"" + http.base() + "/echo\",\"params\":{\"code\":\"300750\"}}");
        java.util.Map<String, JSONObject> got2 = answers(2); // two asked in a row: each answers its own callback
        // Only the second reply is checked: it carries the second call's code, not the first's.
        assertEquals("q=code=300750;b=", URLDecoder.decode(got2.get("cbB").getString("content"), "UTF-8"));
    }

    /** commonUrlTransfer: the host's answer through the quote server; two asked in a row each answer their own callback. */
    @Test
    public void hostRequestsThroughTheQuoteServerEachAnswerTheirOwnCallback() throws Exception {
        WebviewJavaScriptBridge.Entry transfer = (WebviewJavaScriptBridge.Entry) shadowOf(browser).getJavascriptInterface("commonUrlTransfer");
        // commonUrlTransfer takes an extra argument before the message; the request text is sent
        // to the named host through the quote server.
        transfer.onEventAction("cbA", "", "{\"frameid\":2104,\"host\":\"ccdata\",\"requestText\":\"mobi_getdata_t.php?func=get_account\"}");
        transfer.onEventAction("cbB", "", "{\"frameid\":2104,\"host\":\"ccdata\",\"requestText\":\"mobi_getdata_t.php?func=get_fund\"}");
        java.util.Map<String, JSONObject> replies = answers(2);
        // The content is URL-encoded JSON whose func field matches the func asked for in that
        // callback's request text.
        assertEquals("get_account", new JSONObject(URLDecoder.decode(replies.get("cbA").getString("content"), "UTF-8")).getString("func"));
        assertEquals("get_fund", new JSONObject(URLDecoder.decode(replies.get("cbB").getString("content"), "UTF-8")).getString("func"));
    }

    @Test
    public void aStockThePageAddsBecomesASelfStockAndIsRemovedAgain() throws Exception {
        // Asked first, before anything is added, so "0" shows the stock is not yet a self stock.
        assertEquals("0", pageCalls("selfCodeAction", "{\"action\":\"query\",\"stockcode\":\"300750\",\"marketcode\":\"33\"}").getString("isselfcode"));
        assertEquals("1", pageCalls("selfCodeAction",
                "{\"action\":\"add\",\"stockcode\":\"300750\",\"stockname\":\"宁德时代\",\"marketcode\":\"33\"}").getString("code"));
        // Awaited because the reply can arrive before the app's self-stock list is updated.
        TradeTabLogin.await(() -> MiddlewareProxy.isSelfStock("300750", "33"));
        assertEquals("1", pageCalls("selfCodeAction", "{\"action\":\"del\",\"stockcode\":\"300750\",\"marketcode\":\"33\"}").getString("code"));
        TradeTabLogin.await(() -> !MiddlewareProxy.isSelfStock("300750", "33"));
    }

    @Test
    public void jumpAfterLoginOpensTheAskedTradePage() throws Exception {
        call("jumpAfterLogin", "{\"frameid\":\"2604\"}");
        TradeTabLogin.await(() -> FrameManager.getInstance().getCurrentPage().getFrameId() == 2604);
    }

    @Test
    public void aTradeLoginThePageAsksForOpensItsCallbackPageAfterTheLogin() throws Exception {
        // Logging out first means getUserInfo has to show the login form instead of finding a
        // session.
        call("notifyQuitAccount", "{}");
        TradeTabLogin.await(() -> server.getTradeUser() == null);
        String back = http.base() + "/zs/back.html";
        call("getUserInfo", "{\"info_type\":\"wt\",\"call_type\":\"login\",\"callback_url\":\"" + back + "\"}");
        View login = FrameManager.getInstance().getCurrentPage().getView(); // the trading home's login form
        // A filled account button shows the login form has finished loading before its fields are
        // typed into.
        TradeTabLogin.await(() -> ((android.widget.TextView) login.findViewById(R.id.weituo_btn_account)).getText().length() > 0);
        ((android.widget.TextView) login.findViewById(R.id.weituo_edit_account)).setText("100200400");
        ((android.widget.TextView) login.findViewById(R.id.weituo_edit_trade_password)).setText("246810");
        login.findViewById(R.id.weituo_btn_login).performClick();
        // The callback address is handed on as the "param" extra of the activity started after the
        // login.
        TradeTabLogin.await(() -> {
            Intent next = shadowOf(hexin).peekNextStartedActivity();
            return next != null && back.equals(next.getStringExtra("param"));
        });
    }

    @Test
    public void theSimulatedTradingPageJumpsToTheTradingHome() throws Exception {
        call("moniJumpWeiTuoPage", "{}");
        TradeTabLogin.await(() -> FrameManager.getInstance().getCurrentPage().getFrameId() == 3401);
    }

    @Test
    public void theAppsVersionAndDeviceReachThePage() throws Exception {
        JSONObject info = pageCalls("getAppInfo", "{}");
        assertTrue(info.getString("appver").startsWith("G037.08.55.1.32"));
        assertEquals("gphone", info.getString("platform"));
    }

    @Test
    public void anInstalledAppIsReportedAndStarted() throws Exception {
        // The package is installed in the shadow package manager only, which is all IsAppInstalled
        // and startApplication look up here.
        PackageInfo app = new PackageInfo();
        app.packageName = "com.example.broker";
        app.applicationInfo = new android.content.pm.ApplicationInfo();
        app.applicationInfo.packageName = app.packageName;
        shadowOf(hexin.getPackageManager()).installPackage(app);
        assertEquals("1", pageCalls("IsAppInstalled", "{\"packageName\":\"com.example.broker\"}").getString("isInstalled"));
        assertEquals("0", pageCalls("IsAppInstalled", "{\"packageName\":\"com.example.none\"}").getString("isInstalled"));
        assertEquals("1", pageCalls("startApplication",
                "{\"packageName\":\"com.example.broker\",\"className\":\"com.example.broker.Main\"}").getString("code"));
        Intent started = shadowOf(hexin).getNextStartedActivity();
        assertEquals("com.example.broker.Main", started.getComponent().getClassName());
    }

    @Test
    public void theWebViewTakesThePagesHeight() throws Exception {
        call("webHeightChanged", "{\"height\":420}");
        // The page gives its height in dp, which is scaled by screen density: at density 1.5, 420
        // becomes 630 pixels.
        assertEquals((int) (420 * hexin.getResources().getDisplayMetrics().density), browser.getLayoutParams().height);
    }

    @Test
    public void theShareBannerShowsWhenThePageSetsItsShareAndCloses() throws Exception {
        View banner = hexin.findViewById(R.id.share_collect_banner);
        call("initShare", "{\"title\":\"早盘\",\"url\":\"" + http.base() + "/zs/1\"}");
        assertEquals(View.VISIBLE, banner.getVisibility());
        call("closeShareBanner", "{}");
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void theBannersShareOffersTheTitleAndLinkThePageSet() throws Exception {
        call("initShare", "{\"title\":\"午评\",\"url\":\"" + http.base() + "/zs/7\"}");
        // Earlier started activities are cleared, so the next one taken is the share chooser.
        shadowOf(hexin).clearNextStartedActivities();
        hexin.findViewById(R.id.share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The chooser wraps the send intent, which is read from its EXTRA_INTENT.
        Intent sent = shadowOf(hexin).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("午评\n" + http.base() + "/zs/7", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void thePagesStatisticIsRecorded() throws Exception {
        // Cleared so the page's event is the first one recorded.
        com.evtanix.optimize.EventTracker.EVENTS.clear();
        call("saveExtraStatInfo", "{\"code\":\"zx_detail\",\"resourceName\":\"资讯详情\"}");
        assertEquals("zx_detail", com.evtanix.optimize.EventTracker.EVENTS.get(0)[0]);
    }

    @Test
    public void aSubmittedRiskEvaluationTellsThePagesWaitingForIt() throws Exception {
        // A one-element array lets the lambda set the result that is asserted after the call.
        final boolean[] told = new boolean[1];
        hexin.addCallback(result -> told[0] = result, "Test");
        call("raskEvaluateSubmit", "{}");
        assertTrue(told[0]);
    }
}
