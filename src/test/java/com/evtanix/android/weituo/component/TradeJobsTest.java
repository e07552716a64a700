/*
 * Tests the trading login and trade pages from a freshly built Hexin activity, with a new
 * StubServer for each test. start clears kept login state and a static link flag, saves the
 * server's address where the app reads its server list, restarts the communication service and
 * builds the activity; stop releases the service before closing the server. Tests log in through
 * openLogin and login, move between frames, and check views, dialogs, toasts and what the server
 * recorded: the trade user, the bound account and the sent SMS code. Replies arrive on another
 * thread, so await and awaitTimed poll by running the main looper. texts, dialogText, collect and
 * findList walk view trees.
 */
package com.evtanix.android.weituo.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.component.WithDrawalsCommon;
import com.evtanix.android.component.zheshang.NetWorkHallForZsNew;
import com.evtanix.android.component.zheshang.WeituoFirstPageForZs;
import com.evtanix.optimize.FrameManager;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.RequestDispatcher;
import com.evtanix.optimize.RequestParams3;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.plat.android.CommunicationService;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.ZheshangSecurity.R;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stub.server.StubServer;

/** The trading jobs from the app's start against the stand-in server: login, holdings and cancelling an order. */
@RunWith(RobolectricTestRunner.class)
public class TradeJobsTest {
    /**
     * Created in start for each test; tests read what it recorded, and stop closes it after the
     * service is released.
     */
    private StubServer server;
    /**
     * The activity built in start; tests take its title bar, tab widget, browser WebView and
     * strings from it.
     */
    private Hexin hexin;

    @Before
    public void start() throws Exception {
        // A new app process holds no kept accounts or pending account switch: drop the ones earlier tests left.
        for (Class<?> kept : new Class<?>[] {com.evtanix.optimize.LoginManager.class, com.evtanix.optimize.LoginInfoManager.class}) {
            // Each class's static field named instance is cleared by reflection; if either class
            // loses that field, getDeclaredField throws and every test here fails in setup.
            java.lang.reflect.Field instance = kept.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        com.evtanix.optimize.SchemeData.fromOtherApp = false; // nor another app's link (an earlier class's start) waiting for the back key
        // Made before the address is saved, since getAddress on the next line is what the app will
        // connect to.
        server = new StubServer(0, 60000);
        // commit writes the preference synchronously, so the address is in place before the
        // service and activity below start and read their server list.
        RuntimeEnvironment.getApplication().getSharedPreferences("mast_server_list", 0).edit()
                .putString("mast_server_list_key", server.getAddress()).commit();
        RequestDispatcher.releaseService(); // the previous test's service stops as the app's does, its unanswered requests with it
        // The service is set up before the activity, which is built and run through setup on the
        // next line.
        Robolectric.setupService(CommunicationService.class);
        hexin = Robolectric.buildActivity(Hexin.class).setup().get();
    }

    @After
    public void stop() throws Exception {
        RequestDispatcher.releaseService(); // the app's service stops before its stand-in: no reconnect or late reply of it posts into the next test
        server.close();
    }

    /** Runs the main looper until the condition holds (replies arrive on the transport's thread). */
    private static void await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // Up to 200 rounds of idle plus a 50 ms sleep, about 10 s of real time, before the final
        // check fails as a plain assertion. Exceptions thrown by the condition propagate at once.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }

    private WeituoLogin openLogin() throws Exception {
        // The login frame is opened, and the looper runs so the page, or the sign-in it asks for,
        // is in place before the check.
        FrameManager.getInstance().gotoFrame(2602);
        shadowOf(Looper.getMainLooper()).idle();
        if (MiddlewareProxy.isNotLoggedIn()) { // the page asks for the sign-in first: with a mobile
            TradeTabLogin.signIn("13800000000");
        }
        // The cast fails if a page other than WeituoLogin is current after the sign-in.
        final WeituoLogin login = (WeituoLogin) FrameManager.getInstance().getCurrentPage().getView();
        // The form counts as ready once the account-type label has text, and callers type into it
        // only after that.
        await(() -> ((TextView) login.findViewById(R.id.weituo_btn_account)).getText().length() > 0);
        return login;
    }

    private void login(String password) throws Exception {
        // Uses the default account 100200300, the one most tests log in with.
        login("100200300", password);
    }

    private void login(String account, String password) throws Exception {
        WeituoLogin page = openLogin();
        ((EditText) page.findViewById(R.id.weituo_edit_account)).setText(account);
        ((EditText) page.findViewById(R.id.weituo_edit_trade_password)).setText(password);
        // Returns right after the click without waiting for the reply; each caller awaits the
        // outcome it expects.
        page.findViewById(R.id.weituo_btn_login).performClick();
    }

    @Test
    public void loginWithTheServersBranchesLogsInAndAWrongPasswordShowsTheServersMessage() throws Exception {
        WeituoLogin page = openLogin();
        // The branch and account type come from the server before any change is made.
        assertEquals("杭州营业部", ((TextView) page.findViewById(R.id.yyb_view)).getText().toString());
        assertEquals("资金账号", ((TextView) page.findViewById(R.id.weituo_btn_account)).getText().toString());
        // the other branch chosen from the row's list shows, and the server's form for it keeps the password typed after
        page.findViewById(R.id.yyb_layout).performClick();
        // The branch list is the first child of the latest popup window's content.
        ListView branches = (ListView) ((android.view.ViewGroup) shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView()).getChildAt(0);
        branches.performItemClick(null, 1, 1);
        EditText password = page.findViewById(R.id.weituo_edit_trade_password);
        password.setText("123456");
        // A fixed ten rounds of idle (about half a second) are used instead of await, so a form
        // refresh that arrives after the password was typed has time to run before the two checks.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("上海营业部", ((TextView) page.findViewById(R.id.yyb_view)).getText().toString());
        assertEquals("123456", password.getText().toString());

        page.findViewById(R.id.weituo_btn_login).performClick(); // empty account: refused here
        shadowOf(Looper.getMainLooper()).idle();
        // Any showing dialog counts here; its text is not checked.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        login("654321");
        // dialogText gives an empty string while no dialog exists, so await keeps polling until
        // the server's message shows.
        await(() -> dialogText(ShadowDialog.getLatestDialog()).contains("账号或密码错误"));

        login("123456");
        await(() -> FrameManager.getInstance().getCurrentPage().getView() instanceof WeituoFirstPageForZs);
    }

    @Test
    public void aLoginOpensTheTradingHomeWhoseLogoutEndsTheSession() throws Exception {
        login("123456");
        await(() -> FrameManager.getInstance().getCurrentPage().getView() instanceof WeituoFirstPageForZs);
        View home = FrameManager.getInstance().getCurrentPage().getView();
        ListView list = (ListView) home.findViewById(R.id.weituo_firstpage_lv);
        // The trading home lists 10 menu rows, and its first row is 新股申购.
        assertEquals(10, list.getAdapter().getCount());
        // The menu list must be the same object found inside the pull-to-refresh scroll view, not
        // a second copy.
        assertTrue(((PullToRefreshScrollView) home.findViewById(R.id.weituo_host)).getRefreshableView().findViewById(R.id.weituo_firstpage_lv) == list);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("新股申购", ((TextView) row.findViewById(R.id.kfsjj_menu_name)).getText().toString());

        home.findViewById(R.id.weituo_logout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Logout ends the trade session at once, without waiting for any reply.
        assertFalse(MiddlewareProxy.getUserSession().isWeituoLogin());
        assertTrue(dialogText(ShadowDialog.getLatestDialog()).contains("您已退出委托"));
        // The logout button stays on the page but can no longer be clicked.
        assertFalse(home.findViewById(R.id.weituo_logout).isClickable());
        TradeTabLogin.tapTradeHomeEntry(8); // 网上营业厅, with or without a login: the online hall tab's page (3402)
        assertTrue(FrameManager.getInstance().getCurrentPage().getView() instanceof NetWorkHallForZsNew);
    }

    @Test
    public void holdingsShowTheAccountsStocksAndARowOpensItsButtons() throws Exception {
        login("123456");
        await(() -> FrameManager.getInstance().getCurrentPage().getView() instanceof WeituoFirstPageForZs);
        // The current page is read straight after gotoFrame, without idling, so the holdings view
        // must be current when the call returns.
        FrameManager.getInstance().gotoFrame(2605);
        final View page = FrameManager.getInstance().getCurrentPage().getView();
        final ListView list = (ListView) page.findViewById(R.id.stockcodelist);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("浦发银行", ((TextView) row.findViewById(R.id.result0)).getText().toString());
        // The activity's title bar, not the page, carries the 我的持仓 title.
        assertEquals(View.VISIBLE, hexin.findViewById(R.id.page_title_bar).getVisibility());
        assertTrue(texts(hexin.findViewById(R.id.page_title_bar)).contains("我的持仓"));
        // available funds: the cash less what the open buy order holds
        await(() -> ((TextView) page.findViewById(R.id.capital_available)).getText().toString().equals("80500.00"));

        list.performItemClick(row, 0, 0);
        // The row is rebuilt from the adapter after the tap because the row from before the click
        // does not reflect the expanded state.
        row = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.chicang_item_buttons).getVisibility());
        row.findViewById(R.id.chicang_item_quote).performClick(); // 行情: the row's stock page
        shadowOf(Looper.getMainLooper()).idle();
        // The quote button leads to frame 2205 for the row's stock, 600000.
        assertEquals(2205, FrameManager.getInstance().getCurrentPage().getFrameId());
        assertEquals("600000", FrameManager.getInstance().getCurrentPage().getStockCode());
    }

    @Test
    public void cancellingTheOpenOrderAsksFirstThenEmptiesTheList() throws Exception {
        login("123456");
        await(() -> FrameManager.getInstance().getCurrentPage().getView() instanceof WeituoFirstPageForZs);
        FrameManager.getInstance().gotoFrame(2604);
        // The cast fails if the cancel frame's view is not a WithDrawalsCommon.
        final WithDrawalsCommon page = (WithDrawalsCommon) FrameManager.getInstance().getCurrentPage().getView();
        final ListView list = (ListView) page.findViewById(R.id.codelist);
        await(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list); // price over the average done price (nothing done yet)
        assertEquals("195.00", ((TextView) row.findViewById(R.id.result2)).getText().toString());
        assertEquals("0.00", ((TextView) row.findViewById(R.id.result3)).getText().toString());

        list.performItemClick(row, 0, 0);
        // The cancel confirm here is an AlertDialog, unlike the HK and fund cancels, which use
        // plain dialogs.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The confirm must mention 1001, which identifies the order being cancelled.
        assertTrue(shadowOf(confirm).getMessage().toString().contains("1001"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The result alert is found as a showing alert that differs from the confirm.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != confirm
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("撤单成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The empty note becomes visible once the reloaded list is empty, and the adapter then
        // holds 0 rows.
        await(() -> page.findViewById(R.id.empty_note).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void theOpenOrdersReachTheCancelListOnlyWithItsNotice() throws Exception {
        login("123456");
        await(() -> FrameManager.getInstance().getCurrentPage().getView() instanceof WeituoFirstPageForZs);
        FrameManager.getInstance().gotoFrame(2604);
        final ListView list = (ListView) FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.codelist);
        // the orders come on the transport's thread while the main thread is busy: the adapter holds no row the list was not told of
        for (int i = 0; i < 20; i++, Thread.sleep(50)) {
            // Checked every 50 ms without running the looper, so a row added on another thread
            // without notifying the list would show up as a mismatch.
            assertEquals(list.getCount(), list.getAdapter().getCount());
        }
        // Only then does await run the looper so the one open order can reach the list.
        await(() -> list.getCount() == 1);
    }

    @Test
    public void theQueryMenuOpensTheNewShareQuotaOfTheAccount() throws Exception {
        login("123456");
        await(() -> FrameManager.getInstance().getCurrentPage().getView() instanceof WeituoFirstPageForZs);
        FrameManager.getInstance().gotoFrame(2606);
        shadowOf(Looper.getMainLooper()).idle();
        ListView menu = (ListView) FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.weituo_query_lv);
        // Row 1 of the query menu opens the quota page, a WeituoSgedList whose listview field is
        // read directly.
        menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1); // 新股额度查询
        shadowOf(Looper.getMainLooper()).idle();
        final WeituoSgedList page = (WeituoSgedList) FrameManager.getInstance().getCurrentPage().getView();
        final ListView list = page.listview;
        await(() -> list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(1, null, list);
        // The first child of row 1's fixed_group holds the market name, 深圳.
        assertEquals("深圳", ((TextView) ((android.view.ViewGroup) row.findViewById(R.id.fixed_group)).getChildAt(0)).getText().toString());
    }

    @Test
    public void theQuotaPageTakesTheMenuIdOfTodaysNewShares() throws Exception {
        login("123456");
        await(() -> FrameManager.getInstance().getCurrentPage().getView() instanceof WeituoFirstPageForZs);
        // Opens the quota frame directly with a RuntimeParam. The page then lists today's shares,
        // and its title becomes 今日新股.
        FrameManager.getInstance().gotoFrame(3058, new RuntimeParam(5, 3060));
        final WeituoSgedList page = (WeituoSgedList) FrameManager.getInstance().getCurrentPage().getView();
        await(() -> page.listview.getAdapter().getCount() == 2);
        View row = page.listview.getAdapter().getView(0, null, page.listview);
        assertEquals("新股甲", ((TextView) ((android.view.ViewGroup) row.findViewById(R.id.fixed_group)).getChildAt(0)).getText().toString());
        assertEquals("今日新股", page.getTitleStruct().getTitle());
    }

    /** The address the browser (1727) loads for the trade 查询 menu's 适当性查询. */
    private String suitabilityUrl() throws Exception {
        // Opens the query menu and then taps row 4, 适当性查询.
        FrameManager.getInstance().gotoFrame(2606);
        shadowOf(Looper.getMainLooper()).idle();
        ListView menu = (ListView) FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.weituo_query_lv);
        menu.performItemClick(menu.getAdapter().getView(4, null, menu), 4, 4); // 适当性查询
        final android.webkit.WebView browser = (android.webkit.WebView) hexin.findViewById(R.id.browserlist);
        // Waits for both the browser frame 1727 and a loaded URL, since the URL is set after the
        // frame changes.
        await(() -> FrameManager.getInstance().getCurrentPage().getFrameId() == 1727 && shadowOf(browser).getLastLoadedUrl() != null);
        return shadowOf(browser).getLastLoadedUrl();
    }

    @Test
    public void theQueryMenusSuitabilityOpensThePageOfTheLoggedInCustomer() throws Exception {
        login("123456");
        await(() -> FrameManager.getInstance().getCurrentPage().getView() instanceof WeituoFirstPageForZs);
        String url = suitabilityUrl();
        // The URL must start with the string resource formatted with the customer number and be
        // followed by '&', so further parameters come after the number.
        assertTrue(url, url.startsWith(hexin.getString(R.string.hjg_suitably_query, "100200300") + "&"));
        // The HttpStub must run while the URL is opened; try-with-resources closes the scanner and
        // the stub after reading. The \A delimiter makes next return the whole page.
        try (stub.http.HttpStub web = new stub.http.HttpStub(18080);
                java.util.Scanner page = new java.util.Scanner(new java.net.URL(url).openStream(), "UTF-8")) {
            String text = page.useDelimiter("\\A").next();
            assertTrue(text, text.contains("客户号：100200300") && text.contains("风险承受能力：未测评"));
        }
    }

    /** 退出交易 ends the account's customer number too: 适当性查询 no longer gives its page the account logged out. */
    @Test
    public void afterTheLogoutTheSuitabilityPageIsNotGivenTheLoggedOutAccount() throws Exception {
        login("123456");
        await(() -> FrameManager.getInstance().getCurrentPage().getView() instanceof WeituoFirstPageForZs);
        // Logout from the trading home ends the session before the menu is opened again.
        FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.weituo_logout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String url = suitabilityUrl();
        // The URL is still loaded, but it must not carry the logged-out account's number.
        assertFalse(url, url.contains("100200300"));
    }

    @Test
    public void theSmsCheckShowsAWrongCodesMessageAndTheRightCodeGoesBackToTheAskingPage() throws Exception {
        login("123456");
        await(() -> FrameManager.getInstance().getCurrentPage().getView() instanceof WeituoFirstPageForZs);
        // The params name 2605 (持仓) as the asking page, which is why the right code ends on
        // WeiTuoChicangPage.
        FrameManager.getInstance().gotoFrame(3203, new RuntimeParam(71, new RequestParams3(null, 2605, null)));
        final View page = FrameManager.getInstance().getCurrentPage().getView();
        // The page shows 13800000000, the mobile that openLogin signs in with.
        await(() -> "13800000000".equals(((TextView) page.findViewById(R.id.phone_num)).getText().toString()));
        page.findViewById(R.id.get_verify_code).performClick();
        await(() -> server.getSentSmsCode() != null);
        ((EditText) page.findViewById(R.id.edit_verifycode)).setText(server.getSentSmsCode().equals("000000") ? "111111" : "000000");
        page.findViewById(R.id.btn_confirm).performClick();
        // the reply's receiver shows the server's message as a toast from the transport's thread
        final org.robolectric.shadows.ShadowWindowManagerImpl windows = org.robolectric.shadow.api.Shadow.extract(
                hexin.getSystemService(android.content.Context.WINDOW_SERVICE));
        await(() -> windows.getViews().stream().anyMatch(v -> texts(v).contains("验证码错误")));
        ((EditText) page.findViewById(R.id.edit_verifycode)).setText(server.getSentSmsCode());
        page.findViewById(R.id.btn_confirm).performClick();
        // After the right code the page returns to the holdings page named in the params.
        await(() -> FrameManager.getInstance().getCurrentPage().getView() instanceof WeiTuoChicangPage);
    }

    /** The account bar switches to an account logged in before; after 退出交易 and a login on the form, that row switches again. */
    @Test
    public void theAccountBarSwitchesToAnotherAccountLoggedInBefore() throws Exception {
        login("123456");
        await(() -> FrameManager.getInstance().getCurrentPage().getView() instanceof WeituoFirstPageForZs);
        FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.weituo_logout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A second account logs in after the logout, and the server must record it as the trade
        // user.
        login("100200400", "246810");
        await(() -> "100200400".equals(server.getTradeUser()));
        await(() -> FrameManager.getInstance().getCurrentPage().getView() instanceof WeituoFirstPageForZs);
        final View home = FrameManager.getInstance().getCurrentPage().getView();
        assertEquals("100200400", ((TextView) home.findViewById(R.id.multi_account_text)).getText().toString());

        home.findViewById(R.id.multi_account_switch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // findList takes the first ListView in the account dialog's view tree.
        ListView accounts = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Both accounts logged in during this run are listed, with the earlier one in row 1.
        assertEquals(2, accounts.getAdapter().getCount());
        View row = accounts.getAdapter().getView(1, null, accounts);
        assertTrue(((TextView) row.findViewById(R.id.item_account)).getText().toString().endsWith("100200300"));
        accounts.performItemClick(row, 1, 1);
        // The switch is confirmed on the server first and then on the home's account bar.
        await(() -> "100200300".equals(server.getTradeUser()));
        await(() -> "100200300".equals(((TextView) home.findViewById(R.id.multi_account_text)).getText().toString()));
        // 退出交易 and a login on the form: the switched-to account's row switches again
        FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.weituo_logout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // This logout shows a dialog whose ok button must be pressed before the login form is
        // opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        login("100200400", "246810");
        await(() -> "100200400".equals(server.getTradeUser()));
        await(() -> FrameManager.getInstance().getCurrentPage().getView() instanceof WeituoFirstPageForZs);
        final View again = FrameManager.getInstance().getCurrentPage().getView();
        again.findViewById(R.id.multi_account_switch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The list is read again from the new dialog, because the earlier one belongs to a closed
        // dialog.
        accounts = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        row = accounts.getAdapter().getView(1, null, accounts);
        assertTrue(((TextView) row.findViewById(R.id.item_account)).getText().toString().endsWith("100200300"));
        accounts.performItemClick(row, 1, 1);
        await(() -> "100200300".equals(server.getTradeUser()));
        await(() -> "100200300".equals(((TextView) again.findViewById(R.id.multi_account_text)).getText().toString()));
    }

    /** Logged in, the trading home's account bar's list and its 登录其他账号: the home's own login form shows. */
    private WeituoFirstPageForZs addingAnAccount() throws Exception {
        // Logs in with the default account, so the list holds that account when 登录其他账号 is tapped.
        login("123456");
        await(() -> FrameManager.getInstance().getCurrentPage().getView() instanceof WeituoFirstPageForZs);
        WeituoFirstPageForZs home = (WeituoFirstPageForZs) FrameManager.getInstance().getCurrentPage().getView();
        home.findViewById(R.id.multi_account_switch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        java.util.ArrayList<View> add = new java.util.ArrayList<>();
        // findViewsWithText matches by text content, and get(0) throws if the dialog shows no
        // 登录其他账号 item.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(add, "登录其他账号", View.FIND_VIEWS_WITH_TEXT);
        add.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** 登录其他账号 in the account bar's list: the account logged in on the trade home's own form is the bar's and is kept. */
    @Test
    public void anAccountAddedFromTheAccountBarShowsOnTheBarAndJoinsItsList() throws Exception {
        final WeituoFirstPageForZs home = addingAnAccount();
        // The login form is the one inside the trading home, not a separate frame, so its fields
        // are found through getLoginView.
        final View login = WeituoFirstPageForZs.getLoginView(home);
        awaitTimed(() -> ((TextView) login.findViewById(R.id.weituo_btn_account)).getText().length() > 0);
        ((EditText) login.findViewById(R.id.weituo_edit_account)).setText("100200400");
        ((EditText) login.findViewById(R.id.weituo_edit_trade_password)).setText("246810");
        login.findViewById(R.id.weituo_btn_login).performClick();
        // The form's hiding and the server's new trade user together mark the login as done.
        awaitTimed(() -> "100200400".equals(server.getTradeUser()) && login.getVisibility() != View.VISIBLE);
        assertEquals("100200400", ((TextView) home.findViewById(R.id.multi_account_text)).getText().toString());
        home.findViewById(R.id.multi_account_switch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The bar's list now holds both the first account and the added one.
        assertEquals(2, findList(ShadowDialog.getLatestDialog().getWindow().getDecorView()).getAdapter().getCount());
    }

    /** The trading home left for another tab while its 添加帐号 login shows comes back under its own title, with its right icon. */
    @Test
    public void theTradingHomeLeftWhileAddingAnAccountComesBackUnderItsOwnTitle() throws Exception {
        WeituoFirstPageForZs home = addingAnAccount();
        // While the form shows, the home's title reads 添加帐号.
        assertEquals("添加帐号", ((TextView) home.findViewById(R.id.title_bar_midtext)).getText().toString());
        android.view.ViewGroup tabs = hexin.findViewById(R.id.tab_widget);
        // Tab 1 is left to tab 2, the trading tab, so the home is shown again and read anew as the
        // current page.
        tabs.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tabs.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home = (WeituoFirstPageForZs) FrameManager.getInstance().getCurrentPage().getView();
        assertEquals("交易", ((TextView) home.findViewById(R.id.title_bar_midtext)).getText().toString());
        // The home shows its own title 交易 and its right icon once more, not the form's.
        assertEquals(View.VISIBLE, home.findViewById(R.id.title_bar_right_container).getVisibility());
    }

    /** The home key while 添加帐号 shows: back in the app the form is still there and its login adds the account. */
    @Test
    public void anAccountBeingAddedWhenTheUserLeavesTheAppIsAddedOnReturn() throws Exception {
        final WeituoFirstPageForZs home = addingAnAccount();
        // These calls follow the order Android uses when the user presses home and comes back:
        // user leaving, pause, stop, then restart, start and resume.
        android.app.Instrumentation app = org.robolectric.shadows.ShadowInstrumentation.getInstrumentation();
        app.callActivityOnUserLeaving(hexin);
        app.callActivityOnPause(hexin);
        app.callActivityOnStop(hexin);
        app.callActivityOnRestart(hexin);
        app.callActivityOnStart(hexin);
        app.callActivityOnResume(hexin);
        final View login = WeituoFirstPageForZs.getLoginView(home);
        // The form is still visible, with its title 添加帐号, after the return.
        assertEquals(View.VISIBLE, login.getVisibility());
        assertEquals("添加帐号", ((TextView) home.findViewById(R.id.title_bar_midtext)).getText().toString());
        awaitTimed(() -> ((TextView) login.findViewById(R.id.weituo_btn_account)).getText().length() > 0);
        ((EditText) login.findViewById(R.id.weituo_edit_account)).setText("100200400");
        ((EditText) login.findViewById(R.id.weituo_edit_trade_password)).setText("246810");
        login.findViewById(R.id.weituo_btn_login).performClick();
        awaitTimed(() -> "100200400".equals(server.getTradeUser()) && login.getVisibility() != View.VISIBLE);
        // A successful login restores the home's title and puts the added account on the bar.
        assertEquals("交易", ((TextView) home.findViewById(R.id.title_bar_midtext)).getText().toString());
        assertEquals("100200400", ((TextView) home.findViewById(R.id.multi_account_text)).getText().toString());
    }

    @Test
    public void aKeptAccountWithoutLoginDataSwitchesThroughTheQuickLogin() throws Exception {
        login("100200400", "000000"); // kept on the device, but no login of this run
        // The failed login still leaves 100200400 in the account list, which row 1 below relies
        // on.
        await(() -> dialogText(ShadowDialog.getLatestDialog()).contains("账号或密码错误"));
        login("123456");
        await(() -> FrameManager.getInstance().getCurrentPage().getView() instanceof WeituoFirstPageForZs);
        FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.multi_account_switch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView accounts = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        View row = accounts.getAdapter().getView(1, null, accounts);
        // Row 1 is the kept account; with no login data from this run, it opens SimpleWeituoLogin
        // instead of switching.
        accounts.performItemClick(row, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();

        View page = FrameManager.getInstance().getCurrentPage().getView();
        assertTrue(page instanceof SimpleWeituoLogin);
        // The quick login shows the account read-only, so only the password is typed.
        assertEquals("资金账号:100200400", ((TextView) page.findViewById(R.id.readonly_account)).getText().toString());
        ((EditText) page.findViewById(R.id.weituo_edit_trade_password)).setText("246810");
        page.findViewById(R.id.weituo_btn_login).performClick();
        await(() -> FrameManager.getInstance().getCurrentPage().getView() instanceof WeituoFirstPageForZs);
        assertEquals("100200400", server.getTradeUser());
        await(() -> "100200400".equals(server.getBoundAccount())); // what the app tells the server, not the form's 100200300
        assertTrue(MiddlewareProxy.getUserSession().isWeituoLogin());
        await(() -> "100200400".equals(((TextView) FrameManager.getInstance().getCurrentPage().getView()
                .findViewById(R.id.multi_account_text)).getText().toString()));
        // the device's back leaves the quick re-login's trade home for the one before it, and the quick re-login stays
        hexin.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        // Back lands on frame 2607 and not on the quick login.
        assertEquals(2607, FrameManager.getInstance().getCurrentPage().getFrameId());
        // Holdings must still load rows, so the quick login's session works after the back key.
        final ListView holdings = (ListView) TradeTabLogin.open(2605).findViewById(R.id.stockcodelist);
        await(() -> holdings.getAdapter() != null && holdings.getAdapter().getCount() > 0);
        // the quick re-login's account is the customer that 适当性查询 gives its page
        String url = suitabilityUrl();
        assertTrue(url, url.startsWith(hexin.getString(R.string.hjg_suitably_query, "100200400") + "&"));
        // back on the trade home, the account bar's switch opens its list, and the account logged in before is switched back to
        FrameManager.getInstance().goBack();
        FrameManager.getInstance().goBack();
        FrameManager.getInstance().goBack();
        await(() -> FrameManager.getInstance().getCurrentPage().getView() instanceof WeituoFirstPageForZs);
        final View home = FrameManager.getInstance().getCurrentPage().getView();
        home.findViewById(R.id.multi_account_switch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        accounts = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertNotNull(accounts);
        // The account from before now sits in row 0, not row 1 as in the earlier switch.
        row = accounts.getAdapter().getView(0, null, accounts);
        assertTrue(((TextView) row.findViewById(R.id.item_account)).getText().toString().endsWith("100200300"));
        accounts.performItemClick(row, 0, 0);
        await(() -> "100200300".equals(server.getTradeUser()));
        await(() -> "100200300".equals(((TextView) home.findViewById(R.id.multi_account_text)).getText().toString()));
    }

    @Test
    public void theTradingGridsHoldingsOpenThroughTheTradingFrameWhenLoggedIn() throws Exception {
        login("123456");
        await(() -> FrameManager.getInstance().getCurrentPage().getView() instanceof WeituoFirstPageForZs);
        final WeituoFirstPageForZs home = (WeituoFirstPageForZs) FrameManager.getInstance().getCurrentPage().getView();
        // The grids are built after the home loads, so the test waits for at least one.
        await(() -> WeituoFirstPageForZs.getGridViews(home).size() > 0);
        android.widget.GridView grid = (android.widget.GridView) WeituoFirstPageForZs.getGridViews(home).get(0);
        grid.getAdapter().getView(4, null, grid).performClick(); // 持仓 (2605): 2607 with the page id
        // Logged in, the grid's holdings item opens the holdings page directly.
        await(() -> FrameManager.getInstance().getCurrentPage().getView() instanceof WeiTuoChicangPage);
    }

    @Test
    public void aGridItemTappedAfterTheLogoutOpensTheTabsLoginViewWhichGoesOnToThatPage() throws Exception {
        login("123456");
        await(() -> FrameManager.getInstance().getCurrentPage().getView() instanceof WeituoFirstPageForZs);
        final WeituoFirstPageForZs home = (WeituoFirstPageForZs) FrameManager.getInstance().getCurrentPage().getView();
        home.findViewById(R.id.weituo_logout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> WeituoFirstPageForZs.getGridViews(home).size() > 0);
        android.widget.GridView grid = (android.widget.GridView) WeituoFirstPageForZs.getGridViews(home).get(0);
        // After logout the grid is read again, and its holdings item now opens the login form.
        grid.getAdapter().getView(4, null, grid).performClick(); // 持仓 (2605), logged out: the tab's own login view
        shadowOf(Looper.getMainLooper()).idle();
        final View login = WeituoFirstPageForZs.getLoginView(home);
        assertEquals(View.VISIBLE, login.getVisibility());
        // The login appears inside the same home view, and no new frame is pushed.
        assertTrue(FrameManager.getInstance().getCurrentPage().getView() == home);
        awaitTimed(() -> ((TextView) login.findViewById(R.id.weituo_btn_account)).getText().length() > 0);
        ((EditText) login.findViewById(R.id.weituo_edit_account)).setText("100200300");
        ((EditText) login.findViewById(R.id.weituo_edit_trade_password)).setText("123456");
        login.findViewById(R.id.weituo_btn_login).performClick();
        // After login the app goes on to the holdings page the grid item asked for.
        awaitTimed(() -> FrameManager.getInstance().getCurrentPage().getView() instanceof WeiTuoChicangPage);
    }

    /** As await, with the clock moving on: the trading tab's login view sends its requests after a short delay. */
    private static void awaitTimed(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // Up to 300 rounds; each advances the looper's clock by 20 ms and then sleeps 50 ms. That
        // is at most 6 s of looper time and about 15 s of real time, so delayed posts fall due.
        for (int i = 0; i < 300 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }

    /**
     * Searches depth first in child order, including v itself, and returns the first ListView
     * found, or null when there is none.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        // The loop runs only for a ViewGroup, so a leaf that is not a list returns null.
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            ListView found = findList(((android.view.ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String texts(View v) {
        // Buttons and EditTexts are TextViews, so their texts are included too, each followed by a
        // newline.
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    /**
     * A null dialog gives an empty string, so callers that check contains keep waiting instead of
     * failing.
     */
    private static String dialogText(Dialog dialog) {
        StringBuilder sb = new StringBuilder();
        if (dialog == null) {
            return "";
        }
        collect(dialog.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    /**
     * Visits v before its children, so texts come out in view-tree order.
     */
    private static void collect(View v, StringBuilder sb) {
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), sb);
            }
        }
    }

    /** A user signed in by a name with no mobile is asked to bind one, reaches the bind page, and the login page finds the mobile bound there. */
    @Test
    public void aSignedInUserWithNoMobileIsAskedToBindAndReachesTheBindPage() throws Exception {
        FrameManager.getInstance().gotoFrame(2602);
        shadowOf(Looper.getMainLooper()).idle();
        // The user signs in with the name wangwu, which has no mobile, so a prompt to bind one
        // appears.
        TradeTabLogin.signIn("wangwu");
        await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        Dialog prompt = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // The prompt must contain a view whose text includes 绑定手机; the ok button then leads to
        // frame 3060.
        prompt.getWindow().getDecorView().findViewsWithText(found, "绑定手机", View.FIND_VIEWS_WITH_TEXT);
        assertFalse(found.isEmpty());
        prompt.findViewById(R.id.ok_btn).performClick();
        await(() -> FrameManager.getInstance().getCurrentPage().getFrameId() == 3060);
        // The bind button opens frame 2804, whose browser must load the bind-mobile address
        // resource.
        FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.btn_bind).performClick();
        await(() -> FrameManager.getInstance().getCurrentPage().getFrameId() == 2804);
        String url = shadowOf((android.webkit.WebView) hexin.findViewById(R.id.browserlist)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(hexin.getString(R.string.zone_url_bindMobile)));
        // The form's request is sent directly to the HttpStub with the account and mobile, so the
        // server records the binding.
        try (stub.http.HttpStub web = new stub.http.HttpStub(18080); java.util.Scanner page = new java.util.Scanner(new java.net.URL(
                hexin.getString(R.string.zone_url_bindMobile) + "?account=wangwu&mobile=13712345678").openStream(), "UTF-8")) {
            assertTrue(page.useDelimiter("\\A").next().contains("已绑定手机 13712345678")); // the page's form, as it sends
        }
        // Returning to the login frame makes the app read the user's mobile again, which must now
        // be the one just bound.
        FrameManager.getInstance().gotoFrame(2602);
        await(() -> "13712345678".equals(MiddlewareProxy.getUserInfo().getMobile()));
    }
}
