/*
 * Tests the self-stock news, announcement and report lists under Robolectric, with the app talking
 * to a local quote server and a local HTTP server. Before each test the servers start and the
 * quote server's address is put in the preferences. Each test then writes the self-stock file,
 * starts the service and activity, and opens a list frame by action or by a home-page icon. It
 * then polls the main looper through await until the list reaches the expected state. find and
 * shows walk view trees to reach parts of pages that have no known id.
 */
package com.evtanix.android.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import com.evtanix.android.component.fenshitab.BaseTabItem;
import com.evtanix.android.component.fenshitab.component.FenshiGGNewsComponent;
import com.evtanix.android.component.firstpage.qs.EntryListQs;
import com.evtanix.optimize.ActionPacket;
import com.evtanix.optimize.FrameManager;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.NewsItem;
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

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import stub.http.HttpStub;
import stub.server.StubServer;

/** The self-stock news, announcement and report lists of a user with two self stocks, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class SelfStockNewsJobsTest {
    /**
     * Its address goes into the mast_server_list preferences before any activity is built.
     */
    private StubServer server;
    /**
     * Bound to the fixed port 18080; tests read its base address and its self-stock news request
     * counter, and publish new items through it.
     */
    private HttpStub web;

    @Before
    public void start() throws Exception {
        server = new StubServer(0, 60000);
        web = new HttpStub(18080);
        // Written with commit rather than apply, so the value is on disk before startWith builds
        // the activity.
        RuntimeEnvironment.getApplication().getSharedPreferences("mast_server_list", 0).edit()
                .putString("mast_server_list_key", server.getAddress()).commit();
    }

    /** Starts the app with these self stocks ("code,market#..."). */
    private static void startWith(String selfStocks) throws Exception {
        // The file is rewritten before the app starts so that it reads these stocks at launch; an
        // empty string leaves the user with no self stocks.
        try (FileOutputStream out = new FileOutputStream(
                new File(RuntimeEnvironment.getApplication().getFilesDir(), "selfstock_list"))) {
            out.write(selfStocks.getBytes(StandardCharsets.UTF_8));
        }
        RequestDispatcher.releaseService(); // the previous test's service stops as the app's does, its unanswered requests with it
        // The service is set up before the activity.
        Robolectric.setupService(CommunicationService.class);
        Robolectric.buildActivity(Hexin.class).setup();
    }

    /** Started with these self stocks, the self-stock news list (2107) opened. */
    private static NewsZixuan openNews(String selfStocks) throws Exception {
        startWith(selfStocks);
        // The frame switch may happen after this call returns, so the frame id is polled rather
        // than checked once.
        RequestDispatcher.executeAction(new ActionPacket(1, 2107));
        await(() -> FrameManager.getInstance().getCurrentPage().getFrameId() == 2107);
        return list();
    }

    @After
    public void stop() throws Exception {
        RequestDispatcher.releaseService(); // the app's service stops before its stand-in: no reconnect or late reply of it posts into the next test
        // The HTTP server is closed first; the quote server is closed after the service is
        // released above.
        web.close();
        server.close();
    }

    /**
     * Polls up to 300 times, 50 ms apart, which is about 15 s. Each round idles the main looper so
     * that posted replies get handled. If the condition still fails after the last round,
     * assertTrue calls it once more and fails the test.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }

    /**
     * Depth-first and pre-order, with v itself checked first; returns the first match or null.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * True when v or any descendant is a TextView whose text equals text exactly; contentEquals
     * also accepts styled text.
     */
    private static boolean shows(View v, String text) {
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return v instanceof TextView && text.contentEquals(((TextView) v).getText());
    }

    /**
     * The cast holds only on frames whose page view is the list itself, such as 2107, 2108 and
     * 2646.
     */
    private static NewsZixuan list() {
        return (NewsZixuan) FrameManager.getInstance().getCurrentPage().getView();
    }

    /** From the home page's icon: 25 announcements, the next page at the list's foot, and a notice opening its page read. */
    @Test
    public void announcementsLoadByPagesAndOpenTheirNotice() throws Exception {
        startWith("600000,17#000001,33#");
        final View home = FrameManager.getInstance().getCurrentPage().getView();
        // The entry list loads asynchronously; the announcement icon is the second item of its
        // second grid, and its label is asserted before the click.
        await(() -> find(home, EntryListQs.class) != null && EntryListQs.getGridViews(find(home, EntryListQs.class)) != null
                && EntryListQs.getGridViews(find(home, EntryListQs.class)).size() == 2);
        GridView icons = (GridView) EntryListQs.getGridViews(find(home, EntryListQs.class)).get(1);
        View icon = icons.getAdapter().getView(1, null, icons);
        assertEquals("自选股公告", ((TextView) icon.findViewById(R.id.textView)).getText());
        icon.performClick();
        await(() -> FrameManager.getInstance().getCurrentPage().getFrameId() == 2108);
        final NewsZixuan list = list();
        // The list holds the first 25 of the two stocks' 30 announcements, plus the loading
        // footer.
        await(() -> list.getAdapter().getCount() == 26); // 25 rows and the loading footer
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("000001 公告 第15篇", ((TextView) row.findViewById(R.id.title)).getText().toString());

        // Selecting the footer position and then reporting an idle scroll state is what asks for
        // the next page.
        list.setSelection(25);
        shadowOf(Looper.getMainLooper()).idle();
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // 30 is both stocks' 15 each, so nothing is left to load and the footer is removed.
        await(() -> NewsZixuan.getAdapter(list).getCount() == 30 && list.getFooterViewsCount() == 0);

        NewsItem first = (NewsItem) list.getAdapter().getItem(0);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        await(() -> FrameManager.getInstance().getCurrentPage().getFrameId() == 2804);
        final WebView page = find(FrameManager.getInstance().getCurrentPage().getView(), WebView.class);
        // The item's page loads from the HTTP server under /selfstock/item/ with the item's seq as
        // the file name.
        await(() -> shadowOf(page).getLastLoadedUrl() != null
                && shadowOf(page).getLastLoadedUrl().startsWith(web.base() + "/selfstock/item/" + first.getSeq() + ".html"));
        // The value 2 stored under the item's seq in the 自选股公告 table records the item as read.
        assertEquals(2, MiddlewareProxy.getDbValue(Integer.parseInt(first.getSeq()), "自选股公告"));
    }

    /** A list with all its items (one self stock's 15) shown again after a page on top of it has no loading line. */
    @Test
    public void aFullyLoadedListShownAgainHasNoLoadingLine() throws Exception {
        final NewsZixuan list = openNews("600519,17#");
        // One stock's 15 items with no footer is the fully loaded state the test starts from.
        await(() -> NewsZixuan.getAdapter(list).getCount() == 15 && list.getFooterViewsCount() == 0);
        // Opening frame 2299 puts a page on top of the list, and going back shows the list again.
        RequestDispatcher.executeAction(new ActionPacket(1, 2299));
        await(() -> FrameManager.getInstance().getCurrentPage().getFrameId() == 2299);
        FrameManager.getInstance().goBack();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2107, FrameManager.getInstance().getCurrentPage().getFrameId());
        assertEquals(0, list.getFooterViewsCount());
    }

    /** A pull down from the top of the news list loads its first page again, with the newest item first. */
    @Test
    public void newsPulledDownShowsTheNewestItem() throws Exception {
        final NewsZixuan list = openNews("600000,17#000001,33#");
        await(() -> NewsZixuan.getAdapter(list).getCount() == 25);
        // The new item is published before the pull, so the reload can return it first.
        web.selfStockNews.publish("news", "000001", "平安银行 业绩预增");
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();

        // A drag from y 10 down to y 400 over 200 ms, starting at the top of the list, is the
        // pull-down gesture.
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 100, 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 100, 400, 0));
        await(() -> "平安银行 业绩预增".equals(((NewsItem) list.getAdapter().getItem(0)).getTitle()));
        // The count stays 25 because the reload replaces the first page instead of adding to it.
        assertEquals(25, NewsZixuan.getAdapter(list).getCount());
    }

    /** Without self stocks a report list asks for nothing and shows no rows and no loading line. */
    @Test
    public void reportsWithoutSelfStocksStayEmpty() throws Exception {
        startWith("");
        RequestDispatcher.executeAction(new ActionPacket(1, 2646));
        await(() -> FrameManager.getInstance().getCurrentPage().getFrameId() == 2646);
        NewsZixuan list = list();
        // With no reply to wait for, the looper is simply run for about one second.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(0, list.getAdapter().getCount());
        // The HTTP server never received a self-stock news request.
        assertEquals(0, web.selfStockNews.requests);
    }

    /** A self-stock news item read leaves the stock page's news unread: each list's items are items of their own. */
    @Test
    public void aReadSelfStockNewsItemLeavesTheStockPagesNewsUnread() throws Exception {
        final NewsZixuan list = openNews("600000,17#");
        await(() -> NewsZixuan.getAdapter(list).getCount() == 15);
        NewsItem read = (NewsItem) list.getAdapter().getItem(0);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // Checked without waiting: the click records the read state before it returns.
        assertEquals(2, MiddlewareProxy.getDbValue(Integer.parseInt(read.getSeq()), "自选股新闻"));

        // Opens the stock page (2205) for 600000 in market 17, the same stock whose news item was
        // just read.
        com.evtanix.optimize.RequestPacket open = new com.evtanix.optimize.RequestPacket(1, 2205, (byte) 1, "17");
        open.setParam(new com.evtanix.optimize.RequestParam2(1, new com.evtanix.optimize.StockInfo("浦发银行", "600000", "17")));
        MiddlewareProxy.executeAction(open);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup tabs = FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.tabbar).findViewById(R.id.content);
        // Tab items have no fixed order here, so the one showing 新闻 is found by its text.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (tabs.getChildAt(i) instanceof BaseTabItem && shows(tabs.getChildAt(i), "新闻")) {
                tabs.getChildAt(i).performClick();
            }
        }
        final FenshiGGNewsComponent news = find(FrameManager.getInstance().getCurrentPage().getView(), FenshiGGNewsComponent.class);
        await(() -> news != null && FenshiGGNewsComponent.getNewsAdapter(news).getItemCount() == 10);
        for (int i = 0; i < 10; i++) {
            // The item's title is the failure message, so a failure names the item that showed as
            // read.
            assertEquals(FenshiGGNewsComponent.getNewsAdapter(news).getItem(i).getTitle(), false,
                    FenshiGGNewsComponent.getNewsAdapter(news).getItem(i).isRead());
        }
    }
}
