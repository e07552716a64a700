package com.evtanix.android.component.jhlc;

import static com.evtanix.android.weituo.component.TradeTabLogin.await;
import static com.evtanix.android.weituo.component.TradeTabLogin.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.component.firstpage.qs.FirstPageDynamicQs;
import com.evtanix.android.component.zheshang.MallBrowser;
import com.evtanix.android.weituo.component.TradeTabLogin;
import com.evtanix.optimize.FrameManager;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.HexinJsBridge;
import com.evtanix.optimize.RequestDispatcher;
import com.evtanix.optimize.RequestParam2;
import com.evtanix.plat.android.ZheshangSecurity.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;


import stub.http.HttpStub;
import stub.server.StubServer;

/** Cash product register, modification and contract signing (with the e-agreement), and the trade home's wealth mall that leads to them, from the app's start, logged in through the trade tab. */
@RunWith(RobolectricTestRunner.class)
public class JhlcJobsTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        // TradeTabLogin.start supplies the server, so each test begins from the state it sets up
        // and the row counts asserted below hold from that state.
        server = TradeTabLogin.start();
    }

    @After
    public void stop() throws Exception {
        RequestDispatcher.releaseService(); // the app's service stops before its stand-in: no reconnect or late reply of it posts into the next test
        server.close();
    }

    /**
     * Waits for a showing dialog other than before and returns it. ShadowAlertDialog only tracks
     * the latest dialog, so comparing it with the previous one is how a confirm is told from the
     * reply that follows it. Passing the dialog still on screen would otherwise return it at once.
     * With null, any showing dialog counts.
     */
    private static AlertDialog newAlert(final AlertDialog before) throws Exception {
        // The identity check comes first. With before null and no dialog shown yet it is false, so
        // isShowing is never called on a null dialog.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != before && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void registerAsksThenRegistersTheProductAndEmptiesTheList() throws Exception {
        View page = open(3004);
        final ListView list = (ListView) page.findViewById(R.id.dragable_listview);
        // The server's product list must arrive before a row can be tapped.
        await(() -> list.getAdapter().getCount() == 1);
        // The row view comes from the adapter, not from a laid-out child, so position 0 is tapped
        // even if nothing is drawn.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        AlertDialog confirm = newAlert(null);
        assertTrue(shadowOf(confirm).getMessage().toString().contains("日日盈货币"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the reply rather than the confirm that is still the latest dialog.
        AlertDialog done = newAlert(confirm);
        assertEquals("日日盈货币已登记", shadowOf(done).getMessage().toString());
        // After registering, the page reloads its list, and the product no longer appears.
        await(() -> list.getAdapter().getCount() == 0);
    }

    @Test
    public void modificationSetsTheReservedAmountAfterConfirming() throws Exception {
        View page = open(3024);
        final ListView list = (ListView) page.findViewById(R.id.dragable_listview);
        await(() -> list.getAdapter().getCount() == 1);
        final EditText amount = (EditText) page.findViewById(R.id.jhlc_amount);
        // The typed 1500 comes back in the dialogs with two decimals, as 1500.00.
        amount.setText("1500");
        page.findViewById(R.id.btn_submit).performClick();
        AlertDialog submit = newAlert(null);
        // The submit dialog only leads to a second confirm; the amount changes after that one.
        submit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog confirm = newAlert(submit);
        assertTrue(shadowOf(confirm).getMessage().toString().contains("1500.00"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog done = newAlert(confirm);
        assertEquals("保留金额已改为1500.00元", shadowOf(done).getMessage().toString());
        // A successful change clears the input.
        assertEquals("", amount.getText().toString());
    }

    /** A second tap on 提交 while its confirm is up opens no second confirm; once that is cancelled, 提交 asks again. */
    @Test
    public void aSecondTapOnSubmitWhileItsConfirmIsUpOpensNoSecondOne() throws Exception {
        View page = open(3024);
        final ListView list = (ListView) page.findViewById(R.id.dragable_listview);
        await(() -> list.getAdapter().getCount() == 1);
        ((EditText) page.findViewById(R.id.jhlc_amount)).setText("1500");
        page.findViewById(R.id.btn_submit).performClick();
        AlertDialog submit = newAlert(null);
        page.findViewById(R.id.btn_submit).performClick();
        // Runs anything the second tap posted, so a second dialog would already be the latest by
        // the assert.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(submit, ShadowAlertDialog.getLatestAlertDialog());
        // Cancelling has to free 提交 again; the third tap below must then raise a dialog other than
        // submit.
        submit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.btn_submit).performClick();
        newAlert(submit);
    }

    @Test
    public void cancellingTheRegistrationEmptiesTheRegisteredList() throws Exception {
        View page = open(3026);
        final ListView list = (ListView) page.findViewById(R.id.dragable_listview);
        await(() -> list.getAdapter().getCount() == 1);
        page.findViewById(R.id.btn_submit).performClick();
        AlertDialog submit = newAlert(null);
        submit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog confirm = newAlert(submit);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog done = newAlert(confirm);
        assertEquals("现金产品登记已撤销", shadowOf(done).getMessage().toString());
        await(() -> list.getAdapter().getCount() == 0);
    }

    @Test
    public void atNightTheContractListsLightRowsAndTitlesSitOnTheNightGround() throws Exception {
        // The switch sits on the home page (6629), and it is flipped before 3090 is opened so that
        // page is built with night colours.
        View home = open(6629); // the home's day/night switch
        FirstPageDynamicQs.getTitleView((FirstPageDynamicQs) home).findViewById(R.id.switch_day_night).performClick();
        final View page = open(3090);
        final ListView list = (ListView) page.findViewById(R.id.dragable_listview);
        await(() -> list.getAdapter().getCount() == 2);
        // The list and its header share the same night background colour.
        assertEquals(0xFF181818, ((ColorDrawable) list.getBackground()).getColor());
        assertEquals(0xFF181818, ((ColorDrawable) page.findViewById(R.id.dragable_listview_header).getBackground()).getColor());
    }

    /** Signs from 3090 until the server asks for the e-agreement, whose OK opens it (3040), and signs that too. */
    private static AlertDialog signTheAgreementFromTheContractPage() throws Exception {
        final View page = open(3090);
        // The spinner shows the product name only once the contract page's data has loaded.
        await(() -> "天天利现金宝".equals(((TextView) page.findViewById(R.id.spinner_view)).getText().toString()));
        page.findViewById(R.id.btn_submit).performClick();
        AlertDialog ask = newAlert(null);
        assertEquals("签约前请先签署电子约定书", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // OK on the request opens the e-agreement page.
        await(() -> FrameManager.getInstance().getCurrentPage().getFrameId() == 3040);
        final WebView web = (WebView) FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.webview);
        // The agreement is loaded as HTML through loadDataWithBaseURL; its status line reads
        // unsigned before the title-bar button is tapped.
        await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null
                && shadowOf(web).getLastLoadDataWithBaseURL().data.contains("签署状态：未签署"));
        web.getRootView().findViewById(R.id.refreshButton).performClick(); // in the title bar: sign
        AlertDialog signed = newAlert(ask);
        assertEquals("电子约定书已签署", shadowOf(signed).getMessage().toString());
        signed.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // its OK goes back to 3090
        await(() -> FrameManager.getInstance().getCurrentPage().getFrameId() == 3090);
        // Returned so that callers pass it as before to newAlert, keeping the next confirm from
        // being mistaken for it.
        return signed;
    }

    @Test
    public void contractSignAsksForTheAgreementFirstWhichThenReadsSigned() throws Exception {
        signTheAgreementFromTheContractPage();
        // Opens the agreement page afresh, so its status is read again after the signing.
        FrameManager.getInstance().gotoFrame(3040, new RequestParam2(5, 3052));
        final WebView web = (WebView) FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.webview);
        await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null
                && shadowOf(web).getLastLoadDataWithBaseURL().data.contains("签署状态：已签署"));
    }

    @Test
    public void aSignedContractOpensTheListShowingItSigned() throws Exception {
        AlertDialog before = signTheAgreementFromTheContractPage();
        View page = FrameManager.getInstance().getCurrentPage().getView();
        final ListView list = (ListView) page.findViewById(R.id.dragable_listview);
        await(() -> list.getAdapter().getCount() == 2);
        page.findViewById(R.id.btn_submit).performClick();
        // before is the signed dialog; without it the confirm check would return that stale
        // dialog.
        AlertDialog confirm = newAlert(before);
        assertTrue(shadowOf(confirm).getMessage().toString().contains("天天利现金宝"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog done = newAlert(confirm);
        assertEquals("天天利现金宝的合同已签署", shadowOf(done).getMessage().toString());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // OK on the reply opens the signed-contract list, 3008.
        await(() -> FrameManager.getInstance().getCurrentPage().getFrameId() == 3008);
        final ListView signed = (ListView) FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.dragable_listview);
        // Only the product signed on 3090 reads 已签约; the other is still 未签约.
        await(() -> signed.getAdapter().getCount() == 2 && texts(signed.getAdapter().getView(0, null, signed)).contains("已签约"));
        assertTrue(texts(signed.getAdapter().getView(1, null, signed)).contains("未签约"));

        // page now points at 3008, whose spinner and 提交 sign the second product.
        page = FrameManager.getInstance().getCurrentPage().getView(); // the other product, signed on 3008 itself
        page.findViewById(R.id.spinner_layout).performClick();
        // The spinner shows its products in a popup window whose first child is the list.
        ListView products = (ListView) ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0);
        // Position 1 picks the second product, the unsigned one.
        products.performItemClick(products.getAdapter().getView(1, null, products), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.btn_submit).performClick();
        AlertDialog confirmOther = newAlert(done);
        confirmOther.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        newAlert(confirmOther).getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // opens 3008, which is on top: shown afresh
        // signed is the same ListView fetched earlier, so this checks that 3008 refreshed in place
        // rather than being replaced.
        await(() -> texts(signed.getAdapter().getView(1, null, signed)).contains("已签约"));
    }

    @Test
    public void theTradeHomesWealthMallOpensTheProductsPageWhichOpensTheCashProducts() throws Exception {
        // The helper ends with the app's own navigation, which here leads straight to 3004.
        tapTheMallsFirstProduct();
        assertEquals(3004, FrameManager.getInstance().getCurrentPage().getFrameId());
        final ListView list = (ListView) FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.dragable_listview);
        await(() -> list.getAdapter().getCount() == 1);
    }

    /** After 退出交易 the mall's 现金产品登记 asks for the trade login first (3401), and the login goes on to the page. */
    @Test
    public void withoutTheTradeLoginTheMallsCashProductAsksForItFirst() throws Exception {
        // Tests start on the trade home, which holds the 退出交易 button.
        FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.weituo_logout).performClick();
        await(() -> !MiddlewareProxy.getUserSession().isWeituoLogin());
        tapTheMallsFirstProduct();
        assertEquals(3401, FrameManager.getInstance().getCurrentPage().getFrameId());
        final View login = FrameManager.getInstance().getCurrentPage().getView();
        // The account-type button fills in asynchronously; typing before that could race the
        // page's setup.
        await(() -> ((TextView) login.findViewById(R.id.weituo_btn_account)).getText().length() > 0);
        ((EditText) login.findViewById(R.id.weituo_edit_account)).setText("100200300");
        ((EditText) login.findViewById(R.id.weituo_edit_trade_password)).setText("123456");
        login.findViewById(R.id.weituo_btn_login).performClick();
        // After the login the app goes on to the page that was asked for, not back to the trade
        // home.
        await(() -> FrameManager.getInstance().getCurrentPage().getFrameId() == 3004);
        final ListView list = (ListView) FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.dragable_listview);
        await(() -> list.getAdapter().getCount() == 1);
    }

    /** The trade home's 理财商城, then the first button of its products page, as it calls the app. */
    private void tapTheMallsFirstProduct() throws Exception {
        ListView entries = (ListView) FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.weituo_firstpage_lv);
        // Row 7 of the trade home's entries is 理财商城; the row view itself takes the click.
        entries.getAdapter().getView(7, null, entries).performClick(); // 理财商城
        shadowOf(Looper.getMainLooper()).idle();
        MallBrowser mall = (MallBrowser) FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.zs_mall_webview);
        // The mall loads the URL kept in the string resources.
        assertEquals(mall.getResources().getString(R.string.zs_mall_jsp), shadowOf(mall).getLastLoadedUrl());
        // Serves the mall page only for the single fetch below; the finally closes it even if the
        // read fails, freeing the port for the next test.
        HttpStub web = new HttpStub(18080); // the page's first button, as it calls the app
        String html;
        try (java.util.Scanner in = new java.util.Scanner(new java.net.URL(shadowOf(mall).getLastLoadedUrl()).openStream(), "UTF-8")) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // page as one token.
            html = in.useDelimiter("\\A").next();
        } finally {
            web.close();
        }
        // 16 is the length of "appWeituoLogin('". The argument is read up to the closing "')", its
        // &quot; entities are turned back into quotes, and the bridge is then called directly, as
        // the page's script would call it.
        String call = html.substring(html.indexOf("appWeituoLogin('") + 16);
        ((HexinJsBridge) shadowOf(mall).getJavascriptInterface("hexinAndroid"))
                .appWeituoLogin(call.substring(0, call.indexOf("')")).replace("&quot;", "\""));
        // Runs the navigation that the bridge call posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Joins the text of every TextView under v, depth first, each followed by a space; any other
     * leaf view adds nothing.
     */
    private static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + " ";
        }
        StringBuilder sb = new StringBuilder();
        // The instanceof check in the loop condition skips views with no children, so the helper
        // returns an empty string for them.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }
}
