/*
 * Exercises the mall tab (index 3) and the online-hall tab (index 4): the pages they load, the
 * script objects registered on their browsers, and trade login and logout through those objects.
 * Each test gets a new StubServer whose address is stored under mast_server_list before the
 * service and Hexin are set up. stop() releases the service before closing that server.
 * Login-dependent tests follow one path: loginFromMall sends the login through the "demo" bridge,
 * await polls the user session until it is logged in, and only then do they move to a frame. Those
 * frames are the risk test at 2642 and the query menu at 2606, which suitabilityUrl reads.
 */
package com.evtanix.android.component.zheshang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.evtanix.android.view.TabWidget;
import com.evtanix.android.weituo.component.TradeTabLogin;
import com.evtanix.optimize.FrameManager;
import com.evtanix.optimize.HexinJsBridge;
import com.evtanix.optimize.JsBridge;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.RequestDispatcher;
import com.evtanix.optimize.ZheshangJsBridge;
import com.evtanix.plat.android.CommunicationService;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.ZheshangSecurity.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import stub.server.StubServer;

/** The mall and online-hall tabs, the script objects their pages call, and the risk self-test, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MallAndHallTabsTest {
    private StubServer server;
    private Hexin hexin;

    @Before
    public void start() throws Exception {
        server = new StubServer(0, 60000);
        // This is written before setupService and buildActivity run below, so whatever they read
        // from this preference at start-up finds this server.
        RuntimeEnvironment.getApplication().getSharedPreferences("mast_server_list", 0).edit()
                .putString("mast_server_list_key", server.getAddress()).commit();
        RequestDispatcher.releaseService(); // the previous test's service stops as the app's does, its unanswered requests with it
        Robolectric.setupService(CommunicationService.class);
        hexin = Robolectric.buildActivity(Hexin.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stop() throws Exception {
        RequestDispatcher.releaseService(); // the app's service stops before its stand-in: no reconnect or late reply of it posts into the next test
        server.close();
    }

    /**
     * Same polling as the other tests here, but 300 rounds of 50 ms, about 15 s, to allow for a
     * login round trip.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }

    /**
     * The idle after the click lets the tab build its page before the lookup. The cast fails if
     * webViewId names a view that is not a MallBrowser.
     */
    private MallBrowser clickTab(int index, int webViewId) {
        ((TabWidget) hexin.findViewById(R.id.tab_widget)).getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (MallBrowser) hexin.findViewById(webViewId);
    }

    /** The mall page logs in to trading through its "demo" object, as its login form does. */
    private ZheshangJsBridge loginFromMall(String password) throws Exception {
        // The bridge comes from whatever the mall browser registered as "demo". The login goes
        // through startPhone with the account 100200300 and the given password, and the bridge is
        // returned so callers can read appWeituoState.
        ZheshangJsBridge demo = (ZheshangJsBridge) shadowOf(clickTab(3, R.id.zs_mall_webview)).getJavascriptInterface("demo");
        demo.startPhone("{\"lg_account\":\"100200300\",\"lg_tradepwd\":\"" + password + "\",\"yyb_ip\":\"0\"}");
        return demo;
    }

    /**
     * Depth-first search that stops at the first TextView whose text contains the substring.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void mallTabLoadsItsHomePageAndItsPageLogsInToTrading() throws Exception {
        MallBrowser browser = clickTab(3, R.id.zs_mall_webview);
        assertEquals("http://127.0.0.1:18080/mall/index.html", shadowOf(browser).getLastLoadedUrl());
        assertEquals(HexinJsBridge.class, shadowOf(browser).getJavascriptInterface("hexinAndroid").getClass());

        ZheshangJsBridge demo = loginFromMall("123456");
        await(() -> MiddlewareProxy.getUserSession().isWeituoLogin());
        assertEquals("1", new JSONObject(demo.appWeituoState()).getString("login_status"));
    }

    @Test
    public void aWrongPasswordFromTheMallPageLeavesTradingLoggedOut() throws Exception {
        ZheshangJsBridge demo = loginFromMall("000000");
        // A refused login leaves no state change to poll for, so a fixed wait plus an idle gives
        // the reply time before login_status is read.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", new JSONObject(demo.appWeituoState()).getString("login_status"));
    }

    @Test
    public void hallTabLoadsItsHomePageWithItsOwnScriptObjects() {
        MallBrowser browser = clickTab(4, R.id.zs_wt_webview);
        assertEquals("http://127.0.0.1:18080/hall/index.html", shadowOf(browser).getLastLoadedUrl());
        assertEquals(JsBridge.class, shadowOf(browser).getJavascriptInterface("demo").getClass());
        assertEquals(HexinJsBridge.class, shadowOf(browser).getJavascriptInterface("hexinAndroid").getClass());
    }

    /** 新股申购 before a trade login asks the server nothing (no 查询失败); its 一键申购 opens the trade login. */
    @Test
    public void newSharePurchaseBeforeATradeLoginAsksNothingAndItsOneKeySubscribeOpensTheTradeLogin() throws Exception {
        View page = TradeTabLogin.open(3403);
        // The same fixed wait gives any query and its error dialog time to appear, so the null
        // check below means nothing was shown.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() == null);
        page.findViewById(R.id.bt_onekey_purchase).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With no trade login, the one-key button moves to frame 3401 instead of subscribing.
        assertEquals(3401, FrameManager.getInstance().getCurrentPage().getFrameId());
    }

    @Test
    public void riskTestShowsTheServersPageAndScoresTheSubmittedAnswers() throws Exception {
        loginFromMall("123456");
        await(() -> MiddlewareProxy.getUserSession().isWeituoLogin());

        // The risk frame is entered only after the awaited login.
        FrameManager.getInstance().gotoFrame(2642);
        shadowOf(Looper.getMainLooper()).idle();
        final WebView page = (WebView) hexin.findViewById(R.id.verification_test);
        File file = new File(hexin.getFilesDir(), "risk_ask_new.html");
        await(() -> ("file://" + file).equals(shadowOf(page).getLastLoadedUrl()));
        assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("action=risk_ask_submit"));

        // The page's submit link: one option number per question.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "action=risk_ask_submit^3|2|3");
        await(() -> ShadowDialog.getLatestDialog() != null
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "积极型"));
    }

    /** The trade query menu's 适当性查询: the address its page loads, once it is another than the one given. */
    private String suitabilityUrl(String before) throws Exception {
        // Navigates to the query menu and taps item 4. It then waits for a loaded URL that differs
        // from before: with null any URL counts, and with the previous URL a stale page is not
        // mistaken for the new one.
        FrameManager.getInstance().gotoFrame(2606);
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.ListView menu = (android.widget.ListView) FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.weituo_query_lv);
        menu.performItemClick(menu.getAdapter().getView(4, null, menu), 4, 4); // 适当性查询
        final WebView browser = (WebView) hexin.findViewById(R.id.browserlist);
        await(() -> shadowOf(browser).getLastLoadedUrl() != null && !shadowOf(browser).getLastLoadedUrl().equals(before));
        return shadowOf(browser).getLastLoadedUrl();
    }

    /** A trade login from the mall page is the account that 适当性查询 gives its page; the mall page's 退出 ends it there. */
    @Test
    public void theMallPagesLoginIsTheCustomerOfTheSuitabilityPageUntilItsLogout() throws Exception {
        ZheshangJsBridge demo = loginFromMall("123456");
        await(() -> MiddlewareProxy.getUserSession().isWeituoLogin());
        String url = suitabilityUrl(null);
        // The expected prefix is the hjg_suitably_query string formatted with the account,
        // followed by "&", so further parameters must come after it.
        assertTrue(url, url.startsWith(hexin.getString(R.string.hjg_suitably_query, "100200300") + "&"));
        demo.appWeituoLogout();
        shadowOf(Looper.getMainLooper()).idle();
        // The previous URL is passed in so the reload after logout is awaited instead of returning
        // the old address.
        url = suitabilityUrl(url);
        assertFalse(url, url.contains("100200300"));
    }

    /** A trade login on the 交易 tab ends with the hall page's 退出, its account with it: 适当性查询 no longer gives its page that account. */
    @Test
    public void theHallPagesLogoutEndsTheCustomerOfTheSuitabilityPage() throws Exception {
        // Logs in on the trade tab instead of the mall page, so the hall's logout is checked
        // against a session it did not start.
        TradeTabLogin.login(server, "100200300", "123456");
        ((JsBridge) shadowOf(clickTab(4, R.id.zs_wt_webview)).getJavascriptInterface("demo")).appWeituoLogout();
        shadowOf(Looper.getMainLooper()).idle();
        String url = suitabilityUrl(null);
        assertFalse(url, url.contains("100200300"));
    }

    /** The hall page asks for the quote login (getUserInfo hq/login): once the user has signed in, the hall loads its callback page. */
    @Test
    public void theHallPagesQuoteLoginLoadsItsCallbackPageAfterTheSignIn() throws Exception {
        MallBrowser hall = clickTab(4, R.id.zs_wt_webview);
        String back = "http://127.0.0.1:18080/hall/back.html";
        ((com.evtanix.android.webviewjsinterface.WebviewJavaScriptBridge.Entry) shadowOf(hall).getJavascriptInterface("getUserInfo"))
                .onEventAction("cb", "{\"info_type\":\"hq\",\"call_type\":\"login\",\"callback_url\":\"" + back + "\"}");
        shadowOf(Looper.getMainLooper()).idle();
        android.content.Intent asked = shadowOf(hexin).getNextStartedActivity();
        // The sign-in screen is built from the intent Hexin started. Its form is read by child
        // position (1 as the phone field, 3 as the submit control), so a reordered layout breaks
        // this test.
        android.app.Activity screen = Robolectric.buildActivity(com.evtanix.plat.android.LoginAndRegisterActivity.class, asked).setup().get();
        ViewGroup form = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        ((TextView) form.getChildAt(1)).setText("13800000000");
        form.getChildAt(3).performClick();
        // The screen's result code and intent are handed back to Hexin by hand against the intent
        // it started, which drives Hexin's result handling.
        shadowOf(hexin).receiveResult(asked, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // After that result, the hall browser's last load must be the callback_url given in the
        // request.
        assertEquals(back, shadowOf(hall).getLastLoadedUrl());
    }
}
