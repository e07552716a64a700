/*
 * Drives the loan and LOF screens through TradeTabLogin, whose start() returns the server that
 * stop() later closes. Each test opens a frame with open(id), reads its list, and polls with await
 * until the list has the expected row count, since replies arrive on other threads and are posted
 * to the main looper. Rows are read as flat text through texts. Dialogs are caught with newAlert,
 * which tells a fresh alert from an earlier one, so a confirmation and its result dialog can be
 * handled in turn.
 */
package com.evtanix.android.component.zheshang;

import static com.evtanix.android.weituo.component.TradeTabLogin.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.weituo.component.TradeTabLogin;
import com.evtanix.optimize.FrameManager;
import com.evtanix.optimize.RequestDispatcher;
import com.evtanix.plat.android.CommunicationService;
import com.evtanix.plat.android.ZheshangSecurity.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import stub.server.StubServer;

/** Loan and LOF jobs from the app's start, logged in through the trade tab: eligible securities, loan cancel, LOF cancel. */
@RunWith(RobolectricTestRunner.class)
public class LoanJobsTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        // The returned server is kept only so stop() can close it after the service is released.
        server = TradeTabLogin.start();
    }

    @After
    public void stop() throws Exception {
        RequestDispatcher.releaseService(); // the app's service stops before its stand-in: no reconnect or late reply of it posts into the next test
        server.close();
    }

    /**
     * Idles the main looper before each sleep so posted list and dialog updates are applied; 200
     * rounds of 50 ms give about 10 s. The last call turns a timeout into a failed assertion
     * instead of a silent return.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }

    /** The texts a row shows, joined by spaces. */
    private static String texts(View v) {
        // Any TextView, buttons included, adds its text and one space, and its children are not
        // walked; a view that is neither a TextView nor a ViewGroup adds nothing.
        if (v instanceof TextView) {
            return ((TextView) v).getText() + " ";
        }
        StringBuilder sb = new StringBuilder();
        // The instanceof check sits in the loop condition, so a plain View ends the loop at once
        // without a cast.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /**
     * Waits until the latest alert is a different object from before and is showing. With null,
     * the first showing alert counts. With the current one, an alert that is already up is
     * ignored.
     */
    private static AlertDialog newAlert(final AlertDialog before) throws Exception {
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != before && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void theLoanHomesSecondEntryListsTheHoldingsThatMayBePledged() throws Exception {
        ListView entries = (ListView) open(3414).findViewById(R.id.loan_firstpage_lv);
        // Position and id are both 1 and the row view is built fresh from the adapter; the frame
        // switch shows up only after the idle below.
        entries.performItemClick(entries.getAdapter().getView(1, null, entries), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        final ListView list = (ListView) FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.dragable_listview);
        await(() -> list.getAdapter().getCount() == 1); // 浦发银行's 1000 shares are pledged for the loan L9001
        String row = texts(list.getAdapter().getView(0, null, list));
        // The row text is passed as the message, so a failure prints what the row actually held.
        assertTrue(row, row.contains("000001") && row.contains("平安银行") && row.contains("500"));
    }

    @Test
    public void theLoanHomesLoanImageOpensTheRiskCheckAndItsFirstEntryOffersOnlyHeldStocks() throws Exception {
        open(3414).findViewById(R.id.loan_img).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The image click leaves the loan home for frame 3437, so the entry list below needs
        // open(3414) again.
        assertEquals(3437, FrameManager.getInstance().getCurrentPage().getFrameId());
        assertTrue(FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.webview) != null);

        ListView entries = (ListView) open(3414).findViewById(R.id.loan_firstpage_lv);
        entries.performItemClick(entries.getAdapter().getView(0, null, entries), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        final ListView list = (ListView) FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.dragable_listview);
        await(() -> list.getAdapter().getCount() == 2);
        assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("浦发银行"));
        assertTrue(texts(list.getAdapter().getView(1, null, list)).contains("平安银行"));
    }

    @Test
    public void aLoanCancelAsksThenCancelsTheApplicationAndListsTheRestAgain() throws Exception {
        final ListView list = (ListView) open(3104).findViewById(R.id.dragable_listview);
        await(() -> list.getAdapter().getCount() == 1);
        assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("L9001"));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The result dialog is told apart from this confirmation by passing confirm to newAlert
        // next.
        AlertDialog confirm = newAlert(null);
        assertTrue(shadowOf(confirm).getMessage().toString().contains("合同号：L9001"));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AlertDialog result = newAlert(confirm);
        assertEquals("合同号L9001的借款申请已撤销", shadowOf(result).getMessage().toString());
        result.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The list only refetches after the result is acknowledged, so the empty count is awaited,
        // not asserted at once.
        await(() -> list.getAdapter().getCount() == 0);
    }

    @Test
    public void anLofCancelAsksThenCancelsTheApplicationAndListsTheRestAgain() throws Exception {
        final ListView list = (ListView) open(3129).findViewById(R.id.dragable_listview);
        await(() -> list.getAdapter().getCount() == 1);
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog(); // the confirmation is the one the tap brings
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        AlertDialog confirm = newAlert(shown);
        assertTrue(shadowOf(confirm).getMessage().toString().contains("6001"));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AlertDialog result = newAlert(confirm);
        assertEquals("申请编号6001已撤单", shadowOf(result).getMessage().toString());
        result.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> list.getAdapter().getCount() == 0);
    }

    @Test
    public void aLoanCancelDeclinedAtTheConfirmationSendsNothingAndKeepsTheApplication() throws Exception {
        final ListView list = (ListView) open(3104).findViewById(R.id.dragable_listview);
        await(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        AlertDialog confirm = newAlert(null);
        // The sent count taken before the negative button lets the equality below prove that
        // declining sent no request.
        int sent = CommunicationService.getInstance().getSentCount();
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(sent, CommunicationService.getInstance().getSentCount());
        // Reopening frame 3104 builds a fresh list, so its single row shows the application
        // survived on the server side, not just in the old adapter.
        final ListView again = (ListView) open(3104).findViewById(R.id.dragable_listview);
        await(() -> again.getAdapter().getCount() == 1);
    }
}
