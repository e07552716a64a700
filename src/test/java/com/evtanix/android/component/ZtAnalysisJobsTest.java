package com.evtanix.android.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.component.hangqing.HangQingSelfcodeTableLandscape;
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;

import stub.http.HttpStub;
import stub.server.LimitUpList;
import stub.server.StubServer;

/** The limit-up analysis from the quotes' entry against the stand-ins: its groups, and a stock opening its page. */
@RunWith(RobolectricTestRunner.class)
public class ZtAnalysisJobsTest {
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
        boolean met; // as last seen: a stock at its limit may be off it at a second look, a step (10 ms) later
        for (int i = 0; !(met = condition.call()) && i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(met);
    }

    /** Today's limit-up stocks by board, with the day's date, under the page's title; a stock opens its page. */
    /**
     * A quote stand-in whose prices climb a step every 10 ms, stopped once a stock (ST宋都, the cheapest) stands at its limit;
     * started again when a step between the check and the stop took it off.
     */
    private static void stopAtALimitUp() throws Exception {
        do {
            StubServer moving = new StubServer(0, 10);
            await(() -> !LimitUpList.today().isEmpty());
            moving.close();
            Thread.sleep(20); // a step under way ends
        } while (LimitUpList.today().isEmpty());
    }

    @Test
    public void groupsShowAndAStockOpensItsPage() throws Exception {
        stopAtALimitUp();
        RequestDispatcher.executeAction(new ActionPacket(1, 2334));
        await(() -> FrameManager.getInstance().getCurrentPage().getFrameId() == 2334);
        ViewGroup middle = (ViewGroup) hexin.getTitleBar().getChildAt(1);
        assertEquals("涨停分析", ((TextView) middle.getChildAt(0)).getText().toString());
        final ListView list = (ListView) FrameManager.getInstance().getCurrentPage().getView()
                .findViewById(android.R.id.list);
        await(() -> list.getAdapter().getCount() == 2); // the header gap and one group
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("ST板块", ((TextView) row.findViewById(R.id.zt_item_name)).getText().toString());
        assertEquals("ST宋都", ((TextView) row.findViewById(R.id.zt_analysis_bk_tv1)).getText().toString());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()),
                ((TextView) row.findViewById(R.id.zt_item_news_date)).getText().toString());
        row.findViewById(R.id.zt_analysis_bk_tv1).performClick();
        await(() -> FrameManager.getInstance().getCurrentPage().getFrameId() == 2205);
        assertEquals("600077", FrameManager.getInstance().getCurrentPage().getStockCode());
    }

    /** A group opens its board's page (2210, market 48), not a stock's. */
    @Test
    public void aGroupOpensItsBoardsPage() throws Exception {
        stopAtALimitUp();
        RequestDispatcher.executeAction(new ActionPacket(1, 2334));
        await(() -> FrameManager.getInstance().getCurrentPage().getFrameId() == 2334);
        final ListView list = (ListView) FrameManager.getInstance().getCurrentPage().getView().findViewById(android.R.id.list);
        await(() -> list.getAdapter().getCount() == 2);
        list.getAdapter().getView(1, null, list).findViewById(R.id.zt_item_stock_layout).performClick(); // ST板块
        await(() -> FrameManager.getInstance().getCurrentPage().getFrameId() == 2210);
        assertEquals("885699", FrameManager.getInstance().getCurrentPage().getStockCode());
        assertEquals("48", FrameManager.getInstance().getCurrentPage().getStockMarket());
    }

    /** A stock that reached its limit and fell back from it is no limit-up stock: the analysis lists no group. */
    @Test
    public void aStockFallenFromItsLimitIsNotListed() throws Exception {
        StubServer moving = new StubServer(0, 10);
        String[] atLimit = new String[1]; // each look reads the list once: a step may take the stock off its limit between two
        await(() -> (atLimit[0] = LimitUpList.today().stream().map(g -> g[5]).findFirst().orElse(null)) != null); // ST宋都 at its limit
        while (atLimit[0].equals(LimitUpList.today().stream().map(g -> g[5]).findFirst().orElse(null))) {
            Thread.sleep(1); // until the market's next step down takes it off its limit
        }
        moving.close();
        RequestDispatcher.executeAction(new ActionPacket(1, 2334));
        await(() -> FrameManager.getInstance().getCurrentPage().getFrameId() == 2334);
        final ZTAnalysisPage page = (ZTAnalysisPage) FrameManager.getInstance().getCurrentPage().getView();
        final java.util.List<?> before = page.items;
        await(() -> page.items != before); // the analysis answered
        assertEquals(0, page.items.size());
    }

    /** A stock opened from 涨停分析 after a self stock is no step of the self stocks: its page's right arrow keeps it. */
    @Test
    public void aStockOfTheAnalysisDoesNotStepThroughTheListOpenedBefore() throws Exception {
        FrameManager.getInstance().gotoFrame(2201);
        shadowOf(Looper.getMainLooper()).idle();
        HangQingSelfcodeTableLandscape table = FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.selfStockTab);
        await(() -> table.getModel() != null && table.getModel().getRowCount() > 1);
        ColumnDragableListView rows = table.getListView();
        table.onItemClick(rows, rows.getAdapter().getView(0, null, rows), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        stopAtALimitUp();
        RequestDispatcher.executeAction(new ActionPacket(1, 2334));
        await(() -> FrameManager.getInstance().getCurrentPage().getFrameId() == 2334);
        final ListView list = (ListView) FrameManager.getInstance().getCurrentPage().getView().findViewById(android.R.id.list);
        await(() -> list.getAdapter().getCount() == 2);
        list.getAdapter().getView(1, null, list).findViewById(R.id.zt_analysis_bk_tv1).performClick(); // ST宋都
        await(() -> "600077".equals(FrameManager.getInstance().getCurrentPage().getStockCode()));
        FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.right_ware).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("600077", FrameManager.getInstance().getCurrentPage().getStockCode());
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
