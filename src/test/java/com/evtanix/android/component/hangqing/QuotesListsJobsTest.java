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
import com.evtanix.android.component.GGDdeTable;
import com.evtanix.android.weituo.component.TradeTabLogin;
import com.evtanix.optimize.DdeTableModel;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import stub.server.StubServer;

/** Quotes-tab lists beyond the home tabs (沪港通 title, 新三板) from the app's start against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class QuotesListsJobsTest {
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

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The 沪港通 tab's title shows the day's quota left and whether today trades. */
    @Test
    public void hgtTitleShowsQuotaLeftAndTradingDay() throws Exception {
        FrameManager.getInstance().gotoFrame(2314);
        shadowOf(Looper.getMainLooper()).idle();
        final View page = FrameManager.getInstance().getCurrentPage().getView();
        await(() -> text(page, R.id.erdu_value).endsWith("亿") && text(page, R.id.jiaoyiri).contains("交易日"));
        double left = Double.parseDouble(text(page, R.id.erdu_value).replace("亿", ""));
        assertTrue(left > 0 && left < 130);
    }

    /** 做市转让 lists the market-making NEEQ stocks by change %; a row opens its stock page with its price. */
    @Test
    public void xinSanBanListRanksItsStocksAndOpensOne() throws Exception {
        FrameManager.getInstance().gotoFrame(5001);
        shadowOf(Looper.getMainLooper()).idle();
        final HangQingXinSanBanTable table = (HangQingXinSanBanTable) FrameManager.getInstance().getCurrentPage().getView();
        await(() -> table.getModel() != null && table.getModel().getRowCount() == 2);
        assertTrue(table.getModel().getCell(0, 4).matches("430047|830799") && table.getModel().getCell(1, 4).matches("430047|830799"));
        assertTrue(Double.parseDouble(table.getModel().getCell(0, 34818)) >= Double.parseDouble(table.getModel().getCell(1, 34818)));
        assertEquals("市净率", table.getModel().getHeaders()[9]); // the title over 34305, as the stock page's 盘口 names it
        assertEquals(34305, table.getModel().getColumnIds()[9]);

        ColumnDragableListView list = table.getListView();
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        await(() -> FrameManager.getInstance().getCurrentPage().getFrameId() == 2205);
        TextView price = FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.stock_headline).findViewById(R.id.col_0);
        await(() -> price.getText().toString().equals(table.getModel().getCell(1, 10))); // the stock's quote, as the list shows it
    }

    /** 三板成指成分 (frame 5007) lists its constituents under the page's own headers. */
    @Test
    public void sanbanIndexConstituentsAreListed() throws Exception {
        FrameManager.getInstance().gotoFrame(5007);
        shadowOf(Looper.getMainLooper()).idle();
        final HangqingSanbanChengfenTable table = (HangqingSanbanChengfenTable) FrameManager.getInstance().getCurrentPage().getView();
        await(() -> table.getModel() != null && table.getModel().getRowCount() == 2);
        assertTrue(table.getModel().getCell(0, 4).matches("430047|430002") && table.getModel().getCell(1, 4).matches("430047|430002"));
        assertEquals(4, table.getModel().getColumnIds()[table.getModel().getHeaders().length - 1]); // 代码 under its header
    }

    /** 点拨选股 lists the stocks whose close last crossed above its 5-day mean, with that day; a row opens the stock. */
    @Test
    public void dianBoListsTheRedSignalsWithTheirDay() throws Exception {
        FrameManager.getInstance().gotoFrame(2255);
        shadowOf(Looper.getMainLooper()).idle();
        final HangQingDianBoXuanGuTable table = (HangQingDianBoXuanGuTable) FrameManager.getInstance().getCurrentPage().getView();
        await(() -> table.getModel() != null && table.getModel().getRowCount() == 4);
        for (int i = 0; i < 4; i++) {
            assertTrue(table.getModel().getCell(i, 1110).matches("\\d{8}"));
            assertTrue(!"600077".equals(table.getModel().getCell(i, 4))); // its close crossed under
        }
        assertEquals(4, table.getModel().getColumnIds()[table.getModel().getHeaders().length - 1]); // each column under its own title, 代码 last
        ColumnDragableListView list = table.getListView();
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        await(() -> FrameManager.getInstance().getCurrentPage().getFrameId() == 2205);
    }

    /** 看资金 on the 沪深 tab opens the stocks' DDE ranking by change %; a row opens its stock page. */
    @Test
    public void kanZiJinOpensTheDdeRanking() throws Exception {
        FrameManager.getInstance().gotoFrame(2312);
        shadowOf(Looper.getMainLooper()).idle();
        hexin.findViewById(R.id.titlebar_left_layout).performClick();
        await(() -> FrameManager.getInstance().getCurrentPage().getFrameId() == 2309);
        final GGDdeTable table = (GGDdeTable) FrameManager.getInstance().getCurrentPage().getView();
        await(() -> table.adapter.getModel() != null && table.adapter.getCount() > 2);
        DdeTableModel model = table.adapter.getModel();
        for (int i = 1; i < model.rowCount; i++) {
            assertTrue(Double.parseDouble(model.getValue(i - 1, 34313)) >= Double.parseDouble(model.getValue(i, 34313)));
        }
        table.performItemClick(table.getAdapter().getView(0, null, table), 0, 0);
        await(() -> FrameManager.getInstance().getCurrentPage().getFrameId() == 2205);
    }

    /** A row of 看资金 gives the 主力净流入 (万元) that its stock page's 资金流向 shows, red as it is above 0. */
    @Test
    public void fundFlowOfSelfStocksGivesTheStockPagesMainNetInflow() throws Exception {
        TradeTabLogin.signIn("13900002222");
        FrameManager.getInstance().gotoFrame(2794);
        shadowOf(Looper.getMainLooper()).idle();
        final HangQingSelfCodeKanZiJin table = FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.table);
        await(() -> table.getModel() != null && table.getModel().getRowCount() > 0);
        double listed = Double.parseDouble(table.getModel().getCell(0, 34371));
        int colour = table.getModel().getValue(0, 34371);
        ColumnDragableListView listView = table.getListView();
        listView.performItemClick(listView.getAdapter().getView(0, null, listView), 0, 0);
        await(() -> FrameManager.getInstance().getCurrentPage().getFrameId() == 2205);
        com.evtanix.android.component.fenshitab.view.FundFlowView flow = FrameManager.getInstance().getCurrentPage()
                .getView().findViewById(R.id.fundflowview);
        await(() -> flow.getFlowData() != null && flow.getFlowData().getMaxAbs() > 0);
        assertEquals(flow.getFlowData().getNetInflow(), listed, 0.1);
        assertEquals(0xffe93030, colour);
    }

    /** 沪深's AH entry lists the A shares with their H shares and the premium of A over H. */
    @Test
    public void ahTableComparesAAndHPrices() throws Exception {
        FrameManager.getInstance().gotoFrame(2312);
        shadowOf(Looper.getMainLooper()).idle();
        FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.column03).performClick();
        await(() -> FrameManager.getInstance().getCurrentPage().getFrameId() == 2337);
        final HangQingAHTable table = (HangQingAHTable) FrameManager.getInstance().getCurrentPage().getView();
        await(() -> table.getModel() != null && table.getModel().getRowCount() == 3);
        ResultTable model = table.getModel();
        for (int i = 0; i < 3; i++) {
            double premium = (Double.parseDouble(model.getCell(i, 10)) / Double.parseDouble(model.getCell(i, 35351)) - 1) * 100;
            assertTrue(Math.abs(premium - Double.parseDouble(model.getCell(i, 2597))) < 0.01);
        }
        View row = table.getListView().getAdapter().getView(0, null, table.getListView());
        assertTrue(((TextView) row.findViewById(R.id.ah_list_item_stockcode_h)).getText().toString().startsWith("0"));
        ViewGroup titles = (ViewGroup) table.findViewById(R.id.dragable_listview_header).findViewById(R.id.scroll_group);
        // the third title stands over the rows' third value, the premium (2597), which a tap on it sorts by
        assertEquals("溢价率", ((TextView) ((ViewGroup) titles.getChildAt(2)).getChildAt(0)).getText().toString());
    }

    /** The AH list's H price is the H share's HKD price (as 港股通 lists it) in 元, at 0.92 yuan a dollar, and the premium is over it. */
    @Test
    public void ahTableGivesTheHPriceInYuan() throws Exception {
        FrameManager.getInstance().gotoFrame(2323);
        shadowOf(Looper.getMainLooper()).idle();
        final HangQingGGTTable ggt = (HangQingGGTTable) FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.ggt_table);
        await(() -> ggt.getModel() != null && ggt.getModel().getRowCount() == 4);
        double hkd = 0;
        for (int i = 0; i < 4; i++) {
            hkd = "03968".equals(ggt.getModel().getCell(i, 4)) ? Double.parseDouble(ggt.getModel().getCell(i, 10)) : hkd;
        }
        FrameManager.getInstance().gotoFrame(2337);
        shadowOf(Looper.getMainLooper()).idle();
        final HangQingAHTable table = (HangQingAHTable) FrameManager.getInstance().getCurrentPage().getView();
        await(() -> table.getModel() != null && table.getModel().getRowCount() == 3);
        ResultTable model = table.getModel();
        int row = "03968".equals(model.getCell(0, 35350)) ? 0 : "03968".equals(model.getCell(1, 35350)) ? 1 : 2;
        assertEquals(String.format(java.util.Locale.US, "%.2f", hkd * 0.92), model.getCell(row, 35351)); // 招商银行's H share
    }

    /** The text of the first TextView under root that starts with that label. */
    private static String labelled(View root, String label) {
        if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(label)) {
            return ((TextView) root).getText().toString();
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            String found = labelled(((ViewGroup) root).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** 港股通(深)'s quota left is the day's 420亿 yuan less its Hong Kong shares' 成交额 (their pages' 盘口, in HKD) in yuan, at 0.92 yuan a dollar. */
    @Test
    public void ggtQuotaLeftTakesTheHkdTradedInYuan() throws Exception {
        double traded = 0;
        for (int i = 0; i < 4; i++) {
            FrameManager.getInstance().gotoFrame(2323);
            shadowOf(Looper.getMainLooper()).idle();
            final HangQingGGTTable table = (HangQingGGTTable) FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.ggt_table);
            await(() -> table.getModel() != null && table.getModel().getRowCount() == 4);
            ColumnDragableListView list = table.getListView();
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            await(() -> FrameManager.getInstance().getCurrentPage().getFrameId() == 2215);
            final View pankou = FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.fenshi_hangqing_detail_layout);
            await(() -> labelled(pankou, "成交额 ") != null && labelled(pankou, "成交额 ").matches("成交额 [0-9.]+[万亿]"));
            String amount = labelled(pankou, "成交额 ").substring(4);
            traded += Double.parseDouble(amount.substring(0, amount.length() - 1)) * (amount.endsWith("亿") ? 1e8 : 1e4);
        }
        FrameManager.getInstance().gotoFrame(2323);
        shadowOf(Looper.getMainLooper()).idle();
        final View page = FrameManager.getInstance().getCurrentPage().getView();
        await(() -> text(page, R.id.ggt_quota_value).endsWith("亿"));
        String left = text(page, R.id.ggt_quota_value);
        double expected = (420e8 - traded * 0.92) / 1e8;
        assertTrue(left + " for " + expected, Math.abs(Double.parseDouble(left.substring(0, left.length() - 1)) - expected) < 0.02);
    }

    /** 港股通(沪): the southbound quota left and the day's status, its Hong Kong shares by change %; a row opens the Hong Kong stock page. */
    @Test
    public void ggtPageShowsQuotaAndItsHongKongShares() throws Exception {
        FrameManager.getInstance().gotoFrame(2322);
        shadowOf(Looper.getMainLooper()).idle();
        final View page = FrameManager.getInstance().getCurrentPage().getView();
        await(() -> text(page, R.id.ggt_quota_value).endsWith("亿") && text(page, R.id.ggt_info).contains("交易日"));
        final HangQingGGTTable table = (HangQingGGTTable) page.findViewById(R.id.ggt_table);
        await(() -> table.getModel() != null && table.getModel().getRowCount() == 4);
        ResultTable model = table.getModel();
        for (int i = 1; i < 4; i++) {
            assertTrue(Double.parseDouble(model.getCell(i - 1, 34818)) >= Double.parseDouble(model.getCell(i, 34818)));
            assertTrue(!"03968".equals(model.getCell(i, 4))); // 深港股通 only
        }
        ColumnDragableListView list = table.getListView();
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        await(() -> FrameManager.getInstance().getCurrentPage().getFrameId() == 2215);
    }

    /** 股指's 股指期货 group shows futures contracts, and its 更多 lists the 沪深300, 上证50 and 中证500 futures with their basis to the index; a contract opens its page, whose 盘口 gives its basis. */
    @Test
    public void indexFuturesListShowsEachFuturesContracts() throws Exception {
        FrameManager.getInstance().gotoFrame(2311);
        shadowOf(Looper.getMainLooper()).idle();
        ExpandableListView home = (ExpandableListView) FrameManager.getInstance().getCurrentPage().getView()
                .findViewById(R.id.showcontent);
        View group = home.getExpandableListAdapter().getGroupView(1, false, null, home);
        assertEquals("股指期货", ((TextView) group.findViewById(R.id.showtext)).getText().toString()); // titled as its 更多 opens
        await(() -> home.getExpandableListAdapter().getChildrenCount(1) > 0);
        ViewGroup cells = (ViewGroup) home.getExpandableListAdapter().getChildView(1, 0, false, null, home);
        for (int i = 0; i < 3; i++) { // and its cells name the futures contracts it opens on
            assertTrue(((TextView) cells.getChildAt(i).findViewById(R.id.guzhi_name)).getText().toString().matches("I[FHC]\\d{4}"));
        }
        group.findViewById(R.id.rightCklick).performClick();
        await(() -> FrameManager.getInstance().getCurrentPage().getFrameId() == 2208);
        ViewGroup page = (ViewGroup) FrameManager.getInstance().getCurrentPage().getView();
        final ExpandableListView list = (ExpandableListView) page.getChildAt(1); // under the title row
        final ExpandableListAdapter adapter = list.getExpandableListAdapter();
        await(() -> adapter.getGroupCount() == 3 && adapter.getChildrenCount(0) == 4 && adapter.getChildrenCount(2) == 4);
        String[] prefixes = {"IF", "IH", "IC"};
        for (int g = 0; g < 3; g++) {
            assertTrue(((String) adapter.getChild(g, 0)).startsWith(prefixes[g]));
        }
        ViewGroup row = (ViewGroup) adapter.getChildView(0, 0, false, null, list);
        assertTrue(Double.parseDouble(((TextView) ((ViewGroup) row.getChildAt(1)).getChildAt(3)).getText().toString()) > 0); // 期现差: above the index
        assertTrue(((TextView) row.getChildAt(0)).getCurrentTextColor() != android.graphics.Color.WHITE); // the server's white reads on the light rows

        ((GZQHListPage) page).onChildClick(list, row, 0, 0, 0); // the list's child-click listener, as a tap calls it
        await(() -> FrameManager.getInstance().getCurrentPage().getFrameId() == 2210); // the contract's page, as its cell opens it
        View contract = FrameManager.getInstance().getCurrentPage().getView();
        ArrayList<View> basis = new ArrayList<>(); // its 盘口 is the futures' table (index-futures market 129)
        await(() -> { basis.clear(); contract.findViewsWithText(basis, "期现差", View.FIND_VIEWS_WITH_TEXT); return basis.size() == 1
                && ((TextView) basis.get(0)).getText().toString().matches("期现差 -?\\d+\\.\\d\\d"); });
    }

    /** 板块's 行业板块 更多 ranks the boards under its title 行业板块 with each title over its own column: 领涨股 over the leading stock, 代码 last. */
    @Test
    public void boardTableShowsEachTitlesOwnColumn() throws Exception {
        FrameManager.getInstance().gotoFrame(2313);
        shadowOf(Looper.getMainLooper()).idle();
        ExpandableListView home = (ExpandableListView) FrameManager.getInstance().getCurrentPage().getView()
                .findViewById(R.id.showcontent);
        home.getExpandableListAdapter().getGroupView(0, false, null, home).findViewById(R.id.rightCklick).performClick();
        await(() -> FrameManager.getInstance().getCurrentPage().getFrameId() == 2204);
        final HangQingBankuaiTable table = (HangQingBankuaiTable) FrameManager.getInstance().getCurrentPage().getView();
        ViewGroup titleMiddle = (ViewGroup) ((ViewGroup) hexin.findViewById(R.id.page_title_bar)).getChildAt(1);
        assertEquals("行业板块", ((TextView) titleMiddle.getChildAt(0)).getText().toString()); // the board kind, not the registry's 板块
        await(() -> table.getModel() != null && table.getModel().getRowCount() == 3);
        ResultTable model = table.getModel();
        assertEquals("领涨股", model.getHeaders()[2]);
        assertEquals(35284, model.getColumnIds()[2]);
        assertEquals(4, model.getColumnIds()[model.getHeaders().length - 1]);
    }
}
