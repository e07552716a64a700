package com.evtanix.android.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.optimize.ActionPacket;
import com.evtanix.optimize.FrameManager;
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

/** The limit-up analysis from the quotes' entry against the stand-ins: its groups, and a stock opening its page. */
@RunWith(RobolectricTestRunner.class)
public class ZtAnalysisJobsTest {
    private StubServer server;
    private HttpStub web;

    @Before
    public void start() throws Exception {
        server = new StubServer(0, 60000);
        web = new HttpStub(18080);
        RuntimeEnvironment.getApplication().getSharedPreferences("mast_server_list", 0).edit()
                .putString("mast_server_list_key", server.getAddress()).commit();
        Robolectric.setupService(CommunicationService.class);
        Robolectric.buildActivity(Hexin.class).setup();
    }

    @After
    public void stop() throws Exception {
        web.close();
        server.close();
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }

    @Test
    public void groupsShowAndAStockOpensItsPage() throws Exception {
        RequestDispatcher.executeAction(new ActionPacket(1, 2334));
        await(() -> FrameManager.getInstance().getCurrentPage().getFrameId() == 2334);
        final ListView list = (ListView) FrameManager.getInstance().getCurrentPage().getView()
                .findViewById(android.R.id.list);
        await(() -> list.getAdapter().getCount() == 3); // the header gap and two groups
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("白酒", ((TextView) row.findViewById(R.id.zt_item_name)).getText().toString());
        assertEquals("五粮液", ((TextView) row.findViewById(R.id.zt_analysis_bk_tv2)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.zt_item_stocks).getVisibility());
        row.findViewById(R.id.zt_analysis_bk_tv1).performClick();
        await(() -> FrameManager.getInstance().getCurrentPage().getFrameId() == 2205);
        assertEquals("600519", FrameManager.getInstance().getCurrentPage().getStockCode());
    }

    /** With the server gone the page offers a reload instead of a list. */
    @Test
    public void unreachableServerShowsTheReloadArea() throws Exception {
        web.close();
        RequestDispatcher.executeAction(new ActionPacket(1, 2334));
        await(() -> FrameManager.getInstance().getCurrentPage().getFrameId() == 2334
                && FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.reload_layout)
                        .getVisibility() == View.VISIBLE);
    }
}
