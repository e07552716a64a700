package com.evtanix.android.component.hangqing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.PopupWindow;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.DragableListViewItemExt;
import com.evtanix.android.component.GGDdeTable;
import com.evtanix.android.weituo.component.TradeTabLogin;
import com.evtanix.optimize.FrameManager;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.RequestDispatcher;
import com.evtanix.plat.android.CommunicationService;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.LoginAndRegisterActivity;
import com.evtanix.plat.android.ZheshangSecurity.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import stub.server.StubServer;

/** The self-selected stocks (frame 2201) of a returning user against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SelfStockJobsTest {
    private StubServer server;
    private File list;

    @Before
    public void start() throws Exception {
        server = new StubServer(0, 1000); // the market moves, and pushes, every second
        RuntimeEnvironment.getApplication().getSharedPreferences("mast_server_list", 0).edit()
                .putString("mast_server_list_key", server.getAddress()).commit();
        list = new File(RuntimeEnvironment.getApplication().getFilesDir(), "selfstock_list");
        try (FileOutputStream out = new FileOutputStream(list)) {
            out.write("600000,17#000001,33#".getBytes(StandardCharsets.UTF_8));
        }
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

    /** The list shows the stocks' live quotes; 置顶 moves one to the top of the kept list and the table, 删除 drops it on the server. */
    @Test
    public void selfStocksShowQuotesMoveToTopAndDelete() throws Exception {
        FrameManager.getInstance().gotoFrame(2201);
        shadowOf(Looper.getMainLooper()).idle();
        final HangQingSelfcodeTableLandscape table = (HangQingSelfcodeTableLandscape) FrameManager.getInstance()
                .getCurrentPage().getView().findViewById(R.id.selfStockTab);
        await(() -> table.getModel() != null && table.getModel().getRowCount() == 2);
        assertEquals("平安银行", table.getModel().getCell(1, 55));
        assertTrue(Double.parseDouble(table.getModel().getCell(1, 10)) > 0);

        ColumnDragableListView listView = table.getListView();
        View row = listView.getAdapter().getView(1, null, listView);
        assertTrue(HangQingSelfcodeTableLandscape.showEditPopForItemFor(table, row, 1));
        PopupWindow pop = HangQingSelfcodeTableLandscape.getEditPopWindow(table);
        pop.getContentView().findViewById(R.id.selfcode_edit_totop).performClick();
        await(() -> "000001".equals(MiddlewareProxy.getSelfStockItems().get(0).getCode()));
        await(() -> new String(Files.readAllBytes(list.toPath()), StandardCharsets.UTF_8).startsWith("000001,33#600000"));
        await(() -> "平安银行".equals(table.getModel().getCell(0, 55))); // the server's table follows the kept order

        row = listView.getAdapter().getView(0, null, listView);
        HangQingSelfcodeTableLandscape.showEditPopForItemFor(table, row, 0);
        pop.getContentView().findViewById(R.id.selfcode_edit_delete).performClick();
        await(() -> !MiddlewareProxy.hasSelfStock("000001", "33"));
        await(() -> table.getModel().getRowCount() == 1);
        assertFalse("平安银行".equals(table.getModel().getCell(0, 55)));
    }

    /**
     * The self stocks sync with the server's on connecting: a stock kept on the device reaches the server's list (and its table),
     * and the stocks the server holds come to the device.
     */
    @Test
    public void selfStocksSyncWithTheServerOnConnecting() throws Exception {
        await(() -> MiddlewareProxy.getSelfStockItems().size() == 2);
        MiddlewareProxy.addSelfStockItem("600519", null, "17"); // kept on the device only
        MiddlewareProxy.removeSelfStockByKey("000001", "33");
        CommunicationService.getInstance().disconnect(); // the page's request connects anew
        FrameManager.getInstance().gotoFrame(2201);
        shadowOf(Looper.getMainLooper()).idle();
        final HangQingSelfcodeTableLandscape table = (HangQingSelfcodeTableLandscape) FrameManager.getInstance()
                .getCurrentPage().getView().findViewById(R.id.selfStockTab);
        await(() -> table.getModel() != null && table.getModel().getRowCount() == 3);
        assertEquals("贵州茅台", table.getModel().getCell(0, 55));
        await(() -> MiddlewareProxy.hasSelfStock("000001", "33") && MiddlewareProxy.getSelfStockItems().size() == 3);
    }

    /** The list's prices follow the market: the server pushes the self stocks' quotes as they move. */
    @Test
    public void selfStockPricesFollowThePushes() throws Exception {
        FrameManager.getInstance().gotoFrame(2201);
        shadowOf(Looper.getMainLooper()).idle();
        final HangQingSelfcodeTableLandscape table = (HangQingSelfcodeTableLandscape) FrameManager.getInstance()
                .getCurrentPage().getView().findViewById(R.id.selfStockTab);
        await(() -> table.getModel() != null && table.getModel().getRowCount() == 2);
        final String volume = table.getModel().getCell(0, 13);
        await(() -> !volume.equals(table.getModel().getCell(0, 13)));
    }

    /** The page's market drawer opens on the list's top stock and shows the main indexes; closing it stops them. */
    @Test
    public void marketDrawerShowsTheIndexesBesideTheTopStock() throws Exception {
        FrameManager.getInstance().gotoFrame(2201);
        shadowOf(Looper.getMainLooper()).idle();
        View page = FrameManager.getInstance().getCurrentPage().getView();
        final HangQingSelfcodeTableLandscape table = (HangQingSelfcodeTableLandscape) page.findViewById(R.id.selfStockTab);
        await(() -> table.getModel() != null && table.getModel().getRowCount() == 2);
        assertEquals(View.GONE, page.findViewById(R.id.msg_tip).getVisibility()); // no unread messages

        page.findViewById(R.id.handle).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the drawer slides open
        final ViewGroup market = (ViewGroup) page.findViewById(R.id.content);
        await(() -> market.getChildCount() == 2);
        assertTrue(((TextView) market.getChildAt(0)).getText().toString().startsWith("上证指数"));
        assertTrue(((TextView) page.findViewById(R.id.title)).getText().toString().startsWith("浦发银行"));

        page.findViewById(R.id.handle).performClick();
        assertEquals(View.VISIBLE, market.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.GONE, market.getVisibility());
    }

    /** Opens 沪深's 看资金 (2309) by its title button. */
    private static GGDdeTable openFundFlow() throws Exception {
        FrameManager.getInstance().gotoFrame(2312);
        shadowOf(Looper.getMainLooper()).idle();
        MiddlewareProxy.getActivityHost().getActivity().findViewById(R.id.titlebar_left_layout).performClick();
        await(() -> FrameManager.getInstance().getCurrentPage().getFrameId() == 2309);
        return (GGDdeTable) FrameManager.getInstance().getCurrentPage().getView();
    }

    /** Picks 00700 in the search and adds it by its page's 加自选. */
    private static void addTencentFromSearch() throws Exception {
        FrameManager.getInstance().gotoFrame(2299);
        shadowOf(Looper.getMainLooper()).idle();
        AutoCompleteTextView input = FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.stock_search_autocomplete);
        input.setText("00700");
        await(() -> input.getAdapter().getCount() == 1);
        input.getOnItemClickListener().onItemClick(null, input.getAdapter().getView(0, null, null), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.add).performClick();
        await(() -> MiddlewareProxy.hasSelfStock("00700", "73"));
    }

    /** A Hong Kong share picked in the search is added by its page's 加自选 with its market; the 港股 self stocks (2238) list it alone. */
    @Test
    public void hongKongSelfStocksListTheHongKongOnes() throws Exception {
        addTencentFromSearch();

        FrameManager.getInstance().gotoFrame(2238);
        shadowOf(Looper.getMainLooper()).idle();
        final HangQingSelfcodeTableLandscape table = (HangQingSelfcodeTableLandscape) FrameManager.getInstance()
                .getCurrentPage().getView();
        await(() -> table.getModel() != null && table.getModel().getRowCount() == 1);
        assertEquals("00700", table.getModel().getCell(0, 4));
    }

    /** After a Hong Kong share is added (first in the kept list), 置底 on a row of 2201 moves that row's stock to the bottom. */
    @Test
    public void moveToBottomAfterAddingAHongKongShare() throws Exception {
        addTencentFromSearch();

        FrameManager.getInstance().gotoFrame(2201);
        shadowOf(Looper.getMainLooper()).idle();
        final HangQingSelfcodeTableLandscape table = (HangQingSelfcodeTableLandscape) FrameManager.getInstance()
                .getCurrentPage().getView().findViewById(R.id.selfStockTab);
        await(() -> table.getModel() != null && table.getModel().getRowCount() == 3);
        ColumnDragableListView listView = table.getListView();
        assertTrue(HangQingSelfcodeTableLandscape.showEditPopForItemFor(table, listView.getAdapter().getView(1, null, listView), 1));
        HangQingSelfcodeTableLandscape.getEditPopWindow(table).getContentView().findViewById(R.id.selfcode_edit_tobottom).performClick();
        await(() -> "600000".equals(MiddlewareProxy.getSelfStockItems().get(2).getCode()));
        await(() -> "浦发银行".equals(table.getModel().getCell(2, 55)));
    }

    /** A suggestion row that the list reuses for a held stock (已自选, 600000) adds nothing on a tap, not the stock it showed before. */
    @Test
    public void aReusedSuggestionRowOfAHeldStockAddsNoOtherStock() throws Exception {
        FrameManager.getInstance().gotoFrame(2299);
        shadowOf(Looper.getMainLooper()).idle();
        AutoCompleteTextView input = FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.stock_search_autocomplete);
        input.setText("600");
        await(() -> input.getAdapter().getCount() == 4); // 600000, 600519, 600077, 600036
        View row = input.getAdapter().getView(2, null, null); // 600077's row, to add
        input.getAdapter().getView(0, row, null).findViewById(R.id.is_self_code).performClick(); // now 600000's, held
        input.getAdapter().getView(1, null, null).findViewById(R.id.is_self_code).performClick(); // 600519's 加自选
        await(() -> MiddlewareProxy.hasSelfStock("600519", "17"));
        assertFalse(MiddlewareProxy.hasSelfStock("600077", "17"));
    }

    /** 看资金 asks a user who has not signed in to sign in; after the sign-in it lists the self stocks' fund flow, by net inflow. */
    @Test
    public void fundFlowOfSelfStocksAfterSigningInFromItsLoginButton() throws Exception {
        FrameManager.getInstance().gotoFrame(2794);
        shadowOf(Looper.getMainLooper()).idle();
        View page = FrameManager.getInstance().getCurrentPage().getView();
        assertEquals(View.GONE, page.findViewById(R.id.table).getVisibility());
        page.findViewById(R.id.login_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginAndRegisterActivity.class.getName(), shadowOf(MiddlewareProxy.getActivityHost().getActivity())
                .peekNextStartedActivity().getComponent().getClassName());
        TradeTabLogin.signIn("13900002222");
        assertEquals(View.VISIBLE, page.findViewById(R.id.table).getVisibility());
        final HangQingSelfCodeKanZiJin table = (HangQingSelfCodeKanZiJin) page.findViewById(R.id.table);
        await(() -> table.getModel() != null && table.getModel().getRowCount() == 2);
        assertEquals(34370, table.getModel().getColumnIds()[2]); // 主力净流入 under its header
        assertTrue(Double.parseDouble(table.getModel().getCell(0, 34370)) >= Double.parseDouble(table.getModel().getCell(1, 34370)));
    }

    /**
     * +自选 on a stock page opened from 看资金 (its rows carry no market: the page looks it up) keeps the stock; 2201 lists the kept stocks, whose 置底 works.
     * So does it on a page that another app's link opens on an A share outside the main set (the AH list's 600036).
     */
    @Test
    public void addFromAStockPageWithoutAMarketKeepsTheListInStepWithTheServer() throws Exception {
        final GGDdeTable dde = openFundFlow();
        await(() -> dde.getAdapter() != null && dde.getAdapter().getCount() > 2);
        dde.performItemClick(dde.getAdapter().getView(0, null, dde), 0, 0);
        await(() -> FrameManager.getInstance().getCurrentPage().getFrameId() == 2205);
        FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.add).performClick();
        await(() -> MiddlewareProxy.getSelfStockItems().size() == 3);

        FrameManager.getInstance().gotoFrame(2201);
        shadowOf(Looper.getMainLooper()).idle();
        final HangQingSelfcodeTableLandscape table = (HangQingSelfcodeTableLandscape) FrameManager.getInstance()
                .getCurrentPage().getView().findViewById(R.id.selfStockTab);
        await(() -> table.getModel() != null && table.getModel().getRowCount() == 3);
        final String first = table.getModel().getCell(0, 4);
        ColumnDragableListView listView = table.getListView();
        assertTrue(HangQingSelfcodeTableLandscape.showEditPopForItemFor(table, listView.getAdapter().getView(0, null, listView), 0));
        HangQingSelfcodeTableLandscape.getEditPopWindow(table).getContentView().findViewById(R.id.selfcode_edit_tobottom).performClick();
        await(() -> first.equals(MiddlewareProxy.getSelfStockItems().get(2).getCode()));
        await(() -> first.equals(table.getModel().getCell(2, 4)));

        Robolectric.buildActivity(Hexin.class, new Intent(Intent.ACTION_VIEW, Uri.parse("amihexin://?type=GGFS&param=600036"))).setup();
        await(() -> FrameManager.getInstance().getCurrentPage().getFrameId() == 2205);
        FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.add).performClick();
        await(() -> MiddlewareProxy.hasSelfStock("600036", "17"));
    }

    /** A long press on a 看资金 row offers 加自选 for a stock not held (kept with its market, first on 2201) and 删自选 for one held. */
    @Test
    public void longPressOnAFundFlowRowAddsAndDeletesTheStock() throws Exception {
        final GGDdeTable dde = openFundFlow();
        await(() -> dde.getAdapter() != null && dde.getChildCount() == 5);
        for (String code : new String[] {"300750", "600000"}) {
            int row = 0;
            while (!code.equals(dde.getAdapter().getItem(row))) {
                row++;
            }
            assertTrue(dde.getChildAt(row - dde.getFirstVisiblePosition()).performLongClick());
            ListView menu = ShadowAlertDialog.getLatestAlertDialog().getListView();
            assertEquals(1, menu.getAdapter().getCount());
            menu.performItemClick(null, 0, 0);
        }
        await(() -> MiddlewareProxy.hasSelfStock("300750", "33") && !MiddlewareProxy.hasSelfStock("600000", "17"));

        FrameManager.getInstance().gotoFrame(2201);
        shadowOf(Looper.getMainLooper()).idle();
        final HangQingSelfcodeTableLandscape table = (HangQingSelfcodeTableLandscape) FrameManager.getInstance()
                .getCurrentPage().getView().findViewById(R.id.selfStockTab);
        await(() -> table.getModel() != null && table.getModel().getRowCount() == 2 && "300750".equals(table.getModel().getCell(0, 4)));
        assertEquals("000001", table.getModel().getCell(1, 4));
    }

    /** A share of both 港股通 added from 港股通(深) (market 153): 港股自选's row opens its page as held, and its 删除 takes it out. */
    @Test
    public void hongKongShareAddedFromTheShenzhenConnectIsHeldAndDeletedFromItsRow() throws Exception {
        FrameManager.getInstance().gotoFrame(2323);
        shadowOf(Looper.getMainLooper()).idle();
        final HangQingGGTTable connect = FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.ggt_table);
        await(() -> connect.getModel() != null && connect.getModel().getRowCount() > 1);
        int row = 0;
        while (!"01398".equals(connect.getModel().getCell(row, 4))) {
            row++;
        }
        connect.getListView().performItemClick(connect.getListView().getAdapter().getView(row, null, connect.getListView()), row, row);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        await(() -> FrameManager.getInstance().getCurrentPage().getFrameId() == 2215);
        FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.add).performClick();
        await(() -> MiddlewareProxy.hasSelfStock("01398", "153"));

        FrameManager.getInstance().gotoFrame(2238);
        shadowOf(Looper.getMainLooper()).idle();
        final HangQingSelfcodeTableLandscape table = (HangQingSelfcodeTableLandscape) FrameManager.getInstance().getCurrentPage().getView();
        await(() -> table.getModel() != null && table.getModel().getRowCount() == 1);
        ColumnDragableListView listView = table.getListView();
        listView.performItemClick(listView.getAdapter().getView(0, null, listView), 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        await(() -> FrameManager.getInstance().getCurrentPage().getFrameId() == 2215);
        assertEquals(View.VISIBLE, FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.more).getVisibility()); // 已自选

        FrameManager.getInstance().gotoFrame(2238);
        shadowOf(Looper.getMainLooper()).idle();
        final HangQingSelfcodeTableLandscape list = (HangQingSelfcodeTableLandscape) FrameManager.getInstance().getCurrentPage().getView();
        await(() -> list.getModel() != null && list.getModel().getRowCount() == 1);
        assertTrue(HangQingSelfcodeTableLandscape.showEditPopForItemFor(list, list.getListView().getAdapter().getView(0, null, list.getListView()), 0));
        HangQingSelfcodeTableLandscape.getEditPopWindow(list).getContentView().findViewById(R.id.selfcode_edit_delete).performClick();
        await(() -> !MiddlewareProxy.hasSelfStock("01398", "153"));
        await(() -> list.getModel().getRowCount() == 0);
    }

    /** A header tap sorts the list under its arrow; 恢复 brings back the kept order and drops the arrow. */
    @Test
    public void restoreBringsBackTheKeptOrderWithoutTheSortArrow() throws Exception {
        FrameManager.getInstance().gotoFrame(2201);
        shadowOf(Looper.getMainLooper()).idle();
        final HangQingSelfcodeTableLandscape table = (HangQingSelfcodeTableLandscape) FrameManager.getInstance()
                .getCurrentPage().getView().findViewById(R.id.selfStockTab);
        await(() -> table.getModel() != null && table.getModel().getRowCount() == 2);
        final TextView volume = (TextView) table.header.findViewById(3);
        assertEquals("总手", volume.getText().toString());
        volume.performClick();
        await(() -> "平安银行".equals(table.getModel().getCell(0, 55)) && volume.getCompoundDrawables()[2] != null);

        DragableListViewItemExt.getRestoreButton(table.header).performClick();
        await(() -> "浦发银行".equals(table.getModel().getCell(0, 55)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, volume.getCompoundDrawables()[2]);
    }
}
