/*
 * Drives Hong Kong connect orders and queries, fund dividend and cancel pages, stock pledges with
 * cash collateral, history date checks and the micro-loan agreement against a StubServer that
 * start gets and stop closes for each test. Each test reaches its page through TradeTabLogin.open,
 * the HK menu helpers imported from HkJobsTest, fromFundMenu or FrameManager.gotoFrame. It then
 * taps rows, buttons and dialog items and runs the main looper so posted work runs. Finally it
 * checks the texts that the server's replies put on screen. Robolectric keeps only the latest
 * dialog, so a new dialog is told apart from the one read before it. Cash checks depend on amounts
 * that earlier steps of the same test moved.
 */
package com.evtanix.android.weituo.component;

import static com.evtanix.android.weituo.component.TradeTabLogin.await;
import static com.evtanix.android.weituo.component.TradeTabLogin.open;
import static com.evtanix.android.weituo.component.hkstock.HkJobsTest.fromHkMenu;
import static com.evtanix.android.weituo.component.hkstock.HkJobsTest.hkMenu;
import static com.evtanix.android.weituo.component.hkstock.HkJobsTest.placeOpenHkOrder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.weituo.component.kfsjj.KFSJJfhsz;
import com.evtanix.optimize.AccountManager;
import com.evtanix.optimize.FrameManager;
import com.evtanix.optimize.RequestDispatcher;
import com.evtanix.optimize.RequestParam2;
import com.evtanix.plat.android.CommunicationService;
import com.evtanix.plat.android.ZheshangSecurity.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;


import stub.server.StubServer;

/** Hong Kong connect, fund, product and loan jobs from the app's start, logged in through the trade tab. */
@RunWith(RobolectricTestRunner.class)
public class ProductJobsTest {
    /**
     * Holds the server that TradeTabLogin.start returns for this test, so stop can close it after
     * the app's service is released.
     */
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = TradeTabLogin.start();
    }

    @After
    public void stop() throws Exception {
        RequestDispatcher.releaseService(); // the app's service stops before its stand-in: no reconnect or late reply of it posts into the next test
        // Closed only after releaseService on the line above, which keeps the order that comment
        // relies on.
        server.close();
    }

    /** Opens the fund menu (which caches the account's fund records) and taps its entry. */
    private static View fromFundMenu(int entry) throws Exception {
        // The frame id opens the fund menu; the returned view is the menu whose list is tapped
        // below.
        View menu = open(3200);
        // The tap waits until the cached list holds exactly 2 items, so a change in how many fund
        // records the server gives this account must change this number too, or every fund test
        // stops here.
        await(() -> AccountManager.getInstance().getAppSettings().getItems() != null
                && AccountManager.getInstance().getAppSettings().getItems().size() == 2);
        ListView list = (ListView) menu.findViewById(R.id.hbjj_firstpage_lv);
        // The row view is built fresh from the adapter; position and id are both the entry index,
        // so entry 5 clicks the sixth row.
        list.performItemClick(list.getAdapter().getView(entry, null, list), entry, entry);
        // The click's page change is posted, so the looper must run before the current page is
        // read on the next line.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the view of the page the tap opened, not the menu, so callers search it for that
        // page's widgets.
        return FrameManager.getInstance().getCurrentPage().getView();
    }

    /**
     * Waits for an alert other than before that is showing. With null, any showing alert counts: a
     * null latest makes the first test false and stops the isShowing call. The dividend test
     * passes funds and then modes, so each step picks up the next dialog rather than the one still
     * listed as latest.
     */
    private static AlertDialog newAlert(final AlertDialog before) throws Exception {
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != before && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void shenzhenConnectCancelAsksThenCancelsTheOrderAndEmptiesTheList() throws Exception {
        placeOpenHkOrder(1, "02318", "36.00");
        // Two open orders go through different HK menu entries, and only the 00700 one is expected
        // in this cancel list, whose first row must read 腾讯控股.
        placeOpenHkOrder(8, "00700", "380.00");
        final View page = fromHkMenu(10);
        final ListView list = (ListView) page.findViewById(R.id.codelist);
        await(() -> list.getAdapter().getCount() == 1); // its connect's open order, not the A-share or 沪港通 ones
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("腾讯控股", ((TextView) row.findViewById(R.id.result0)).getText().toString());

        list.performItemClick(row, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The confirm prompt is the latest plain Dialog once the looper has run, and it must
        // mention 1003, which identifies the order to be cancelled.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) confirm.findViewById(R.id.prompt_content)).getText().toString().contains("1003"));
        confirm.findViewById(R.id.ok_btn).performClick();
        // The result dialog is found as a showing dialog that is not the confirm, because the
        // confirm stays the latest until the reply arrives.
        await(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("撤单成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText().toString());
        // The list empties only after the cancel reply makes the page query its orders again.
        await(() -> list.getAdapter().getCount() == 0);
    }

    @Test
    public void dividendModeShowsTheFundsModeAndChangesItAfterConfirming() throws Exception {
        final View page = fromFundMenu(5);
        // The fund name's chooser lists these items, so tapping it before they load would offer an
        // empty or missing list.
        await(() -> KFSJJfhsz.fundItemsOf((KFSJJfhsz) page) != null);
        page.findViewById(R.id.fhsz_fund_name).performClick();
        // newAlert(null) on the next line would also accept this alert; the chooser alert is what
        // it returns.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog funds = newAlert(null);
        // Choosing the first fund fills the current mode 现金分红 and the code 000011 from the
        // server's data for it.
        shadowOf(funds).clickOnItem(0);
        final TextView bonus = (TextView) page.findViewById(R.id.fhsz_bonus);
        await(() -> "现金分红".equals(bonus.getText().toString()));
        assertEquals("000011", ((TextView) page.findViewById(R.id.fhsz_fund_code)).getText().toString());

        bonus.performClick();
        // The mode chooser must differ from the fund chooser, which is still the latest alert when
        // bonus is clicked.
        AlertDialog modes = newAlert(funds);
        // Item 0 is the mode that the confirm below must name as 红利再投资.
        shadowOf(modes).clickOnItem(0);
        page.findViewById(R.id.fhsz_submit).performClick();
        // Waits for a dialog that has dialog_button_ok, since a dialog without that button may be
        // the latest before the confirm shows.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok) != null);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) confirm.findViewById(R.id.weituo_confirm_text)).getText().toString().contains("红利再投资"));
        confirm.findViewById(R.id.dialog_button_ok).performClick();
        // The result alert must differ from the mode chooser; its message joins the fund name with
        // the new mode.
        AlertDialog result = newAlert(modes);
        assertEquals("华夏大盘精选的分红方式已改为红利再投资", shadowOf(result).getMessage().toString());
        // After the change the form resets, and the fund name shows its prompt again.
        await(() -> "请选择基金".equals(((TextView) page.findViewById(R.id.fhsz_fund_name)).getText().toString()));
    }

    @Test
    public void aHongKongConnectHoldingOpensTheBuyTicketWhoseOrderTheServerTakes() throws Exception {
        // Entry 3 of the HK menu opens the holdings list, which must load both of the account's
        // rows before a tap.
        View holdings = fromHkMenu(3);
        final ListView list = (ListView) holdings.findViewById(R.id.stockcodelist);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The tap opens the buy ticket through a posted frame change, so the looper runs before
        // the current page is read.
        shadowOf(Looper.getMainLooper()).idle();
        final View ticket = FrameManager.getInstance().getCurrentPage().getView();
        assertEquals("买入", ((TextView) ticket.findViewById(R.id.hk_trade_side)).getText().toString());
        assertEquals("00700", ((EditText) ticket.findViewById(R.id.hk_stock_code)).getText().toString());
        // The price is filled asynchronously; the amount is typed only after it arrives, so the
        // ticket is complete when submitted.
        await(() -> ((EditText) ticket.findViewById(R.id.hk_stock_price)).getText().length() > 0);
        ((EditText) ticket.findViewById(R.id.hk_stock_amount)).setText("100");
        ticket.findViewById(R.id.hk_btn_submit).performClick();
        // Read without idling: the confirm must already show when performClick returns.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.ok_btn).performClick();
        await(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog().isShowing());
        // The result names the contract that the server gives the new order, 1002.
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.prompt_content)).getText().toString()
                .contains("合同号：1002"));
    }

    @Test
    public void fundCancelAsksThenCancelsTheApplicationAndListsTheRestAgain() throws Exception {
        // Entry 4 of the fund menu opens the cancel list, which holds one application before the
        // tap.
        final View page = fromFundMenu(4);
        final ListView list = (ListView) page.findViewById(R.id.dragable_listview);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) confirm.findViewById(R.id.weituo_confirm_text)).getText().toString().contains("易方达消费行业"));
        confirm.findViewById(R.id.dialog_button_ok).performClick();
        // No alert has shown earlier in this test, so null lets newAlert accept the first result
        // alert.
        AlertDialog result = newAlert(null);
        assertEquals("申请编号5001已撤单", shadowOf(result).getMessage().toString());
        // The positive button dismisses the result, and the list then shows as empty after it
        // reloads.
        result.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> list.getAdapter().getCount() == 0);
        final View purchase = fromFundMenu(1); // the cancelled application's 10000.00 is available again
        // The purchase page's texts are gathered by FundLoanJobsTest.texts: 80500.00 plus the
        // cancelled 10000.00 gives 90500.00.
        await(() -> FundLoanJobsTest.texts(purchase).contains("可用资金 90500.00"));
    }

    @Test
    public void theHongKongConnectQueryMenuOpensTodaysOrders() throws Exception {
        placeOpenHkOrder(1, "02318", "36.00");
        // Entry 5 of the HK menu is the query menu; its row 1 must be labelled 当日委托 before it is
        // tapped.
        View menu = fromHkMenu(5);
        ListView entries = (ListView) menu.findViewById(R.id.ggt_query_firstpage_lv);
        assertEquals("当日委托", ((TextView) entries.getAdapter().getView(1, null, entries).findViewById(R.id.kfsjj_menu_name))
                .getText().toString());
        entries.performItemClick(entries.getAdapter().getView(1, null, entries), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        View page = FrameManager.getInstance().getCurrentPage().getView();
        final ListView list = (ListView) page.findViewById(R.id.codelist);
        // The one order placed above shows as 中国平安 with status 已报 in result7.
        await(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("中国平安", ((TextView) row.findViewById(R.id.result0)).getText().toString());
        assertEquals("已报", ((TextView) row.findViewById(R.id.result7)).getText().toString());
    }

    @Test
    public void aStockPledgeAddsTheContractAfterConfirmingAndTheContractTakesCashCollateral() throws Exception {
        // The pledge page opens with empty fields; typing a six-digit code makes it look up the
        // stock's name and pledge rate.
        final View page = open(3065);
        ((EditText) page.findViewById(R.id.gfdb_code)).setText("000001");
        await(() -> "平安银行".equals(((TextView) page.findViewById(R.id.gfdb_name)).getText().toString())
                && ((TextView) page.findViewById(R.id.gfdb_rate)).getText().toString().contains("50%"));
        ((EditText) page.findViewById(R.id.gfdb_amount)).setText("500");
        page.findViewById(R.id.gfdb_submit).performClick();
        // The confirm is posted, so the looper runs before the latest dialog is taken as the
        // confirm.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) confirm.findViewById(R.id.weituo_confirm_text)).getText().toString().contains("500"));
        confirm.findViewById(R.id.dialog_button_ok).performClick();
        await(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog().isShowing());
        Dialog result = ShadowDialog.getLatestDialog();
        final String done = ((TextView) result.findViewById(R.id.prompt_content)).getText().toString();
        // The whole result text is the failure message, and later steps read the borrowed amount
        // from it.
        assertTrue(done, done.startsWith("合同号P7001"));
        // Dismissing the result makes the contract list reload to one row and clears the code
        // field.
        result.findViewById(R.id.ok_btn).performClick();
        final ListView list = (ListView) page.findViewById(R.id.dragable_listview);
        await(() -> list.getAdapter().getCount() == 1);
        assertEquals("", ((EditText) page.findViewById(R.id.gfdb_code)).getText().toString());

        final View cash = open(3064); // the contract takes cash collateral
        // The cash collateral page must offer P7001 before an amount is typed, so the collateral
        // goes to that contract.
        await(() -> "P7001".equals(((TextView) cash.findViewById(R.id.spinner_view)).getText().toString()));
        ((EditText) cash.findViewById(R.id.zjdb_amount)).setText("1000");
        cash.findViewById(R.id.zjdb_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sure = ShadowDialog.getLatestDialog();
        sure.findViewById(R.id.dialog_button_ok).performClick();
        await(() -> ShadowDialog.getLatestDialog() != sure && ShadowDialog.getLatestDialog().isShowing());
        // The exact text fixes the format as contract, then amount with two decimals.
        assertEquals("合同号P7001担保资金1000.00元",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.prompt_content)).getText().toString());
        final View purchase = fromFundMenu(1); // the cash: 80500.00 with the pledge's amount, less the collateral
        // The regex keeps the number between 融入金额 and 元. For example, a result ending in
        // 融入金额5000.00元 gives 80500 + 5000 − 1000, that is 可用资金 84500.00.
        final String cashNow = String.format("可用资金 %.2f", 80500 + Double.parseDouble(done.replaceAll(".*融入金额([0-9.]+)元", "$1")) - 1000);
        await(() -> FundLoanJobsTest.texts(purchase).contains(cashNow));
    }

    @Test
    public void aStockWhoseSharesALoanHoldsIsNotOfferedForAPledge() throws Exception {
        final View page = open(3065); // 浦发银行's 1000 shares are pledged for the loan L9001
        ((EditText) page.findViewById(R.id.gfdb_code)).setText("600000");
        // Typing the code alone triggers the lookup, whose refusal shows as a dialog without any
        // submit.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("没有可质押的该证券: 600000",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.prompt_content)).getText().toString());
        // With nothing pledgeable, the available field stays empty.
        assertEquals("", ((TextView) page.findViewById(R.id.gfdb_available)).getText().toString());
    }

    @Test
    public void aHistoryQueryWhoseEndIsBeforeItsStartSaysSoAndSendsNothing() throws Exception {
        View menu = fromHkMenu(5);
        ListView entries = (ListView) menu.findViewById(R.id.ggt_query_firstpage_lv);
        // Query menu row 3 opens a page with a date range, whose date_layout must be visible.
        entries.performItemClick(entries.getAdapter().getView(3, null, entries), 3, 3);
        shadowOf(Looper.getMainLooper()).idle();
        View page = FrameManager.getInstance().getCurrentPage().getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.date_layout).getVisibility());
        ((EditText) page.findViewById(R.id.history_begin)).setText("20261210");
        ((EditText) page.findViewById(R.id.history_end)).setText("20261201");
        // The count is taken after the dates are typed, so only what the query button sends is
        // compared.
        int sent = CommunicationService.getInstance().getSentCount();
        page.findViewById(R.id.btn_query).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("起始日期不能晚于截止日期",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.prompt_content)).getText().toString());
        // An equal count shows the check refused the range before any request went out.
        assertEquals(sent, CommunicationService.getInstance().getSentCount());
    }

    @Test
    public void aPledgeCodeShorterThanSixDigitsAsksNothingAndCannotBeSubmitted() throws Exception {
        View page = open(3065);
        // Taken before the code and amount are typed, so a lookup sent for the five-digit code
        // would also break the equality below.
        int sent = CommunicationService.getInstance().getSentCount();
        ((EditText) page.findViewById(R.id.gfdb_code)).setText("60000");
        ((EditText) page.findViewById(R.id.gfdb_amount)).setText("100");
        page.findViewById(R.id.gfdb_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The short code neither starts a lookup nor a submit, and the prompt asks for both code
        // and quantity.
        assertEquals(sent, CommunicationService.getInstance().getSentCount());
        assertEquals("请输入证券代码和质押数量",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.prompt_content)).getText().toString());
    }

    @Test
    public void theHongKongConnectDescriptionShowsTheServersPageAndTheAppsOwn() throws Exception {
        ListView menu = hkMenu();
        // A null view is passed because the menu handles the position alone.
        menu.performItemClick(null, 12, 12); // 深港通 业务说明
        shadowOf(Looper.getMainLooper()).idle();
        // This local WebView named server hides the StubServer field of the same name in the lines
        // below.
        final android.webkit.WebView server = (android.webkit.WebView) FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.content);
        // The server's page arrives through loadDataWithBaseURL once its reply comes, so the check
        // waits for its content.
        await(() -> shadowOf(server).getLastLoadDataWithBaseURL() != null
                && shadowOf(server).getLastLoadDataWithBaseURL().data.contains("港股通业务说明"));
        menu.performItemClick(null, 6, 6); // 沪港通 业务说明
        shadowOf(Looper.getMainLooper()).idle();
        android.webkit.WebView own = (android.webkit.WebView) FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.content);
        // Entry 6 loads the app's own asset by URL, which is read right after the looper runs.
        assertEquals("file:///android_asset/ggt_description.html", shadowOf(own).getLastLoadedUrl());
    }

    @Test
    public void theWealthProductsNoticeOfRightsShowsTheServersPage() throws Exception {
        // Opens the frame directly with a RequestParam2, without any menu tap, and then waits for
        // the server's page in its WebView.
        FrameManager.getInstance().gotoFrame(3040, new RequestParam2(5, 3040));
        shadowOf(Looper.getMainLooper()).idle();
        final View page = FrameManager.getInstance().getCurrentPage().getView();
        final android.webkit.WebView web = (android.webkit.WebView) page.findViewById(R.id.webview);
        await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null
                && shadowOf(web).getLastLoadDataWithBaseURL().data.contains("权益须知"));
    }

    @Test
    public void theMicroLoanAgreementShowsTheRequestedPageAndAnUnknownOneTellsSo() throws Exception {
        // Opens the agreement frame directly; the RequestParam2 chooses the page shown, here the
        // contract whose text starts with 小额贷款借款合同.
        FrameManager.getInstance().gotoFrame(3438, new RequestParam2(5, 2));
        shadowOf(Looper.getMainLooper()).idle();
        final TextView text = (TextView) FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.risk_and_sign_wv);
        await(() -> text.getText().toString().startsWith("小额贷款借款合同"));

        open(3414); // the loan home, then the agreement again with a page it lacks
        // The same frame with a page it lacks shows a dialog naming the value 9 instead of any
        // text.
        FrameManager.getInstance().gotoFrame(3438, new RequestParam2(5, 9));
        // Waits for a dialog that has prompt_content, since other dialogs may be the latest first.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.prompt_content) != null);
        assertEquals("没有该协议页: 9",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.prompt_content)).getText().toString());
    }

    @Test
    public void theMallsMicroLoanCallOpensThePermissionsWhoseAgreementLeadsToItsSigningThenToTheProduct() throws Exception {
        TradeTabLogin.tapTradeHomeEntry(7); // 理财商城: its page asks hexinAndroid.appWeituoLogin for 3436
        // Takes the object the mall WebView registered as hexinAndroid, so the test calls it as
        // the page's script would.
        com.evtanix.optimize.HexinJsBridge bridge = (com.evtanix.optimize.HexinJsBridge) shadowOf((android.webkit.WebView) FrameManager
                .getInstance().getCurrentPage().getView().findViewById(R.id.zs_mall_webview)).getJavascriptInterface("hexinAndroid");
        bridge.appWeituoLogin("{\"frameid\":\"3436\"}");
        // The call's JSON frameid sends the app to 3436 while no agreement is signed.
        await(() -> FrameManager.getInstance().getCurrentPage().getFrameId() == 3436);
        View page = FrameManager.getInstance().getCurrentPage().getView();
        final ListView list = (ListView) page.findViewById(R.id.permission_open_list);
        // Row 1 is the account still to open, 0100200300, whose box is ticked before applying.
        await(() -> list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("0100200300", ((TextView) row.findViewById(R.id.permission_account)).getText().toString());
        assertEquals("未开通", ((TextView) row.findViewById(R.id.permission_status)).getText().toString());
        ((android.widget.CheckBox) row.findViewById(R.id.check_box)).setChecked(true);
        page.findViewById(R.id.apply_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        View deal = FrameManager.getInstance().getCurrentPage().getView(); // the three-step agreement
        final TextView text = (TextView) deal.findViewById(R.id.risk_and_sign_wv);
        // The pages come in this order; each must show its title before its box is ticked and the
        // next step is pressed, or the loop ticks the wrong page.
        for (final String start : new String[] {"小额贷款风险揭示书", "小额贷款借款合同", "证券质押合同"}) {
            await(() -> text.getText().toString().startsWith(start));
            ((android.widget.CheckBox) deal.findViewById(R.id.checkBox)).setChecked(true);
            deal.findViewById(R.id.next_step_btn).performClick();
        }
        // After the third step a dialog with prompt_content must say the agreement is signed.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.prompt_content) != null);
        assertEquals("借款协议已签署",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.prompt_content)).getText().toString());
        bridge.appWeituoLogin("{\"frameid\":\"3436\"}"); // signed: the call now opens the product
        // The product opens in frame 3406, whose WebView URL ends with the jumpDom parameter.
        await(() -> FrameManager.getInstance().getCurrentPage().getFrameId() == 3406);
        assertTrue(shadowOf((android.webkit.WebView) FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.zs_wt_webview))
                .getLastLoadedUrl().endsWith("?jumpDom=app_elb"));
    }
}
