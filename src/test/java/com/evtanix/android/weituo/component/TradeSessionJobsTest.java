package com.evtanix.android.weituo.component;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtanix.optimize.AccountInfo2;
import com.evtanix.optimize.FrameManager;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.plat.android.CommunicationService;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.ZheshangSecurity.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.server.StubServer;

/** A trade page reached without a trade login: the server's session-expired text and what the page makes of it. */
@RunWith(RobolectricTestRunner.class)
public class TradeSessionJobsTest {
    private StubServer server;

    @After
    public void stop() throws Exception {
        server.close();
    }

    /**
     * The holdings page sent without a login: the first answer is the session-expired text (3000), on which this
     * broker's build (qsid 339) has the page ask again; the answer to that, "log in first" (3051), is shown.
     */
    @Test
    public void holdingsWithoutALoginAskAgainAfterTheExpiredSessionAndShowTheServersLoginPrompt() throws Exception {
        server = new StubServer(0, 60000);
        RuntimeEnvironment.getApplication().getSharedPreferences("mast_server_list", 0).edit()
                .putString("mast_server_list_key", server.getAddress()).commit();
        Robolectric.setupService(CommunicationService.class);
        Robolectric.buildActivity(Hexin.class).setup();
        AccountInfo2 user = MiddlewareProxy.getUserInfo();
        user.put(AccountInfo2.USER_ID, "1001");
        user.put(AccountInfo2.ACCOUNT, "mx_1001");

        View page = TradeTabLogin.open(2605);
        assertTrue(page instanceof WeiTuoChicangPage);
        TradeTabLogin.await(() -> text(ShadowDialog.getLatestDialog()).contains("请先登录交易账户"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(MiddlewareProxy.getUserSession().isWeituoLogin());
        // the expired text itself is asked again rather than shown as the logged-out alert
        String loggedOut = RuntimeEnvironment.getApplication().getString(R.string.weituo_login_out);
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(text(shown).contains(loggedOut));
        }
    }

    private static String text(Dialog dialog) {
        StringBuilder sb = new StringBuilder();
        if (dialog != null) {
            collect(dialog.getWindow().getDecorView(), sb);
        }
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), sb);
        }
    }
}
