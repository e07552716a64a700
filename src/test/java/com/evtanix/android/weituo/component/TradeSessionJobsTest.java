package com.evtanix.android.weituo.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.component.firstpage.qs.EntryListQs;
import com.evtanix.optimize.FrameManager;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.RequestDispatcher;
import com.evtanix.optimize.SharedPrefHelper;
import com.evtanix.optimize.StringUtils;
import com.evtanix.plat.android.CommunicationService;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.LoginAndRegisterActivity;
import com.evtanix.plat.android.ZheshangSecurity.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.http.HttpStub;
import stub.server.StubServer;

/** Trade requests without a trade login: the server's session-expired text or login prompt and what the app makes of them. */
@RunWith(RobolectricTestRunner.class)
public class TradeSessionJobsTest {
    private StubServer server;

    @After
    public void stop() throws Exception {
        RequestDispatcher.releaseService(); // the app's service stops before its stand-in: no reconnect or late reply of it posts into the next test
        server.close();
    }

    /**
     * The holdings page sent after the trade login ended (退出交易): the first answer is the session-expired text
     * (3000), on which this broker's build (qsid 339) has the page ask again; the answer to that, "log in first"
     * (3051), is shown.
     */
    @Test
    public void holdingsWithoutALoginAskAgainAfterTheExpiredSessionAndShowTheServersLoginPrompt() throws Exception {
        server = TradeTabLogin.start();
        FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.weituo_logout).performClick();
        TradeTabLogin.await(() -> !MiddlewareProxy.getUserSession().isWeituoLogin());

        View page = TradeTabLogin.open(2605);
        assertTrue(page instanceof WeiTuoChicangPage);
        TradeTabLogin.await(() -> text(ShadowDialog.getLatestDialog()).contains("请先登录交易账户"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(MiddlewareProxy.getUserSession().isWeituoLogin());
        // the expired text itself is asked again rather than shown as the logged-out alert
        String loggedOut = RuntimeEnvironment.getApplication().getString(R.string.weituo_login_out);
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(text(shown).contains(loggedOut));
        }
    }

    /** A login made after 退出交易 stays once the transport's 15 s for an unanswered request have passed: 我的持仓 shows its stocks. */
    @Test
    public void aLoginMadeAfterTheLogoutStaysPastTheTransportsResendTime() throws Exception {
        server = TradeTabLogin.start();
        FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.weituo_logout).performClick();
        long loggedOut = System.currentTimeMillis();
        TradeTabLogin.login(server, "100200400", "246810");
        while (System.currentTimeMillis() - loggedOut < 17000) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        final ListView holdings = (ListView) TradeTabLogin.open(2605).findViewById(R.id.stockcodelist);
        TradeTabLogin.await(() -> holdings.getAdapter() != null && holdings.getAdapter().getCount() == 2);
        assertTrue(MiddlewareProxy.getUserSession().isWeituoLogin());
    }

    /** A visitor's tap on the home's 融资融券: the trade page, which asks for the sign-in before its trade login. */
    @Test
    public void theHomesMarginEntryWithoutALoginOpensTheTradeLoginAndTheSignIn() throws Exception {
        server = new StubServer(0, 60000);
        RuntimeEnvironment.getApplication().getSharedPreferences("mast_server_list", 0).edit()
                .putString("mast_server_list_key", server.getAddress()).commit();
        // today's new-share reminder was shown already (it would go first in the popup queue)
        SharedPrefHelper.putValue(RuntimeEnvironment.getApplication(), "_sp_status_qs", "sp_key_firstpage_newstock_tips",
                StringUtils.getCurrentDate());
        try (HttpStub web = new HttpStub(18080)) {
            RequestDispatcher.releaseService(); // the previous test's service stops as the app's does, its unanswered requests with it
            Robolectric.setupService(CommunicationService.class);
            Hexin hexin = Robolectric.buildActivity(Hexin.class).setup().get();
            final View home = FrameManager.getInstance().getCurrentPage().getView();
            TradeTabLogin.await(() -> entries(home) != null && EntryListQs.getGridViews(entries(home)) != null
                    && !EntryListQs.getGridViews(entries(home)).isEmpty());
            GridView icons = (GridView) EntryListQs.getGridViews(entries(home)).get(0);
            shadowOf(hexin).clearNextStartedActivities();
            icons.getAdapter().getView(5, null, icons).performClick(); // 融资融券
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(3401, FrameManager.getInstance().getCurrentPage().getFrameId());
            assertEquals(LoginAndRegisterActivity.class.getName(), shadowOf(hexin).getNextStartedActivity().getComponent().getClassName());
        }
    }

    private static EntryListQs entries(View v) {
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EntryListQs found = entries(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return v instanceof EntryListQs ? (EntryListQs) v : null;
    }

    private static String text(Dialog dialog) {
        StringBuilder sb = new StringBuilder();
        if (dialog != null) {
            collect(dialog.getWindow().getDecorView(), sb);
        }
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), sb);
        }
    }
}
