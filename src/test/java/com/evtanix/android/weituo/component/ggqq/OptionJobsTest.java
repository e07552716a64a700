/*
 * Exercises the stock-option pages through their own views, each test starting from a fresh
 * trade-tab login: password change (3615), orders (3603) and deals (3604) with their date popup,
 * positions and exercise (3606), the order ticket (3601), the option menu (3600) and the night
 * theme. Each test opens a frame by id, types and taps, then waits with await while the main
 * looper delivers the StubServer's replies; the dialog helpers capture the latest dialog before a
 * tap so that only a newly shown one is returned. The expected quantities chain: 20000 cash at
 * 1830 a contract gives 10 to buy, 70000 locked underlying less the 50000 held by order 8002 gives
 * 2 to sell, and the position of 10 drops by what is exercised or sold.
 */
package com.evtanix.android.weituo.component.ggqq;

import static com.evtanix.android.weituo.component.TradeTabLogin.await;
import static com.evtanix.android.weituo.component.TradeTabLogin.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.component.firstpage.qs.FirstPageDynamicQs;
import com.evtanix.android.weituo.component.TradeTabLogin;
import com.evtanix.optimize.FrameManager;
import com.evtanix.optimize.RequestDispatcher;
import com.evtanix.plat.android.ZheshangSecurity.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;


import stub.server.StubServer;

/** Stock-option jobs from the app's start, logged in through the trade tab. */
@RunWith(RobolectricTestRunner.class)
public class OptionJobsTest {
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
     * Fills the old, new and repeated password fields, taps confirm and returns the dialog that
     * tap raises; the latest dialog is captured first so an earlier one is not mistaken for the
     * answer.
     */
    private static Dialog changePassword(View page, String old, String neu, String again) throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        ((EditText) page.findViewById(R.id.old_pass_et)).setText(old);
        ((EditText) page.findViewById(R.id.new_pass_et)).setText(neu);
        ((EditText) page.findViewById(R.id.new_pass_again_et)).setText(again);
        page.findViewById(R.id.confirm_button).performClick();
        await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static String titleOf(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString();
    }

    @Test
    public void changingTheOptionPasswordTakesTheOldOneOnlyAndGoesOnToTheTradeHome() throws Exception {
        View page = open(3615);
        // 111111 is not the current option password, so the change fails and dismissing the dialog
        // leaves the page on 3615.
        Dialog wrong = changePassword(page, "111111", "654321", "654321");
        assertEquals("修改失败", titleOf(wrong));
        wrong.findViewById(R.id.ok_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3615, FrameManager.getInstance().getCurrentPage().getFrameId());

        Dialog done = changePassword(page, "888888", "654321", "654321");
        assertEquals("修改成功", titleOf(done));
        done.findViewById(R.id.ok_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After a successful change, dismissing the dialog moves the app off the password page to
        // frame 2607.
        assertEquals(2607, FrameManager.getInstance().getCurrentPage().getFrameId());
        // Changing again from 654321 only succeeds if the first change really replaced 888888.
        assertEquals("修改成功", titleOf(changePassword(open(3615), "654321", "123123", "123123")));
    }

    @Test
    public void aMismatchedNewPasswordIsRefusedBeforeAnythingIsSent() throws Exception {
        View page = open(3615);
        // The repeated password 654322 differs from 654321, so the change is refused with a notice
        // instead of a result title.
        Dialog notice = changePassword(page, "888888", "654321", "654322");
        assertEquals("新密码输入不一致！", ((TextView) notice.findViewById(R.id.prompt_content)).getText().toString());
        notice.findViewById(R.id.ok_btn).performClick();
        // The same 888888 still works afterwards, so the refused attempt changed nothing.
        assertEquals("修改成功", titleOf(changePassword(page, "888888", "654321", "654321")));
    }

    @Test
    public void theOptionOrdersShowTodaysAndAfterPickingTheLastMonthThoseOfTheMonth() throws Exception {
        View page = open(3603);
        final ListView list = (ListView) page.findViewById(R.id.stockcodelist);
        // Today's orders hold one row, the put; picking the month range adds the month's buy-open,
        // which then comes first of the two.
        await(() -> list.getAdapter().getCount() == 1);
        assertEquals("50ETF沽1月2600", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.result0))
                .getText().toString());

        page.findViewById(R.id.weituo_date_layout).performClick();
        // The date range is chosen in a PopupWindow, reached through the application shadow's
        // latest popup; date_month picks the month range and date_confirm applies it.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.date_month).performClick();
        popup.findViewById(R.id.date_confirm).performClick();
        await(() -> list.getAdapter().getCount() == 2);
        assertEquals("买入开仓", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.result2))
                .getText().toString());
    }

    @Test
    public void theOptionDealsShowNoneTodayAndTheFilledOrderOfTheLastMonthAfterPickingIt() throws Exception {
        View page = open(3604);
        final ListView list = (ListView) page.findViewById(R.id.stockcodelist);
        final View noData = page.findViewById(R.id.nodata_tv);
        // With no deals today, nodata_tv is visible; after the month is picked the one filled deal
        // appears and nodata_tv goes to GONE.
        await(() -> noData.getVisibility() == View.VISIBLE);

        page.findViewById(R.id.weituo_date_layout).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.date_month).performClick();
        popup.findViewById(R.id.date_confirm).performClick();
        await(() -> list.getAdapter().getCount() == 1);
        assertEquals(View.GONE, noData.getVisibility());
        ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list); // the type, then 期权 | 成交价 | 成交量 | 成交时间
        assertEquals("50ETF购1月2600", ((TextView) row.findViewById(R.id.result0)).getText().toString());
        // Cells are read by child position: child 2 holds the price 0.1250, child 3 the quantity
        // 10, and child 4 the date above the time.
        assertEquals("0.1250", ((TextView) ((ViewGroup) row.getChildAt(2)).getChildAt(0)).getText().toString());
        assertEquals("10", ((TextView) ((ViewGroup) row.getChildAt(3)).getChildAt(0)).getText().toString());
        // The deal's date is expected 15 days before now in the yyyy/MM/dd the row shows;
        // pickOneDay(15) later targets the same day.
        assertEquals(new java.text.SimpleDateFormat("yyyy/MM/dd").format(new java.util.Date(System.currentTimeMillis() - 15 * 86400000L)), ((TextView) ((ViewGroup) row.getChildAt(4)).getChildAt(0)).getText().toString());
        assertEquals("10:02:11", ((TextView) ((ViewGroup) row.getChildAt(4)).getChildAt(1)).getText().toString());
    }

    /** Picks the same day as start and end in the page's date popup and confirms it; gives that day as the header shows it. */
    private static String pickOneDay(View page, int daysAgo) {
        // One Calendar, moved back daysAgo days from now, feeds both date pickers and the returned
        // string, so they cannot disagree.
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DAY_OF_MONTH, -daysAgo);
        page.findViewById(R.id.weituo_date_layout).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Each date field opens a DatePickerDialog; idling lets it show before it is read as the
        // latest dialog, and idling after its positive button lets that result run before the next
        // field opens.
        for (int field : new int[] {R.id.start_date_et, R.id.end_date_et}) {
            popup.findViewById(field).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateDate(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH), day.get(java.util.Calendar.DAY_OF_MONTH));
            picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        popup.findViewById(R.id.date_confirm).performClick();
        // Formatted as the header shows a day, so a one-day range is expected to read this string
        // twice joined by a hyphen.
        return new java.text.SimpleDateFormat("yyyy/MM/dd").format(day.getTime());
    }

    /** A range of one past day (the filled order's) is named in the header, not as today, beside that day's deal. */
    @Test
    public void theOptionDealsOfOnePastDayNameThatDayInTheHeader() throws Exception {
        View page = open(3604);
        final ListView list = (ListView) page.findViewById(R.id.stockcodelist);
        // 15 days back is the filled deal's day, so the list shows exactly that deal.
        String date = pickOneDay(page, 15);
        await(() -> list.getAdapter().getCount() == 1);
        assertEquals(date + "-" + date, ((TextView) page.findViewById(R.id.weituo_query_date)).getText().toString());
    }

    @Test
    public void theOptionOrdersOfOnePastDayNameThatDayInTheHeader() throws Exception {
        View page = open(3603);
        // Only the header is checked here; the order list is not waited on.
        String date = pickOneDay(page, 15);
        assertEquals(date + "-" + date, ((TextView) page.findViewById(R.id.weituo_query_date)).getText().toString());
    }

    @Test
    public void aPositionPickedOnTheExercisePageShowsTheContractsQuote() throws Exception {
        final View page = open(3606);
        final ListView list = (ListView) page.findViewById(R.id.stockcodelist);
        await(() -> list.getAdapter().getCount() == 1);
        ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list); // the type, then 市值 | 均价/现价 | 持仓/可用 | 盈亏
        // Market value 18300.00 equals 10 × 0.1830 × 10000, and profit 5800.00 equals 10 × (0.1830
        // − 0.1250) × 10000, with 0.1250 the filled deal's price.
        assertEquals("18300.00", ((TextView) ((ViewGroup) row.getChildAt(1)).getChildAt(2)).getText().toString());
        assertEquals("5800.00", ((TextView) ((ViewGroup) row.getChildAt(4)).getChildAt(0)).getText().toString());
        list.performItemClick(row, 0, 0);
        // Picking the row fills the price 0.1830 after a reply; stockinfo shows the code 10000001
        // run together with the contract's name.
        await(() -> "0.1830".equals(text(page, R.id.price_value)));
        assertEquals("1000000150ETF购1月2600", text(page, R.id.stockinfo));
    }

    @Test
    public void atNightThePositionsListAndItsTitlesTakeTheNightBackgroundsUnderTheirLightText() throws Exception {
        View home = open(6629); // the home's day/night switch
        // Frame 6629's title view holds the day/night switch; one tap switches the pages opened
        // after it to the night look.
        FirstPageDynamicQs.getTitleView((FirstPageDynamicQs) home).findViewById(R.id.switch_day_night).performClick();
        View list = open(3606).findViewById(R.id.weituo_stock_list);
        // The night backgrounds are plain ColorDrawables: 0xFF181818 for the list and 0xFF242424
        // for its title bar.
        assertEquals(0xFF181818, ((ColorDrawable) list.getBackground()).getColor());
        assertEquals(0xFF242424, ((ColorDrawable) list.findViewById(R.id.titlebar_layout).getBackground()).getColor());
    }

    @Test
    public void atNightTheTicketsInputsTakeLightTextOnItsNightGround() throws Exception {
        View home = open(6629); // the home's day/night switch
        FirstPageDynamicQs.getTitleView((FirstPageDynamicQs) home).findViewById(R.id.switch_day_night).performClick();
        View ticket = open(3601);
        EditText code = (EditText) ticket.findViewById(R.id.stock_code_et);
        // A code is typed before the colors are read, so the input is checked while it holds text;
        // 0xFFDDDDDD is the light text on the 0xFF181818 ground.
        code.setText("10000001");
        assertEquals(0xFF181818, ((ColorDrawable) ticket.getBackground()).getColor());
        assertEquals(0xFFDDDDDD, code.getCurrentTextColor());
        assertEquals(0xFFDDDDDD, ((TextView) ticket.findViewById(R.id.option_follow_price)).getCurrentTextColor());
    }

    @Test
    public void exercisingAPositionAsksToConfirmThenTakesTheContractsOutOfIt() throws Exception {
        final View page = open(3606);
        final ListView list = (ListView) page.findViewById(R.id.stockcodelist);
        await(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // Picking the position fills hyinfo with name and code at once, while the exercisable
        // contracts need a reply, read through StockOptionXQ's accessor on the page.
        assertEquals("50ETF购1月2600 10000001", ((TextView) page.findViewById(R.id.hyinfo)).getText().toString());
        await(() -> StockOptionXQ.getSelectedStock((StockOptionXQ) page) != null); // the exercisable contracts arrive

        ((EditText) page.findViewById(R.id.xq_amount_et)).setText("4");
        // The same new-dialog wait as click, written out so the confirm is kept and the result can
        // be told apart from it.
        Dialog before = ShadowDialog.getLatestDialog();
        page.findViewById(R.id.wt_qq_xq_buy_xqbtn).performClick();
        await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        Dialog confirm = ShadowDialog.getLatestDialog();
        String asked = ((TextView) confirm.findViewById(R.id.prompt_content)).getText().toString();
        assertTrue(asked, asked.contains("行权数量：4张"));
        confirm.findViewById(R.id.ok_btn).performClick();
        await(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog().isShowing());
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("行权成功", titleOf(result));
        result.findViewById(R.id.ok_btn).performClick();
        // After exercising 4 of the 10, the position's result5 must read 6, and the amount field
        // is cleared.
        await(() -> "6".equals(((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.result5)).getText().toString()));
        assertEquals("", ((EditText) page.findViewById(R.id.xq_amount_et)).getText().toString());
    }

    /**
     * Two overloads read a TextView by id, one inside a page and one inside a dialog.
     */
    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Returns the dialog that tapping view raises, waiting for a newly showing one up to await's
     * limit.
     */
    private static Dialog click(View view) throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        view.performClick();
        await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theTradeHomesOptionEntryOpensTheOptionMenuWhoseItemsOpenEveryOptionPage() throws Exception {
        // start leaves the app on the trade home, so the current page is its view; the last entry
        // of its list is the one tapped as the option entry.
        View home = FrameManager.getInstance().getCurrentPage().getView();
        ListView entries = (ListView) home.findViewById(R.id.weituo_firstpage_lv);
        int last = entries.getAdapter().getCount() - 1;
        entries.getAdapter().getView(last, null, entries).performClick();
        await(() -> FrameManager.getInstance().getCurrentPage().getFrameId() == 3600);
        ListView menu = (ListView) FrameManager.getInstance().getCurrentPage().getView();
        // The frames the enabled menu items open, in order; 3606 appears twice, since two items
        // open it. Disabled items are skipped and not counted, and all nine must be opened.
        int[] pages = { 3601, 3616, 3606, 3606, 3603, 3604, 3608, 3609, 3615 };
        int opened = 0;
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (menu.getAdapter().isEnabled(i)) {
                menu.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(pages[opened++], FrameManager.getInstance().getCurrentPage().getFrameId());
            }
        }
        assertEquals(pages.length, opened);
    }

    @Test
    public void aBuyOpenOrderOnTheTicketIsConfirmedAndThenWaitsAmongTheOpenOrders() throws Exception {
        final View page = open(3601);
        ((EditText) page.findViewById(R.id.stock_code_et)).setText("10000001");
        // Typing 10000001 loads the contract; the name, price 0.1830 and default amount 1 are
        // checked only once the quantities have arrived.
        await(() -> "10".equals(text(page, R.id.option_can_trade)) // 20000 cash buys 10 contracts at 0.1830
                && "24".equals(text(page, R.id.option_underlying_can_trade))); // and 24 of the cheaper 50ETF put at 0.0830
        assertEquals("50ETF购1月2600", text(page, R.id.stock_name_tv));
        assertEquals("0.1830", text(page, R.id.price_et));
        assertEquals("1", text(page, R.id.amount_et));

        ((EditText) page.findViewById(R.id.amount_et)).setText("3");
        Dialog confirm = click(page.findViewById(R.id.option_order_btn));
        assertTrue(text(confirm, R.id.prompt_content).contains("方向：买入开仓"));
        Dialog result = click(confirm.findViewById(R.id.ok_btn));
        assertEquals("委托成功", titleOf(result));
        result.findViewById(R.id.ok_btn).performClick();
        // 20000 less the 3 × 1830 = 5490 held leaves 14510, which covers 7 whole contracts at
        // 1830.
        await(() -> "7".equals(text(page, R.id.option_can_trade))); // the order holds 3 x 1830

        // The cancel link fills stock_option_list with the open orders; row 1 is the order just
        // placed.
        page.findViewById(R.id.view_chedan_click).performClick();
        final LinearLayout rows = (LinearLayout) page.findViewById(R.id.stock_option_list);
        await(() -> rows.getChildCount() == 2);
        assertTrue(((TextView) rows.getChildAt(1)).getText().toString().startsWith("50ETF购1月2600  买入开仓  3"));

        rows.getChildAt(1).performClick(); // the order's row opens the cancel page; back on the ticket its cash is free
        // The row's tap made the cancel page current; its second row is the new order, whose
        // cancel is confirmed before goBack returns to the ticket.
        final ViewGroup orders = (ViewGroup) FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.contentlayout);
        await(() -> orders.getChildCount() == 2);
        click(click(orders.getChildAt(1)).findViewById(R.id.ok_btn));
        FrameManager.getInstance().goBack();
        // hasData is read by reflection from the option_wdmm view to tell that its order book has
        // loaded again.
        await(() -> "10".equals(text(page, R.id.option_can_trade))
                && ReflectionHelpers.<Boolean>getField(page.findViewById(R.id.option_wdmm), "hasData")); // and its book again
    }

    @Test
    public void aSellOpenOrderTakesItsContractsFromWhatTheLockedUnderlyingCovers() throws Exception {
        final View page = open(3601);
        ((EditText) page.findViewById(R.id.stock_code_et)).setText("10000001");
        page.findViewById(R.id.option_sell_open).performClick();
        // Sell-open counts against the locked underlying: 70000 − 50000 = 20000 free, 2 contracts
        // at 10000 shares each, so selling those 2 leaves 0.
        await(() -> "2".equals(text(page, R.id.option_can_trade))); // 70000 locked, 50000 of it covering the open order 8002
        ((EditText) page.findViewById(R.id.amount_et)).setText("2");
        click(click(page.findViewById(R.id.option_order_btn)).findViewById(R.id.ok_btn)).findViewById(R.id.ok_btn).performClick();
        await(() -> "0".equals(text(page, R.id.option_can_trade)));
    }

    @Test
    public void aPickedPositionIsClosedBySellingAndNoMoreThanItHoldsIsTaken() throws Exception {
        final View page = open(3601);
        final LinearLayout rows = (LinearLayout) page.findViewById(R.id.stock_option_list);
        await(() -> rows.getChildCount() == 1);
        // The one row in stock_option_list is the position; tapping it selects sell-close and
        // fills the code, amount and can-trade 10, so 11 is refused.
        rows.getChildAt(0).performClick();
        await(() -> "10".equals(text(page, R.id.amount_et)) && "10".equals(text(page, R.id.option_can_trade)));
        assertTrue(page.findViewById(R.id.option_sell_close).isSelected());
        assertEquals("10000001", text(page, R.id.stock_code_et));

        ((EditText) page.findViewById(R.id.amount_et)).setText("11");
        Dialog refused = click(page.findViewById(R.id.option_order_btn));
        assertEquals("可委托数量不足", text(refused, R.id.prompt_content));
    }

    @Test
    public void withFollowTickedAPickedPositionTakesWhatItsUnderlyingMayCloseAsItsQuantity() throws Exception {
        final View page = open(3601);
        final LinearLayout rows = (LinearLayout) page.findViewById(R.id.stock_option_list);
        await(() -> rows.getChildCount() == 1);
        // With follow ticked before the tap, option_underlying_can_trade shows 10 and the amount
        // takes the same 10.
        page.findViewById(R.id.option_follow_price).performClick();
        rows.getChildAt(0).performClick();
        await(() -> "10".equals(text(page, R.id.option_underlying_can_trade))); // the long 10 on 50ETF, not its price
        assertEquals("10", text(page, R.id.amount_et));
    }

    @Test
    public void contractsASellCloseOrderHoldsAreNotExercised() throws Exception {
        final View ticket = open(3601);
        final LinearLayout rows = (LinearLayout) ticket.findViewById(R.id.stock_option_list);
        await(() -> rows.getChildCount() == 1);
        // A sell-close order for all 10 is placed first, so on the exercise page even 1 contract
        // is refused.
        rows.getChildAt(0).performClick(); // the whole position, 10, to sell
        await(() -> "10".equals(text(ticket, R.id.option_can_trade)));
        click(click(ticket.findViewById(R.id.option_order_btn)).findViewById(R.id.ok_btn)).findViewById(R.id.ok_btn).performClick();

        final View page = open(3606);
        final ListView list = (ListView) page.findViewById(R.id.stockcodelist);
        await(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        await(() -> StockOptionXQ.getSelectedStock((StockOptionXQ) page) != null);
        ((EditText) page.findViewById(R.id.xq_amount_et)).setText("1");
        assertEquals("行权数量超过可用持仓", text(click(page.findViewById(R.id.wt_qq_xq_buy_xqbtn)), R.id.prompt_content));
    }

    @Test
    public void aCodeClearedOffTheTicketTakesItsContractsTermsAway() throws Exception {
        final View page = open(3601);
        ((EditText) page.findViewById(R.id.stock_code_et)).setText("10000002");
        // Code 10000002 is a put with strike 2.6000; clearing the code must empty both the name
        // and the terms line.
        await(() -> text(page, R.id.option_info_text).startsWith("认沽 行权价2.6000"));
        ((EditText) page.findViewById(R.id.stock_code_et)).setText("");
        await(() -> "".equals(text(page, R.id.stock_name_tv)) && "".equals(text(page, R.id.option_info_text)));
    }

    @Test
    public void anUnknownContractCodeIsToldAndNoOrderCanBeSentWithoutAContract() throws Exception {
        View page = open(3601);
        Dialog before = ShadowDialog.getLatestDialog();
        ((EditText) page.findViewById(R.id.stock_code_et)).setText("19999999");
        await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("合约代码不存在", text(ShadowDialog.getLatestDialog(), R.id.prompt_content));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        assertEquals("请输入合约代码！", text(click(page.findViewById(R.id.option_order_btn)), R.id.prompt_content));
    }
}
