/*
 * Drives the app through Robolectric from its start, logged in through the trade tab, against a
 * stub server that is started before each test and closed after it. Navigation helpers build on
 * each other: hkMenu taps the home entry, fromHkMenu opens one of the menu's rows, fromList goes
 * on into the query menu's lists, and placeOpenHkOrder fills a ticket and submits it. The tests
 * then assert on the shown views, dialog prompts and the current frame id. Server replies arrive
 * asynchronously, so most checks poll with await, and the main looper is idled after clicks that
 * switch pages.
 */
package com.evtanix.android.weituo.component.hkstock;

import static com.evtanix.android.weituo.component.TradeTabLogin.await;
import static com.evtanix.android.weituo.component.TradeTabLogin.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import com.evtanix.android.component.zheshang.WeituoFirstPageForZs;
import com.evtanix.android.weituo.component.TradeTabLogin;
import com.evtanix.optimize.FrameManager;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.RequestDispatcher;
import com.evtanix.plat.android.CommunicationService;
import com.evtanix.plat.android.Hexin;
import com.evtanix.optimize.JsBridge;
import com.evtanix.plat.android.ZheshangSecurity.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stub.server.StubServer;

/** HK connect jobs (votes, corporate actions, opening the permission) from the app's start, logged in through the trade tab. */
@RunWith(RobolectricTestRunner.class)
public class HkJobsTest {
    /**
     * The stub server for the current test, created in start and closed in stop, so no test sees
     * another's orders or holdings.
     */
    private StubServer server;

    @Before
    public void start() throws Exception {
        // Each test begins from a fresh login, so helpers such as hkMenu can expect the trade home
        // page.
        server = TradeTabLogin.start();
    }

    @After
    public void stop() throws Exception {
        RequestDispatcher.releaseService(); // the app's service stops before its stand-in: no reconnect or late reply of it posts into the next test
        server.close();
    }

    /**
     * Casts the found view to TextView, so an id of a non-text view fails with a
     * ClassCastException rather than an assertion.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Returns the dialog the click opened. It waits until the latest dialog is a different object
     * from the one before the click and is showing. A click that reshows the same dialog object
     * would therefore not count.
     */
    private static Dialog click(View button) throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        button.performClick();
        // The identity check comes first, so isShowing is only asked of a dialog that is newly
        // latest.
        await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the trade home's 港股通 entry (the list's fifth row) and waits for the HK menu (3179). */
    public static ListView hkMenu() throws Exception {
        // The home page's view is built after login, so its list is only looked up once the view
        // is of the home page's type.
        await(() -> FrameManager.getInstance().getCurrentPage().getView() instanceof WeituoFirstPageForZs);
        ListView entries = (ListView) FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.weituo_firstpage_lv);
        // The adapter builds a fresh fifth row, and clicking it runs the row's own click handling
        // rather than the ListView's item click.
        entries.getAdapter().getView(4, null, entries).performClick();
        await(() -> frame() == 3179);
        // Once frame 3179 is current, its whole view is the menu list, so the cast holds only on
        // that page.
        return (ListView) FrameManager.getInstance().getCurrentPage().getView();
    }

    /** Opens the HK menu's item at the given row and returns its page. */
    public static View fromHkMenu(int row) throws Exception {
        // Position and id are passed the same. The row view is null because only the list's
        // item-click listener needs to run.
        hkMenu().performItemClick(null, row, row);
        // Idling the main looper lets the posted page switch finish before the current page is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return FrameManager.getInstance().getCurrentPage().getView();
    }

    @Test
    public void theTradeHomesHkEntryOpensTheHkMenuWhoseItemsOpenEveryHkPage() throws Exception {
        ListView menu = hkMenu();
        // The frame each enabled row should open, in the menu's row order. Disabled rows are
        // skipped and take no slot.
        int[] pages = { 3180, 3182, 3183, 3184, 3185, 3191, 3330, 3332, 3334, 3335, 3190 };
        int opened = 0;
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (menu.getAdapter().isEnabled(i)) {
                // Clicks go to the same menu view each time, even though the current page has
                // moved on after the first click.
                menu.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                // An extra enabled row would run past the array and throw instead.
                assertEquals(pages[opened++], frame());
            }
        }
        // This catches the opposite case, a menu with fewer enabled rows than expected pages.
        assertEquals(pages.length, opened);
    }

    private static int left(View v) {
        // Both coordinates are in window space, so a header title and a list cell can be compared
        // even though they sit in different parents.
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return at[0];
    }

    /** Opens a list of the HK query menu (4 = vote motions, 5 = corporate actions) and taps the given row. */
    private static View fromList(int item, int row, int frame) throws Exception {
        // Row 5 of the HK menu is the query menu whose list holds the vote-motion and
        // corporate-action entries.
        View menu = fromHkMenu(5);
        ListView items = (ListView) menu.findViewById(R.id.ggt_query_firstpage_lv);
        items.performItemClick(null, item, item);
        shadowOf(Looper.getMainLooper()).idle();
        View page = FrameManager.getInstance().getCurrentPage().getView();
        final ListView list = (ListView) page.findViewById(R.id.dragable_listview);
        // Both conditions are needed. The adapter count shows the server's three records came, and
        // the child count shows the rows were laid out, which the position and line checks below
        // depend on.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3 && list.getChildCount() == 3);
        ViewGroup header = (ViewGroup) page.findViewById(R.id.dragable_listview_header), first = (ViewGroup) list.getChildAt(0);
        // Titles and cells are matched by index within the same group, so the header and a row
        // must hold their columns in the same order.
        for (int group : new int[] {R.id.fixed_group, R.id.scroll_group}) { // each title over its values, each value on one line
            ViewGroup titles = (ViewGroup) header.findViewById(group), cells = (ViewGroup) first.findViewById(group);
            for (int c = 0; c < cells.getChildCount(); c++) {
                assertEquals(left(titles.getChildAt(c)), left(cells.getChildAt(c)));
                // getLineCount only has meaning after layout, which the await above guaranteed.
                assertEquals(1, ((TextView) cells.getChildAt(c)).getLineCount());
            }
        }
        list.performItemClick(null, row, row);
        shadowOf(Looper.getMainLooper()).idle();
        // A row tap must open the form for its own record, and the frame id shows which form came
        // up.
        assertEquals(frame, FrameManager.getInstance().getCurrentPage().getFrameId());
        return FrameManager.getInstance().getCurrentPage().getView();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // at a phone's size, where a long value outgrows its cell
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aMotionTappedInTheListIsDeclaredAfterConfirming() throws Exception {
        // Row 1 of the vote-motion list opens the vote form at frame 3197, prefilled from that
        // record.
        final View page = fromList(4, 1, 3197);
        assertEquals("00700", text(page, R.id.stock_code_et));
        // The code is filled at once, while the name arrives with a server reply, hence the wait.
        await(() -> "腾讯控股".equals(text(page, R.id.stockName)));
        assertEquals("2026120101", text(page.findViewById(R.id.notice_num_sp), R.id.spinner_view_et));
        ((EditText) page.findViewById(R.id.proposal_num_sp).findViewById(R.id.spinner_view_et)).setText("2");
        ((EditText) page.findViewById(R.id.agree_num_et)).setText("150");
        ((EditText) page.findViewById(R.id.opp_num_et)).setText("50");
        ((EditText) page.findViewById(R.id.waiver_num_et)).setText("0");

        // The confirm button's id is spelled as the layout spells it.
        Dialog confirm = click(page.findViewById(R.id.btn_confrim));
        String asked = text(confirm, R.id.prompt_content);
        // The prompt is the assertion message, so a failure shows what the confirm dialog asked.
        assertTrue(asked, asked.contains("议案2") && asked.contains("赞成150"));
        // Confirming sends the vote, and the second dialog carries the server's answer.
        Dialog result = click(confirm.findViewById(R.id.ok_btn));
        assertTrue(text(result, R.id.prompt_content).startsWith("申报已提交"));
        result.findViewById(R.id.ok_btn).performClick();
        // Acknowledging the result clears the form's amounts.
        assertEquals("", text(page, R.id.agree_num_et));
    }

    /** A finger's tap on the middle of the view: down and up through the window that shows it. */
    private static void touch(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Down then up at the same point makes a tap. obtain takes down time, event time, action,
        // x, y and meta state, with both times left at 0.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Dispatching to the root view sends the event through the window's normal hit
            // testing, so the touch reaches whatever view lies at that point.
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // a row's click waits out its pressed state
    }

    /** The rows of the drop-down list opened last. */
    private static ListView dropDown() {
        // The popup's content is a container whose first child is the list. This holds only for
        // the drop-down most recently shown.
        return (ListView) ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0);
    }

    @Test
    public void aFingerOnTheNoticeOrMotionFieldOpensItsListWhereAnotherMotionIsPicked() throws Exception {
        // Row 0 of the vote-motion list is the record shown in the comment.
        final View page = fromList(4, 0, 3197); // 00700's motion 1
        await(() -> "1".equals(text(page.findViewById(R.id.proposal_num_sp), R.id.spinner_view_et))); // the lists came
        touch(page.findViewById(R.id.notice_num_sp));
        touch(dropDown().getChildAt(0)); // the code's one notice; picking it empties the motion
        // The motion number depends on the notice, so re-picking a notice resets it to empty.
        assertEquals("", text(page.findViewById(R.id.proposal_num_sp), R.id.spinner_view_et));
        touch(page.findViewById(R.id.proposal_num_sp));
        // The picked notice offers two motions, shown in a fresh drop-down.
        assertEquals(2, dropDown().getAdapter().getCount());
        // The second row is motion 2, shown in the field once picked.
        touch(dropDown().getChildAt(1));
        assertEquals("2", text(page.findViewById(R.id.proposal_num_sp), R.id.spinner_view_et));
    }

    @Test
    public void aCorporateActionTappedInTheListIsDeclaredAndAQueryThenShowsTheAmount() throws Exception {
        // Row 1 of the corporate-action list opens that form at frame 3198.
        final View page = fromList(5, 1, 3198);
        assertEquals("00700", text(page, R.id.stock_code_et));
        await(() -> "腾讯控股".equals(text(page, R.id.stock_name_et)));
        // The event code comes with the tapped record, not from a server lookup, so it is checked
        // without waiting.
        assertEquals("C003", text(page, R.id.behav_code_tv));
        ((EditText) page.findViewById(R.id.amount_et)).setText("1000");

        Dialog confirm = click(page.findViewById(R.id.button_confirm));
        // The prompt shows the amount as a decimal, so 1000 typed appears as 1000.0.
        assertTrue(text(confirm, R.id.prompt_content).contains("申报数量1000.0"));
        Dialog result = click(confirm.findViewById(R.id.ok_btn));
        assertEquals("申报已提交", text(result, R.id.prompt_content));
        result.findViewById(R.id.ok_btn).performClick();

        page.findViewById(R.id.query_btn).performClick(); // a second submit keeps the business type
        // The query's confirm prompt gives back the declared amount, in the same decimal form.
        assertEquals("已申报数量1000.0", text(click(page.findViewById(R.id.button_confirm)), R.id.prompt_content));
    }

    /** A declared amount of nine digits goes out whole: the query gives it back unrounded. */
    @Test
    public void aCorporateActionOfALargeAmountIsDeclaredWhole() throws Exception {
        final View page = fromList(5, 1, 3198);
        await(() -> "腾讯控股".equals(text(page, R.id.stock_name_et)));
        ((EditText) page.findViewById(R.id.amount_et)).setText("123456789");
        Dialog confirm = click(page.findViewById(R.id.button_confirm));
        // Confirm, then acknowledge the server's result dialog, before querying.
        click(confirm.findViewById(R.id.ok_btn)).findViewById(R.id.ok_btn).performClick();
        page.findViewById(R.id.query_btn).performClick();
        String declared = text(click(page.findViewById(R.id.button_confirm)), R.id.prompt_content);
        // The delta is 0, so any rounding of 123456789 on the way out or back fails. The number is
        // exactly representable as a double, and an exponent form would still parse.
        assertEquals(declared, 123456789d, Double.parseDouble(declared.replace("已申报数量", "")), 0);
    }

    @Test
    public void aVoteWithAShortCodeIsRefusedAtOnceAndOneAboveTheSharesHeldByTheServer() throws Exception {
        final View page = fromList(4, 0, 3197);
        // Both the name and the notice list must have come, or the later checks would race the
        // replies.
        await(() -> "腾讯控股".equals(text(page, R.id.stockName))
                && !text(page.findViewById(R.id.notice_num_sp), R.id.spinner_view_et).isEmpty()); // the lists came too
        ((EditText) page.findViewById(R.id.proposal_num_sp).findViewById(R.id.spinner_view_et)).setText("1");
        ((EditText) page.findViewById(R.id.agree_num_et)).setText("100");
        ((EditText) page.findViewById(R.id.opp_num_et)).setText("100");
        ((EditText) page.findViewById(R.id.waiver_num_et)).setText("1");
        // 100 for, 100 against and 1 abstaining make 201 votes, one more than the 200 shares held.
        Dialog refused = click(page.findViewById(R.id.btn_confrim));
        assertEquals("投票数量超过持有数量200", text(refused, R.id.prompt_content)); // the 200 腾讯控股 the account holds
        refused.findViewById(R.id.ok_btn).performClick();

        ((EditText) page.findViewById(R.id.stock_code_et)).setText("0070");
        // A four-character code is not a stock, so the earlier name is cleared as soon as it is
        // typed.
        assertEquals("", text(page, R.id.stockName));
        // With no known code, submitting is refused by the app with a prompt, and no vote is sent.
        assertEquals("证券代码不存在", text(click(page.findViewById(R.id.btn_confrim)), R.id.prompt_content));
    }

    @Test
    public void aSzHkCorporateActionPickedFromTheClientsRightsCodesIsDeclaredAndTheFormStartsOver() throws Exception {
        // Opens the Shenzhen-HK corporate-action form directly by its frame id.
        final View page = open(3338);
        await(() -> {
            // Each poll taps the arrow again, since the list only opens once the client's rights
            // codes have arrived. The tap can therefore happen more than once.
            page.findViewById(R.id.right_code_arrow).performClick(); // the list opens once the rights codes came
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
        });
        ListView codes = (ListView) ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView()).getChildAt(0);
        // The client holds two rights codes.
        assertEquals(2, codes.getAdapter().getCount());
        codes.performItemClick(null, 1, 1);
        // Picking a code fills in its event code.
        assertEquals("S002", text(page, R.id.behav_code_tv));
        ((EditText) page.findViewById(R.id.edt_right_code)).setText("R00942"); // typed over: no event code of the picked one
        assertEquals("", text(page, R.id.behav_code_tv));
        // The popup is still reachable through codes, and picking the same row again restores both
        // the code and its event type.
        codes.performItemClick(null, 1, 1);
        assertEquals("R00941", text(page, R.id.edt_right_code));
        assertEquals("S002", text(page, R.id.behav_code_tv));
        assertEquals("红利选择权", text(page, R.id.operat_type_tv));
        ((EditText) page.findViewById(R.id.amount_et)).setText("200");

        Dialog confirm = click(page.findViewById(R.id.button_confirm));
        Dialog result = click(confirm.findViewById(R.id.ok_btn));
        assertEquals("申报已提交", text(result, R.id.prompt_content));
        result.findViewById(R.id.ok_btn).performClick();
        // A successful declaration clears the form, starting from the rights code.
        assertEquals("", text(page, R.id.edt_right_code));
    }

    private static int frame() {
        // Used by tests to check which page a tap or back key landed on.
        return FrameManager.getInstance().getCurrentPage().getFrameId();
    }

    /** Taps the trade home's 沪港通 entry (the second list's fourth row). */
    private static void tapHomeHkEntry() throws Exception {
        await(() -> FrameManager.getInstance().getCurrentPage().getView() instanceof WeituoFirstPageForZs);
        ListView entries = (ListView) FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.weituo_firstpage_lv);
        // The label is checked before the click, so a reordered list fails here instead of opening
        // some other page.
        assertEquals("沪港通", ((TextView) entries.getAdapter().getView(3, null, entries).findViewById(R.id.kfsjj_menu_name)).getText().toString());
        entries.getAdapter().getView(3, null, entries).performClick();
    }

    /** Buys 100 of an HK share on the HK menu's ticket at that row (1 沪港通, 8 深港通) below its price, so the order stays open. */
    public static void placeOpenHkOrder(int row, String code, String price) throws Exception {
        // Each caller passes a menu row that opens a buy ticket.
        final View ticket = fromHkMenu(row);
        ((EditText) ticket.findViewById(R.id.hk_stock_code)).setText(code);
        // The name only appears once the server has answered for the code. Typing the price before
        // then could be overwritten by the quote.
        await(() -> text(ticket, R.id.hk_stock_name).length() > 0);
        ((EditText) ticket.findViewById(R.id.hk_stock_price)).setText(price);
        ((EditText) ticket.findViewById(R.id.hk_stock_amount)).setText("100");
        // Submit opens the confirm dialog, whose ok sends the order. The dialog returned is the
        // server's reply.
        Dialog done = click(click(ticket.findViewById(R.id.hk_btn_submit)).findViewById(R.id.ok_btn));
        // An order priced below the market stays open, and the reply must end in the reported
        // status.
        assertTrue(text(done, R.id.prompt_content), text(done, R.id.prompt_content).endsWith("状态：已报"));
        done.findViewById(R.id.ok_btn).performClick();
        // Returns to the trade home page, which later helpers wait for.
        FrameManager.getInstance().gotoFrame(2607);
    }

    @Test
    public void theTradeQueryMenusHkTodaysOrdersListsOnlyTheHkOrders() throws Exception {
        placeOpenHkOrder(8, "00700", "380.00"); // beside the account's open A-share order (宁德时代)
        await(() -> FrameManager.getInstance().getCurrentPage().getView() instanceof WeituoFirstPageForZs);
        WeituoFirstPageForZs home = (WeituoFirstPageForZs) FrameManager.getInstance().getCurrentPage().getView();
        // The first grid of the home page holds the shortcut tiles.
        GridView grid = (GridView) WeituoFirstPageForZs.getGridViews(home).get(0);
        grid.getAdapter().getView(3, null, grid).performClick(); // 查询
        shadowOf(Looper.getMainLooper()).idle();
        ListView menu = (ListView) FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.weituo_query_lv);
        menu.performItemClick(null, 3, 3); // 港股通当日委托
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3187, frame());
        final ListView list = (ListView) FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.codelist);
        // The list should hold exactly one row, the HK order just placed.
        await(() -> list.getAdapter().getCount() == 1);
        // A fresh row view is built from the adapter, so its columns can be read without
        // scrolling.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("腾讯控股", text(row, R.id.result0));
        // The price shows as typed, with two decimals.
        assertEquals("380.00", text(row, R.id.result2));
        assertEquals("已报", text(row, R.id.result7));
    }

    @Test
    public void theHkQueryMenusTodaysOrdersListsTheOrderUnderItsOwnTitle() throws Exception {
        placeOpenHkOrder(1, "02318", "36.00");
        ((ListView) fromHkMenu(5).findViewById(R.id.ggt_query_firstpage_lv)).performItemClick(null, 1, 1); // 当日委托, on 3186
        shadowOf(Looper.getMainLooper()).idle();
        final ListView list = (ListView) FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.codelist);
        await(() -> list.getAdapter().getCount() == 1);
        assertEquals("已报", text(list.getAdapter().getView(0, null, list), R.id.result7));
        java.util.ArrayList<View> title = new java.util.ArrayList<>();
        // Searches the title bar only, matching views whose text contains the title.
        list.getRootView().findViewById(R.id.page_title_bar).findViewsWithText(title, "港股通当日委托", View.FIND_VIEWS_WITH_TEXT);
        // Exactly one such view shows that the page has its own title.
        assertEquals(1, title.size());
    }

    @Test
    public void theHkCancelListHoldsTheOpenHkOrdersOfBothConnectsAndARowAsksToCancelItsOwnOrder() throws Exception {
        placeOpenHkOrder(1, "02318", "36.00");
        placeOpenHkOrder(8, "00700", "380.00");
        final ListView both = (ListView) fromHkMenu(4).findViewById(R.id.codelist); // 港股通撤单 names no connect
        // Both orders were placed below the market, so both stay open and are listed.
        await(() -> both.getAdapter().getCount() == 2);
        // The first row is the Shanghai-HK order, which was placed first.
        assertEquals("中国平安", text(both.getAdapter().getView(0, null, both), R.id.result0));
        Dialog before = ShadowDialog.getLatestDialog();
        both.performItemClick(null, 0, 0);
        // Only a new latest dialog is waited for here, not whether it is showing.
        await(() -> ShadowDialog.getLatestDialog() != before);
        String asked = text(ShadowDialog.getLatestDialog(), R.id.prompt_content);
        // The prompt must name the contract number of the row tapped.
        assertTrue(asked, asked.contains("合同号1002"));
    }

    @Test
    public void theHkHoldingsCapitalPanelShowsTheHkConnectAccountsOwnFigures() throws Exception {
        final View page = fromHkMenu(3);
        // 200 腾讯控股 at 387.17 and 800 汇丰控股 at 59.82 HKD, 0.92 yuan a dollar; the cash that pays for them
        await(() -> "115266.80".equals(text(page, R.id.capital_market_value)));
        assertEquals("80500.00", text(page, R.id.capital_available));
        // Total is market value plus available cash: 115266.80 + 80500.00.
        assertEquals("195766.80", text(page, R.id.capital_total));
        assertEquals("2842.80", text(page, R.id.capital_profit));
    }

    @Test
    public void openingHkConnectTakesTheThreeAgreementsThenGoesToTheBuyPage() throws Exception {
        tapHomeHkEntry(); // without the permission the product goes to the online hall
        await(() -> frame() == 3406);
        WebView hall = (WebView) FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.zs_wt_webview);
        // Without the permission, the entry loads the online hall with this query, rather than
        // opening a native page.
        assertTrue(shadowOf(hall).getLastLoadedUrl().endsWith("?jumpDom=app_hugangtong"));
        // the hall's page hands the opening back to the app, as its script does
        ((JsBridge) shadowOf(hall).getJavascriptInterface("demo")).operationCallBack("{\"jumpDom\":\"3408\"}");
        // The interface registered as "demo" takes the JSON call, and the page named by jumpDom
        // opens.
        await(() -> frame() == 3408);
        final View first = FrameManager.getInstance().getCurrentPage().getView();
        // The status text comes from the server, so it is waited for.
        await(() -> "沪港通权限未开通".equals(text(first, R.id.hk_permission_status)));
        first.findViewById(R.id.hk_permission_open_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final View page = FrameManager.getInstance().getCurrentPage().getView();
        String[] steps = { "业务须知", "代理协议", "风险揭示书" };
        // Each agreement's text must show before its box is ticked. The last step breaks out of
        // the loop so that the final click below opens the result dialog.
        for (final String step : steps) {
            await(() -> text(page, R.id.risk_and_sign_wv).contains(step));
            ((CheckBox) page.findViewById(R.id.checkBox)).setChecked(true);
            if (step.equals("风险揭示书")) {
                break;
            }
            page.findViewById(R.id.next_step_btn).performClick();
        }
        // On the last step, next submits the opening and the server's answer comes as a dialog.
        Dialog done = click(page.findViewById(R.id.next_step_btn));
        assertEquals("沪港通权限开通成功", text(done, R.id.prompt_content));
        done.findViewById(R.id.ok_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After acknowledging, the app goes straight on to the buy page.
        assertEquals(3180, frame());
        final View again = open(3408);
        // The status page, opened again, now reads the opened permission from the server.
        await(() -> "沪港通权限已开通".equals(text(again, R.id.hk_permission_status)));
        FrameManager.getInstance().gotoFrame(2607); // the trade home
        // Opened from the trade home, the same entry now goes straight to the buy ticket.
        tapHomeHkEntry(); // now the entry opens the buy ticket
        await(() -> frame() == 3180);
    }

    /** An agreement step is not left until its box is ticked nor the next one passed before its text has come, and the back key on the next step goes back to it. */
    @Test
    public void anAgreementStepIsNotLeftUntilItsBoxIsTicked() throws Exception {
        final View first = open(3408);
        await(() -> first.findViewById(R.id.hk_permission_open_btn).isEnabled()
                && "沪港通权限未开通".equals(text(first, R.id.hk_permission_status)));
        first.findViewById(R.id.hk_permission_open_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final View page = FrameManager.getInstance().getCurrentPage().getView();
        await(() -> text(page, R.id.risk_and_sign_wv).contains("业务须知"));
        // Without the tick, next only gives a prompt and the first agreement stays shown.
        assertEquals("请确认打勾后,进行下一步", text(click(page.findViewById(R.id.next_step_btn)), R.id.prompt_content));
        assertTrue(text(page, R.id.risk_and_sign_wv).contains("业务须知"));
        // ticked, the next step, not passed till its agreement has come (its title shows no text of the step before);
        // the back key goes back to the step before, on the same page
        ((CheckBox) page.findViewById(R.id.checkBox)).setChecked(true);
        page.findViewById(R.id.next_step_btn).performClick(); // 代理协议 is asked for; its reply has not come yet
        // The old text is cleared as soon as the next step is asked for, before its reply arrives.
        assertTrue(!text(page, R.id.risk_and_sign_wv).contains("业务须知"));
        ((CheckBox) page.findViewById(R.id.checkBox)).setChecked(true);
        assertEquals("请确认打勾后,进行下一步", text(click(page.findViewById(R.id.next_step_btn)), R.id.prompt_content));
        await(() -> text(page, R.id.risk_and_sign_wv).contains("代理协议"));
        // The key goes through the activity's onKeyDown, as a hardware back key would.
        Hexin hexin = (Hexin) MiddlewareProxy.getActivityHost().getActivity();
        hexin.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        // Back leaves the agreement flow's current step but stays on its page, frame 3407, showing
        // the step before.
        assertEquals(3407, frame());
        assertTrue(text(page, R.id.risk_and_sign_wv).contains("业务须知"));
    }

    @Test
    public void aTicketWithoutAPriceSendsNothingAndAnOddLotIsRefusedByTheServerKeepingTheForm() throws Exception {
        View holdings = fromHkMenu(3);
        final ListView list = (ListView) holdings.findViewById(R.id.stockcodelist);
        // The account starts with two HK holdings.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // The built row is passed as the clicked view, for listeners that read the row.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        final View ticket = FrameManager.getInstance().getCurrentPage().getView();
        // the first HK holding's name, price in HKD and the most the cash buys (80500 yuan at 0.92 a dollar)
        await(() -> "腾讯控股".equals(text(ticket, R.id.hk_stock_name)) && "最多可买200股".equals(text(ticket, R.id.hk_stock_max)));
        // 80500 / 0.92 = 87500 HKD, which at 387.17 buys 226 shares, shown as 200 in whole lots of
        // 100.
        assertEquals("387.17", text(ticket, R.id.hk_stock_price));
        ((EditText) ticket.findViewById(R.id.hk_stock_price)).setText("");
        ((EditText) ticket.findViewById(R.id.hk_stock_amount)).setText("50");
        // The count of sent requests is taken before the click.
        int sent = CommunicationService.getInstance().getSentCount();
        assertEquals("请输入证券代码、价格和数量", text(click(ticket.findViewById(R.id.hk_btn_submit)), R.id.prompt_content));
        // An unchanged count proves the empty price was refused by the app before anything was
        // sent.
        assertEquals(sent, CommunicationService.getInstance().getSentCount());

        ((EditText) ticket.findViewById(R.id.hk_stock_price)).setText("10.00");
        // With a price, 50 shares pass the app's checks and go out, and the lot rule is the
        // server's.
        Dialog refused = click(click(ticket.findViewById(R.id.hk_btn_submit)).findViewById(R.id.ok_btn));
        assertEquals("委托数量须为100股的整数倍", text(refused, R.id.prompt_content));
        // The refusal keeps the amount typed.
        assertEquals("50", text(ticket, R.id.hk_stock_amount));
    }

    @Test
    public void anHkShareBoughtOnTheHkTicketJoinsTheHkHoldings() throws Exception {
        final View ticket = fromHkMenu(1);
        ((EditText) ticket.findViewById(R.id.hk_stock_amount)).setText("100");
        ((EditText) ticket.findViewById(R.id.hk_stock_code)).setText("02318");
        // The amount is typed before the code, and the code's quote fills in the name and price.
        await(() -> "中国平安".equals(text(ticket, R.id.hk_stock_name)) && "36.67".equals(text(ticket, R.id.hk_stock_price)));
        Dialog done = click(click(ticket.findViewById(R.id.hk_btn_submit)).findViewById(R.id.ok_btn));
        assertEquals("委托成功", text(done, R.id.dialog_title));
        FrameManager.getInstance().gotoFrame(2607);
        final ListView holdings = (ListView) fromHkMenu(3).findViewById(R.id.stockcodelist);
        // A filled buy adds a third holding.
        await(() -> holdings.getAdapter() != null && holdings.getAdapter().getCount() == 3);
    }

    /** Each HK holding sold from a ticket opened over the holdings page: back on that page, it lists none. */
    @Test
    public void theHkHoldingsListNoneOnceAllAreSold() throws Exception {
        final View holdings = fromHkMenu(3);
        final ListView list = (ListView) holdings.findViewById(R.id.stockcodelist);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        for (String[] held : new String[][] {{"00700", "200"}, {"00005", "800"}}) {
            // Frame 3182 opens on top of the holdings page, so goBack returns to that same page.
            final View ticket = open(3182);
            ((EditText) ticket.findViewById(R.id.hk_stock_amount)).setText(held[1]);
            ((EditText) ticket.findViewById(R.id.hk_stock_code)).setText(held[0]);
            // The quote's price must come before submitting, since the order goes out at that
            // price.
            await(() -> text(ticket, R.id.hk_stock_price).length() > 0);
            Dialog done = click(click(ticket.findViewById(R.id.hk_btn_submit)).findViewById(R.id.ok_btn));
            // Selling the whole holding at the market price fills.
            assertTrue(text(done, R.id.prompt_content), text(done, R.id.prompt_content).endsWith("状态：已成"));
            // Dismissing without ok leaves the ticket as the current page for goBack.
            done.dismiss();
            FrameManager.getInstance().goBack();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The same view object shows the holdings page was revisited, not rebuilt.
        assertEquals(holdings, FrameManager.getInstance().getCurrentPage().getView());
        // The list refreshes on return and ends up empty.
        await(() -> list.getAdapter().getCount() == 0);
    }

    @Test
    public void theMostTheTicketBuysFollowsThePriceTyped() throws Exception {
        final View ticket = fromHkMenu(1);
        ((EditText) ticket.findViewById(R.id.hk_stock_code)).setText("02318");
        await(() -> "最多可买2300股".equals(text(ticket, R.id.hk_stock_max))); // 80500 yuan, 0.92 a dollar, at 36.67
        ((EditText) ticket.findViewById(R.id.hk_stock_price)).setText("34.00");
        // 87500 HKD at 34.00 is 2573 shares, so the most shown becomes 2500.
        await(() -> "最多可买2500股".equals(text(ticket, R.id.hk_stock_max)));
        // Recomputing the most the ticket buys does not overwrite the price typed.
        assertEquals("34.00", text(ticket, R.id.hk_stock_price));
    }

    @Test
    public void aCodeNotOfTheTicketsConnectIsRefusedAndKeepsNoPriceOfTheCodeBefore() throws Exception {
        final View ticket = fromHkMenu(1);
        ((EditText) ticket.findViewById(R.id.hk_stock_code)).setText("00005");
        // The quote sets this price. The one typed next replaces it.
        await(() -> "59.82".equals(text(ticket, R.id.hk_stock_price)));
        ((EditText) ticket.findViewById(R.id.hk_stock_price)).setText("50.00");
        // 87500 HKD at 50.00 is 1750 shares, 1700 in whole lots.
        await(() -> "最多可买1700股".equals(text(ticket, R.id.hk_stock_max))); // 80500 yuan at 0.92 a dollar
        Dialog before = ShadowDialog.getLatestDialog();
        ((EditText) ticket.findViewById(R.id.hk_stock_code)).setText("03968"); // 招商银行, of 深港通 alone
        // Typing a code opens a dialog once the server has checked it against the ticket's
        // connect.
        await(() -> ShadowDialog.getLatestDialog() != before);
        assertEquals("03968不是沪港通的港股通股票", text(ShadowDialog.getLatestDialog(), R.id.prompt_content));
        assertEquals("", text(ticket, R.id.hk_stock_name));
        // Both fields are emptied, so no price of the earlier code stays on for the refused one.
        assertEquals("", text(ticket, R.id.hk_stock_price));
    }

    @Test
    public void aBuyPricedOverTheMarketIsDoneAtTheMarketPrice() throws Exception {
        final View ticket = fromHkMenu(1);
        ((EditText) ticket.findViewById(R.id.hk_stock_code)).setText("02318");
        await(() -> "36.67".equals(text(ticket, R.id.hk_stock_price)));
        ((EditText) ticket.findViewById(R.id.hk_stock_price)).setText("38.00");
        ((EditText) ticket.findViewById(R.id.hk_stock_amount)).setText("100");
        // The fill's result dialog is dismissed without reading it, and the holdings then show the
        // outcome.
        click(click(ticket.findViewById(R.id.hk_btn_submit)).findViewById(R.id.ok_btn)).dismiss();
        FrameManager.getInstance().gotoFrame(2607);
        final ListView holdings = (ListView) fromHkMenu(3).findViewById(R.id.stockcodelist);
        await(() -> holdings.getAdapter() != null && holdings.getAdapter().getCount() == 3);
        // The new holding is listed after the two held before.
        View row = holdings.getAdapter().getView(2, null, holdings);
        assertEquals("中国平安", text(row, R.id.result0));
        assertEquals("36.67", text(row, R.id.result6)); // its cost: the price it was done at
    }

    @Test
    public void anHkBuyBidFarBelowTheMarketIsTakenAsHongKongHasNoDailyLimit() throws Exception {
        // placeOpenHkOrder's own assertion is the check. The order must come back reported and
        // open, not refused.
        placeOpenHkOrder(1, "00005", "50.00"); // 汇丰控股 at 59.82 HKD, beyond an A share's 10% limit
    }

    @Test
    public void anHkShareBoughtOnSzHkIsSoldThereAndStaysOutOfTheShHkHoldings() throws Exception {
        final View ticket = fromHkMenu(8); // 深港通买入 of 100 腾讯控股 at its price, which fills
        ((EditText) ticket.findViewById(R.id.hk_stock_amount)).setText("100");
        ((EditText) ticket.findViewById(R.id.hk_stock_code)).setText("00700");
        await(() -> "387.17".equals(text(ticket, R.id.hk_stock_price)));
        Dialog done = click(click(ticket.findViewById(R.id.hk_btn_submit)).findViewById(R.id.ok_btn));
        // The buy fills, so the 100 shares are held through the Shenzhen connect.
        assertTrue(text(done, R.id.prompt_content), text(done, R.id.prompt_content).endsWith("状态：已成"));
        FrameManager.getInstance().gotoFrame(2607);
        final View sell = fromHkMenu(9); // 深港通卖出 offers the 100, not the 200 held through 沪港通
        ((EditText) sell.findViewById(R.id.hk_stock_code)).setText("00700");
        // The most the Shenzhen sell ticket offers counts only that connect's holding.
        await(() -> "最多可卖100股".equals(text(sell, R.id.hk_stock_max)));
        FrameManager.getInstance().gotoFrame(2607);
        final View holdings = fromHkMenu(3); // 沪港通's holdings and their value as before
        // An unchanged market value shows the Shenzhen purchase did not join the Shanghai panel's
        // figures.
        await(() -> "115266.80".equals(text(holdings, R.id.capital_market_value)));
    }
}
