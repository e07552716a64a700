/*
 * Drives the new-share subscription pages end to end under Robolectric, against a StubServer.
 * startApp points the app at the server, starts its service and main activity, then logs in
 * through the trade login page, the way a user would. Tests open pages by frame number with open
 * and wait on server replies with await, which polls while idling the main looper. Dialog contents
 * are read as flat text by text and collect, and the one-key result page is read by tips. The
 * server field is shared between start, the tests and stop, and stop releases the app's service
 * before the server closes.
 */
package com.evtanix.android.weituo.component.xgsgnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.weituo.component.TradeTabLogin;
import com.evtanix.android.weituo.component.WeituoLogin;
import com.evtanix.optimize.FrameManager;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.RequestDispatcher;
import com.evtanix.plat.android.CommunicationService;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.server.StubServer;

/** New-share subscription from the app's start against the stand-in server, after a trade login. */
@RunWith(RobolectricTestRunner.class)
public class NewShareJobsTest {
    /**
     * Set by startApp before each test and closed by stop after it.
     */
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = startApp();
    }

    /** Starts the stand-in server and the app, signs in with a mobile and logs in to trading. */
    public static StubServer startApp() throws Exception {
        StubServer server = new StubServer(0, 60000);
        // The server's address is written to the app's server-list preference before any service
        // or activity starts, so the app's connections go to it.
        RuntimeEnvironment.getApplication().getSharedPreferences("mast_server_list", 0).edit()
                .putString("mast_server_list_key", server.getAddress()).commit();
        RequestDispatcher.releaseService(); // the previous test's service stops as the app's does, its unanswered requests with it
        // The service comes first, then the activity, then the login; the login needs the frames
        // the activity sets up.
        Robolectric.setupService(CommunicationService.class);
        // setup() runs the activity through its create-to-resume lifecycle, so FrameManager has a
        // current page before the first frame switch.
        Robolectric.buildActivity(Hexin.class).setup().get();
        login();
        return server;
    }

    @After
    public void stop() throws Exception {
        RequestDispatcher.releaseService(); // the app's service stops before its stand-in: no reconnect or late reply of it posts into the next test
        server.close();
    }

    public static void await(Callable<Boolean> condition) throws Exception {
        // Polls at most 300 times, idling the main looper and then sleeping 50 ms each time, about
        // 15 s in all. The condition is checked once more after the loop, so a timeout fails at
        // assertTrue instead of passing unnoticed.
        for (int i = 0; i < 300 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }

    /** Logs in through the trade tab's login page as a user does. */
    public static void login() throws Exception {
        // Opens the trade tab's login frame.
        FrameManager.getInstance().gotoFrame(2602);
        shadowOf(Looper.getMainLooper()).idle();
        if (MiddlewareProxy.isNotLoggedIn()) { // the page asks for the sign-in first: with a mobile
            TradeTabLogin.signIn("13800000000");
        }
        final WeituoLogin page = (WeituoLogin) FrameManager.getInstance().getCurrentPage().getView();
        // The account and password are filled only once the account button shows text, that is,
        // once the page has finished its own setup.
        await(() -> ((TextView) page.findViewById(R.id.weituo_btn_account)).getText().length() > 0);
        ((EditText) page.findViewById(R.id.weituo_edit_account)).setText("100200300");
        ((EditText) page.findViewById(R.id.weituo_edit_trade_password)).setText("123456");
        page.findViewById(R.id.weituo_btn_login).performClick();
        // The login counts as done once the session reports the trade login and the current page
        // is no longer the login page.
        await(() -> MiddlewareProxy.getUserSession().isWeituoLogin());
        // The login page then opens the trade home (2607).
        await(() -> !(FrameManager.getInstance().getCurrentPage().getView() instanceof WeituoLogin));
    }

    public static View open(int frame) {
        // No parameter goes with the frame. Idling lets the switch run before the current page is
        // read.
        FrameManager.getInstance().gotoFrame(frame);
        shadowOf(Looper.getMainLooper()).idle();
        return FrameManager.getInstance().getCurrentPage().getView();
    }

    @Test
    public void batchSubscriptionSendsTheCheckedShareAndShowsTheServersResult() throws Exception {
        final View page = open(3418); // the batch page (the purchase page 3403 opens it by permission)
        final ListView list = (ListView) page.findViewById(R.id.list);
        // The batch page lists two shares.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // The quota line is filled separately from the list.
        await(() -> ((TextView) page.findViewById(R.id.tv_sged)).getText().toString().contains("沪市1000股"));

        // Row 0 is built from the adapter, and its checkbox and amount are set on that built view.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("787001", ((TextView) row.findViewById(R.id.tvStockCode)).getText().toString());
        ((CheckBox) row.findViewById(R.id.cbState)).setChecked(true);
        ((EditText) row.findViewById(R.id.tvAmount)).setText("1000");
        // The idle lets the checked state and the amount reach the page before the submit.
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.btnSubscribe).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(text(confirm).contains("新股甲"));
        confirm.findViewById(R.id.ok_btn).performClick();
        // The result reports one share sent.
        await(() -> text(ShadowDialog.getLatestDialog()).contains("已提交1只新股的申购委托"));
    }

    @Test
    public void oneKeySubscriptionTakesEachShareAtItsMostUsesUpTheQuotaAndShowsInTheQuery() throws Exception {
        final View page = open(3849);
        final ListView list = (ListView) page.findViewById(R.id.list);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2 // and the quota, asked apart from the list
                && "500股".equals(((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tvAmount)).getText().toString()));
        // No row is edited, so each share goes at the count its row shows.
        page.findViewById(R.id.btnSubscribe).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // the quota, the holdings' placement rights: Shanghai 1000 under the limit 15000, Shenzhen 500 under 8000
        assertTrue(text(confirm), text(confirm).contains("新股甲\n委托数量\t1000股"));
        assertTrue(text(confirm), text(confirm).contains("新股乙\n委托数量\t500股"));
        confirm.findViewById(R.id.ok_btn).performClick();
        // tips waits for the result page, then joins its comment with each row's state.
        assertTrue(tips().startsWith("已全部提交成功"));

        // A second one-key run, after the first has used up the quota.
        final View again = open(3849);
        final ListView list2 = (ListView) again.findViewById(R.id.list);
        await(() -> list2.getAdapter() != null && list2.getAdapter().getCount() == 2);
        again.findViewById(R.id.btnSubscribe).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        String result = tips();
        // Both shares fail, and the reason gives the Shanghai quota left as 0.
        assertTrue(result, result.startsWith("全部提交失败") && result.contains("超过上海市场申购额度0股"));

        final View query = open(3450); // my subscriptions
        final ListView made = (ListView) query.findViewById(R.id.lv_newstock_purchase_query_info);
        await(() -> made.getAdapter() != null && made.getAdapter().getCount() == 5); // and the last week's earlier three
        // Row 1 is 新股乙, subscribed at 500.
        View row = made.getAdapter().getView(1, null, made);
        assertEquals("新股乙", ((TextView) row.findViewById(R.id.list_item_newstock_purchase_query_stock_name)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.list_item_newstock_purchase_query_stock_quantity)).getText().toString().contains("500"));
        // the prizes to pay (新股丙 1000 x 9.60, 新股丁 500 x 21.30), within the cash
        assertEquals("20250.00", ((TextView) query.findViewById(R.id.newstock_purchase_query_top_payable_content)).getText().toString());
        row = made.getAdapter().getView(2, null, made);
        assertEquals("新股丙", ((TextView) row.findViewById(R.id.list_item_newstock_purchase_query_stock_name)).getText().toString());
        row.performClick(); // its details give its numbering date, the day after its date
        await(() -> FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.tv_number_date) != null);
        final TextView numbered = (TextView) FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.tv_number_date);
        // Only the shape is checked, 配号日期： followed by eight digits, because the date follows the
        // day the test runs.
        await(() -> numbered.getText().toString().matches("配号日期：\\d{8}"));
    }

    /** The one-key page shows each share's count, the most it will subscribe (新股乙: Shenzhen's 500). */
    @Test
    public void oneKeyRowsShowTheCountEachShareTakes() throws Exception {
        final ListView list = (ListView) open(3849).findViewById(R.id.list);
        // getChildCount and getChildAt read the laid-out rows, not adapter-built ones, so isShown
        // below checks the row as it is displayed.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2 && list.getChildCount() == 2 // and the quota, asked apart from the list
                && "500股".equals(((TextView) list.getChildAt(1).findViewById(R.id.tvAmount)).getText().toString()));
        TextView count = (TextView) list.getChildAt(1).findViewById(R.id.tvAmount);
        assertEquals("500股", count.getText().toString());
        assertTrue(count.isShown());
    }

    /** An earlier, numbered subscription's details (新股丁, 1500 subscribed in Shenzhen) name its start number beside its 3 numbers. */
    @Test
    public void numberedSubscriptionsDetailsGiveItsStartNumberUnderItsTitle() throws Exception {
        final ListView made = (ListView) open(3450).findViewById(R.id.lv_newstock_purchase_query_info);
        // No subscription is made in this test, so only the three earlier ones are listed.
        await(() -> made.getAdapter() != null && made.getAdapter().getCount() == 3);
        made.getAdapter().getView(1, null, made).performClick();
        await(() -> FrameManager.getInstance().getCurrentPage().getView() instanceof com.evtanix.android.component.zheshang.NewStockPurchaseDetail);
        final TextView start = (TextView) FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.tv_start_number_content);
        // The start number must be nine digits, and its label sits in the first child of the same
        // parent.
        await(() -> start.getText().toString().matches("\\d{9}"));
        assertEquals("起始配号：", ((TextView) ((ViewGroup) start.getParent()).getChildAt(0)).getText().toString());
        TextView count = (TextView) FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.tv_number_content);
        // The label and the value joined must read 配号数量：3.
        assertEquals("配号数量：3", ((TextView) ((ViewGroup) count.getParent()).getChildAt(0)).getText() + count.getText().toString());
    }

    @Test
    public void quotaPageShowsEachMarketsPlacementRights() throws Exception {
        final View page = open(3464);
        // The Shenzhen field is waited on because the quota arrives after the page opens.
        // Non-digits are stripped so that only the numbers are compared.
        await(() -> page.findViewById(R.id.sh_edu_view) != null
                && ((TextView) page.findViewById(R.id.sz_edu_view)).getText().toString().replaceAll("\\D", "").equals("500"));
        // Shanghai shows 1000.
        assertEquals("1000", ((TextView) page.findViewById(R.id.sh_edu_view)).getText().toString().replaceAll("\\D", ""));
    }

    @Test
    public void thePurchaseHubShowsEachMarketsQuotaFromThePlacementRights() throws Exception {
        final View page = open(3403);
        // the holdings' rights: 1000 shares of 600000 (about 10.2 yuan) and 500 of 000001 (about 12.1 yuan)
        await(() -> "1000股".equals(((TextView) page.findViewById(R.id.tv_ipo_sh_quota)).getText().toString()));
        // Shenzhen shows 500股.
        assertEquals("500股", ((TextView) page.findViewById(R.id.tv_ipo_sz_quota)).getText().toString());
    }

    /** Waits for the result page (3431) that the one-key submit opens; gives its comment and each row's result. */
    public static String tips() throws Exception {
        await(() -> FrameManager.getInstance().getCurrentPage().getView() instanceof com.evtanix.android.component.zheshang.NewStockTips);
        View page = FrameManager.getInstance().getCurrentPage().getView();
        ListView rows = (ListView) page.findViewById(R.id.lv_new_stock_info);
        String text = ((TextView) page.findViewById(R.id.tv_result_comment)).getText().toString();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // The pieces are joined with ';', e.g. the comment;state of row 0;state of row 1.
            text += ";" + ((TextView) rows.getAdapter().getView(i, null, rows).findViewById(R.id.tv_new_stock_tips_list_item_state)).getText();
        }
        return text;
    }

    public static String text(Dialog dialog) {
        StringBuilder sb = new StringBuilder();
        // A null dialog gives an empty string.
        if (dialog != null) {
            collect(dialog.getWindow().getDecorView(), sb);
        }
        return sb.toString();
    }

    /**
     * Walks depth first, parents before children, appending each TextView's text followed by a
     * newline. EditTexts and Buttons are TextViews too, so their text is included as well.
     */
    static void collect(View v, StringBuilder sb) {
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }
}
