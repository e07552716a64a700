/*
 * Drives the app's new-share pages end to end under Robolectric against a StubServer that
 * TradeTabLogin.start brings up and logs into trade. Each test opens a frame by id with open, uses
 * await until the server's reply fills a list, text or dialog, then acts on widgets and asserts on
 * the texts that come back. The helpers listOf, submitRow and cell read rows through the list
 * adapter. Instalment tests that need rows call subscribeBoth first, because without subscriptions
 * that page shows its no-data note. The server field is shared so the restart test can drop its
 * sessions, and stop releases the app's service before the server closes.
 */
package com.evtanix.android.weituo.component.xgsgnew;

import static com.evtanix.android.weituo.component.TradeTabLogin.await;
import static com.evtanix.android.weituo.component.TradeTabLogin.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.component.zheshang.NewStockPurchaseInfo;
import com.evtanix.android.component.zheshang.NewStockTipsHistoryPurchaseDetail;
import com.evtanix.android.weituo.component.TradeTabLogin;
import com.evtanix.optimize.FrameManager;
import com.evtanix.optimize.RequestDispatcher;
import com.evtanix.plat.android.ZheshangSecurity.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stub.http.HttpStub;
import stub.server.StubServer;

/** The new-share pages (instalment declaration, payment order, prize records, history, today's list) from a trade login. */
@RunWith(RobolectricTestRunner.class)
public class NewShareTabsJobsTest {
    /**
     * Set before each test by the login helper; the restart test drops its sessions and stop
     * closes it.
     */
    private StubServer server;

    @Before
    public void start() throws Exception {
        // Starts the server and logs into trade, so every test begins on a logged-in session.
        server = TradeTabLogin.start();
    }

    @After
    public void stop() throws Exception {
        RequestDispatcher.releaseService(); // the app's service stops before its stand-in: no reconnect or late reply of it posts into the next test
        server.close();
    }

    /**
     * Waits until the page's standard list has an adapter with at least one row, so callers index
     * rows only after the reply arrives; a reply with no rows leaves the wait unmet.
     */
    private static ListView listOf(View page) throws Exception {
        final ListView list = (ListView) page.findViewById(android.R.id.list);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    /** Checks row i, types the number and confirms; gives the text of the dialog that answers. */
    private static String submitRow(View page, ListView list, int i, String number) throws Exception {
        // Builds row i through the adapter rather than from the on-screen children, so it works
        // whether or not the list has laid that row out.
        View row = list.getAdapter().getView(i, null, list);
        ((CheckBox) row.findViewById(R.id.weituo_stock_apply_fqsb_or_zjbj_cb)).setChecked(true);
        ((EditText) row.findViewById(R.id.weituo_stock_apply_fqsb_or_zjbj_volumn_et)).setText(number);
        // Runs the main looper's pending tasks so work posted by the check and the edit is done
        // before OK's state is read.
        shadowOf(Looper.getMainLooper()).idle();
        View ok = page.findViewById(R.id.weituo_stock_apply_fqsb_or_zjbj_ok_btn);
        assertTrue(ok.isEnabled());
        ok.performClick();
        // The click opens a confirmation dialog; its reference is kept so the wait below can tell
        // when an answer replaces it.
        final Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.ok_btn).performClick();
        // Reading the latest dialog at once would return the confirmation itself, so this waits
        // for a newer one.
        await(() -> ShadowDialog.getLatestDialog() != confirm);
        return NewShareJobsTest.text(ShadowDialog.getLatestDialog());
    }

    @Test
    public void paymentOrderListsTheWonSharesAndSetsTheOrder() throws Exception {
        View page = open(3857);
        ListView list = listOf(page);
        // The server's data holds two won shares, which gives the allowed order range 1 to 2 that
        // the other payment tests hit.
        assertEquals(2, list.getAdapter().getCount());
        final TextView fund = (TextView) page.findViewById(R.id.weituo_stock_apply_fqsb_or_zjbj_zj_tv);
        // Matches a positive amount with two decimals, such as 12345.67; 0.00 and a blank fail, so
        // the wait ends only after the fund reply fills the field.
        await(() -> fund.getText().toString().matches("[1-9]\\d*\\.\\d\\d")); // the account's cash
        assertTrue(submitRow(page, list, 1, "1").contains("缴款顺序设置成功"));
    }

    /** A row's volume of 0 leaves OK off: nothing can be declared. */
    @Test
    public void instalmentVolumeOfZeroLeavesOkOff() throws Exception {
        subscribeBoth();
        View page = open(3852);
        ListView list = listOf(page);
        View row = list.getAdapter().getView(0, null, list);
        ((CheckBox) row.findViewById(R.id.weituo_stock_apply_fqsb_or_zjbj_cb)).setChecked(true);
        ((EditText) row.findViewById(R.id.weituo_stock_apply_fqsb_or_zjbj_volumn_et)).setText("0");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.findViewById(R.id.weituo_stock_apply_fqsb_or_zjbj_ok_btn).isEnabled());
    }

    @Test
    public void paymentOrderOutsideTheWonCountIsRefused() throws Exception {
        View page = open(3857);
        // Order 3 exceeds the two won shares, so the answer states the range 1 to 2.
        assertTrue(submitRow(page, listOf(page), 0, "3").contains("缴款序号须为1至2且不重复"));
    }

    /** An order one won share holds already is refused to the other, set after the list reloads. */
    @Test
    public void paymentOrderHeldByAnotherShareIsRefused() throws Exception {
        View page = open(3857);
        final ListView list = listOf(page);
        assertTrue(submitRow(page, list, 0, "1").contains("缴款顺序设置成功"));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick(); // the list reloads
        // Grid cell 5 of row 0 must show order 1 before the second submit, so that submit meets an
        // order already held.
        await(() -> list.getAdapter().getCount() == 2 && cell(list, 0, 5).equals("缴款顺序:1"));
        assertTrue(submitRow(page, list, 1, "1").contains("缴款序号须为1至2且不重复"));
    }

    /** Subscribes both of today's shares at their most (新股甲 1000, 新股乙 500) through the one-key page. */
    private static void subscribeBoth() throws Exception {
        View oneKey = open(3849);
        final ListView shares = (ListView) oneKey.findViewById(R.id.list);
        // Two rows alone are not enough: row 1 must already show its quota of 500股 before the
        // subscribe click.
        await(() -> shares.getAdapter() != null && shares.getAdapter().getCount() == 2 // and the quota, asked apart from the list
                && "500股".equals(((TextView) shares.getAdapter().getView(1, null, shares).findViewById(R.id.tvAmount)).getText().toString()));
        oneKey.findViewById(R.id.btnSubscribe).performClick();
        // Confirms the one-key dialog; the tips text then reports that both were submitted.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        assertTrue(NewShareJobsTest.tips().startsWith("已全部提交成功"));
    }

    /** Opens the instalment page again and waits for its reload, whose reply rebuilds the rows (an edit made before it is dropped). */
    private static View reopenInstalment(View page) throws Exception {
        // The current rows object is kept so the wait can tell when the reply to the reopen has
        // replaced it with a new one.
        final StockApplyFqsbOrZjbj shown = (StockApplyFqsbOrZjbj) page;
        final Object rows = StockApplyFqsbOrZjbj.getApplyItems(shown);
        open(3852);
        await(() -> StockApplyFqsbOrZjbj.getApplyItems(shown) != rows);
        // The same view is returned, so callers keep working on the page object they already hold.
        return page;
    }

    @Test
    public void instalmentDeclaresAtMostTheSubscribedVolume() throws Exception {
        subscribeBoth();
        View page = open(3852);
        ListView list = listOf(page);
        assertEquals(2, list.getAdapter().getCount());
        // 600 is above the 500 subscribed for row 1, the second share, so the answer refuses it.
        assertTrue(submitRow(page, list, 1, "600").contains("不超过已申购数量"));
        // The reopen discards the refused edit before the valid 500 is tried on fresh rows.
        page = reopenInstalment(page);
        assertTrue(submitRow(page, listOf(page), 1, "500").contains("已提交1只新股的申报"));
    }

    @Test
    public void instalmentDeclaresOnTheRowsOwnSubscriptionAndAReopenedPageConfirmsOnlyTheNewRow() throws Exception {
        subscribeBoth();
        View page = open(3852);
        final ListView list = listOf(page);
        assertTrue(submitRow(page, list, 1, "300").contains("已提交1只新股的申报"));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick(); // the page reloads
        // The reload must show 300 in grid cell 6 of row 1, the row just declared.
        await(() -> list.getAdapter().getCount() == 2 && cell(list, 1, 6).equals("已申报数量:300"));
        // Row 0 was not touched, so its declared volume stays 0.
        assertEquals("已申报数量:0", cell(list, 0, 6));

        // Leaving for another frame first makes the next open a return to the instalment page.
        open(2605);
        page = reopenInstalment(page); // the same page again: its list reloads
        ListView again = listOf(page);
        View row = again.getAdapter().getView(0, null, again);
        ((CheckBox) row.findViewById(R.id.weituo_stock_apply_fqsb_or_zjbj_cb)).setChecked(true);
        ((EditText) row.findViewById(R.id.weituo_stock_apply_fqsb_or_zjbj_volumn_et)).setText("800");
        shadowOf(Looper.getMainLooper()).idle();
        // OK is clicked directly, not through submitRow, so the confirmation's own text is read
        // before any answer.
        page.findViewById(R.id.weituo_stock_apply_fqsb_or_zjbj_ok_btn).performClick();
        String confirm = NewShareJobsTest.text(ShadowDialog.getLatestDialog());
        // The text must name only row 0's share with 800 and hold 证券名称 once, so the row declared
        // earlier is not confirmed again.
        assertTrue(confirm, confirm.contains("新股甲 787001\n认购数量800") && confirm.indexOf("证券名称") == confirm.lastIndexOf("证券名称"));
    }

    /** A row ticked on the shown list opens its volume field and the page settles: no layout asked for on every pass. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void instalmentRowTickedOnTheListSettles() throws Exception {
        subscribeBoth();
        ListView list = listOf(open(3852));
        // Clicks the checkbox of the laid-out child, not an adapter-built copy, so the tick goes
        // through the shown list.
        list.getChildAt(0).findViewById(R.id.weituo_stock_apply_fqsb_or_zjbj_cb).performClick();
        // At most 100 tasks run: a page that posted new work on every pass would still be busy
        // after them and fail the idle check instead of hanging the test.
        for (int i = 0; i < 100 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.weituo_stock_apply_fqsb_or_zjbj_ly).getVisibility());
    }

    private static String cell(ListView list, int row, int i) {
        // Builds the row afresh and returns the text of grid item i, a label and value such as
        // 已申报数量:300.
        return ((GridView) list.getAdapter().getView(row, null, list).findViewById(R.id.gridView)).getAdapter().getItem(i).toString();
    }

    @Test
    public void instalmentWithoutSubscriptionsShowsTheNoDataNote() throws Exception {
        final View page = open(3852);
        // With no subscriptions the no-data note shows and the list area is gone; OK stays off as
        // nothing can be declared.
        await(() -> page.findViewById(R.id.weituo_stock_apply_fqsb_or_zjbj_nodata_ly).getVisibility() == View.VISIBLE
                && page.findViewById(R.id.weituo_stock_apply_fqsb_or_zjbj_rl).getVisibility() == View.GONE);
        assertFalse(page.findViewById(R.id.weituo_stock_apply_fqsb_or_zjbj_ok_btn).isEnabled());
    }

    @Test
    public void instalmentRulesLinkOpensTheRulesPageWithTheServersText() throws Exception {
        open(3852).findViewById(R.id.weituo_stock_apply_fqsb_or_zjbj_msg_text).performClick();
        // The click opens the rules page asynchronously, so the test waits for the current page's
        // view type.
        await(() -> FrameManager.getInstance().getCurrentPage().getView() instanceof StockApplyFQGZ);
        final android.webkit.WebView web = (android.webkit.WebView) FrameManager.getInstance().getCurrentPage().getView()
                .findViewById(R.id.webview);
        // The rules reach the web view through loadDataWithBaseURL; the wait checks that the
        // loaded data holds the server's rule sentence.
        await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null
                && shadowOf(web).getLastLoadDataWithBaseURL().data.contains("申报数量不得超过已申购数量"));
    }

    @Test
    public void prizeRecordsShowEachWonShareWithItsMarket() throws Exception {
        View page = open(3854);
        ListView list = listOf(page);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        // Row 1 shows its market as the 深圳 label.
        assertEquals("深圳", ((TextView) row.findViewById(R.id.weituo_stock_apply_zq_logo)).getText().toString());
        GridView grid = (GridView) row.findViewById(R.id.gridView);
        // Cells are joined with ';' so a failing assert prints every one of them.
        String cells = "";
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            cells += grid.getAdapter().getItem(i) + ";";
        }
        assertTrue(cells, cells.contains("002901") && cells.contains("500"));
        assertFalse(cells, cells.contains("深圳")); // the market shows as the label, not in the grid
    }

    @Test
    public void historyOfWonSubscriptionsListsThePrizesOfTheLastWeek() throws Exception {
        View page = open(3460);
        // Opens the state chooser; the state is chosen before the query button so the query asks
        // for prize records only.
        page.findViewById(R.id.purchase_state_area).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 中签成功
        page.findViewById(R.id.btn_query_history).performClick();
        final ListView list = (ListView) page.findViewById(R.id.lv_stock_info);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2 && list.getChildCount() == 2); // rows shown below the query bar
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("新股丙", ((TextView) row.findViewById(R.id.tv_stock_name)).getText().toString());
        assertEquals("787002", ((TextView) row.findViewById(R.id.tv_stock_code)).getText().toString());
        assertEquals("1000", ((TextView) row.findViewById(R.id.tv_purchase_number)).getText().toString());
        row.performClick(); // the record's details
        await(() -> FrameManager.getInstance().getCurrentPage().getView() instanceof NewStockTipsHistoryPurchaseDetail);
        View detail = FrameManager.getInstance().getCurrentPage().getView();
        assertEquals("787002", ((TextView) detail.findViewById(R.id.tv_stock_code)).getText().toString());
        assertEquals("3", ((TextView) detail.findViewById(R.id.tv_number_quantity)).getText().toString()); // 3000 subscribed
    }

    @Test
    public void todaysListShowsTheSharesOfTheWebServer() throws Exception {
        // Today's list loads from an HTTP stub on port 18080, closed in finally so the port is
        // free for later tests.
        HttpStub web = new HttpStub(18080);
        try {
            View page = open(3405);
            final ListView list = (ListView) page.findViewById(R.id.newstock_lv);
            await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
            View row = list.getAdapter().getView(1, null, list);
            // Row 1 is the second share of the web server's list.
            assertEquals("301001", ((TextView) row.findViewById(R.id.newstock_code)).getText().toString());
        } finally {
            web.close();
        }
    }

    /**
     * The server drops its connections after the trade login, as a restart does: the app reconnects still logged in, but
     * the server's new session holds no login, so
     * 新股申购's query (2602/1807) is answered with a refusal text; the page shows 查询失败, and a stock page's quote still comes.
     */
    @Test
    public void purchaseQueryRefusedAfterAServerRestartShowsQueryFailedAndRepliesStillCome() throws Exception {
        // Sessions are dropped while the app stays logged in, so its next query reaches a session
        // without a login.
        server.dropSessions();
        open(3403);
        // The refusal text shows up as a dialog holding 查询失败.
        await(() -> NewShareJobsTest.text(ShadowDialog.getLatestDialog()).contains("查询失败"));
        final AutoCompleteTextView search = (AutoCompleteTextView) open(2299).findViewById(R.id.stock_search_autocomplete);
        // The typed prefix narrows the suggestions to a single stock.
        search.setText("6005");
        await(() -> search.getAdapter().getCount() == 1);
        // The item listener is called directly with suggestion 0's view, as a tap on it would.
        search.getOnItemClickListener().onItemClick(null, search.getAdapter().getView(0, null, null), 0, 0);
        // Runs the posted navigation so the stock page is current before its headline is read.
        shadowOf(Looper.getMainLooper()).idle();
        final TextView price = (TextView) FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.stock_headline)
                .findViewById(R.id.col_0);
        await(() -> price.getText().length() > 0 && !"--".equals(price.getText().toString())); // the stock page's quote
    }

    @Test
    public void purchasePageShowsFundSharesAndPrizesAndARowOpensItsDetails() throws Exception {
        final View page = open(3403);
        final ListView list = (ListView) page.findViewById(R.id.new_stock_list);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        final TextView fund = (TextView) page.findViewById(R.id.fund_can_use);
        // The fund field carries a ￥ prefix and a positive amount with two decimals, so the wait
        // ends only once the fund reply has filled it.
        await(() -> fund.getText().toString().matches("￥[1-9]\\d*\\.\\d\\d"));
        final TextView won = (TextView) page.findViewById(R.id.tv_zq_info);
        await(() -> won.getText().toString().contains("新股丙 1000股"));
        // the amount to pay for the prizes: 1000 x 9.60 + 500 x 21.30
        assertEquals("￥20250.0", ((TextView) page.findViewById(R.id.zq_need_use)).getText().toString());
        // Clicking row 0 opens its details page, which the wait then checks by view type.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        await(() -> FrameManager.getInstance().getCurrentPage().getView() instanceof NewStockPurchaseInfo);
        View info = FrameManager.getInstance().getCurrentPage().getView();
        assertEquals("787001", ((TextView) info.findViewById(R.id.stockcode_2)).getText().toString());
        // The detail's purchase date must equal today's date in yyyyMMdd form.
        assertEquals(new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()), // subscribed today, as 今日申购 says
                ((TextView) info.findViewById(R.id.purchase_date_2)).getText().toString());
    }

    /** 新股详情's 公司资料 opens the share's company page in the browser (1727): the web server's page of that share. */
    @Test
    public void detailsCompanyLinkOpensTheSharesCompanyPage() throws Exception {
        // The web stub closes at the end of the try, even when an assert fails.
        try (HttpStub web = new HttpStub(18080)) {
            final ListView list = (ListView) open(3403).findViewById(R.id.new_stock_list);
            await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
            // Row 1 is the share whose code 301001 the company link must carry.
            list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
            await(() -> FrameManager.getInstance().getCurrentPage().getView() instanceof NewStockPurchaseInfo);
            FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.to_newstock_info).performClick();
            // Runs the navigation posted by the link so the browser frame is current.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1727, FrameManager.getInstance().getCurrentPage().getFrameId());
            String url = shadowOf((android.webkit.WebView) FrameManager.getInstance().getCurrentPage().getView()
                    .findViewById(R.id.browserlist)).getLastLoadedUrl();
            assertTrue(url, url.startsWith(web.base() + "/newstock/company.html?code=301001"));
            // Fetches the loaded URL directly to prove the web server answers it with that share's
            // company page.
            java.net.HttpURLConnection page = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
            assertEquals(200, page.getResponseCode());
            assertTrue(new String(page.getInputStream().readAllBytes(), "UTF-8").contains("新股乙 301001 公司资料"));
        }
    }
}
