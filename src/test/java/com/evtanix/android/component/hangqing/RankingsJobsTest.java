package com.evtanix.android.component.hangqing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.component.ColumnDragableListView;

import com.evtanix.optimize.FrameManager;
import com.evtanix.optimize.RequestDispatcher;
import com.evtanix.optimize.ResultTable;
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

import java.util.ArrayList;
import java.util.concurrent.Callable;

import stub.server.StubServer;

/** The 沪深 rankings against a stand-in whose market moves, and pushes, every second. */
@RunWith(RobolectricTestRunner.class)
public class RankingsJobsTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = new StubServer(0, 1000);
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

    private static long volume(ResultTable model) {
        long sum = 0;
        for (int i = 0; i < model.getRowCount(); i++) {
            sum += Long.parseLong(model.getCell(i, 13));
        }
        return sum;
    }

    /** 涨幅榜's 更多 from the 沪深 home: 2203 with its rows. */
    private static HangQingMarketTable openFullRanking() throws Exception {
        FrameManager.getInstance().gotoFrame(2312);
        shadowOf(Looper.getMainLooper()).idle();
        ExpandableListView home = (ExpandableListView) FrameManager.getInstance().getCurrentPage().getView()
                .findViewById(R.id.showcontent);
        home.getExpandableListAdapter().getGroupView(0, false, null, home).findViewById(R.id.rightCklick).performClick();
        await(() -> FrameManager.getInstance().getCurrentPage().getFrameId() == 2203);
        final HangQingMarketTable table = (HangQingMarketTable) FrameManager.getInstance().getCurrentPage().getView();
        await(() -> table.getModel() != null && table.getModel().getRowCount() == 5);
        return table;
    }

    /** 涨幅榜's 更多 (2203) keeps its rows up to date as the market moves, untouched, still ranked by change %. */
    @Test
    public void fullRankingFollowsThePushedQuotes() throws Exception {
        final HangQingMarketTable table = openFullRanking();
        final long first = volume(table.getModel());
        await(() -> volume(table.getModel()) > first); // the day's volume grows with each step
        ResultTable model = table.getModel();
        for (int i = 1; i < model.getRowCount(); i++) {
            assertTrue(Double.parseDouble(model.getCell(i - 1, 34818)) >= Double.parseDouble(model.getCell(i, 34818)));
        }
    }

    /** The connection lost and back (the server drops it): 2203 asks again and goes on following the market. */
    @Test
    public void fullRankingFollowsTheMarketAgainAfterTheConnectionIsLost() throws Exception {
        final HangQingMarketTable table = openFullRanking();
        server.dropSessions();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        final long first = volume(table.getModel());
        await(() -> volume(table.getModel()) > first);
    }

    /** 板块's 行业板块 更多 (2204) and a board's 领涨股 tab keep their rows up to date as the market moves. */
    @Test
    public void boardRankingAndABoardsStocksFollowThePushedQuotes() throws Exception {
        FrameManager.getInstance().gotoFrame(2313);
        shadowOf(Looper.getMainLooper()).idle();
        ExpandableListView home = (ExpandableListView) FrameManager.getInstance().getCurrentPage().getView()
                .findViewById(R.id.showcontent);
        home.getExpandableListAdapter().getGroupView(0, false, null, home).findViewById(R.id.rightCklick).performClick();
        await(() -> FrameManager.getInstance().getCurrentPage().getFrameId() == 2204);
        final HangQingBankuaiTable table = (HangQingBankuaiTable) FrameManager.getInstance().getCurrentPage().getView();
        await(() -> table.getModel() != null && table.getModel().getRowCount() == 3);
        final long first = volume(table.getModel());
        await(() -> volume(table.getModel()) > first);

        ColumnDragableListView rows = table.getListView();
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        await(() -> FrameManager.getInstance().getCurrentPage().getFrameId() == 2210);
        final View page = FrameManager.getInstance().getCurrentPage().getView();
        ArrayList<View> tab = new ArrayList<>();
        await(() -> { page.findViewsWithText(tab, "领涨股", View.FIND_VIEWS_WITH_TEXT); return !tab.isEmpty(); });
        ((View) tab.get(0).getParent()).performClick();
        await(() -> page.findViewById(R.id.bankuaitable) != null && ((ListView) page.findViewById(R.id.bankuaitable)).getCount() > 0);
        final ListView stocks = (ListView) page.findViewById(R.id.bankuaitable);
        final String price = price(stocks);
        await(() -> !price(stocks).equals(price)); // its stocks' prices, as pushed
    }

    private static String price(ListView stocks) {
        return ((TextView) stocks.getAdapter().getView(0, null, stocks).findViewById(R.id.price)).getText().toString();
    }
}
