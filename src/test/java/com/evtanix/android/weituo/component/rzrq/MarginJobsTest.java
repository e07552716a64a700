/*
 * Drives the margin-trading pages end to end under Robolectric, against a StubServer, with the app
 * already logged in to trading. Each test reaches a page in one of two ways: through the margin
 * home's menu with fromHome, or by frame number with TradeTabLogin.open. It then acts on the
 * page's views and dialogs and checks what the page shows or what its list model holds. Server
 * replies come back asynchronously, so almost every check goes through await, which keeps idling
 * the main looper until the condition holds. The server field is the only state shared between
 * start, the tests and stop. The order in stop matters: the app's service is released before the
 * server closes.
 */
package com.evtanix.android.weituo.component.rzrq;

import static com.evtanix.android.weituo.component.TradeTabLogin.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.component.DragableListViewItem;
import com.evtanix.android.weituo.component.TradeTabLogin;
import com.evtanix.optimize.FrameManager;
import com.evtanix.optimize.RequestDispatcher;
import com.evtanix.optimize.RequestParam2;
import com.evtanix.plat.android.ZheshangSecurity.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.server.StubServer;

/** Margin trading from the app's start against the stand-in server, after a trade login. */
@RunWith(RobolectricTestRunner.class)
public class MarginJobsTest {
    /**
     * Reassigned by start before each test and closed by stop after it. The two cancel tests each
     * expect one open order at the outset, so every test relies on the server's data as start
     * leaves it, not on what an earlier test changed.
     */
    private StubServer server;

    @Before
    public void start() throws Exception {
        // Runs before every test, so each test begins with the app up and a trade login done, and
        // keeps the server that TradeTabLogin.start returns.
        server = TradeTabLogin.start();
    }

    @After
    public void stop() throws Exception {
        RequestDispatcher.releaseService(); // the app's service stops before its stand-in: no reconnect or late reply of it posts into the next test
        server.close();
    }

    /** The margin home as the login page opens it for a credit account. */
    private static View home() {
        // Jumps straight to the margin home with the parameter that the login page passes, instead
        // of going through that page. Idling the main looper runs whatever the frame switch
        // queued, so getCurrentPage returns the new page rather than the previous one.
        FrameManager.getInstance().gotoFrame(2647, new RequestParam2(0, "xyyyb"));
        shadowOf(Looper.getMainLooper()).idle();
        return FrameManager.getInstance().getCurrentPage().getView();
    }

    /** Taps the home's menu entry with that title and gives the page it opens. */
    private static View fromHome(String title) {
        // Opens a fresh home on every call, so a second fromHome in the same test (as in the
        // cancel test) starts from the home again, not from the page the first call left.
        View home = home();
        ListView list = (ListView) home.findViewById(R.id.rzrq_firstpage_lv);
        String[] titles = home.getResources().getStringArray(R.array.rzrq_firstpage_title);
        // The menu position is the title's index in the same string array the home lists. Titles
        // must therefore match an entry of that array exactly; an absent title gives -1 and no
        // valid row.
        int i = java.util.Arrays.asList(titles).indexOf(title);
        // A row view is built from the adapter only to hand performItemClick a view. The position
        // and the id passed are both the title's index.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        // The tap switches frames through the main looper, so it is idled before the new current
        // page is read.
        shadowOf(Looper.getMainLooper()).idle();
        return FrameManager.getInstance().getCurrentPage().getView();
    }

    /**
     * The list that the record-style pages here share: today's and history queries, the cancel
     * list, holdings and the cash flow.
     */
    private static ListView rows(View page) {
        return (ListView) page.findViewById(R.id.lv_chicang);
    }

    /**
     * Builds a new row view from the adapter instead of reading the laid-out children, so it works
     * even when the list was never measured. The row must be below the adapter's count.
     */
    private static String cell(ListView list, int row, int id) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void marginHomeOpenedForACreditLoginListsTheMenuOfItsArrays() throws Exception {
        View page = home();
        ListView list = (ListView) page.findViewById(R.id.rzrq_firstpage_lv);
        String[] titles = page.getResources().getStringArray(R.array.rzrq_firstpage_title);
        // Every title in the array gets a row for the credit account; none is left out.
        assertEquals(titles.length, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // Row 0 carries the array's first title.
        assertEquals("当日成交查询", ((TextView) row.findViewById(R.id.kfsjj_menu_name)).getText().toString());
    }

    @Test
    public void theTradeHomesMarginEntryOpensTheMarginHomeForTheCreditAccountsHolderOnly() throws Exception {
        // Entry 2 of the trade home, tapped while the credit account is logged in, must land on
        // the margin home.
        TradeTabLogin.tapTradeHomeEntry(2);
        await(() -> FrameManager.getInstance().getCurrentPage().getView() instanceof RzrqFirstPage);
        // the client's other account has no credit account: the permission notice
        TradeTabLogin.login(server, "100200400", "246810");
        // The dialog already showing is kept, so the wait below only ends on a dialog opened by
        // the second tap.
        Dialog before = ShadowDialog.getLatestDialog();
        TradeTabLogin.tapTradeHomeEntry(2);
        await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        String notice = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.prompt_content)).getText().toString();
        // The notice names the account that was just logged in.
        assertTrue(notice, notice.contains("100200400尚未开通融资融券"));
        // The trade home (2607) stays the current page; the tap does not go on to the margin home.
        assertEquals(2607, FrameManager.getInstance().getCurrentPage().getFrameId());
    }

    @Test
    public void cashRepayFromTheMarginMenuShowsTheFinancingDebt() throws Exception {
        View page = fromHome("直接还款");
        assertTrue(page instanceof RzrqZjhk);
        // The debt field fills from the server's reply. 10500.00 is the financing debt the server
        // starts with, and the repay tests below lower it from there.
        await(() -> "10500.00".equals(((TextView) page.findViewById(R.id.debt_sum_money_tv)).getText().toString()));
    }

    @Test
    public void todaysOrdersFromTheMarginMenuListTheCreditAccountsOrders() throws Exception {
        View page = fromHome("当日委托查询");
        assertTrue(page instanceof RzrqWeituoRecord);
        // Today's two orders for the credit account come back from the server.
        await(() -> rows(page).getAdapter().getCount() == 2);
        // kind, name, price / quantity columns of the first order of today
        assertEquals("担保品买入", cell(rows(page), 0, R.id.result0));
        assertEquals("贵州茅台", cell(rows(page), 0, R.id.result2));
        // The column title is read from the page's header, not from a row.
        assertEquals("委托属性", ((TextView) page.findViewById(R.id.column_value1)).getText().toString());
    }

    @Test
    public void cancellingAnOpenOrderAsksFirstAndThenShowsItCancelled() throws Exception {
        View page = fromHome("当日委托查询");
        await(() -> rows(page).getAdapter().getCount() == 2);
        // Row 1 is the order still open (已报), the one the cancel list offers.
        assertEquals("已报", statusOf(page, 1));
        // the cancel list (委托撤单, 2651) holds the open order only
        View cancel = fromHome("委托撤单");
        assertTrue(cancel instanceof RzrqWeituoRecord);
        // One row only: of today's two orders, the cancel list keeps just the open one.
        await(() -> rows(cancel).getAdapter().getCount() == 1);
        ListView list = rows(cancel);
        // Tapping the order asks for a confirm rather than cancelling at once.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.ok_btn).performClick();
        // The latest dialog changing away from the confirm shows that the confirm was answered and
        // the server's result is up.
        await(() -> ShadowDialog.getLatestDialog() != confirm);
        View orders = fromHome("当日委托查询");
        // A fresh orders page still lists two rows. The cancelled order stays in the list; only
        // its status turns to 已撤.
        await(() -> rows(orders).getAdapter().getCount() == 2 && "已撤".equals(statusOf(orders, 1)));
    }

    @Test
    public void theCancelListDropsTheLastOpenOrderOnceItsCancelIsDone() throws Exception {
        View cancel = fromHome("委托撤单");
        await(() -> rows(cancel).getAdapter().getCount() == 1);
        ListView list = rows(cancel);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        final Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.ok_btn).performClick();
        // This test also waits for the result dialog to be showing, since its ok button is tapped
        // next.
        await(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog().isShowing());
        // closing the result asks for the list again: no open order is left
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        // The count falls to 0 on the same cancel page, so the reload updates that page in place.
        await(() -> rows(cancel).getAdapter().getCount() == 0);
    }

    @Test
    public void batchExtensionMovesTheDeadlineOfTheCheckedContract() throws Exception {
        // Frame 2695 yields an RzrqHyzqApplyPL. itemsOf gives null until the server's two
        // contracts have arrived.
        final RzrqHyzqApplyPL page = (RzrqHyzqApplyPL) TradeTabLogin.open(2695);
        await(() -> RzrqHyzqApplyPL.itemsOf(page) != null && RzrqHyzqApplyPL.itemsOf(page).length == 2);
        // The first contract's deadline is kept to predict the date after the extension.
        String before = RzrqHyzqApplyPL.itemsOf(page)[0].date;
        ListView list = (ListView) page.findViewById(android.R.id.list);
        View row = list.getAdapter().getView(0, null, list);
        // Checking a row fills its days field with 180, the number of days the expected deadline
        // below adds.
        row.findViewById(R.id.chk_hyzq_item).performClick();
        assertEquals("180", ((TextView) row.findViewById(R.id.et_hyzq_zqts_volumn)).getText().toString());
        // The submit's enabled state follows the check through the main looper, so the looper is
        // idled before the state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.findViewById(R.id.btn_ok).isEnabled());
        page.findViewById(R.id.btn_ok).performClick();
        // The submit opens a confirm, and its ok sends the batch.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        // the server's answer (3004) reloads the list when its notice is closed
        await(() -> ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        // The expected date comes from RzrqHyzqApplyPL.computeDeadline with the kept deadline and
        // the 180 days. The check therefore follows whatever date rule that method keeps, and
        // compares it with the first item of the reloaded list.
        await(() -> RzrqHyzqApplyPL.itemsOf(page) != null
                && RzrqHyzqApplyPL.computeDeadline(before, 180).equals(RzrqHyzqApplyPL.itemsOf(page)[0].date));
    }

    @Test
    public void collateralTransferMovesSharesFromTheOrdinaryAccountAfterTheConfirm() throws Exception {
        final View page = TradeTabLogin.open(2690);
        final TextView name = (TextView) page.findViewById(R.id.stockname_tv);
        final TextView quantity = (TextView) page.findViewById(R.id.ghsl_et);
        // A code is typed only after the ordinary account's number is on its button.
        await(() -> ((TextView) page.findViewById(R.id.btn_ordinary_account)).getText().toString().contains("A100200300"));
        type((TextView) page.findViewById(R.id.stockcode_et), "000001");
        // The sixth digit triggers the lookup, which fills the name and the transferable quantity:
        // 500 for 000001.
        await(() -> "平安银行".equals(name.getText().toString()) && "500".equals(quantity.getText().toString()));
        // Transfers 300 of the 500.
        quantity.setText("300");
        page.findViewById(R.id.btn_cx).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The first dialog is the confirm, and its ok sends the transfer. The dialog kept next is
        // the latest one after that click, so the wait ends only on the server's result.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        final Dialog confirm = ShadowDialog.getLatestDialog();
        await(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        // the form is emptied; the same code now has 200 left to transfer
        type((TextView) page.findViewById(R.id.stockcode_et), "000001");
        // 500 held minus the 300 moved leaves 200 for the same code.
        await(() -> "200".equals(quantity.getText().toString()));
    }

    @Test
    public void collateralTransferredOutKeepsItsCostInTheOrdinaryAccount() throws Exception {
        final View page = TradeTabLogin.open(2693);
        final TextView quantity = (TextView) page.findViewById(R.id.ghsl_et);
        type((TextView) page.findViewById(R.id.stockcode_et), "600519");
        // 100 shares of 600519 can go out of the credit account, and 40 of them are sent.
        await(() -> "100".equals(quantity.getText().toString()));
        quantity.setText("40");
        page.findViewById(R.id.btn_cx).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        final Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.ok_btn).performClick();
        await(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog().isShowing());
        // the ordinary account's holdings under 担保品转入: 贵州茅台 at the 1500.00 it was bought at, not today's price
        final View in = TradeTabLogin.open(2690);
        // The reopened 2690 page lists three ordinary holdings. Row 2 is 贵州茅台, whose result6 cell
        // holds the cost.
        await(() -> rows(in).getAdapter().getCount() == 3);
        assertEquals("贵州茅台", cell(rows(in), 2, R.id.result0));
        assertEquals("1500.00", cell(rows(in), 2, R.id.result6));
    }

    @Test
    public void collateralTransferOutOfTheCreditAccountShowsItsMaintenanceRatioAndCollateral() throws Exception {
        final View page = TradeTabLogin.open(2693);
        final TextView ratio = (TextView) page.findViewById(R.id.dbp_rate_content);
        // The ratio counts as loaded once its text ends with %, the same readiness check the ratio
        // test below uses.
        await(() -> ratio.getText().toString().endsWith("%"));
        // the holdings list: the credit account's collateral, 贵州茅台 bought today among them
        await(() -> rows(page).getAdapter().getCount() == 3);
        assertEquals("贵州茅台", cell(rows(page), 2, R.id.result0));
    }

    /**
     * Parses a field's whole text as a double. The text must be a plain number, without a % sign
     * or separators, or parseDouble throws.
     */
    private static double number(View page, int id) {
        return Double.parseDouble(((TextView) page.findViewById(id)).getText().toString());
    }

    @Test
    public void theMaintenanceRatioIsTheCashAndCollateralOverTheDebtsWithTheirInterest() throws Exception {
        final View repay = TradeTabLogin.open(2670);
        // The interest field is waited on before any of the three numbers is read, because the
        // other fields may already be filled while it is still empty.
        await(() -> ((TextView) repay.findViewById(R.id.debt_sum_interest_tv)).getText().length() > 0);
        double cash = number(repay, R.id.available_balance_tv);
        // The financing owed is the debt plus its accrued interest, e.g. 10500.00 + 21.00 =
        // 10521.00.
        double financed = number(repay, R.id.debt_sum_money_tv) + number(repay, R.id.debt_sum_interest_tv);
        final RzrqWeituoRecord lent = (RzrqWeituoRecord) fromHome("融券负债汇总查询");
        // The lent summary has a single row, which the loop below reads as row 0.
        await(() -> lent.model != null && lent.model.rowCount == 1);
        final View page = TradeTabLogin.open(2693);
        final TextView ratio = (TextView) page.findViewById(R.id.dbp_rate_content);
        // Both the ratio and all three holdings rows must be in before the sums are made.
        await(() -> ratio.getText().toString().endsWith("%") && rows(page).getAdapter().getCount() == 3);
        // the cash and the collateral at market over the financing with its interest and the lent shares at market
        double assets = cash, lentValue = 0;
        // Adds each holding's result1 cell to the assets. The holding whose name cell equals field
        // 2103 of the lent row is also priced: its result7 cell times field 3663 of that row.
        for (int i = 0; i < 3; i++) {
            assets += Double.parseDouble(cell(rows(page), i, R.id.result1));
            if (lent.model.getValueById(0, 2103).equals(cell(rows(page), i, R.id.result0))) {
                // For example, 500 lent shares at 12.30 give a lentValue of 6150.00.
                lentValue = Long.parseLong(lent.model.getValueById(0, 3663)) * Double.parseDouble(cell(rows(page), i, R.id.result7));
            }
        }
        String shown = ratio.getText().toString();
        // The trailing % is dropped, and the shown value must lie within 0.02 of assets × 100 ÷
        // (financed + lentValue). For example, 80000 over 10521 + 6150 = 16671 gives about 479.88.
        // The margin allows for the rounding of the shown text.
        assertEquals(assets * 100 / (financed + lentValue), Double.parseDouble(shown.substring(0, shown.length() - 1)), 0.02);
    }

    /**
     * Gives the date offset days from now as yyyyMMdd, e.g. day(-1) is yesterday. Calendar.add
     * rolls over month and year ends, and the fixed locale keeps the format independent of the
     * device's default.
     */
    private static String day(int offset) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.add(java.util.Calendar.DATE, offset);
        return new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US).format(c.getTime());
    }

    /** Picks the history range as the date dialogs do (the page keeps the date and shows it). */
    private static void pickDates(RzrqWeituoRecord page, String start, String end) {
        // The setter's return value is what the field shows, so the page's kept date and the
        // displayed text cannot differ.
        RzrqWeituoRecord.accessStartDateEt(page).setText(RzrqWeituoRecord.accessSetStartDate(page, start));
        RzrqWeituoRecord.accessEndDateEt(page).setText(RzrqWeituoRecord.accessSetEndDate(page, end));
    }

    @Test
    public void historyDealsListTheDealsBetweenThePickedDates() throws Exception {
        final RzrqWeituoRecord page = (RzrqWeituoRecord) fromHome("历史成交查询");
        // A history query must show its date row.
        assertEquals(View.VISIBLE, page.findViewById(R.id.query_time).getVisibility());
        // The range runs from a week ago to yesterday, so today's deals fall outside it.
        pickDates(page, day(-7), day(-1));
        page.findViewById(R.id.query).performClick();
        // the deals of five, three and one day ago, not today's
        await(() -> rows(page).getAdapter().getCount() == 3);
        assertEquals("担保品买入", cell(rows(page), 0, R.id.result0));
        assertEquals("融券卖出", cell(rows(page), 2, R.id.result0));
    }

    @Test
    public void historyQueryRefusesAStartAfterTheEnd() throws Exception {
        final RzrqWeituoRecord page = (RzrqWeituoRecord) fromHome("历史委托查询");
        // opened on today's range: today's two orders
        await(() -> rows(page).getAdapter().getCount() == 2);
        // Yesterday as the start and three days ago as the end puts the start after the end.
        pickDates(page, day(-1), day(-3));
        page.findViewById(R.id.query).performClick();
        // The check is made on the page: a single idle brings up the alert, with no wait on the
        // server.
        shadowOf(Looper.getMainLooper()).idle();
        android.app.AlertDialog alert = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("起始日期不能大于截至日期", shadowOf(alert).getMessage().toString());
    }

    @Test
    public void aContractTappedInTheExtensionListIsExtendedByTheDaysAskedFor() throws Exception {
        final RzrqHyzqListPage list = (RzrqHyzqListPage) TradeTabLogin.open(2694);
        // The server's two contracts have to be in the list model first.
        await(() -> list.model != null && list.model.rowCount == 2);
        // The field compared after the extension; its value before the extension is kept.
        String before = list.model.getValueById(0, RzrqHyzqApplyPL.ID_FZJZRQ);
        // Tapping row 0 opens an RzrqHyzqApply page for that contract, and the idle lets the
        // switch complete.
        list.listview.performItemClick(list.listview.getAdapter().getView(0, null, list.listview), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        final RzrqHyzqApply apply = (RzrqHyzqApply) FrameManager.getInstance().getCurrentPage().getView();
        // the tapped contract's row, from the server
        await(() -> apply.model != null && apply.model.rowCount == 1);
        // The apply page's single row is the contract tapped, HT8001.
        assertEquals("HT8001", apply.model.getValueById(0, RzrqHyzqApplyPL.ID_FZHYBH));
        // and the list shows it under the titles
        assertEquals(1, apply.listview.getAdapter().getCount());
        ((TextView) apply.findViewById(R.id.et_hyzq_zqts_volumn)).setText("30");
        // The submit opens a confirm, and its ok sends the 30 days.
        apply.findViewById(R.id.btn_ok).performClick();
        final Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.ok_btn).performClick();
        await(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog().isShowing());
        // A freshly opened list must show row 0's deadline moved by computeDeadline(before, 30).
        final RzrqHyzqListPage again = (RzrqHyzqListPage) TradeTabLogin.open(2694);
        await(() -> again.model != null && RzrqHyzqApplyPL.computeDeadline(before, 30)
                .equals(again.model.getValueById(0, RzrqHyzqApplyPL.ID_FZJZRQ)));
    }

    @Test
    public void aSecondApplyOnTheExtensionPageForetellsFromTheDeadlineTheFirstGave() throws Exception {
        final RzrqHyzqListPage list = (RzrqHyzqListPage) TradeTabLogin.open(2694);
        await(() -> list.model != null && list.model.rowCount == 2);
        // Row 1 this time, the list's other contract.
        list.listview.performItemClick(list.listview.getAdapter().getView(1, null, list.listview), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        final RzrqHyzqApply apply = (RzrqHyzqApply) FrameManager.getInstance().getCurrentPage().getView();
        await(() -> apply.model != null && apply.model.rowCount == 1);
        // The deadline expected after a first apply of 10 days, computed from the apply page's own
        // row.
        final String once = RzrqHyzqApplyPL.computeDeadline(apply.model.getValueById(0, RzrqHyzqApplyPL.ID_FZJZRQ), 10);
        ((TextView) apply.findViewById(R.id.et_hyzq_zqts_volumn)).setText("10");
        apply.findViewById(R.id.btn_ok).performClick();
        // There is no wait between the submit and ok: the confirm is the latest dialog as soon as
        // the click returns.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        // the page shows the contract's new deadline, and the next apply's confirm foretells from it
        await(() -> once.equals(apply.model.getValueById(0, RzrqHyzqApplyPL.ID_FZJZRQ)));
        apply.findViewById(R.id.btn_ok).performClick();
        String text = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.prompt_content)).getText().toString();
        // The second confirm must name the date 10 days beyond once, not 10 days beyond the first
        // deadline.
        assertTrue(text, text.contains(RzrqHyzqApplyPL.computeDeadline(once, 10)));
    }

    @Test
    public void debtSummariesShowTheReplysTitlesOverItsValues() throws Exception {
        String[] queries = {"融资负债汇总查询", "融券负债汇总查询"};
        // Each query title pairs with the amount owed in its single row, at the same index.
        String[] owed = {"10500.00", "6150.00"};
        for (int i = 0; i < queries.length; i++) {
            final RzrqWeituoRecord page = (RzrqWeituoRecord) fromHome(queries[i]);
            await(() -> page.model != null && page.model.rowCount == 1);
            // The row is built from the page's own listview, and the header is read from
            // page.header, not from the lv_chicang list.
            View row = page.listview.getAdapter().getView(0, null, page.listview);
            // 负债金额, the third scrolled column, over the debt's amount
            assertEquals("负债金额", ((TextView) ((ViewGroup) page.header.getScrollableView()).getChildAt(2)).getText().toString());
            assertEquals(owed[i], ((TextView) ((ViewGroup) ((DragableListViewItem) row).getScrollableView()).getChildAt(2)).getText().toString());
        }
    }

    @Test
    public void collateralQueryListsTheEligibleSecuritiesAndLooksOneUpByItsCode() throws Exception {
        final RzrqDbpQuery page = (RzrqDbpQuery) TradeTabLogin.open(2691);
        // Five eligible securities come back before any code is typed.
        await(() -> page.model != null && page.model.rowCount == 5);
        type((TextView) page.findViewById(R.id.stockcode_et), "600519");
        await(() -> "贵州茅台".equals(((TextView) page.findViewById(R.id.stockname_tv)).getText().toString()));
        // After the lookup, the model holds only the typed code's row.
        assertEquals(1, page.model.rowCount);
        // Field 3670 of that row is compared as text.
        assertEquals("0.70", page.model.getValueById(0, 3670));
    }

    @Test
    public void collateralQueryOfACodeNotTakenSaysNothingWasFound() throws Exception {
        final RzrqDbpQuery page = (RzrqDbpQuery) TradeTabLogin.open(2691);
        await(() -> page.model != null && page.model.rowCount == 5);
        // 688888 is a code the server has no row for. The page answers with the plain alert, not
        // with a prompt_content dialog.
        type((TextView) page.findViewById(R.id.stockcode_et), "688888");
        await(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null
                && "没有查询到符合条件的数据".equals(shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog())
                        .getMessage().toString()));
    }

    @Test
    public void cashRepayLowersTheFinancingDebtAfterTheConfirm() throws Exception {
        final View page = TradeTabLogin.open(2670);
        final TextView debt = (TextView) page.findViewById(R.id.debt_sum_money_tv);
        await(() -> "10500.00".equals(debt.getText().toString()));
        // The cash available before the repay.
        assertEquals("50000.00", ((TextView) page.findViewById(R.id.available_balance_tv)).getText().toString());
        final TextView interest = (TextView) page.findViewById(R.id.debt_sum_interest_tv);
        await(() -> interest.getText().length() > 0);
        // The interest text before the repay, compared again after the reload.
        String accrued = interest.getText().toString();
        ((TextView) page.findViewById(R.id.et_zjhk)).setText("500");
        page.findViewById(R.id.btn_zjhk).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        final Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.ok_btn).performClick();
        await(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog().isShowing());
        // closing the result loads the page again
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        // After the reload the debt is 10500.00 − 500 = 10000.00.
        await(() -> "10000.00".equals(debt.getText().toString()));
        // the interest accrued before the repay stays owed
        await(() -> accrued.equals(interest.getText().toString()));
        // the debt summary keeps the contract's amount, as the contracts list gives it, beside what is left unpaid
        final RzrqWeituoRecord summary = (RzrqWeituoRecord) fromHome("融资负债汇总查询");
        await(() -> summary.model != null && summary.model.rowCount == 1);
        final RzrqHyzqListPage contracts = (RzrqHyzqListPage) TradeTabLogin.open(2694);
        await(() -> contracts.model != null && contracts.model.rowCount == 2);
        // Field 3662 must be the same in the summary and in the contract list.
        assertEquals(contracts.model.getValueById(0, 3662), summary.model.getValueById(0, 3662));
        assertEquals("10500.00", summary.model.getValueById(0, 3662));
        // Field 3662 stays at 10500.00, while field 3663 drops by the 500 repaid.
        assertEquals("10000.00", summary.model.getValueById(0, 3663));
    }

    @Test
    public void aCashRepayIsListedInTodaysCashFlowBesideTheDeals() throws Exception {
        final View page = TradeTabLogin.open(2670);
        await(() -> "10500.00".equals(((TextView) page.findViewById(R.id.debt_sum_money_tv)).getText().toString()));
        ((TextView) page.findViewById(R.id.et_zjhk)).setText("800");
        page.findViewById(R.id.btn_zjhk).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        final Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.ok_btn).performClick();
        // The result dialog is left open; the cash flow is read through a new frame.
        await(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog().isShowing());
        View flow = fromHome("当日资金流水");
        await(() -> rows(flow).getAdapter().getCount() == 2);
        assertEquals("直接还款", cell(rows(flow), 1, R.id.result0));
        // The repay is row 1, with its amount signed as money going out: -800.00.
        assertEquals("-800.00", cell(rows(flow), 1, R.id.result4));
    }

    @Test
    public void securitiesRepayReturnsCollateralSharesForTheLentStockPickedInTheDebtList() throws Exception {
        // as the grid home opens it (2681 as RuntimeParam 5)
        FrameManager.getInstance().gotoFrame(2681, new RequestParam2(5, Integer.valueOf(2681)));
        shadowOf(Looper.getMainLooper()).idle();
        final View page = FrameManager.getInstance().getCurrentPage().getView();
        // When opened with this parameter, the page shows its upper quote area.
        assertEquals(View.VISIBLE, page.findViewById(R.id.up_hq_layout).getVisibility());
        // The lent-stock list is an RzrqWeituoRecord placed inside the page, not a frame of its
        // own.
        final RzrqWeituoRecord lent = (RzrqWeituoRecord) page.findViewById(R.id.rqwch_stock_list);
        await(() -> lent.model != null && lent.model.rowCount == 1);
        // Picking the lent row fills the form with its stock, and the debt field takes its shares
        // owed.
        lent.listview.performItemClick(lent.listview.getAdapter().getView(0, null, lent.listview), 0, 0);
        final TextView owed = (TextView) page.findViewById(R.id.debt_amount_tv);
        await(() -> "500".equals(owed.getText().toString()));
        assertEquals("平安银行", ((TextView) page.findViewById(R.id.stock_name_tv)).getText().toString());
        // the collateral shares (300) are what can be returned
        assertEquals("300", ((TextView) page.findViewById(R.id.et_zjhq_hqsl)).getText().toString());
        // Submits the 300 collateral shares offered.
        page.findViewById(R.id.btn_zjhq).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        final Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.ok_btn).performClick();
        await(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        type((TextView) page.findViewById(R.id.et_zjhq_zqdm), "000001");
        // Retyping the code digit by digit reloads the debt: 500 − 300 = 200 left owed.
        await(() -> "200".equals(owed.getText().toString()));
    }

    @Test
    public void repayAmountsWithoutAValueOrWithTwoDotsAreRefusedOnThePage() throws Exception {
        final View page = TradeTabLogin.open(2670);
        await(() -> "10500.00".equals(((TextView) page.findViewById(R.id.debt_sum_money_tv)).getText().toString()));
        // Each amount pairs with the notice at the same index: the empty amount with the no-money
        // string, and 1.2.3 with the price-format string.
        String[] expected = {page.getResources().getString(R.string.rzrq_text_zjhk_no_money),
                page.getResources().getString(R.string.weituo_price_notice2)};
        String[] amounts = {"", "1.2.3"};
        for (int i = 0; i < amounts.length; i++) {
            ((TextView) page.findViewById(R.id.et_zjhk)).setText(amounts[i]);
            page.findViewById(R.id.btn_zjhk).performClick();
            // The notice is read straight after the click, without await, so the amount must be
            // refused on the page before any request.
            Dialog notice = ShadowDialog.getLatestDialog();
            assertEquals(expected[i], ((TextView) notice.findViewById(R.id.prompt_content)).getText().toString());
            // Each notice is closed before the next amount is tried.
            notice.findViewById(R.id.ok_btn).performClick();
        }
    }

    @Test
    public void extensionDaysAboveTheMaximumDisableTheSubmit() throws Exception {
        final RzrqHyzqApplyPL page = (RzrqHyzqApplyPL) TradeTabLogin.open(2695);
        await(() -> RzrqHyzqApplyPL.itemsOf(page) != null && RzrqHyzqApplyPL.itemsOf(page).length == 2);
        ListView list = (ListView) page.findViewById(android.R.id.list);
        View row = list.getAdapter().getView(0, null, list);
        // Checking the row fills it with 180 days and enables the submit once the looper is idled.
        row.findViewById(R.id.chk_hyzq_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.findViewById(R.id.btn_ok).isEnabled());
        ((TextView) row.findViewById(R.id.et_hyzq_zqts_volumn)).setText("181");
        shadowOf(Looper.getMainLooper()).idle();
        // At 181, one more than the 180 filled in, the row's warning shows and the submit turns
        // off.
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_hyzq_zqts_warning).getVisibility());
        assertTrue(!page.findViewById(R.id.btn_ok).isEnabled());
    }

    @Test
    public void collateralTransferWithoutAQuantityAsksForItAndTheServerRefusesMoreThanIsHeld() throws Exception {
        final View page = TradeTabLogin.open(2690);
        final TextView quantity = (TextView) page.findViewById(R.id.ghsl_et);
        type((TextView) page.findViewById(R.id.stockcode_et), "000001");
        await(() -> "500".equals(quantity.getText().toString()));
        // An empty quantity.
        quantity.setText("");
        page.findViewById(R.id.btn_cx).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Refused on the page: one idle is enough, with no await.
        assertEquals("请先输入划转数量", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.prompt_content)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        // The dismissed notice is kept, so the wait below ends only on a new dialog.
        final Dialog asked = ShadowDialog.getLatestDialog();
        // 501 is one share over the 500 offered. The page sends it, and the refusal comes in the
        // server's reply.
        quantity.setText("501");
        page.findViewById(R.id.btn_cx).performClick();
        await(() -> ShadowDialog.getLatestDialog() != asked && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.prompt_content)).getText().toString()
                .contains("可划转数量不足"));
    }

    /** Types a code as a user does, one digit after another (the form looks it up once it has six). */
    private static void type(TextView field, String text) {
        // Setting each prefix in turn, e.g. "0", "00", … "000001", fires the field's text
        // listeners once per digit, as typing does. The lookup, made once six digits are in, runs
        // on the last step.
        for (int i = 1; i <= text.length(); i++) {
            field.setText(text.substring(0, i));
        }
    }

    /** The status column (2105, the ninth key "code") is kept by the row map. */
    @SuppressWarnings("unchecked")
    private static String statusOf(View page, int row) {
        // Reads the adapter's row item, which must be a Map or the cast fails. A missing code
        // entry gives the string "null".
        return String.valueOf(((java.util.Map<String, Object>) rows(page).getAdapter().getItem(row)).get("code"));
    }
}
