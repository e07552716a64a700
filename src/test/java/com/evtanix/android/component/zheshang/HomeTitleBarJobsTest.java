package com.evtanix.android.component.zheshang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evtanix.android.component.firstpage.qs.FirstPageDynamicQs;
import com.evtanix.android.view.BadgeView;
import com.evtanix.android.view.TabWidget;
import com.evtanix.android.weituo.component.TradeTabLogin;
import com.evtanix.optimize.FrameManager;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.NaviBarMsgForumRunnable;
import com.evtanix.optimize.NaviBarNewStockLoader;
import com.evtanix.optimize.PreferenceUtils;
import com.evtanix.optimize.RequestDispatcher;
import com.evtanix.optimize.SharedPrefHelper;
import com.evtanix.optimize.StringUtils;
import com.evtanix.plat.android.CommunicationService;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.ZheshangSecurity.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import stub.http.HttpStub;

/** The home title bar from the app's start against the HTTP stand-in: message badge, IPO reminder, help. */
@RunWith(RobolectricTestRunner.class)
public class HomeTitleBarJobsTest {
    private HttpStub web;
    private Hexin hexin;

    @Before
    public void start() throws Exception {
        web = new HttpStub(18080);
        RequestDispatcher.releaseService(); // the previous test's service stops as the app's does, its unanswered requests with it
        Robolectric.setupService(CommunicationService.class);
        // The first-run guide was seen already (it would go first in the popup queue).
        PreferenceUtils.saveString(RuntimeEnvironment.getApplication(), "_sp_status_qs", "sp_key_firstpage_guide", "11");
        hexin = Robolectric.buildActivity(Hexin.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TradeTabLogin.signIn("13800000000");
        TabWidget tabs = (TabWidget) hexin.findViewById(R.id.tab_widget); // the title bar asks the badge as it shows
        tabs.getChildAt(1).performClick();
        tabs.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stop() {
        web.close();
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }

    /**
     * Waits till the title bar's own badge requests are answered and applied: the two the tab clicks of start() sent
     * have reached the stand-in and no app thread is still on its way to the badge, whose posts then run.
     */
    private void awaitTheBarsOwnBadgeRequests() throws Exception {
        await(() -> web.push.unreadAsked.size() >= 2 && Thread.getAllStackTraces().values().stream()
                .flatMap(java.util.Arrays::stream).noneMatch(f -> f.getClassName().equals(NaviBarMsgForumRunnable.class.getName())));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View bar() {
        return FirstPageDynamicQs.getTitleView((FirstPageDynamicQs) FrameManager.getInstance().getCurrentPage().getView());
    }

    private static Dialog ipoDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(R.id.ok_btn) != null ? d : null;
    }

    /** Signed in without a trade login, the icon counts the forums the user centre lists: 公告's 23, not 中签's 22. */
    @Test
    public void theMessageIconShowsTheUnreadTotalOfTheForumsTheUserCentreLists() throws Exception {
        await(() -> bar().findViewWithTag("BadgeView") != null);
        assertEquals("23", ((BadgeView) bar().findViewWithTag("BadgeView")).getText().toString());
    }

    @Test
    public void theBadgeGoesOnceEveryMessageIsRead() throws Exception {
        awaitTheBarsOwnBadgeRequests(); // an answer of theirs read before every message was marked read cannot come last
        await(() -> bar().findViewWithTag("BadgeView") != null);
        java.util.Set<String> all = new java.util.HashSet<String>();
        for (int i = 0; i < 45; i++) {
            all.add(String.valueOf(1000 + i));
        }
        web.push.readByPhone.put("13800000000", all);
        Thread t = new Thread(new NaviBarMsgForumRunnable((FirstPageNaviBarZszq) bar()));
        t.start();
        t.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, bar().findViewWithTag("BadgeView"));
    }

    @Test
    public void todaysNewSharesAreRemindedOnceADayAndOneKeySubscribeAsksForTheTradeLogin() throws Exception {
        await(() -> ipoDialog() != null);
        assertTrue(findText(ipoDialog().getWindow().getDecorView()).contains("新股甲(787001)"));
        // the date is kept by this start's loader (a loader of the test before may have shown the dialog first)
        await(() -> StringUtils.getCurrentDate().equals(
                SharedPrefHelper.getString(hexin, "_sp_status_qs", "sp_key_firstpage_newstock_tips")));
        ipoDialog().findViewById(R.id.ok_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3401, FrameManager.getInstance().getCurrentPage().getFrameId()); // signed in, no trade login yet
    }

    /** At night the reminder's list stays dark on its light dialog, as its title does (not the night's #DDDDDD). */
    @Test
    public void atNightTheReminderListReadsOnItsLightDialog() throws Exception {
        await(() -> ipoDialog() != null);
        ipoDialog().dismiss();
        bar().findViewById(R.id.switch_day_night).performClick();
        Thread t = new Thread(new NaviBarNewStockLoader((FirstPageNaviBarZszq) bar())); // the next day's fetch
        t.start();
        t.join();
        await(() -> ipoDialog() != null);
        View content = ipoDialog().findViewById(R.id.content);
        int ground = ((ColorDrawable) ((View) content.getParent()).getBackground()).getColor();
        int text = ((TextView) ((android.view.ViewGroup) content).getChildAt(0)).getCurrentTextColor();
        assertTrue(Integer.toHexString(text), Math.abs(Color.luminance(text) - Color.luminance(ground)) > 0.5f);
    }

    @Test
    public void helpOpensTheAssistantPage() throws Exception {
        bar().findViewById(R.id.navi_help).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(hexin).getNextStartedActivity();
        assertEquals("com.evtanix.plat.android.WebViewActivity", started.getComponent().getClassName());
        assertTrue(started.getStringExtra("param").startsWith("http://127.0.0.1:18080/xiaoai/index.html?param="));
    }

    private static String findText(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                sb.append(findText(((android.view.ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
