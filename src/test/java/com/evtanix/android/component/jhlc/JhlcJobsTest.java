package com.evtanix.android.component.jhlc;

import static com.evtanix.android.weituo.component.TradeTabLogin.await;
import static com.evtanix.android.weituo.component.TradeTabLogin.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.weituo.component.TradeTabLogin;
import com.evtanix.plat.android.ZheshangSecurity.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;


import stub.server.StubServer;

/** Cash product register, modification and contract signing from the app's start, logged in through the trade tab. */
@RunWith(RobolectricTestRunner.class)
public class JhlcJobsTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = TradeTabLogin.start();
    }

    @After
    public void stop() throws Exception {
        server.close();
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
