package com.evtanix.plat.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.evtanix.android.view.TabWidget;
import com.evtanix.android.weituo.component.TradeTabLogin;
import com.evtanix.optimize.FrameManager;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.RequestDispatcher;
import com.evtanix.plat.android.ZheshangSecurity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowInstrumentation;

import stub.server.StubServer;

/** A new user from Hexin's start: the trade tab asks for the sign-in, and after it the trade login goes on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SignInJobsTest {

    @Test
    public void aNewUserSignsInWithAMobileAndLogsInToTrade() throws Exception {
        try (StubServer server = new StubServer(0, 60000)) {
            RuntimeEnvironment.getApplication().getSharedPreferences("mast_server_list", 0).edit()
                    .putString("mast_server_list_key", server.getAddress()).commit();
            RequestDispatcher.releaseService(); // the previous test's service stops as the app's does
            Robolectric.setupService(CommunicationService.class);
            Hexin hexin = Robolectric.buildActivity(Hexin.class).setup().get();
            ((TabWidget) hexin.findViewById(R.id.tab_widget)).getChildAt(2).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(2602, FrameManager.getInstance().getCurrentPage().getFrameId());
            assertEquals(LoginAndRegisterActivity.class.getName(),
                    shadowOf(hexin).peekNextStartedActivity().getComponent().getClassName());
            TradeTabLogin.signIn("13800000000");
            assertEquals("13800000000", MiddlewareProxy.getUserInfo().getMobile());
            TradeTabLogin.login(server, "100200300", "123456");
            RequestDispatcher.releaseService(); // the app's service stops before its stand-in: no reconnect or late reply of it posts into the next test
        }
    }

    /** A visitor who closed the sign-in screen taps 登录 on the trade login form: one sign-in screen opens. */
    @Test
    public void aVisitorTappingLoginMeetsOneSignInScreen() {
        RequestDispatcher.releaseService();
        Robolectric.setupService(CommunicationService.class);
        Hexin hexin = Robolectric.buildActivity(Hexin.class).setup().get();
        ((TabWidget) hexin.findViewById(R.id.tab_widget)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(hexin).getNextStartedActivity(); // the tab's sign-in screen, which the visitor closes
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(hexin);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(hexin);
        View login = hexin.findViewById(R.id.weituo_btn_login);
        login.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        login.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginAndRegisterActivity.class.getName(),
                shadowOf(hexin).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(hexin).getNextStartedActivity());
    }

    /** A restart keeps the sign-in: the home page signs the account last signed in on the device in again. */
    @Test
    public void aRestartKeepsTheSignIn() {
        RequestDispatcher.releaseService();
        Robolectric.setupService(CommunicationService.class);
        Robolectric.buildActivity(Hexin.class).setup();
        TradeTabLogin.signIn("王五");
        RequestDispatcher.releaseService(); // the app's process ends: the next start has a new service and record
        Robolectric.setupService(CommunicationService.class);
        assertTrue(MiddlewareProxy.isNotLoggedIn());
        Robolectric.buildActivity(Hexin.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("王五", MiddlewareProxy.getUserInfo().getAccount());
    }
}
