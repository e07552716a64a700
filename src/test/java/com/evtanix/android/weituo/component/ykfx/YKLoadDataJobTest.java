package com.evtanix.android.weituo.component.ykfx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evtanix.android.component.zheshang.WeituoFirstPageForZs;
import com.evtanix.android.weituo.component.TradeTabLogin;
import com.evtanix.optimize.FrameManager;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.RequestDispatcher;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RequestParam2;
import com.evtanix.optimize.YKManager;
import com.evtanix.plat.android.CommunicationService;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.StubServer;

/** The P&L-analysis loading page (2933) from the app's start: it loads the account's data, follows the job, goes on. */
@RunWith(RobolectricTestRunner.class)
public class YKLoadDataJobTest {
    private StubServer server;
    private Hexin hexin;

    @Before
    public void start() throws Exception {
        server = new StubServer(0, 60000);
        RuntimeEnvironment.getApplication().getSharedPreferences("mast_server_list", 0).edit()
                .putString("mast_server_list_key", server.getAddress()).commit();
        RequestDispatcher.releaseService(); // the previous test's service stops as the app's does, its unanswered requests with it
        Robolectric.setupService(CommunicationService.class);
        hexin = Robolectric.buildActivity(Hexin.class).setup().get();
    }

    @After
    public void stop() throws Exception {
        RequestDispatcher.releaseService(); // the app's service stops before its stand-in: no reconnect or late reply of it posts into the next test
        server.close();
    }

    /** Runs the main looper until the condition holds (replies arrive on the transport's thread). */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }

    /** The same, letting the clock run on (the page and the job poll on delays of seconds). */
    private static void awaitDelays(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(30);
        }
        assertTrue(condition.call());
    }

    private static View page() {
        return FrameManager.getInstance().getCurrentPage().getView();
    }

    private static RequestMessage openRequest() {
        // as YKManager.dispatchAccountRequest opens it: param 53 is the page to go on to
        RequestMessage forward = new RequestMessage(0, 2932);
        forward.setParam(new RequestParam2(19, RuntimeEnvironment.getApplication().getString(R.string.zcfx_url)));
        RequestMessage open = new RequestMessage(1, 2933);
        open.setParam(new RequestParam2(53, forward));
        return open;
    }

    @Test
    public void afterTheTradeLoginThePageLoadsTheDataFollowsTheJobAndGoesOn() throws Exception {
        TradeTabLogin.login(server, "100200400", "246810");
        await(() -> page() instanceof WeituoFirstPageForZs);
        // what the trading home's login (WeituoLoginForZs) keeps after its login: the account and its P&L data record
        MiddlewareProxy.getUserSession().setAccount("100200400");
        YKManager.getInstance().syncYKAccountInfo(MiddlewareProxy.getUserInfo().getUserId(), "339", "100200400", "", false);

        MiddlewareProxy.executorAction(openRequest());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page() instanceof YKLoadDataPage);
        awaitDelays(() -> FrameManager.getInstance().getCurrentPage().getFrameId() == 2932);
        // loaded once, then the job was asked about until it was ready (two running steps, then done)
        assertEquals(Integer.valueOf(3), server.yk.jobs.get("100200400"));
    }

    @Test
    public void theAnalysisPageGetsTheAccountOfTheTradeHomesLogin() throws Exception {
        TradeTabLogin.signIn("13800000000");
        View home = TradeTabLogin.open(3401);
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        home.findViewsWithText(found, "我的持仓", View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).performClick(); // before a trade login: the home's login form
        shadowOf(Looper.getMainLooper()).idle();
        final View login = page();
        await(() -> ((TextView) login.findViewById(R.id.weituo_btn_account)).getText().length() > 0);
        ((TextView) login.findViewById(R.id.weituo_edit_account)).setText("100200400");
        ((TextView) login.findViewById(R.id.weituo_edit_trade_password)).setText("246810");
        login.findViewById(R.id.weituo_btn_login).performClick();
        await(() -> "100200400".equals(server.getTradeUser()));
        await(() -> FrameManager.getInstance().getCurrentPage().getFrameId() == 2605); // the login done, it goes on to 我的持仓

        MiddlewareProxy.executorAction(openRequest());
        awaitDelays(() -> FrameManager.getInstance().getCurrentPage().getFrameId() == 2932);
        View browser = hexin.findViewById(R.id.browserlist); // its page asks for the account through getFXWTinfo
        ((com.evtanix.android.webviewjsinterface.WebviewJavaScriptBridge.Entry) shadowOf((android.webkit.WebView) browser)
                .getJavascriptInterface("getFXWTinfo")).onEventAction("cb", "{}");
        shadowOf(Looper.getMainLooper()).idle();
        String reply = shadowOf((android.webkit.WebView) browser).getLastLoadedUrl();
        org.json.JSONObject info = new org.json.JSONObject(reply.substring("javascript:cb(".length(), reply.length() - 1));
        assertEquals("100200400", info.getJSONArray("wtaccount").getJSONObject(0).getString("zjzh"));
    }

    @Test
    public void withoutATradeAccountThePageShowsTheErrorAndItsRetry() throws Exception {
        MiddlewareProxy.executorAction(openRequest());
        shadowOf(Looper.getMainLooper()).idle();
        final View loading = page();
        assertTrue(loading instanceof YKLoadDataPage);
        await(() -> loading.findViewById(R.id.yk_error_view).getVisibility() == View.VISIBLE);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.yk_no_account),
                ((TextView) loading.findViewById(R.id.yk_error_text)).getText().toString());
        loading.findViewById(R.id.yk_retry_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, loading.findViewById(R.id.yk_error_view).getVisibility());
    }
}
