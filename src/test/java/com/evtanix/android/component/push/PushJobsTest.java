package com.evtanix.android.component.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.view.SwitchView;
import com.evtanix.android.weituo.component.TradeTabLogin;
import com.evtanix.optimize.AlarmSettingManager;
import com.evtanix.optimize.FrameManager;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.RequestDispatcher;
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
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Set;
import java.util.concurrent.Callable;

import stub.http.HttpStub;
import stub.server.StubServer;

/** The push message jobs from the app's start against the stand-ins: the list, a message's page, a push's intent. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
    static final String PHONE = "13800000000";
    private StubServer server;
    private HttpStub web;

    @Before
    public void start() throws Exception {
        server = new StubServer(0, 60000);
        web = new HttpStub(18080);
        RuntimeEnvironment.getApplication().getSharedPreferences("mast_server_list", 0).edit()
                .putString("mast_server_list_key", server.getAddress()).commit();
        RequestDispatcher.releaseService(); // the previous test's service stops as the app's does, its unanswered requests with it
        Robolectric.setupService(CommunicationService.class);
    }

    @After
    public void stop() throws Exception {
        RequestDispatcher.releaseService(); // the app's service stops before its stand-in: no reconnect or late reply of it posts into the next test
        web.close();
        server.close();
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }

    private static void signIn() {
        TradeTabLogin.signIn(PHONE);
    }

    private static View page() {
        return FrameManager.getInstance().getCurrentPage().getView();
    }

    private Set<String> read() {
        Set<String> s = web.push.readByPhone.get(PHONE);
        return s == null ? java.util.Collections.<String>emptySet() : s;
    }

    /**
     * The user centre's message centre shows a forum's unread count; the forum's list loads its first page, the next
     * at its end; a row opens the message, next shows the next; the read message leaves the unread count.
     */
    @Test
    public void messageCentreListsPagesOpensMessagesAndCountsUnread() throws Exception {
        final Hexin hexin = Robolectric.buildActivity(Hexin.class).setup().get();
        signIn();
        final ListView forums = openUserCentre(hexin);
        await(() -> forums.getAdapter().getCount() > 0 && "23".equals(unread(forums)));
        forums.performItemClick(forums.getAdapter().getView(0, null, forums), 0, 0);
        await(() -> FrameManager.getInstance().getCurrentPage().getFrameId() == 2102);
        final ListView list = (ListView) page().findViewById(android.R.id.list);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 20);
        list.setSelection(19);
        await(() -> list.getAdapter().getCount() == 23);

        list.performItemClick(null, 0, 0);
        await(() -> FrameManager.getInstance().getCurrentPage().getFrameId() == 2103
                && "消息1".equals(((TextView) page().findViewById(R.id.message_title)).getText().toString()));
        await(() -> read().contains("1000"));
        page().findViewById(R.id.btn_browserlist_next).performClick();
        await(() -> "消息3".equals(((TextView) page().findViewById(R.id.message_title)).getText().toString()));
        await(() -> read().contains("1002"));

        drawer(hexin).closeDrawer(Gravity.LEFT, false);
        openUserCentre(hexin);
        await(() -> "21".equals(unread(forums)));
    }

    /** Back (the back key) from a message, the forum's list shows its row read (grey) and the others unread. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi") // a phone's screen, whose page switch keeps the list's rows
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aReadMessageShowsReadInItsListOnReturning() throws Exception {
        com.evtanix.optimize.SchemeData.fromOtherApp = false; // a start of its own: no other app's link waits for the back key
        final Hexin hexin = Robolectric.buildActivity(Hexin.class).setup().get();
        signIn();
        final ListView forums = openUserCentre(hexin);
        await(() -> forums.getAdapter().getCount() > 0);
        forums.performItemClick(forums.getAdapter().getView(0, null, forums), 0, 0);
        await(() -> FrameManager.getInstance().getCurrentPage().getFrameId() == 2102);
        final ListView list = (ListView) page().findViewById(android.R.id.list);
        await(() -> list.getAdapter() != null && list.getChildCount() > 2);
        list.performItemClick(null, 1, 1);
        await(() -> read().contains("1002"));
        await(() -> FrameManager.getInstance().getCurrentPage().getFrameId() == 2103); // the message page shows
        hexin.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        await(() -> FrameManager.getInstance().getCurrentPage().getFrameId() == 2102);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(0xFF999999, title(list.getChildAt(1)).getCurrentTextColor());
        assertEquals(0xFF222222, title(list.getChildAt(0)).getCurrentTextColor());
    }

    private static TextView title(View row) {
        return (TextView) row.findViewById(R.id.view_newsgroup_item_title);
    }

    private static DrawerLayout drawer(Hexin hexin) {
        return (DrawerLayout) hexin.findViewById(R.id.frame_layout).getParent();
    }

    private static ListView openUserCentre(Hexin hexin) {
        drawer(hexin).openDrawer(Gravity.LEFT, false);
        shadowOf(Looper.getMainLooper()).idle();
        return (ListView) hexin.findViewById(R.id.lv_msg_center);
    }

    private static String unread(ListView forums) {
        View row = forums.getAdapter().getView(0, null, forums);
        View badge = ((View) row.findViewById(R.id.llyt_forum_icon).getParent()).findViewWithTag("BadgeView");
        return badge == null ? null : ((TextView) badge).getText().toString();
    }

    /** A push notification's intent opens the pushed message's page, which fetches it and marks it read. */
    @Test
    public void pushIntentOpensItsMessage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Hexin.class);
        intent.putExtra("ACCESS", "PUSH");
        intent.putExtra("PUSH_ID", 1003);
        Robolectric.buildActivity(Hexin.class, intent).setup();
        signIn();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        await(() -> FrameManager.getInstance().getCurrentPage() != null
                && FrameManager.getInstance().getCurrentPage().getFrameId() == 2103
                && "消息4".equals(((TextView) page().findViewById(R.id.message_title)).getText().toString()));
        await(() -> read().contains("1003"));
    }

    /**
     * The price warning's delivery type: the switches show the one the alarm server keeps (SMS and push); push only is
     * set on it; saving it again asks nothing; then the page leaves.
     */
    @Test
    public void alertDeliveryTypeIsSetOnTheAlarmServer() throws Exception {
        server.alarms.types.put(PHONE, 3);
        Robolectric.buildActivity(Hexin.class).setup();
        signIn();
        FrameManager.getInstance().gotoFrame(2104);
        shadowOf(Looper.getMainLooper()).idle();
        // the page loads the account's delivery type and shows it
        await(() -> ((SwitchView) page().findViewById(R.id.sms_switch)).getSwitchState()
                && ((SwitchView) page().findViewById(R.id.push_switch)).getSwitchState());
        ((SwitchView) page().findViewById(R.id.sms_switch)).updateSwitchState(false);
        ((SwitchView) page().findViewById(R.id.push_switch)).updateSwitchState(false);
        int before = CommunicationService.getInstance().getSentCount();
        page().findViewById(R.id.save_button).performClick(); // neither way chosen: nothing is asked
        assertEquals(before, CommunicationService.getInstance().getSentCount());
        ((SwitchView) page().findViewById(R.id.push_switch)).updateSwitchState(true);
        page().findViewById(R.id.save_button).performClick();
        await(() -> Integer.valueOf(2).equals(server.alarms.types.get(PHONE))
                && AlarmSettingManager.getInstance().getAlarmSetting().getAlarmType() == 2);
        int sent = CommunicationService.getInstance().getSentCount();
        page().findViewById(R.id.save_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(sent, CommunicationService.getInstance().getSentCount());
        // a moment after the type is settled the page goes back by itself
        await(() -> FrameManager.getInstance().getCurrentPage().getFrameId() != 2104);
    }

    /** On first use (nothing set yet) SMS with push asks the SMS order that the account's setting calls for, and shows it. */
    @Test
    public void firstSmsSaveShowsTheAccountsSmsOrder() throws Exception {
        Robolectric.buildActivity(Hexin.class).setup();
        signIn();
        FrameManager.getInstance().gotoFrame(2104);
        await(() -> AlarmSettingManager.getInstance().getAlarmSetting() != null
                && AlarmSettingManager.getInstance().getAlarmSetting().getAlarmType() == 0);
        ((SwitchView) page().findViewById(R.id.push_switch)).updateSwitchState(true);
        page().findViewById(R.id.save_button).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        android.app.AlertDialog order = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("短信预警包月订购\n\n账户" + PHONE + "现在的预警方式：未设置。短信预警需包月订购后使用。",
                shadowOf(order).getMessage().toString().trim());
        assertEquals("订购", order.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).getText().toString());
    }

    /** The user centre's settings: the push row turns pushes off (the app-wide switch and the user's own key) and on again. */
    @Test
    public void pushSettingTurnsPushesOffAndOn() throws Exception {
        Hexin hexin = Robolectric.buildActivity(Hexin.class).setup().get();
        signIn();
        openUserCentre(hexin);
        hexin.findViewById(R.id.user_setting_layout).performClick();
        await(() -> FrameManager.getInstance().getCurrentPage().getFrameId() == 2282);
        ListView rows = (ListView) page();
        android.content.SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("push_setting.dat", 0);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        assertEquals(false, prefs.getBoolean("open_push", true));
        assertEquals(false, prefs.getBoolean(MiddlewareProxy.getUserInfo().getPushKey(), true));
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        assertEquals(true, prefs.getBoolean("open_push", false));
    }
}
