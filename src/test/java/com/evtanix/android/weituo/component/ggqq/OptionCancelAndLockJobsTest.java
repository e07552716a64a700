/*
 * Drives the option cancel page and the underlying lock and unlock pages through their own views
 * against a StubServer, each test starting from a fresh trade-tab login made by
 * TradeTabLogin.start. Tests open frames by id, wait with await while the main looper delivers
 * replies, and read dialogs through ShadowDialog. The click helper ties a tap to the dialog it
 * raises, so several steps can be chained in one line. The share counts asserted (100000 of
 * 510050, the 1000 浦发银行 pledged to loan L9001, order 8002) are served by the StubServer, and the
 * expected numbers follow from one another as traced below.
 */
package com.evtanix.android.weituo.component.ggqq;

import static com.evtanix.android.weituo.component.TradeTabLogin.await;
import static com.evtanix.android.weituo.component.TradeTabLogin.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.weituo.component.TradeTabLogin;
import com.evtanix.optimize.RequestDispatcher;
import com.evtanix.plat.android.ZheshangSecurity.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.server.StubServer;

/** The option cancel and underlying lock / unlock jobs from the app's start, logged in through the trade tab. */
@RunWith(RobolectricTestRunner.class)
public class OptionCancelAndLockJobsTest {
    /**
     * One server per test, made in start and closed in stop.
     */
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = TradeTabLogin.start();
    }

    @After
    public void stop() throws Exception {
        RequestDispatcher.releaseService(); // the app's service stops before its stand-in: no reconnect or late reply of it posts into the next test
        server.close();
    }

    /**
     * Remembers the latest dialog before the tap and waits until a different one is showing, so a
     * dialog left from an earlier step is never returned; if none shows within await's 300 rounds
     * of 50 ms, the assertion inside await fails.
     */
    private static Dialog click(View view) throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        view.performClick();
        await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void anOpenOptionOrderIsCancelledAfterConfirmingAndLeavesTheList() throws Exception {
        // Page 3616 lists open orders as children of contentlayout; its one row's confirmation
        // names a sell-open cancel of 5 contracts, and the result names order 8002.
        View page = open(3616);
        final ViewGroup rows = (ViewGroup) page.findViewById(R.id.contentlayout);
        await(() -> rows.getChildCount() == 1);
        View row = rows.getChildAt(0);
        assertEquals("50ETF沽1月2600", ((TextView) row.findViewById(R.id.result0)).getText().toString());

        Dialog confirm = click(row);
        String asked = ((TextView) confirm.findViewById(R.id.prompt_content)).getText().toString();
        assertTrue(asked, asked.contains("撤卖出开仓") && asked.contains("合约数量: 5"));
        AlertDialog result = (AlertDialog) click(confirm.findViewById(R.id.ok_btn));
        assertEquals("委托8002已撤单", shadowOf(result).getMessage().toString());
        result.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The row's removal is awaited rather than asserted, since it only shows once the looper
        // has run after the dismissal.
        await(() -> rows.getChildCount() == 0);
    }

    /**
     * The ListView is the first child of weituo_stock_list; its adapter can still be null before
     * the first reply, so both the null check and the row count are waited on.
     */
    private static ListView underlyingList(View page, int rows) throws Exception {
        final ListView list = (ListView) ((ViewGroup) page.findViewById(R.id.weituo_stock_list)).getChildAt(0);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return list;
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Cancels the loan L9001 on the loan cancel page, which frees the 1000 浦发银行 it pledges. */
    private static void cancelTheLoan() throws Exception {
        // Page 3104 lists one loan; performItemClick goes through the list's item listener rather
        // than the row's own click.
        final ListView loans = (ListView) open(3104).findViewById(R.id.dragable_listview);
        await(() -> loans.getAdapter().getCount() == 1);
        Dialog before = ShadowDialog.getLatestDialog();
        loans.performItemClick(loans.getAdapter().getView(0, null, loans), 0, 0);
        await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        ((AlertDialog) click(confirm.getButton(AlertDialog.BUTTON_POSITIVE))).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The confirm's positive button raises a result AlertDialog whose positive button closes
        // it; the loan list must then empty, which frees the 1000 pledged shares.
        await(() -> loans.getAdapter().getCount() == 0);
    }

    @Test
    public void anUnderlyingPickedFromTheListIsLockedAndThenShowsAmongTheLockedOnes() throws Exception {
        final View page = open(3608);
        ListView list = underlyingList(page, 1); // 浦发银行's 1000 are all pledged for the loan L9001
        // The item click passes no row view; position 0 alone selects 510050, as the next
        // assertion checks, while its free amount of 100000 needs a reply.
        list.performItemClick(null, 0, 0);
        assertEquals("510050", text(page, R.id.stock_code_et));
        await(() -> "100000".equals(text(page, R.id.can_use_amount)));
        ((EditText) page.findViewById(R.id.amount_et)).setText("30000");
        Dialog confirm = click(page.findViewById(R.id.btn_lock_and_unlock));
        assertTrue(((TextView) confirm.findViewById(R.id.prompt_content)).getText().toString().contains("3.锁定数量：30000"));
        Dialog result = click(confirm.findViewById(R.id.ok_btn));
        assertEquals("锁定成功", ((TextView) result.findViewById(R.id.dialog_title)).getText().toString());
        result.findViewById(R.id.ok_btn).performClick(); // the form clears and the list follows the lock
        await(() -> "--".equals(text(page, R.id.can_use_amount)) && "".equals(text(page, R.id.amount_et))
                && String.valueOf(list.getAdapter().getItem(0)).endsWith("510050 70000"));

        // Page 3609 then shows 100000 locked for 510050: the 70000 locked before this test plus
        // the 30000 just locked, while the lock list went from 100000 free to 70000.
        View unlock = open(3609);
        ListView locked = underlyingList(unlock, 1);
        assertTrue(String.valueOf(locked.getAdapter().getItem(0)).endsWith("510050 100000"));
    }

    @Test
    public void aHeldStockIsLockedOutOfTheHoldingsAvailableShares() throws Exception {
        // Until the loan is cancelled the 浦发银行 shares stay pledged and the lock list has one row;
        // afterwards it has two.
        cancelTheLoan();
        final View page = open(3608);
        ListView list = underlyingList(page, 2);
        assertTrue(String.valueOf(list.getAdapter().getItem(1)).endsWith("600000 1000")); // 浦发银行: the holding's 可用
        list.performItemClick(null, 1, 1);
        await(() -> "1000".equals(text(page, R.id.can_use_amount)));
        ((EditText) page.findViewById(R.id.amount_et)).setText("400");
        // Chains three dialogs: the lock button raises the confirm, its ok raises the result,
        // whose ok closes it.
        click(click(page.findViewById(R.id.btn_lock_and_unlock)).findViewById(R.id.ok_btn)).findViewById(R.id.ok_btn).performClick();

        // Holdings page 2605 must show 600 in row 0's result5, the 1000 available less the 400
        // just locked.
        final ListView holdings = (ListView) open(2605).findViewById(R.id.stockcodelist);
        await(() -> holdings.getAdapter() != null && holdings.getAdapter().getCount() == 2
                && "600".equals(((TextView) holdings.getAdapter().getView(0, null, holdings).findViewById(R.id.result5)).getText().toString()));
    }

    /** A typed code shows its name and the shares free to lock; cut short, it takes them away. */
    @Test
    public void aTypedCodeShowsItsNameAndTheSharesFreeToLock() throws Exception {
        final View page = open(3608);
        // Waiting for the one-row list first lets the page's first reply land before the code is
        // typed.
        underlyingList(page, 1);
        ((EditText) page.findViewById(R.id.stock_code_et)).setText("600000");
        // none free: the loan L9001 pledges 浦发银行's 1000
        await(() -> "浦发银行".equals(text(page, R.id.stockname)) && "0".equals(text(page, R.id.can_use_amount)));
        // the code cut short takes the whole code's name and shares away
        ((EditText) page.findViewById(R.id.stock_code_et)).setText("60000");
        // These are asserted without running the looper, so shortening the code must clear the
        // name and amount within setText itself.
        assertEquals("", text(page, R.id.stockname));
        assertEquals("--", text(page, R.id.can_use_amount));
    }

    @Test
    public void sharesThatCoverAnOpenSellOpenOrderAreNotUnlocked() throws Exception {
        final View page = open(3609);
        // On the unlock page only 20000 can be freed, so the 30000 asked below is refused after
        // the confirmation.
        underlyingList(page, 1).performItemClick(null, 0, 0);
        await(() -> "20000".equals(text(page, R.id.can_use_amount))); // 70000 locked, 50000 covering the open order 8002
        ((EditText) page.findViewById(R.id.amount_et)).setText("30000");
        Dialog refused = click(click(page.findViewById(R.id.btn_lock_and_unlock)).findViewById(R.id.ok_btn));
        assertEquals("可解锁数量不足", ((TextView) refused.findViewById(R.id.prompt_content)).getText().toString());
    }

    @Test
    public void aLockWithoutAQuantityIsRefusedBeforeAnythingIsSent() throws Exception {
        final View page = open(3608);
        underlyingList(page, 1).performItemClick(null, 0, 0);
        // With no quantity typed, the lock button's first dialog is already the refusal rather
        // than a confirm.
        Dialog refused = click(page.findViewById(R.id.btn_lock_and_unlock));
        assertEquals("请输入委托数量！", ((TextView) refused.findViewById(R.id.prompt_content)).getText().toString());
    }
}
