package com.evtanix.android.weituo.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.component.zheshang.WeituoFirstPageForZs;
import com.evtanix.optimize.DialogRequest;
import com.evtanix.optimize.FrameManager;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.RequestDispatcher;
import com.evtanix.plat.android.CommunicationService;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.LoginAndRegisterActivity;
import com.evtanix.plat.android.ZheshangSecurity.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

import java.time.Duration;
import java.util.concurrent.Callable;

import stub.server.StubServer;

/**
 * The start that the trading job tests share: the stand-in server, Hexin, and a login through the trade tab; and the
 * sign-in on the sign-in screen that the job tests share.
 */
public final class TradeTabLogin {

    private TradeTabLogin() {
    }

    /** Starts the stand-in server and the app, logs in as 100200300 on the trade tab and waits for the trade home. */
    public static StubServer start() throws Exception {
        StubServer server = new StubServer(0, 60000);
        RuntimeEnvironment.getApplication().getSharedPreferences("mast_server_list", 0).edit()
                .putString("mast_server_list_key", server.getAddress()).commit();
        RequestDispatcher.releaseService(); // the previous test's service stops as the app's does, its unanswered requests with it
        Robolectric.setupService(CommunicationService.class);
        Robolectric.buildActivity(Hexin.class).setup();
        login(server, "100200300", "123456");
        return server;
    }

    /**
     * Logs in with that trade account on the trade tab's login page and waits for the trade home; where the page asks
     * for the sign-in first, signs in with 13800000000.
     */
    public static void login(final StubServer server, final String account, String password) throws Exception {
        FrameManager.getInstance().gotoFrame(2602);
        shadowOf(Looper.getMainLooper()).idle();
        if (MiddlewareProxy.isNotLoggedIn()) {
            signIn("13800000000");
        }
        final View login = FrameManager.getInstance().getCurrentPage().getView();
        // the form shows its branches, then its account types: a tap between them keeps the account with no type
        await(() -> ((TextView) login.findViewById(R.id.weituo_btn_account)).getText().length() > 0);
        ((EditText) login.findViewById(R.id.weituo_edit_account)).setText(account);
        ((EditText) login.findViewById(R.id.weituo_edit_trade_password)).setText(password);
        login.findViewById(R.id.weituo_btn_login).performClick();
        await(() -> MiddlewareProxy.getUserSession().isWeituoLogin() && account.equals(server.getTradeUser()));
        for (int i = 0; i < 6; i++) { // the login goes on to the trade home
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /**
     * Signs in as a user does on the sign-in screen that the app opened (with none open, the one that the login dialog
     * 0 opens), with that account (a mobile number or a name) and a password; then the app comes back to the front.
     */
    public static void signIn(String account) {
        Activity hexin = MiddlewareProxy.getActivityHost().getActivity();
        Intent intent = shadowOf(hexin).getNextStartedActivity();
        while (intent != null && !LoginAndRegisterActivity.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(hexin).getNextStartedActivity();
        }
        if (intent == null) {
            MiddlewareProxy.executorAction(new DialogRequest(1, 0, false));
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(hexin).getNextStartedActivity();
        }
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(hexin);
        Activity screen = Robolectric.buildActivity(LoginAndRegisterActivity.class, intent).setup().get();
        ViewGroup form = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(1)).setText(account);
        ((EditText) form.getChildAt(2)).setText("123456");
        form.getChildAt(3).performClick();
        assertEquals(1, shadowOf(screen).getResultCode());
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(hexin);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the page's own requests go out a moment later
    }

    /** Taps the entry of the trade home's list at that row (2 融资融券, 4 港股通, 5 开放式基金, 9 个股期权). */
    public static void tapTradeHomeEntry(int row) throws Exception {
        await(() -> FrameManager.getInstance().getCurrentPage().getView() instanceof WeituoFirstPageForZs);
        ListView entries = (ListView) FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.weituo_firstpage_lv);
        entries.getAdapter().getView(row, null, entries).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (replies arrive on the transport's threads). */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }

    /** Opens a frame as the app does and gives its page's view. */
    public static View open(int frame) {
        FrameManager.getInstance().gotoFrame(frame);
        shadowOf(Looper.getMainLooper()).idle();
        return FrameManager.getInstance().getCurrentPage().getView();
    }
}
