/*
 * Runs fund and micro-loan jobs through the app's own pages after TradeTabLogin.start has logged
 * in. Each test opens a frame with TradeTabLogin.open or through the fund menu, types into fields,
 * taps buttons, then polls with TradeTabLogin.await until the server's answer shows in a list,
 * dialog, toast or text. The helpers texts and editIn walk a view tree to gather its text or find
 * its first EditText, so rows and dialogs can be read without knowing their layouts. Tests that
 * refuse input compare CommunicationService's sent count before and after. A server from
 * TradeTabLogin.start is opened before every test and closed after the dispatcher's service is
 * released.
 */
package com.evtanix.android.weituo.component;

import static com.evtanix.android.weituo.component.TradeTabLogin.await;
import static com.evtanix.android.weituo.component.TradeTabLogin.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.optimize.AccountManager;
import com.evtanix.optimize.FrameManager;
import com.evtanix.optimize.RequestDispatcher;
import com.evtanix.plat.android.ZheshangSecurity.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/** Fund forms and order queries, the signed wealth-product contracts and micro-loan jobs from the app's start, logged in through the trade tab. */
@RunWith(RobolectricTestRunner.class)
public class FundLoanJobsTest {
    /**
     * Kept so stop can close it once the app's service has been released.
     */
    private StubServer server;

    @Before
    public void start() throws Exception {
        // Each test begins on the page start leaves open; the logout test relies on that page
        // holding the weituo_logout button.
        server = TradeTabLogin.start();
    }

    @After
    public void stop() throws Exception {
        RequestDispatcher.releaseService(); // the app's service stops before its stand-in: no reconnect or late reply of it posts into the next test
        server.close();
    }

    /**
     * Collects a view tree's text depth first, each TextView's text followed by a space; a
     * TextView's own children are not visited, EditText and Button count as TextView, and any
     * other leaf adds nothing.
     */
    static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + " ";
        }
        StringBuilder sb = new StringBuilder();
        // The instanceof check sits in the loop condition, so a leaf that is not a ViewGroup ends
        // the loop before any cast.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /** Opens the fund menu and taps its entry. */
    private static View fromFundMenu(int entry) throws Exception {
        View menu = open(3200);
        // The entry is tapped only once the app settings hold exactly two items, so the menu is
        // not tapped before that reply has been taken in.
        await(() -> AccountManager.getInstance().getAppSettings().getItems() != null
                && AccountManager.getInstance().getAppSettings().getItems().size() == 2);
        ListView list = (ListView) menu.findViewById(R.id.hbjj_firstpage_lv);
        // getView builds a fresh row for the position, since the list may have no laid-out
        // children; the position and the id passed are both the entry index.
        list.performItemClick(list.getAdapter().getView(entry, null, list), entry, entry);
        shadowOf(Looper.getMainLooper()).idle();
        // The tap switches frames, so what comes back is the newly current page, not the menu.
        return FrameManager.getInstance().getCurrentPage().getView();
    }

    @Test
    public void theTradeHomesFundEntryFindsTheFundAccountsAndOpensTheFundMenu() throws Exception {
        // Entry 5 of the trade home leads to the fund menu only after the fund accounts have been
        // looked up, so the frame id is polled instead of read at once.
        TradeTabLogin.tapTradeHomeEntry(5);
        await(() -> FrameManager.getInstance().getCurrentPage().getFrameId() == 3200);
    }

    @Test
    public void theSubscriptionQueryWithoutOrdersSaysThereIsNoData() throws Exception {
        fromFundMenu(2);
        // An empty subscription query is reported as a toast, polled because it follows the
        // server's reply.
        await(() -> "没有数据".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theMicroLoanOrdersOfTheDayListTheLoanApplications() throws Exception {
        final ListView list = (ListView) open(3105).findViewById(R.id.dragable_listview);
        // Exactly one row: the single loan application the server holds for the day.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        String row = texts(list.getAdapter().getView(0, null, list));
        // The row must carry today's date as yyyyMMdd, formatted from this JVM's clock, besides
        // the contract number and the amount.
        assertTrue(row, row.contains("L9001") && row.contains("5000.00")
                && row.contains(new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()))); // of the day
    }

    /**
     * Depth-first search for the first EditText in a view tree, or null when none is found; it
     * reaches the amount field of the dialog through the window's decor view.
     */
    private static EditText editIn(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = editIn(((ViewGroup) v).getChildAt(i));
            if (e != null) {
                return e;
            }
        }
        return null;
    }

    /** Opens the borrow page, waits for the securities that may be pledged and types an amount for the first. */
    private static View borrowAgainstTheFirst(String amount) throws Exception {
        final View page = open(3420);
        final ListView list = (ListView) page.findViewById(R.id.loan_product_list);
        // The securities that may be pledged come from a server reply, so the list is polled until
        // its one row is present.
        await(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        // texts(row) is the failure message, so a failed check shows what the row held; 500 is the
        // pledgeable share count before any loan.
        assertTrue(texts(row), texts(row).contains("000001") && texts(row).contains("可质押股数:500"));
        // Tapping the row's amount title opens the amount dialog, read back as the latest dialog.
        row.findViewById(R.id.loan_title_jkje).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the dialog's first EditText is wanted, so it is searched for from the decor view
        // instead of by id.
        editIn(dialog.getWindow().getDecorView()).setText(amount);
        dialog.findViewById(R.id.ok_btn).performClick();
        // Idling runs the handling the OK posted, so on return the page shows either the amount or
        // the refusal.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void aLoanAgainstAHoldingIsConfirmedAndTheServerLendsIt() throws Exception {
        final View page = borrowAgainstTheFirst("1000");
        final ListView list = (ListView) page.findViewById(R.id.loan_product_list);
        // The typed 1000 comes back on the page with two decimals.
        assertEquals("1000.00", ((EditText) page.findViewById(R.id.loan_amount_input)).getText().toString());
        // Submitting waits until the first row shows its agreement price, which appears only after
        // a reply.
        await(() -> list.getAdapter().getView(0, null, list).findViewById(R.id.loan_agreement_price).getVisibility() == View.VISIBLE);
        page.findViewById(R.id.loan_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("借款金额: 1000.00", ((TextView) confirm.findViewById(R.id.loan_jkje)).getText().toString());
        confirm.findViewById(R.id.ok_btn).performClick();
        // The result alert follows the server's answer to the confirm, so it is polled rather than
        // read after one idle.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("借款申请已提交，合同号L9002，借款金额1000.00元",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // Worked numbers: after the 1000.00 loan the pledgeable shares fall from 500 to 300 and
        // the available amount reads 1870.50; both come with replies, so they are polled together.
        await(() -> "可借金额:1870.50元".equals(((TextView) page.findViewById(R.id.loan_available_amount)).getText().toString())
                && texts(list.getAdapter().getView(0, null, list)).contains("可质押股数:300"));
        // the row on screen no longer shows the pledged shares of the loan just made
        await(() -> list.getChildAt(0).findViewById(R.id.loan_title_zygs).getVisibility() == View.GONE);
        final ListView orders = (ListView) open(3105).findViewById(R.id.dragable_listview); // the day's loans: this one dated today
        // Two rows now: the earlier L9001 application plus this loan, whose row at index 1 carries
        // today's date.
        await(() -> orders.getAdapter() != null && orders.getAdapter().getCount() == 2);
        assertTrue(texts(orders.getAdapter().getView(1, null, orders)).contains(new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date())));
    }

    @Test
    public void aLoanAmountAboveWhatThePledgeLendsIsRefusedBeforeAnythingIsSent() throws Exception {
        // Read before the page opens: opening it and the two refusals below together add exactly
        // one sent message, so neither refusal sends anything.
        int sent = com.evtanix.plat.android.CommunicationService.getInstance().getSentCount();
        View page = borrowAgainstTheFirst("999999");
        // 999999 is more than the pledge lends, so the dialog's OK raises an alert instead of
        // filling the amount.
        assertEquals("借款金额输入有误", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The amount stays empty, so the submit that follows meets the check for a missing pledge
        // and amount.
        assertEquals("", ((EditText) page.findViewById(R.id.loan_amount_input)).getText().toString());
        page.findViewById(R.id.loan_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请选择质押证券并输入借款金额", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(sent + 1, com.evtanix.plat.android.CommunicationService.getInstance().getSentCount());
    }

    @Test
    public void aFundSubscriptionIsConfirmedAndThenListedInTheSubscriptionQuery() throws Exception {
        final View page = fromFundMenu(0);
        final TextView mode = (TextView) page.findViewById(R.id.spinner_view);
        // The form is filled only once the charge mode has arrived in the spinner.
        await(() -> "前端收费".equals(mode.getText().toString()));
        ((EditText) page.findViewById(R.id.found_code_et)).setText("006001");
        final TextView name = (TextView) page.findViewById(R.id.productName);
        // Typing the fund code brings a lookup whose reply fills in the product name.
        await(() -> "新锐成长混合".equals(name.getText().toString()));
        ((EditText) page.findViewById(R.id.rengou_jine_et)).setText("5000");
        page.findViewById(R.id.btn_rengou).performClick();
        // The confirm is the latest dialog once it is showing; its text carries the amount with
        // two decimals.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) confirm.findViewById(R.id.prompt_content)).getText().toString().contains("认购金额：5000.00"));
        confirm.findViewById(R.id.ok_btn).performClick();
        // The result shows in a new dialog, so comparing identity with the confirm tells the two
        // apart.
        await(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("认购申请已提交，申请编号5002",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.prompt_content)).getText().toString());
        // A successful submit clears the amount field.
        assertEquals("", ((EditText) page.findViewById(R.id.rengou_jine_et)).getText().toString());

        page.getRootView().findViewById(R.id.btnCx).performClick(); // in the title bar: the subscription query
        shadowOf(Looper.getMainLooper()).idle();
        final ListView list = (ListView) FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.dragable_listview);
        // The query then lists only this subscription, found by its number 5002 from the result.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("5002"));
    }

    @Test
    public void aFundOutsideItsOfferingIsRefusedAndAnAmountStartingWithADotIsNotSent() throws Exception {
        View page = fromFundMenu(0);
        ((EditText) page.findViewById(R.id.found_code_et)).setText("000011");
        // A fund code outside its offering period is refused in a dialog with the code appended.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("该基金不在认购期: 000011",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.prompt_content)).getText().toString());
        // Read after the refusal, so only the submit below can change it.
        int sent = com.evtanix.plat.android.CommunicationService.getInstance().getSentCount();
        ((EditText) page.findViewById(R.id.rengou_jine_et)).setText(".5");
        page.findViewById(R.id.btn_rengou).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // ".5" is refused on the device with the weituo_price_notice1 toast, and the unchanged
        // count shows nothing was sent.
        assertEquals(page.getResources().getString(R.string.weituo_price_notice1), ShadowToast.getTextOfLatestToast());
        assertEquals(sent, com.evtanix.plat.android.CommunicationService.getInstance().getSentCount());
    }

    @Test
    public void aFundPurchaseIsTakenAndThenListedInThePurchaseQuery() throws Exception {
        final View page = fromFundMenu(1);
        final TextView mode = (TextView) page.findViewById(R.id.spinner_view);
        await(() -> "前端收费".equals(mode.getText().toString()));
        ((EditText) page.findViewById(R.id.found_code_et)).setText("000011");
        final TextView name = (TextView) page.findViewById(R.id.productName);
        await(() -> "华夏大盘精选".equals(name.getText().toString()));
        ((EditText) page.findViewById(R.id.rengou_jine_et)).setText("2000");
        page.findViewById(R.id.btn_sengou).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("申购申请已提交，申请编号5002",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.prompt_content)).getText().toString());

        page.getRootView().findViewById(R.id.btnCx).performClick(); // in the title bar: the purchase query
        shadowOf(Looper.getMainLooper()).idle();
        final ListView list = (ListView) FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.dragable_listview);
        // Two rows: one already present plus the new purchase; the row texts are joined because
        // which row is which is not asserted.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        String rows = texts(list.getAdapter().getView(0, null, list)) + texts(list.getAdapter().getView(1, null, list));
        assertTrue(rows, rows.contains("华夏大盘精选") && rows.contains("5002")
                && rows.contains(new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date())));
    }

    @Test
    public void afterAFundSubscriptionTheFormShowsTheCashLeft() throws Exception {
        final View page = fromFundMenu(0);
        // Worked numbers: 80500.00 available, a 5000 subscription, then 75500.00, which is
        // 80500.00 − 5000; both are polled because each comes with a reply.
        await(() -> texts(page).contains("可用资金 80500.00"));
        ((EditText) page.findViewById(R.id.found_code_et)).setText("006001");
        await(() -> "新锐成长混合".equals(((TextView) page.findViewById(R.id.productName)).getText().toString()));
        ((EditText) page.findViewById(R.id.rengou_jine_et)).setText("5000");
        page.findViewById(R.id.btn_rengou).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        await(() -> texts(page).contains("可用资金 75500.00"));
    }

    /** After 退出交易 the purchase form asks for the trade login once as it opens (its clear asked a second time). */
    @Test
    public void aFundFormOpenedAfterTheTradeLogoutAsksForTheLoginOnce() throws Exception {
        // The page that start leaves current holds the logout button; its confirm is then the
        // latest dialog.
        FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.weituo_logout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        // The logout finishes after the click's own handling, so the session state is polled.
        await(() -> !com.evtanix.optimize.MiddlewareProxy.getUserSession().isWeituoLogin());
        final ListView menu = (ListView) open(3200).findViewById(R.id.hbjj_firstpage_lv);
        // At least two entries are needed before position 1 can be tapped.
        await(() -> menu.getAdapter() != null && menu.getAdapter().getCount() > 1);
        // Earlier toasts are cleared, so the count below holds only those from opening the
        // purchase form.
        ShadowToast.reset();
        menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1);
        await(() -> FrameManager.getInstance().getCurrentPage().getFrameId() == 2602);
        // Several idle passes let chained posts run, so a second login prompt would show before
        // the count is taken.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, ShadowToast.shownToastCount());
    }

    /** Opens the micro-loan check and loads its questions as its web page would once loaded. */
    private static android.webkit.WebView loanCheckWithQuestions() throws Exception {
        final android.webkit.WebView web = (android.webkit.WebView) open(3419).findViewById(R.id.webview);
        // The frame's page address is loaded when it opens; onPageFinished is then fired by hand,
        // since no page really loads under Robolectric.
        await(() -> shadowOf(web).getLastLoadedUrl() != null
                && shadowOf(web).getLastLoadedUrl().endsWith("microloan_verification.html"));
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        // The app's answer to the finished page is a javascript: load whose URL carries the
        // set_risk_level call, the sign that the questions are in.
        await(() -> shadowOf(web).getLastLoadedUrl().contains("set_risk_level('未测评')"));
        return web;
    }

    @Test
    public void aPassedMicroLoanRiskCheckGoesOnToBorrowing() throws Exception {
        android.webkit.WebView web = loanCheckWithQuestions();
        // The page's submit arrives as a URL: the action name, '^', then one answer per question
        // joined by '|'; three answers of 3 lead to the score of 9 in the alert.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "action=risk_ask_submit^3|3|3");
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("测评得分9分，您的风险承受能力为积极型",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The alert's OK moves on to the borrow page, whose list fills from a reply.
        final ListView list = (ListView) FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.loan_product_list);
        await(() -> list.getAdapter().getCount() == 1);
    }

    @Test
    public void aRiskCheckScoringBelowTheLoansLevelIsRefusedAndDoesNotGoOnToBorrowing() throws Exception {
        android.webkit.WebView web = loanCheckWithQuestions();
        // Answers 1, 2 and 1 give a level the loan does not accept, so the alert refuses.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "action=risk_ask_submit^1|2|1");
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("您的风险承受能力为保守型，不能借款，请重新测评",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The current frame is still the check, 3419, so nothing moved on to borrowing.
        assertEquals(3419, FrameManager.getInstance().getCurrentPage().getFrameId());
    }

    @Test
    public void financingForUseOffersItsOwnProductsTerms() throws Exception {
        final android.widget.Spinner terms = (android.widget.Spinner) open(3422).findViewById(R.id.loan_period_spinner);
        // The term spinner of frame 3422 fills from a reply with two terms, each showing days and
        // rate.
        await(() -> terms.getAdapter() != null && terms.getAdapter().getCount() == 2);
        assertEquals("90天 7.20%", terms.getAdapter().getItem(0).toString());
    }

    @Test
    public void anIncompleteRiskCheckIsRefusedAndStaysOnTheCheck() throws Exception {
        android.webkit.WebView web = loanCheckWithQuestions();
        // Only two answers for the three questions.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "action=risk_ask_submit^3|3");
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("请回答全部3道题目", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the alert's OK the current page still holds the check's WebView, so the flow
        // stayed on the check.
        assertTrue(FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.webview) != null);
    }
}
