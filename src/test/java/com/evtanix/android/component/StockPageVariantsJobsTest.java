package com.evtanix.android.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.evtanix.android.component.curve.view.CurveSurfaceView;
import com.evtanix.android.component.curve.view.DPFenshiHorizontalPage;
import com.evtanix.android.component.curve.view.HKFenshiHorizontalPage;
import com.evtanix.android.component.curve.view.HKFenshiVerticalPage;
import com.evtanix.android.component.hangqing.HangQingGGTTable;
import com.evtanix.optimize.FrameManager;
import com.evtanix.optimize.RequestDispatcher;
import com.evtanix.plat.android.CommunicationService;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.LandscapeActivity;
import com.evtanix.plat.android.ZheshangSecurity.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import stub.server.StubServer;

/** The stock page's variants (Hong Kong, index) and their landscape charts from the app's start against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class StockPageVariantsJobsTest {
    private StubServer server;
    private Hexin hexin;

    @Before
    public void start() throws Exception {
        server = new StubServer(0, 60000);
        RuntimeEnvironment.getApplication().getSharedPreferences("mast_server_list", 0).edit()
                .putString("mast_server_list_key", server.getAddress()).commit();
        RequestDispatcher.releaseService(); // the previous test's service stops as the app's does, its unanswered requests with it
        Robolectric.setupService(CommunicationService.class);
        hexin = Robolectric.buildActivity(Hexin.class).setup().get();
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

    /** Opens the first share of the 港股通(沪) list, as a tap does, and gives its code. */
    private static String openHongKongShare() throws Exception {
        FrameManager.getInstance().gotoFrame(2322);
        shadowOf(Looper.getMainLooper()).idle();
        HangQingGGTTable table = FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.ggt_table);
        await(() -> table.getModel() != null && table.getModel().getRowCount() > 0);
        String code = table.getModel().getCell(0, 4);
        ColumnDragableListView list = table.getListView();
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        await(() -> FrameManager.getInstance().getCurrentPage().getFrameId() == 2215);
        return code;
    }

    /** A share of the 港股通 list opens the Hong Kong stock page (2215): its headline quote and its Hong Kong time-share curve. */
    @Test
    public void hongKongShareOpensItsTimeShare() throws Exception {
        String code = openHongKongShare();
        View page = FrameManager.getInstance().getCurrentPage().getView();
        HKFenshiVerticalPage chart = page.findViewById(R.id.fenshi);
        await(() -> chart.getCurveUnit(0).getCurveObj() != null && chart.getCurveUnit(0).getCurveObj().getDataCount() > 0);
        assertEquals(code, chart.getStockInfo().stockCode);
        TextView price = page.findViewById(R.id.stock_headline).findViewById(R.id.col_0);
        await(() -> price.getText().length() > 0 && !"--".equals(price.getText().toString()));
        assertTrue(Double.parseDouble(price.getText().toString()) > 0);
    }

    /** 右 on a share of the 港股通(深) list opens the list's next share on the Hong Kong page (2215), its strip the Hang Seng index. */
    @Test
    public void rightArrowOnAHongKongShareOpensTheNextOnTheHongKongPage() throws Exception {
        FrameManager.getInstance().gotoFrame(2323);
        shadowOf(Looper.getMainLooper()).idle();
        HangQingGGTTable table = FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.ggt_table);
        await(() -> table.getModel() != null && table.getModel().getRowCount() > 1);
        ColumnDragableListView list = table.getListView();
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        await(() -> FrameManager.getInstance().getCurrentPage().getFrameId() == 2215);
        FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.right_ware).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2215, FrameManager.getInstance().getCurrentPage().getFrameId());
        assertEquals(table.getModel().getCell(1, 4), FrameManager.getInstance().getCurrentPage().getStockCode());
        TextView strip = FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.indexview);
        await(() -> strip.getText().toString().startsWith("恒生指数 "));
    }

    /** A Hong Kong share's trade details (成交明细) list its trades as its market steps: each of some volume at its price, together its 成交量's rise. */
    @Test
    public void hongKongShareListsItsTrades() throws Exception {
        server.close();
        server = new StubServer(0, 2000); // a market that steps every two seconds
        RuntimeEnvironment.getApplication().getSharedPreferences("mast_server_list", 0).edit()
                .putString("mast_server_list_key", server.getAddress()).commit();
        RequestDispatcher.releaseService();
        Robolectric.setupService(CommunicationService.class);
        Robolectric.buildActivity(Hexin.class).setup();
        openHongKongShare();
        View page = FrameManager.getInstance().getCurrentPage().getView();
        StockCJMX details = page.findViewById(R.id.stock_cjmx);
        TextView volume = page.findViewById(R.id.stock_bottom).findViewById(R.id.col_3);
        await(() -> details.getAdapter() != null && details.getAdapter().getCount() > 1);
        Thread.sleep(400); // the same step's quote, pushed beside its trade, arrives too
        shadowOf(Looper.getMainLooper()).idle();
        int first = details.getAdapter().getCount();
        long before = Long.parseLong(volume.getText().toString());
        // later steps' trades add up to the rise of 成交量 (awaited: a step's quote may come a moment after its trade)
        await(() -> details.getAdapter().getCount() > first + 1 && before + traded(details, first) == Long.parseLong(volume.getText().toString()));
        assertTrue(traded(details, 0) > 0);
        ViewGroup last = (ViewGroup) details.getAdapter().getView(details.getAdapter().getCount() - 1, null, details);
        assertEquals(((TextView) page.findViewById(R.id.stock_headline).findViewById(R.id.col_0)).getText().toString(),
                ((TextView) last.getChildAt(1)).getText().toString());
    }

    /** The lots of the trades listed from row {@code from} on; fails on a trade of no lots. */
    private static long traded(StockCJMX details, int from) {
        long traded = 0;
        for (int i = 0; i < details.getAdapter().getCount(); i++) {
            long hands = Long.parseLong(((TextView) ((ViewGroup) details.getAdapter().getView(i, null, details)).getChildAt(2)).getText().toString());
            assertTrue(hands > 0);
            traded += i >= from ? hands : 0;
        }
        return traded;
    }

    /** The Hong Kong page's index strip shows the Hang Seng index; pressed, its overlay draws that index's time-share. */
    @Test
    public void hongKongIndexStripOpensTheHangSengOverlay() throws Exception {
        openHongKongShare();
        GGButton bar = FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.bottom_bar);
        TextView strip = bar.findViewById(R.id.indexview);
        await(() -> strip.getText().toString().startsWith("恒生指数 ") && !strip.getText().toString().endsWith("--"));
        strip.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CurveSurfaceView chart = GGButton.getOverLayComponent(bar).findViewById(R.id.indexfenshi);
        await(() -> chart.getCurveUnit(0).getCurveObj() != null && chart.getCurveUnit(0).getCurveObj().getDataCount() > 0);
        assertEquals("HSI", chart.getStockInfo().stockCode);
    }

    /** Turned to landscape, the Hong Kong stock page shows the landscape Hong Kong time-share (2212) of the same share. */
    @Test
    public void turningTheHongKongPageShowsItsLandscapeTimeShare() throws Exception {
        String code = openHongKongShare();
        Intent started = turn();
        assertEquals(2212, started.getIntExtra("landscapeFrameId", 0));
        LandscapeActivity land = Robolectric.buildActivity(LandscapeActivity.class, started).setup().get();
        HKFenshiHorizontalPage chart = land.findViewById(R.id.stock_chart_land);
        await(() -> chart.getCurveUnit(0).getCurveObj() != null && chart.getCurveUnit(0).getCurveObj().getDataCount() > 0);
        assertEquals(code, chart.getStockInfo().stockCode);
    }

    /** Turned to landscape, an index's page (2210, from the quotes' index grid) shows the landscape index time-share (2213). */
    @Test
    public void turningTheIndexPageShowsItsLandscapeTimeShare() throws Exception {
        FrameManager.getInstance().gotoFrame(2311);
        shadowOf(Looper.getMainLooper()).idle();
        ExpandableListView grid = FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.showcontent);
        await(() -> grid.getExpandableListAdapter().getChildrenCount(0) > 0);
        ((ViewGroup) grid.getExpandableListAdapter().getChildView(0, 0, false, null, grid)).getChildAt(0).performClick();
        await(() -> FrameManager.getInstance().getCurrentPage().getFrameId() == 2210);
        Intent started = turn();
        assertEquals(2213, started.getIntExtra("landscapeFrameId", 0));
        LandscapeActivity land = Robolectric.buildActivity(LandscapeActivity.class, started).setup().get();
        DPFenshiHorizontalPage chart = land.findViewById(R.id.stock_chart_land);
        await(() -> chart.getCurveUnit(0).getCurveObj() != null && chart.getCurveUnit(0).getCurveObj().getDataCount() > 0);
        assertEquals("1A0001", chart.getStockInfo().stockCode);
    }

    /** The Hong Kong chart's 港股通 status: the first place tells buying, the second selling ('1' normal); a shorter one tells nothing. */
    @Test
    public void hongKongTradeStatusReadsItsBuyAndSellPlaces() {
        HKFenshiHorizontalPage chart = new HKFenshiHorizontalPage(hexin);
        assertEquals("正常交易", HKFenshiHorizontalPage.formatTradeStatus(chart, "111"));
        assertEquals("限制卖出", HKFenshiHorizontalPage.formatTradeStatus(chart, "10"));
        assertEquals("限制买入", HKFenshiHorizontalPage.formatTradeStatus(chart, "01"));
        assertEquals("限制买卖", HKFenshiHorizontalPage.formatTradeStatus(chart, "00"));
        assertEquals("--", HKFenshiHorizontalPage.formatTradeStatus(chart, "1"));
    }

    /** Turns the app to landscape and gives the activity it starts. */
    private Intent turn() {
        Configuration landscape = new Configuration(hexin.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        hexin.onConfigurationChanged(landscape);
        return shadowOf(hexin).getNextStartedActivity();
    }
}
