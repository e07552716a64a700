package com.evtanix.plat.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import com.evtanix.android.supprtthirdqs.aidl.QSStateService;
import com.evtanix.optimize.AccountManager;
import com.evtanix.optimize.FrameManager;
import com.evtanix.optimize.QsServiceConnection;
import com.evtanix.optimize.RequestDispatcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.qs.BrokerService;
import stub.server.StubServer;

/** What other apps call: the state service, a jump into the app, and the broker service the app binds. */
@RunWith(RobolectricTestRunner.class)
public class OtherAppJobsTest {
    private StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        server = new StubServer(0, 60000);
        app.getSharedPreferences("mast_server_list", 0).edit()
                .putString("mast_server_list_key", server.getAddress()).commit();
        RequestDispatcher.releaseService(); // the previous test's service stops as the app's does, its unanswered requests with it
        Robolectric.setupService(CommunicationService.class);
    }

    @After
    public void stop() throws Exception {
        RequestDispatcher.releaseService(); // the app's service stops before its stand-in: no reconnect or late reply of it posts into the next test
        server.close();
    }

    /** Another app binds the state service and asks whether the trading session is active, over the binder. */
    @Test
    public void stateServiceTellsWhetherTradingIsActive() throws Exception {
        Robolectric.buildActivity(Hexin.class).setup();
        IBinder binder = Robolectric.setupService(QSStateService.class).onBind(new Intent());
        assertFalse(isActive(binder));
        AccountManager.getSession().getTradeConfig().setLoggedIn(true);
        assertTrue(isActive(binder));
    }

    private static boolean isActive(IBinder binder) throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken("com.evtanix.android.supprtthirdqs.aidl.IQSStateService");
        binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
        reply.readException();
        return reply.readInt() != 0;
    }

    /** Another app's broadcast names a page and a stock: the running app opens that page with the stock. */
    @Test
    public void jumpFromOtherAppOpensThePageWithItsStock() throws Exception {
        Robolectric.buildActivity(Hexin.class).setup();
        Intent jump = new Intent(JumpFromOtherAppReceiver.ACTION);
        jump.putExtra("pageid", 2205);
        jump.putExtra("stockcode", "600519");
        jump.putExtra("marketid", "17");
        jump.putExtra("packagename", "com.example.other");
        app.sendBroadcast(jump);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2205, FrameManager.getInstance().getCurrentPage().getFrameId());
        assertEquals("600519", FrameManager.getInstance().getCurrentPage().getStockCode());
        assertEquals("com.example.other", JumpFromOtherAppReceiver.pendingJump.getPackageName());
    }

    /**
     * A second jump, while the page shows the first one's stock: the app goes home, and when the receiver brings it to
     * the front (its new intent) opens the page with the second stock.
     */
    @Test
    public void secondJumpFromOtherAppOpensItsStockInsteadOfTheFirst() throws Exception {
        ActivityController<Hexin> hexin = Robolectric.buildActivity(Hexin.class).setup();
        for (String[] stock : new String[][] {{"600000", "17"}, {"000001", "33"}}) {
            Intent jump = new Intent(JumpFromOtherAppReceiver.ACTION);
            jump.putExtra("pageid", 2205);
            jump.putExtra("stockcode", stock[0]);
            jump.putExtra("marketid", stock[1]);
            app.sendBroadcast(jump);
            shadowOf(Looper.getMainLooper()).idle();
            hexin.newIntent(shadowOf(app).getNextStartedActivity());
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(2205, FrameManager.getInstance().getCurrentPage().getFrameId());
            assertEquals(stock[0], FrameManager.getInstance().getCurrentPage().getStockCode());
        }
    }

    /** The app binds the broker's service on start and hands it to RequestDispatcher while it is connected. */
    @Test
    public void appBindsTheBrokerServiceAndHandsItToRequestDispatcher() throws Exception {
        IBinder broker = Robolectric.setupService(BrokerService.class).onBind(new Intent());
        ServiceConnection bound = null;
        for (ServiceConnection c : shadowOf(app).getBoundServiceConnections()) {
            bound = c instanceof QsServiceConnection ? c : bound;
        }
        bound.onServiceConnected(new ComponentName(app, BrokerService.class), broker);
        assertEquals(broker, RequestDispatcher.getQsService().asBinder());
        bound.onServiceDisconnected(new ComponentName(app, BrokerService.class));
        assertNull(RequestDispatcher.getQsService());
    }
}
