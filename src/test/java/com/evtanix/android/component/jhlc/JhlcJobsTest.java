package com.evtanix.android.component.jhlc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.optimize.AccountInfo2;
import com.evtanix.optimize.FrameManager;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.plat.android.CommunicationService;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.ZheshangSecurity.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import stub.server.StubServer;

/** Cash product register, modification and contract signing from the app's start, logged in through the trade tab. */
@RunWith(RobolectricTestRunner.class)
public class JhlcJobsTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = new StubServer(0, 60000);
        RuntimeEnvironment.getApplication().getSharedPreferences("mast_server_list", 0).edit()
                .putString("mast_server_list_key", server.getAddress()).commit();
        Robolectric.setupService(CommunicationService.class);
        Robolectric.buildActivity(Hexin.class).setup();
        AccountInfo2 user = MiddlewareProxy.getUserInfo();
        user.put(AccountInfo2.USER_ID, "1001");
        user.put(AccountInfo2.ACCOUNT, "mx_1001");
        user.setMobile("13800000000");
        FrameManager.getInstance().gotoFrame(2602);
        shadowOf(Looper.getMainLooper()).idle();
        final View login = FrameManager.getInstance().getCurrentPage().getView();
        await(() -> ((TextView) login.findViewById(R.id.yyb_view)).getText().length() > 0);
        ((EditText) login.findViewById(R.id.weituo_edit_account)).setText("100200300");
        ((EditText) login.findViewById(R.id.weituo_edit_trade_password)).setText("123456");
        login.findViewById(R.id.weituo_btn_login).performClick();
        await(() -> MiddlewareProxy.getUserSession().isWeituoLogin());
        for (int i = 0; i < 6; i++) { // the login goes on to the trade home
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @After
    public void stop() throws Exception {
        server.close();
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }

    private static View open(int frame) {
        FrameManager.getInstance().gotoFrame(frame);
        shadowOf(Looper.getMainLooper()).idle();
        return FrameManager.getInstance().getCurrentPage().getView();
    }

    private static AlertDialog newAlert(final AlertDialog before) throws Exception {
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != before && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void registerAsksThenRegistersTheProductAndEmptiesTheList() throws Exception {
        View page = open(3004);
        final ListView list = (ListView) page.findViewById(R.id.dragable_listview);
        await(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        AlertDialog confirm = newAlert(null);
        assertTrue(shadowOf(confirm).getMessage().toString().contains("日日盈货币"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog done = newAlert(confirm);
        assertEquals("日日盈货币已登记", shadowOf(done).getMessage().toString());
        await(() -> list.getAdapter().getCount() == 0);
    }

    @Test
    public void modificationSetsTheReservedAmountAfterConfirming() throws Exception {
        View page = open(3024);
        final ListView list = (ListView) page.findViewById(R.id.dragable_listview);
        await(() -> list.getAdapter().getCount() == 1);
        final EditText amount = (EditText) page.findViewById(R.id.jhlc_amount);
        amount.setText("1500");
        page.findViewById(R.id.btn_submit).performClick();
        AlertDialog submit = newAlert(null);
        submit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog confirm = newAlert(submit);
        assertTrue(shadowOf(confirm).getMessage().toString().contains("1500.00"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog done = newAlert(confirm);
        assertEquals("保留金额已改为1500.00元", shadowOf(done).getMessage().toString());
        assertEquals("", amount.getText().toString());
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
    public void contractSignAsksThenSignsThePickedProduct() throws Exception {
        final View page = open(3090);
        await(() -> "天天利现金宝".equals(((TextView) page.findViewById(R.id.spinner_view)).getText().toString()));
        page.findViewById(R.id.btn_submit).performClick();
        AlertDialog confirm = newAlert(null);
        assertTrue(shadowOf(confirm).getMessage().toString().contains("天天利现金宝"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog done = newAlert(confirm);
        assertEquals("天天利现金宝的合同已签署", shadowOf(done).getMessage().toString());
    }
}
