package com.evtanix.android.component.hangqing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.component.curve.view.DPFenshiVerticalPage;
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

import java.util.concurrent.Callable;

import stub.server.StubServer;

/** The quotes jobs from the app's start against the stand-in server: the stock search. */
@RunWith(RobolectricTestRunner.class)
public class QuotesJobsTest {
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

    /** The quotes title bar's 搜索 opens the search; typing a code finds the stock on the server; its add button puts it in the self-selected stocks. */
    @Test
    public void searchFindsAStockAndAddsItToTheSelfSelectedStocks() throws Exception {
        FrameManager.getInstance().gotoFrame(2203);
        shadowOf(Looper.getMainLooper()).idle();
        ((View) MiddlewareProxy.getActivityHost().getTitleBar().findViewById(R.id.search_image).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2299, FrameManager.getInstance().getCurrentPage().getFrameId());
        View page = FrameManager.getInstance().getCurrentPage().getView();
        final AutoCompleteTextView input = (AutoCompleteTextView) page.findViewById(R.id.stock_search_autocomplete);
        input.setText("6005");
        final ListAdapter suggestions = input.getAdapter();
        await(() -> suggestions.getCount() == 1);
        View row = suggestions.getView(0, null, null);
        assertEquals("600519", ((TextView) row.findViewById(R.id.search_log_list_item0)).getText().toString());
        assertEquals("贵州茅台", ((TextView) row.findViewById(R.id.search_log_list_item1)).getText().toString());

        row.findViewById(R.id.is_self_code).performClick();
        await(() -> MiddlewareProxy.hasSelfStock("600519", "17"));
    }

    /** A picked result (a Hong Kong share, which the local stock list lacks) opens its stock and stays in the search history, which the search page shows next time. */
    @Test
    public void pickedStockIsKeptInTheSearchHistory() throws Exception {
        FrameManager.getInstance().gotoFrame(2299);
        shadowOf(Looper.getMainLooper()).idle();
        final AutoCompleteTextView input = (AutoCompleteTextView) FrameManager.getInstance().getCurrentPage().getView()
                .findViewById(R.id.stock_search_autocomplete);
        input.setText("hfkg"); // 汇丰控股 by its pinyin initials
        await(() -> input.getAdapter().getCount() == 1);
        input.getOnItemClickListener().onItemClick(null, input.getAdapter().getView(0, null, null), 0, 0);
        await(() -> FrameManager.getInstance().getCurrentPage().getFrameId() == 2205);
        await(() -> { // the record is written on a worker thread: the page built next reads it
            android.database.Cursor records = MiddlewareProxy.queryRecord(10);
            try { return records != null && records.getCount() > 0; } finally { if (records != null) records.close(); }
        });

        FrameManager.getInstance().gotoFrame(2299);
        shadowOf(Looper.getMainLooper()).idle();
        ListView history = (ListView) FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.stock_search_history);
        await(() -> history.getAdapter() != null && history.getAdapter().getCount() == 2); // the row and the clear footer
        assertEquals(View.VISIBLE, history.getVisibility());
        View row = history.getAdapter().getView(0, null, history);
        assertEquals("00005", ((TextView) row.findViewById(R.id.search_log_list_item0)).getText().toString());
    }

    /** A board picked in the search (market 48) opens its page, which charts that board. */
    @Test
    public void boardPickedInTheSearchOpensItsPage() throws Exception {
        FrameManager.getInstance().gotoFrame(2299);
        shadowOf(Looper.getMainLooper()).idle();
        final AutoCompleteTextView input = (AutoCompleteTextView) FrameManager.getInstance().getCurrentPage().getView()
                .findViewById(R.id.stock_search_autocomplete);
        input.setText("881125"); // 白酒
        await(() -> input.getAdapter().getCount() == 1);
        input.getOnItemClickListener().onItemClick(null, input.getAdapter().getView(0, null, null), 0, 0);
        await(() -> FrameManager.getInstance().getCurrentPage().getFrameId() == 2221);
        DPFenshiVerticalPage chart = FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.fenshi);
        await(() -> chart.getCurveUnit(0).getCurveObj() != null && chart.getCurveUnit(0).getCurveObj().getDataCount() > 0);
        assertEquals("881125", chart.getStockInfo().stockCode);
    }
}
