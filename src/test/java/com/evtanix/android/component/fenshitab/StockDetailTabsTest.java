package com.evtanix.android.component.fenshitab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtanix.android.component.Browser;
import com.evtanix.android.component.fenshitab.component.FenshiGGNewsComponent;
import com.evtanix.android.component.fenshitab.view.HangQingInfoTableView;
import com.evtanix.optimize.FrameManager;
import com.evtanix.optimize.GGNewsItem;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.RequestDispatcher;
import com.evtanix.optimize.RequestPacket;
import com.evtanix.optimize.RequestParam2;
import com.evtanix.optimize.StockInfo;
import com.evtanix.optimize.TabConfigManager;
import com.evtanix.optimize.TabItem;
import com.evtanix.optimize.TabSelectionState;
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
import java.util.List;
import java.util.concurrent.Callable;

import stub.http.HttpStub;
import stub.server.StubServer;

/**
 * The stock page's detail tabs (the tab list of the stock's market, the tab content) on the stock page 2205 against the
 * stand-in server: the page's scrolling body holds the tab host (TabLayout) below the chart.
 */
@RunWith(RobolectricTestRunner.class)
public class StockDetailTabsTest {
    private StubServer server;
    private TabLayout layout;
    private TabContentView tabs;
    private TabBar bar;
    private List<TabItem> items;

    @Before
    public void start() throws Exception {
        server = new StubServer(0, 60000);
        RuntimeEnvironment.getApplication().getSharedPreferences("mast_server_list", 0).edit()
                .putString("mast_server_list_key", server.getAddress()).commit();
        RequestDispatcher.releaseService(); // the previous test's service stops as the app's does, its unanswered requests with it
        Robolectric.setupService(CommunicationService.class);
        Robolectric.buildActivity(Hexin.class).setup();
        TabSelectionState.resetSelectedTab();
        RequestPacket open = new RequestPacket(1, 2205, (byte) 1, "17");
        open.setParam(new RequestParam2(1, new StockInfo("浦发银行", "600000", "17")));
        MiddlewareProxy.executeAction(open);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2205, FrameManager.getInstance().getCurrentPage().getFrameId());
        View page = FrameManager.getInstance().getCurrentPage().getView();
        layout = page.findViewById(R.id.tabcontainer);
        bar = layout.findViewById(R.id.tabbar);
        tabs = layout.findViewById(R.id.tabcontent);
        items = TabConfigManager.getTabsForMarket("17", "600000");
    }

    @After
    public void stop() throws Exception {
        layout.onBackground();
        layout.onRemove();
        RequestDispatcher.releaseService(); // the app's service stops before its stand-in: no reconnect or late reply of it posts into the next test
        server.close();
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }

    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        if (root instanceof TextView) {
            out.add(((TextView) root).getText().toString());
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    /** The pan-kou tab shows the stock's quote table, its sectors and its fund flow from the server, again when picked again. */
    @Test
    public void panKouTabShowsTheQuoteTableSectorsAndFundFlow() throws Exception {
        assertEquals("盘口", items.get(0).getTabName());
        HangQingInfoTableView table = tabs.findViewById(R.id.fenshi_hangqing_detail_layout);
        await(() -> texts(table).stream().anyMatch(t -> t.matches("开盘 \\d+\\.\\d+")));
        assertTrue(texts(table).stream().anyMatch(t -> t.matches("委比 -?\\d+\\.\\d+"))); // from the stock's book
        ViewGroup sectors = tabs.findViewById(R.id.fenshi_pankou_gg_suoshubankuai);
        await(() -> texts(sectors).contains("银行") && texts(sectors).contains("蓝筹"));
        assertEquals(2, sectors.getChildCount());
        com.evtanix.android.component.fenshitab.view.FundFlowView flow = tabs.findViewById(R.id.fundflowview);
        await(() -> flow.getFlowData() != null && flow.getFlowData().getMaxAbs() > 0);
        // left for 新闻 and picked again, the tab asks the quote server again (its datasrc) and fills anew
        click("新闻");
        click("盘口");
        await(() -> texts(table).stream().anyMatch(t -> t.matches("开盘 \\d+\\.\\d+")));
        await(() -> flow.getFlowData().getMaxAbs() > 0);
    }

    /** A low above the previous close is red in the 盘口, as the price above it is (艾融软件's day stays above its close). */
    @Test
    public void panKouColoursTheLowByItsSideOfThePreviousClose() throws Exception {
        RequestPacket open = new RequestPacket(1, 2205, (byte) 1, "24");
        open.setParam(new RequestParam2(1, new StockInfo("艾融软件", "830799", "24")));
        MiddlewareProxy.executeAction(open);
        shadowOf(Looper.getMainLooper()).idle();
        View page = FrameManager.getInstance().getCurrentPage().getView();
        TextView price = page.findViewById(R.id.stock_headline).findViewById(R.id.col_0);
        TextView change = page.findViewById(R.id.stock_headline).findViewById(R.id.col_1);
        ArrayList<View> low = new ArrayList<>();
        await(() -> { low.clear(); page.findViewById(R.id.fenshi_hangqing_detail_layout).findViewsWithText(low, "最低 2", View.FIND_VIEWS_WITH_TEXT);
                return low.size() == 1 && change.getText().length() > 0; });
        double prev = Double.parseDouble(price.getText().toString()) - Double.parseDouble(change.getText().toString());
        assertTrue(Double.parseDouble(((TextView) low.get(0)).getText().toString().substring(3)) > prev + 0.005);
        assertEquals(price.getCurrentTextColor(), ((TextView) low.get(0)).getCurrentTextColor());
    }

    /** 恒生指数, opened from 股指's 港股指数, shows the Hong Kong market's 盘口: no 涨停/跌停 (Hong Kong has no limits), no fund flow. */
    @Test
    public void hongKongIndexShowsTheHongKongPanKou() throws Exception {
        FrameManager.getInstance().gotoFrame(2311);
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.ExpandableListView grid = FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.showcontent);
        await(() -> grid.getExpandableListAdapter().getChildrenCount(3) > 0);
        ((ViewGroup) grid.getExpandableListAdapter().getChildView(3, 0, false, null, grid)).getChildAt(0).performClick();
        await(() -> FrameManager.getInstance().getCurrentPage().getFrameId() == 2210);
        View page = FrameManager.getInstance().getCurrentPage().getView();
        HangQingInfoTableView table = page.findViewById(R.id.fenshi_hangqing_detail_layout);
        await(() -> texts(table).stream().anyMatch(t -> t.matches("成交额 \\d+\\.\\d+[万亿]")));
        assertTrue(texts(table).stream().noneMatch(t -> t.startsWith("涨停") || t.startsWith("跌停")));
        assertEquals(null, page.findViewById(R.id.fundflowview));
    }

    /** Clicks the tab of that name in the tab bar, as the user does. */
    private void click(String name) {
        click(bar, name);
    }

    private static void click(TabBar bar, String name) {
        ViewGroup row = bar.findViewById(R.id.content);
        for (int i = 0; i < row.getChildCount(); i++) {
            View cell = row.getChildAt(i);
            if (cell instanceof BaseTabItem && texts(cell).contains(name)) {
                cell.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(name);
    }

    private int tab(String name) {
        for (int i = 0; i < items.size(); i++) {
            if (name.equals(items.get(i).getTabName())) {
                return i;
            }
        }
        throw new AssertionError(name);
    }

    /** Scrolls the page's body to y in steps, as a drag does (the body refuses single jumps of more than 100 dp). */
    private static void scrollTo(FenshiOutScrollView scroll, int y) {
        int step = scroll.getScrollY() < y ? 40 : -40;
        for (int at = scroll.getScrollY(); Math.abs(y - at) > 40; at += step) {
            scroll.scrollTo(0, at + step);
        }
        scroll.scrollTo(0, y);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Scrolled past the chart, the tab bar stays pinned at the top of the page; a tab picked there shows its content,
     * and the tab bar in the page shows that pick once scrolled back.
     */
    @Test
    public void tabBarPinsAtTheTopOnceScrolledPastTheChart() throws Exception {
        FenshiOutScrollView scroll = (FenshiOutScrollView) layout.getParent().getParent();
        TabBar pinned = ((FenshiFrameLayout) scroll.getParent()).getTopBar();
        await(() -> layout.getTop() > 0 && scroll.getChildAt(0).getHeight() > scroll.getHeight() + layout.getTop());
        assertTrue(!pinned.isShown());
        scrollTo(scroll, layout.getTop());
        assertTrue(pinned.isShown());
        click(pinned, "新闻");
        assertTrue(tabs.getChildAt(0) instanceof com.evtanix.android.lgt.FenshiListBaseContent);
        scrollTo(scroll, 0);
        assertTrue(!pinned.isShown());
        assertEquals(tab("新闻"), bar.getSelectedIndex());
    }

    /** A board's page (2210) has its stocks as tabs: 领涨股 lists the board's stocks from the server. */
    @Test
    public void boardPageListsTheBoardsStocksInItsTab() throws Exception {
        RequestPacket open = new RequestPacket(1, 2210, (byte) 1, "48");
        open.setParam(new RequestParam2(1, new StockInfo("银行", "881155", "48")));
        MiddlewareProxy.executeAction(open);
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout board = FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.tabcontainer);
        click(board.findViewById(R.id.tabbar), "领涨股");
        com.evtanix.android.component.hangqing.HangQingBankuaiGGTable rising = board.findViewById(R.id.bankuaitable);
        await(() -> rising.getCount() == 2);
    }

    /** An index's 领涨股 list is as tall as its rows: the last stock's row shows whole, not cut off at the list's foot. */
    @Test
    public void indexRisingStocksListShowsItsLastRowWhole() throws Exception {
        RequestPacket open = new RequestPacket(1, 2210, (byte) 1, "16");
        open.setParam(new RequestParam2(1, new StockInfo("上证指数", "1A0001", "16")));
        MiddlewareProxy.executeAction(open);
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout index = FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.tabcontainer);
        click(index.findViewById(R.id.tabbar), "领涨股");
        com.evtanix.android.component.hangqing.HangQingBankuaiGGTable rising = index.findViewById(R.id.bankuaitable);
        await(() -> rising.getCount() == 3 && rising.getChildCount() == 3);
        assertTrue(rising.getChildAt(2).getBottom() <= rising.getHeight());
    }

    /** A concept board's page has the 解析 tab: it asks the analysis server for the board's page and loads it. */
    @Test
    public void conceptBoardTabLoadsItsAnalysisPage() throws Exception {
        try (HttpStub web = new HttpStub(18080)) {
            RequestPacket open = new RequestPacket(1, 2210, (byte) 1, "48");
            open.setParam(new RequestParam2(1, new StockInfo("蓝筹", "885001", "48")));
            MiddlewareProxy.executeAction(open);
            shadowOf(Looper.getMainLooper()).idle();
            TabLayout board = FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.tabcontainer);
            click(board.findViewById(R.id.tabbar), "解析");
            Browser browser = board.findViewById(R.id.browser);
            await(() -> String.valueOf(shadowOf(browser).getLastLoadedUrl()).contains("/bankuai/analyse.html?code=885001"));
        }
    }

    /** A board that is no concept board (its code not 885...) has no analysis: its 解析 tab shows the error page. */
    @Test
    public void otherBoardsAnalysisTabShowsTheErrorPage() throws Exception {
        RequestPacket open = new RequestPacket(1, 2210, (byte) 1, "48");
        open.setParam(new RequestParam2(1, new StockInfo("银行", "881155", "48")));
        MiddlewareProxy.executeAction(open);
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout board = FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.tabcontainer);
        click(board.findViewById(R.id.tabbar), "解析");
        Browser browser = board.findViewById(R.id.browser);
        assertTrue(String.valueOf(shadowOf(browser).getLastLoadedUrl()).startsWith(browser.getResources().getString(R.string.webview_requesterror_url)));
    }

    /** The news tab lists the stock's news from the news server, newest first, and its end loads the next page. */
    @Test
    public void newsTabListsTheStocksNewsPageByPage() throws Exception {
        try (HttpStub http = new HttpStub(18080)) {
            click("新闻");
            com.evtanix.android.lgt.FenshiListBaseContent news = (com.evtanix.android.lgt.FenshiListBaseContent) tabs.getChildAt(0);
            await(() -> texts(news).contains("600000 公告 第24号"));
            assertEquals(10, texts(news).stream().filter(t -> t.startsWith("600000 ")).count());
            loadMore(news).performClick();
            await(() -> texts(news).stream().filter(t -> t.startsWith("600000 ")).count() == 20);
            assertTrue(texts(news).contains("600000 公告 第18号"));
        }
    }

    /** A news row read stays marked read when the stock's page is opened again (its ctime read in seconds, as shown). */
    @Test
    public void newsRowReadStaysReadOnTheStocksPageOpenedAgain() throws Exception {
        try (HttpStub http = new HttpStub(18080)) {
            click("新闻");
            await(() -> title(tabs, "600000 业绩快报 第23号") != null);
            ((View) title(tabs, "600000 业绩快报 第23号").getParent()).performClick();
            // the app writes the read mark on its thread pool: a user reopens the page long after it is stored
            String seq = ((List<GGNewsItem>) FenshiGGNewsComponent.getNewsList((FenshiGGNewsComponent) tabs.getChildAt(0))).stream()
                    .filter(GGNewsItem::isRead).findFirst().get().getSource();
            await(() -> MiddlewareProxy.getDbValue(Integer.parseInt(seq), null) == 2);
            for (String[] stock : new String[][] {{"贵州茅台", "600519"}, {"浦发银行", "600000"}}) {
                RequestPacket open = new RequestPacket(1, 2205, (byte) 1, "17");
                open.setParam(new RequestParam2(1, new StockInfo(stock[0], stock[1], "17")));
                MiddlewareProxy.executeAction(open);
                shadowOf(Looper.getMainLooper()).idle();
            }
            TabLayout again = FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.tabcontainer);
            click(again.findViewById(R.id.tabbar), "新闻");
            await(() -> title(again, "600000 业绩快报 第23号") != null && title(again, "600000 公告 第24号") != null);
            assertTrue(title(again, "600000 业绩快报 第23号").getCurrentTextColor() != title(again, "600000 公告 第24号").getCurrentTextColor());
        }
    }

    /** The page opened on another stock shows no news or report row of the stock before, also while its own list is not in. */
    @Test
    public void newsAndReportsTabsOnAnotherStockShowNoRowOfTheStockBefore() throws Exception {
        try (HttpStub http = new HttpStub(18080)) {
            click("研报");
            await(() -> title(tabs, "600000 研报 首次覆盖 第27篇") != null);
            click("新闻");
            await(() -> title(tabs, "600000 公告 第24号") != null);
        }
        try (java.net.ServerSocket silent = new java.net.ServerSocket(18080)) { // takes the request, never answers
            RequestPacket open = new RequestPacket(1, 2205, (byte) 1, "17");
            open.setParam(new RequestParam2(1, new StockInfo("贵州茅台", "600519", "17")));
            MiddlewareProxy.executeAction(open);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(title(FrameManager.getInstance().getCurrentPage().getView(), "600000 公告 第24号") == null);
            TabLayout again = FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.tabcontainer);
            click(again.findViewById(R.id.tabbar), "研报");
            assertTrue(title(again, "600000 研报 首次覆盖 第27篇") == null);
        }
    }

    /** A report row and a news row show a row's background, not their time label's. */
    @Test
    public void reportAndNewsRowsShowARowBackground() throws Exception {
        try (HttpStub http = new HttpStub(18080)) {
            for (String[] tab : new String[][] {{"研报", "600000 研报 首次覆盖 第27篇"}, {"新闻", "600000 公告 第24号"}}) {
                click(tab[0]);
                await(() -> title(tabs, tab[1]) != null);
                View row = (View) title(tabs, tab[1]).getParent();
                assertTrue(row.getBackground().getConstantState()
                        != row.findViewById(R.id.view_newsgroup_item_source_layout).getBackground().getConstantState());
            }
        }
    }

    private static TextView title(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = title(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static TextView loadMore(ViewGroup list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            if (v instanceof TextView && "加载更多".contentEquals(((TextView) v).getText()) && v.getVisibility() == View.VISIBLE) {
                return (TextView) v;
            }
        }
        return null;
    }

    /** The reports tab lists twenty reports, the rest on "load more", after which there is nothing more to load. */
    @Test
    public void reportsTabListsTheStocksReportsUpToTheirCount() throws Exception {
        try (HttpStub http = new HttpStub(18080)) {
            click("研报");
            ViewGroup reports = (ViewGroup) tabs.getChildAt(0);
            await(() -> texts(reports).contains("600000 研报 首次覆盖 第27篇"));
            assertEquals(20, texts(reports).stream().filter(t -> t.startsWith("600000 ")).count());
            loadMore(reports).performClick();
            await(() -> texts(reports).stream().filter(t -> t.startsWith("600000 ")).count() == 27);
            assertEquals(null, loadMore(reports));
        }
    }

    /**
     * Which tabs a stock gets: a blank or leading-'1' permission keeps the tab; '1' in place 1 needs the user's right
     * 17 or 21, in place 2 right 12, in place 3 a concept board (market 48, code 885...).
     */
    @Test
    public void tabPermissionsFollowTheUsersRightsAndTheBoard() {
        assertTrue(TabConfigManager.isTabHidden(" ", false));
        assertTrue(TabConfigManager.isTabHidden("1000", false));
        assertTrue(!TabConfigManager.isTabHidden("0", false));
        com.evtanix.optimize.UserInfo user = CommunicationService.getInstance().getUserInfo();
        String before = user.getPermissions();
        try {
            user.put(com.evtanix.optimize.AccountInfo2.PERMISSIONS, "0000000000000000000000");
            assertTrue(!TabConfigManager.isTabHidden("0100", false));
            user.put(com.evtanix.optimize.AccountInfo2.PERMISSIONS, "0000000000000000000001");
            assertTrue(TabConfigManager.isTabHidden("0100", false));
            assertTrue(!TabConfigManager.isTabHidden("0010", false));
        } finally {
            user.put(com.evtanix.optimize.AccountInfo2.PERMISSIONS, before);
        }
        assertTrue(TabConfigManager.isTabHidden("0001", TabConfigManager.isSpecialMarketCode("48", "885431")));
        assertTrue(!TabConfigManager.isTabHidden("0001", TabConfigManager.isSpecialMarketCode("48", "881155")));
    }

    /** With the news server gone the news tab tells so, and asks again the next time the tab is shown. */
    @Test
    public void newsTabWithoutItsServerTellsTheNetworkIsDownAndRetries() throws Exception {
        click("新闻");
        android.view.WindowManager wm = (android.view.WindowManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.WINDOW_SERVICE);
        org.robolectric.shadows.ShadowWindowManagerImpl windows = org.robolectric.shadow.api.Shadow.extract(wm);
        await(() -> windows.getViews().stream().anyMatch(v -> texts(v).contains("网络不可用，请检查网络设置")));
        try (HttpStub http = new HttpStub(18080)) {
            layout.onBackground();
            layout.onForeground();
            await(() -> texts(tabs).contains("600000 公告 第24号"));
        }
    }

    /** Switching to the F10 tab loads its web page for the stock; the tab grows to the page's height. */
    @Test
    public void f10TabLoadsTheStocksPage() throws Exception {
        click("F10");
        shadowOf(Looper.getMainLooper()).idle();
        Browser browser = tabs.findViewById(R.id.browser);
        String url = shadowOf(browser).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:18080/f10/index.html?code=600000,17"));
        // once loaded, the tab asks the page for its height and takes it, but never less than the tab's own height
        shadowOf(browser).getWebViewClient().onPageFinished(browser, url);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        assertTrue(shadowOf(browser).getLastLoadedUrl().contains("HTMLOUT.getContentHeight(document.body.scrollHeight)"));
        Object page = shadowOf(browser).getJavascriptInterface("HTMLOUT");
        page.getClass().getMethod("getContentHeight", int.class).invoke(page, 5000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5000, browser.getLayoutParams().height);
        page.getClass().getMethod("getContentHeight", int.class).invoke(page, 10);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(browser.getResources().getDimensionPixelSize(R.dimen.fenshi_tabcontent_height), browser.getLayoutParams().height);
    }
}
