package com.evtanix.android.component.hangqing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTable;
import com.evtanix.android.view.TabWidget;
import com.evtanix.optimize.FrameManager;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.RequestDispatcher;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RequestParam2;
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

import java.time.Duration;
import java.util.concurrent.Callable;

import stub.server.StubServer;

/** The quotes tab from the app's start against the stand-in server: rankings, sort, paging and the rows' pages. */
@RunWith(RobolectricTestRunner.class)
public class QuotesTabTest {
    private StubServer server;
    private Hexin hexin;

    @Before
    public void start() throws Exception {
        server = new StubServer(0, 60000);
        ColumnDragableTable.ctrlIdSortItemData.clear(); // the tables' sorts are kept for the app's run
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

    private static int currentFrame() {
        return FrameManager.getInstance().getCurrentPage().getFrameId();
    }

    private static boolean descending(ResultTable model, int id) {
        for (int i = 1; i < model.getRowCount(); i++) {
            if (Double.parseDouble(model.getCell(i - 1, id)) < Double.parseDouble(model.getCell(i, id))) {
                return false;
            }
        }
        return model.getRowCount() > 1;
    }

    /** The tab ranks the A shares by change %, a header tap re-sorts by that column, a row opens its stock page. */
    @Test
    public void quotesTabRanksSortsAndOpensAStock() throws Exception {
        ((TabWidget) hexin.findViewById(R.id.tab_widget)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2203, currentFrame());
        final HangQingMarketTable table = (HangQingMarketTable) FrameManager.getInstance().getCurrentPage().getView()
                .findViewById(R.id.dragable_listview).getParent();
        await(() -> table.getModel() != null && table.getModel().getRowCount() == 5);
        assertTrue(descending(table.getModel(), 34818));

        ViewGroup titles = (ViewGroup) table.findViewById(R.id.dragable_listview_header).findViewById(R.id.scroll_group);
        ((ViewGroup) titles.getChildAt(0)).getChildAt(0).performClick(); // 最新
        await(() -> descending(table.getModel(), 10) && "贵州茅台".equals(table.getModel().getCell(0, 55)));

        ColumnDragableListView list = table.getListView();
        View row = list.getAdapter().getView(0, null, list);
        list.performItemClick(row, 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the row's list is sent after 500 ms
        await(() -> currentFrame() == 2205);
    }

    /** The full ranking shows every column the page defines under its own header, and 涨跌's header sorts by 涨跌. */
    @Test
    public void fullRankingShowsEachHeadersOwnColumnAndSortsByIt() throws Exception {
        ((TabWidget) hexin.findViewById(R.id.tab_widget)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final HangQingMarketTable table = (HangQingMarketTable) FrameManager.getInstance().getCurrentPage().getView()
                .findViewById(R.id.dragable_listview).getParent();
        await(() -> table.getModel() != null && table.getModel().getRowCount() == 5);
        ResultTable model = table.getModel();
        assertEquals("代码", model.getHeaders()[15]);
        assertEquals(4, model.getColumnIds()[15]);
        assertEquals("涨跌", model.getHeaders()[3]);
        assertEquals(34387, model.getColumnIds()[3]);

        ViewGroup titles = (ViewGroup) table.findViewById(R.id.dragable_listview_header).findViewById(R.id.scroll_group);
        ((ViewGroup) titles.getChildAt(2)).getChildAt(0).performClick(); // 涨跌
        await(() -> descending(table.getModel(), 34387) && table.getModel() != model);
    }

    /** A stock opened from the full ranking keeps its market: its +自选 adds it with that market to the app's own list, and the bar switches. */
    @Test
    public void stockOpenedFromTheRankingIsAddedWithItsMarket() throws Exception {
        ((TabWidget) hexin.findViewById(R.id.tab_widget)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final HangQingMarketTable table = (HangQingMarketTable) FrameManager.getInstance().getCurrentPage().getView()
                .findViewById(R.id.dragable_listview).getParent();
        await(() -> table.getModel() != null && table.getModel().getRowCount() == 5);
        int row = "600000".equals(table.getModel().getCell(0, 4)) ? 1 : 0; // not a preset self stock
        String code = table.getModel().getCell(row, 4);
        String market = table.getModel().getCell(row, 34338);
        assertTrue("17".equals(market) || "33".equals(market));
        ColumnDragableListView list = table.getListView();
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        await(() -> currentFrame() == 2205);

        final View bar = FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.bottom_bar);
        bar.findViewById(R.id.add).performClick();
        await(() -> MiddlewareProxy.hasSelfStock(code, market) && bar.findViewById(R.id.more).getVisibility() == View.VISIBLE);
    }

    private static boolean allOfMarket(ResultTable model, String market) {
        for (int i = 0; i < model.getRowCount(); i++) {
            if (!market.equals(model.getCell(i, 34338))) {
                return false;
            }
        }
        return model.getRowCount() > 0;
    }

    /** The ranking opened for 深证A股 lists Shenzhen stocks, and still does after a header sort. */
    @Test
    public void marketTabKeepsItsMarketAfterAHeaderSort() throws Exception {
        ((TabWidget) hexin.findViewById(R.id.tab_widget)).getChildAt(1).performClick(); // 沪深A股, sorted by 最新
        shadowOf(Looper.getMainLooper()).idle();
        final HangQingMarketTable all = (HangQingMarketTable) FrameManager.getInstance().getCurrentPage().getView()
                .findViewById(R.id.dragable_listview).getParent();
        await(() -> all.getModel() != null && all.getModel().getRowCount() == 5);
        ViewGroup allTitles = (ViewGroup) all.findViewById(R.id.dragable_listview_header).findViewById(R.id.scroll_group);
        ((ViewGroup) allTitles.getChildAt(0)).getChildAt(0).performClick();
        await(() -> descending(all.getModel(), 10));
        FrameManager.getInstance().gotoFrame(2312);
        shadowOf(Looper.getMainLooper()).idle();

        RequestMessage open = new RequestMessage(1, 2203);
        RequestParam2 param = new RequestParam2(40, 4061);
        param.prepare();
        open.addParam(param);
        MiddlewareProxy.sendMessage(open);
        shadowOf(Looper.getMainLooper()).idle();
        final HangQingMarketTable table = (HangQingMarketTable) FrameManager.getInstance().getCurrentPage().getView()
                .findViewById(R.id.dragable_listview).getParent();
        await(() -> table.getModel() != null && allOfMarket(table.getModel(), "33"));

        ViewGroup titles = (ViewGroup) table.findViewById(R.id.dragable_listview_header).findViewById(R.id.scroll_group);
        ((ViewGroup) titles.getChildAt(0)).getChildAt(0).performClick(); // 最新
        await(() -> descending(table.getModel(), 10) && "宁德时代".equals(table.getModel().getCell(0, 55)));
        assertTrue(allOfMarket(table.getModel(), "33"));
    }

    private static double number(View row, int id) {
        return Double.parseDouble(((TextView) row.findViewById(id)).getText().toString().replace("%", ""));
    }

    /** 涨幅榜 lists the stocks by change % from the top, 跌幅榜 from the bottom, the 上证 tile its index; 跌幅's "more" opens the full 跌幅 ranking. */
    @Test
    public void hushenRankingsShowTheServersStocksInRankOrder() throws Exception {
        FrameManager.getInstance().gotoFrame(2312);
        shadowOf(Looper.getMainLooper()).idle();
        View page = FrameManager.getInstance().getCurrentPage().getView();
        final ExpandableListView list = (ExpandableListView) page.findViewById(R.id.showcontent);
        final ExpandableListAdapter adapter = list.getExpandableListAdapter();
        await(() -> adapter.getChildrenCount(0) == 5 && adapter.getChildrenCount(1) == 5);
        final HangQingGuZhiItemView shanghai = (HangQingGuZhiItemView) page.findViewById(R.id.column01);
        await(() -> shanghai.getStockInfo() != null && "1A0001".equals(shanghai.getStockInfo().stockCode)); // the index tiles fill

        View first = adapter.getChildView(0, 0, false, null, list);
        View second = adapter.getChildView(0, 1, false, null, list);
        assertTrue(number(first, R.id.risepercent) >= number(second, R.id.risepercent));
        View lastRise = adapter.getChildView(0, 4, false, null, list);
        View firstFall = adapter.getChildView(1, 0, false, null, list);
        assertEquals(((TextView) lastRise.findViewById(R.id.stockcode)).getText().toString(),
                ((TextView) firstFall.findViewById(R.id.stockcode)).getText().toString());


        adapter.getGroupView(1, true, null, list).findViewById(R.id.rightCklick).performClick(); // 跌幅榜 more
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2203, currentFrame());
        final HangQingMarketTable table = (HangQingMarketTable) FrameManager.getInstance().getCurrentPage().getView();
        await(() -> table.getModel() != null && table.getModel().getRowCount() == 5);
        assertEquals(((TextView) firstFall.findViewById(R.id.stockcode)).getText().toString(), table.getModel().getCell(0, 4));
    }

    /** Each 沪深 group's 更多 shows the column it ranks by third, also after another group's 更多 moved its own there. */
    @Test
    public void groupMoreShowsItsRankedColumnThirdAfterAnother() throws Exception {
        for (int group : new int[] {5, 0}) { // 成交额, then 涨幅榜
            FrameManager.getInstance().gotoFrame(2312);
            shadowOf(Looper.getMainLooper()).idle();
            ExpandableListView list = (ExpandableListView) FrameManager.getInstance().getCurrentPage().getView()
                    .findViewById(R.id.showcontent);
            list.getExpandableListAdapter().getGroupView(group, true, null, list).findViewById(R.id.rightCklick).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            final HangQingMarketTable table = (HangQingMarketTable) FrameManager.getInstance().getCurrentPage().getView();
            await(() -> table.getModel() != null && table.getModel().getRowCount() == 5);
        }
        // the reused page may still hold the first group's rows until the second's answer comes
        HangQingMarketTable table = (HangQingMarketTable) FrameManager.getInstance().getCurrentPage().getView();
        await(() -> "涨幅 34818".equals(table.getModel().getHeaders()[2] + " " + table.getModel().getColumnIds()[2]));
        assertTrue(descending(table.getModel(), 34818));
    }

    /** 条件选股: 涨幅居前 lists the stocks by their 5-day change; the 10-day period asks again and retitles the column. */
    @Test
    public void conditionPickRanksByThePeriodsChange() throws Exception {
        FrameManager.getInstance().gotoFrame(2236);
        shadowOf(Looper.getMainLooper()).idle();
        FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.zf).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2317, currentFrame());
        View page = FrameManager.getInstance().getCurrentPage().getView();
        final HangQingJieDuanTJTable table = (HangQingJieDuanTJTable) page.findViewById(R.id.table);
        await(() -> table.getModel() != null && table.getModel().getRowCount() == 5 && descending(table.getModel(), 35292));
        final String fiveDays = table.getModel().getCell(0, 35292);

        page.findViewById(R.id.day10).performClick();
        await(() -> descending(table.getModel(), 35292) && !fiveDays.equals(table.getModel().getCell(0, 35292)));
        ViewGroup titles = (ViewGroup) table.findViewById(R.id.dragable_listview_header).findViewById(R.id.scroll_group);
        assertEquals("10日涨幅", ((TextView) ((ViewGroup) titles.getChildAt(1)).getChildAt(0)).getText().toString());
    }

    /** 条件选股: 换手率高's 区间换手 is the period's turnover in %, as its 5日换手 gives it, not a count of shares. */
    @Test
    public void conditionPickGivesThePeriodsTurnoverInPercent() throws Exception {
        FrameManager.getInstance().gotoFrame(2236);
        shadowOf(Looper.getMainLooper()).idle();
        FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.hs).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final HangQingJieDuanTJTable table = (HangQingJieDuanTJTable) FrameManager.getInstance().getCurrentPage().getView()
                .findViewById(R.id.table);
        await(() -> table.getModel() != null && table.getModel().getRowCount() == 5);
        assertEquals("区间换手", table.getModel().getHeaders()[4]);
        for (int i = 0; i < 5; i++) {
            assertEquals(table.getModel().getCell(i, 35274), table.getModel().getCell(i, 35294));
        }
    }

    /**
     * 股指: the 沪深 index group shows 上证指数 then 深证成指; a tap opens the index's page, which hides the app's tab bar
     * and, having no button bar, fills its body with its detail tabs.
     */
    @Test
    public void indexGridShowsTheIndexesInOrderAndOpensOne() throws Exception {
        FrameManager.getInstance().gotoFrame(2311);
        shadowOf(Looper.getMainLooper()).idle();
        final ExpandableListView list = (ExpandableListView) FrameManager.getInstance().getCurrentPage().getView()
                .findViewById(R.id.showcontent);
        final ExpandableListAdapter adapter = list.getExpandableListAdapter();
        await(() -> adapter.getChildrenCount(0) > 0);
        ViewGroup cells = (ViewGroup) adapter.getChildView(0, 0, false, null, list);
        assertEquals("上证指数", ((TextView) cells.getChildAt(0).findViewById(R.id.guzhi_name)).getText().toString());
        assertEquals("深证成指", ((TextView) cells.getChildAt(1).findViewById(R.id.guzhi_name)).getText().toString());

        cells.getChildAt(1).performClick();
        await(() -> currentFrame() == 2210);
        assertEquals(View.GONE, hexin.findViewById(R.id.tab_widget).getVisibility()); // as on the stock page, no app tab bar over its tabs
        View page = FrameManager.getInstance().getCurrentPage().getView(), tabs = page.findViewById(R.id.tabcontainer);
        await(() -> ((ViewGroup) page.findViewById(R.id.tabcontent)).getChildCount() > 0 && tabs.getHeight() > 0);
        assertTrue(tabs.getHeight() >= page.findViewById(R.id.fenshiScroll).getHeight()); // no button bar: scrolled to its end, its tab bar pins at the top
        ViewGroup panKou = page.findViewById(R.id.fenshi_hangqing_detail_layout); // 上涨 counts 深证成指's stocks up on their close: both
        await(() -> "上涨 2".equals(((TextView) ((ViewGroup) panKou.getChildAt(4)).getChildAt(0)).getText().toString()));
        assertTrue(((TextView) ((ViewGroup) panKou.getChildAt(3)).getChildAt(1)).getText().toString().endsWith("亿")); // 金额 in 亿
    }

    /** 沪港通: the list holds the Shanghai A shares by change %; a row opens the stock's page. */
    @Test
    public void hgtListShowsShanghaiSharesAndOpensOne() throws Exception {
        FrameManager.getInstance().gotoFrame(2314);
        shadowOf(Looper.getMainLooper()).idle();
        final ExpandableListView list = (ExpandableListView) FrameManager.getInstance().getCurrentPage().getView()
                .findViewById(R.id.showcontent);
        final ExpandableListAdapter adapter = list.getExpandableListAdapter();
        await(() -> adapter.getChildrenCount(0) == 3);
        for (int i = 0; i < 3; i++) {
            View row = adapter.getChildView(0, i, false, null, list);
            assertTrue(((TextView) row.findViewById(R.id.stockcode)).getText().toString().startsWith("6"));
        }
        View first = adapter.getChildView(0, 0, false, null, list);
        list.performItemClick(first, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        await(() -> currentFrame() == 2205);
    }

    /** 板块: industry and concept boards ranked by their stocks' mean change; a board opens its page. */
    @Test
    public void boardsAreRankedByTheirStocksAndOpenTheirPage() throws Exception {
        FrameManager.getInstance().gotoFrame(2313);
        shadowOf(Looper.getMainLooper()).idle();
        final ExpandableListView list = (ExpandableListView) FrameManager.getInstance().getCurrentPage().getView()
                .findViewById(R.id.showcontent);
        final ExpandableListAdapter adapter = list.getExpandableListAdapter();
        await(() -> adapter.getChildrenCount(0) == 3 && adapter.getChildrenCount(1) == 3);
        View first = adapter.getChildView(0, 0, false, null, list);
        View second = adapter.getChildView(0, 1, false, null, list);
        assertTrue(number(first, R.id.risepercent) >= number(second, R.id.risepercent));
        assertTrue(((TextView) first.findViewById(R.id.stockcode)).getText().toString().startsWith("881"));

        list.performItemClick(first, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        await(() -> currentFrame() == 2210);
    }

    /** The concept group's "more" opens the full concept board ranking, its fixed column titled 名称; a row opens the board's page. */
    @Test
    public void conceptBoardsMoreOpensTheirFullRanking() throws Exception {
        FrameManager.getInstance().gotoFrame(2313);
        shadowOf(Looper.getMainLooper()).idle();
        ExpandableListView list = (ExpandableListView) FrameManager.getInstance().getCurrentPage().getView()
                .findViewById(R.id.showcontent);
        list.getExpandableListAdapter().getGroupView(1, true, null, list).findViewById(R.id.rightCklick).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2204, currentFrame());
        final HangQingBankuaiTable table = (HangQingBankuaiTable) FrameManager.getInstance().getCurrentPage().getView();
        await(() -> table.getModel() != null && table.getModel().getRowCount() == 3);
        assertEquals("885", table.getModel().getCell(0, 4).substring(0, 3));
        assertTrue(descending(table.getModel(), 34313));
        ViewGroup fixed = table.findViewById(R.id.dragable_listview_header).findViewById(R.id.fixed_group);
        TextView name = fixed.getChildAt(0).findViewById(R.id.textview); // the fixed column's title
        assertEquals("名称 " + View.VISIBLE, name.getText() + " " + name.getVisibility());

        ColumnDragableListView rows = table.getListView();
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        await(() -> currentFrame() == 2210);
        View tabs = FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.fenshiScroll).findViewById(R.id.tabbar);
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        await(() -> { // the board's page knows its market: a board's tabs, not a stock's
            tabs.findViewsWithText(found, "领涨股", View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
    }

    /** 板块个股: a board's stock tab (领涨) lists its stocks; a row opens the stock. */
    @Test
    public void boardStocksTabListsTheBoardsStocksAndOpensOne() throws Exception {
        final HangQingBankuaiGGTable rising = boardTable(R.layout.component_bankuai_lzg_gg_list);
        await(() -> rising.getCount() == 2);

        rising.performItemClick(rising.getAdapter().getView(0, null, rising), 0, 0);
        await(() -> currentFrame() == 2205);
    }

    /** An index's 领涨股 tab lists the index's stocks (上证指数: the Shanghai shares), not the index itself. */
    @Test
    public void indexStocksTabListsTheIndexsStocks() throws Exception {
        final HangQingBankuaiGGTable rising = boardTable(R.layout.component_bankuai_lzg_gg_list);
        rising.parseRuntimeParam(new RequestParam2(1, new com.evtanix.optimize.StockInfo("上证指数", "1A0001", "16")));
        await(() -> rising.getCount() == 3); // 浦发银行, 贵州茅台, ST宋都 (the board 银行 has 2)
        for (int i = 0; i < 3; i++) {
            assertTrue(((TextView) rising.getAdapter().getView(i, null, rising).findViewById(R.id.stockcode)).getText().toString().startsWith("6"));
        }
    }

    /** The board tab as the stock page's tab manager shows it: the board 银行 handed in, then brought to the front. */
    private HangQingBankuaiGGTable boardTable(int layout) {
        View tab = android.view.LayoutInflater.from(hexin).inflate(layout, null);
        HangQingBankuaiGGTable table = (HangQingBankuaiGGTable) tab.findViewById(R.id.bankuaitable);
        table.onPageFinishInflate();
        table.parseRuntimeParam(new com.evtanix.optimize.RequestParam2(1, new com.evtanix.optimize.StockInfo("银行", "881155", "48")));
        table.onForeground();
        return table;
    }
}
