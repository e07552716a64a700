/*
 * Drives the home page's drawer through the states of the trade login. The first test gets a
 * logged-in session from TradeTabLogin.start, moves to frame 6629 and polls until the drawer's
 * name field shows the account's greeting, then compares it and the account line with the profile.
 * The second starts CommunicationService and Hexin against a fresh StubServer and follows the
 * drawer's login entry: before any sign-in it opens LoginAndRegisterActivity, and after
 * TradeTabLogin.signIn it opens frame 3401.
 */
package com.evtanix.android.component.zheshang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.evtanix.android.weituo.component.TradeTabLogin;
import com.evtanix.optimize.FrameManager;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.RequestDispatcher;
import com.evtanix.plat.android.CommunicationService;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.LoginAndRegisterActivity;
import com.evtanix.plat.android.TabActivity;
import com.evtanix.plat.android.ZheshangSecurity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.StubServer;

/** The user centre (the home page's drawer) before and after a trade login, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterJobTest {

    @Test
    public void afterATradeLoginTheDrawerGreetsTheUserWithTheAccountsProfile() throws Exception {
        // start hands back a server with a trade login already made; the finally below owns
        // closing it.
        StubServer server = TradeTabLogin.start();
        try {
            FrameManager.getInstance().gotoFrame(6629);
            // Running the main looper carries out the posted frame switch, so the activity host
            // holds the tab activity read next.
            shadowOf(Looper.getMainLooper()).idle();
            TabActivity hexin = (TabActivity) MiddlewareProxy.getActivityHost().getActivity();
            // false opens the drawer without animation, so its views are open at once without
            // advancing the clock.
            hexin.getDrawerLayout().openDrawer(Gravity.START, false);
            TextView name = (TextView) hexin.findViewById(R.id.tv_user_name);
            // The profile arrives with a server reply, so the name is polled first and the exact
            // texts are compared only after it has changed; the phone number comes back masked.
            TradeTabLogin.await(() -> name.getText().toString().startsWith("客户0300"));
            assertEquals("客户0300 你好", name.getText().toString());
            assertEquals("资金账号 100200300，手机 138****0000",
                    ((TextView) hexin.findViewById(R.id.tv_account)).getText().toString());
        } finally {
            RequestDispatcher.releaseService(); // the app's service stops before its stand-in: no reconnect or late reply of it posts into the next test
            server.close();
        }
    }

    @Test
    public void beforeATradeLoginTheDrawersLoginOpensTheSignInAndAfterItTheTradeLogin() throws Exception {
        // Port 0 lets the server take any free port, and getAddress gives the address the app is
        // then pointed at through mast_server_list.
        try (StubServer server = new StubServer(0, 60000)) {
            // commit writes synchronously, so the server list is in place before the service and
            // Hexin are started below.
            RuntimeEnvironment.getApplication().getSharedPreferences("mast_server_list", 0).edit()
                    .putString("mast_server_list_key", server.getAddress()).commit();
            RequestDispatcher.releaseService(); // the previous test's service stops as the app's does
            Robolectric.setupService(CommunicationService.class);
            TabActivity hexin = Robolectric.buildActivity(Hexin.class).setup().get();
            hexin.getDrawerLayout().openDrawer(Gravity.START, false);
            TextView account = (TextView) hexin.findViewById(R.id.tv_account);
            assertEquals("登录后享受更多服务", ((TextView) hexin.findViewById(R.id.tv_user_name)).getText().toString());
            assertEquals("登录", account.getText().toString());
            assertTrue(account.isClickable());
            // Intents started during setup are dropped, so the peek below sees the one the click
            // started.
            shadowOf(hexin).clearNextStartedActivities();
            account.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(LoginAndRegisterActivity.class.getName(),
                    shadowOf(hexin).peekNextStartedActivity().getComponent().getClassName());
            // signIn leaves the trade login undone: after the drawer reopens, the account line
            // still shows the same login label, but the click now leads elsewhere.
            TradeTabLogin.signIn("13800000000");
            // The drawer is closed and opened again so the texts it shows come after the sign-in.
            hexin.getDrawerLayout().closeDrawer(Gravity.START, false);
            hexin.getDrawerLayout().openDrawer(Gravity.START, false);
            assertEquals("登录", account.getText().toString());
            account.performClick(); // signed in: the trade login
            shadowOf(Looper.getMainLooper()).idle();
            // Once signed in, the drawer's login entry leads to frame 3401 rather than the sign-in
            // activity.
            assertEquals(3401, FrameManager.getInstance().getCurrentPage().getFrameId());
            RequestDispatcher.releaseService(); // the app's service stops before its stand-in: no reconnect or late reply of it posts into the next test
        }
    }
}
