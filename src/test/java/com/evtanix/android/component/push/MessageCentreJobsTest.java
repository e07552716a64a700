package com.evtanix.android.component.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.component.hangqing.HangQingSelfcodeTableLandscape;
import com.evtanix.android.weituo.component.TradeTabLogin;
import com.evtanix.optimize.FrameManager;
import com.evtanix.optimize.MsgCenterPushManager;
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

import java.util.concurrent.Callable;

import stub.http.HttpStub;
import stub.server.StubServer;

/**
 * The message centre's unread count on the self-selected stocks page, from the server's pushes (frame 8889), and a
 * message's page.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreJobsTest {
    private StubServer server;
    private HttpStub web;
    private Hexin hexin;

    @Before
    public void start() throws Exception {
        server = new StubServer(0, 60000);
        web = new HttpStub(18080);
        RuntimeEnvironment.getApplication().getSharedPreferences("mast_server_list", 0).edit()
                .putString("mast_server_list_key", server.getAddress()).commit();
        RequestDispatcher.releaseService(); // the previous test's service stops as the app's does, its unanswered requests with it
        Robolectric.setupService(CommunicationService.class);
        hexin = Robolectric.buildActivity(Hexin.class).setup().get();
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

    @Test
    public void pushedMessagesShowAsUnreadUntilTheTipIsClosed() throws Exception {
        FrameManager.getInstance().gotoFrame(2201);
        // The server tells the clients connected when a message is published: the page's table has the server's rows
        // (its model is made empty on the page's foreground), so the server holds this one.
        final HangQingSelfcodeTableLandscape table = (HangQingSelfcodeTableLandscape) FrameManager.getInstance()
                .getCurrentPage().getView().findViewById(R.id.selfStockTab);
        await(() -> table.getModel() != null && table.getModel().getRowCount() > 0);
        server.publishMessage(5);
        server.publishMessage(6);
        await(() -> MsgCenterPushManager.getInstance().getUnreadCount() == 2);
        FrameManager.getInstance().gotoFrame(2203);
        FrameManager.getInstance().gotoFrame(2201);
        View page = FrameManager.getInstance().getCurrentPage().getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.msg_tip).getVisibility());
        assertEquals("你有2条新消息", ((TextView) page.findViewById(R.id.msg_text)).getText().toString());
        page.findViewById(R.id.delete_image).performClick();
        assertEquals(View.GONE, page.findViewById(R.id.msg_tip).getVisibility());
        assertEquals(0, MsgCenterPushManager.getInstance().getUnreadCount());
    }

    /** A message (公告's first) shows its page's own header (返回, 消息详情, ▲▼) alone: the app's title bar hides. */
    @Test
    public void aMessageShowsItsOwnHeaderAlone() throws Exception {
        TradeTabLogin.signIn("13800000000");
        ((DrawerLayout) hexin.findViewById(R.id.frame_layout).getParent()).openDrawer(Gravity.LEFT, false);
        final ListView forums = (ListView) hexin.findViewById(R.id.lv_msg_center);
        await(() -> forums.getAdapter() != null && forums.getAdapter().getCount() > 0);
        forums.performItemClick(forums.getAdapter().getView(0, null, forums), 0, 0);
        await(() -> FrameManager.getInstance().getCurrentPage().getFrameId() == 2102);
        assertEquals(View.VISIBLE, hexin.findViewById(R.id.page_title_bar).getVisibility()); // the list's title: 公告
        final ListView list = (ListView) FrameManager.getInstance().getCurrentPage().getView().findViewById(android.R.id.list);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        list.performItemClick(null, 0, 0);
        await(() -> FrameManager.getInstance().getCurrentPage().getFrameId() == 2103);
        assertEquals(View.VISIBLE, FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.btn_back).getVisibility());
        assertEquals(View.GONE, hexin.findViewById(R.id.page_title_bar).getVisibility());
    }
}
