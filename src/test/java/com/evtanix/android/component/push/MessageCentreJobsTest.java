package com.evtanix.android.component.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evtanix.android.component.hangqing.HangQingSelfcodeTableLandscape;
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

import stub.server.StubServer;

/** The message centre's unread count on the self-selected stocks page, from the server's pushes (frame 8889). */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreJobsTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = new StubServer(0, 60000);
        RuntimeEnvironment.getApplication().getSharedPreferences("mast_server_list", 0).edit()
                .putString("mast_server_list_key", server.getAddress()).commit();
        RequestDispatcher.releaseService(); // the previous test's service stops as the app's does, its unanswered requests with it
        Robolectric.setupService(CommunicationService.class);
        Robolectric.buildActivity(Hexin.class).setup();
    }

    @After
    public void stop() throws Exception {
        RequestDispatcher.releaseService(); // the app's service stops before its stand-in: no reconnect or late reply of it posts into the next test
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
}
