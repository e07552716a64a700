package com.evtanix.android.component.zheshang;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.evtanix.android.weituo.component.TradeTabLogin;
import com.evtanix.optimize.FrameManager;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.plat.android.TabActivity;
import com.evtanix.plat.android.ZheshangSecurity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

/** The user centre (the home page's drawer) after a trade login, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterJobTest {

    @Test
    public void afterATradeLoginTheDrawerGreetsTheUserWithTheAccountsProfile() throws Exception {
        StubServer server = TradeTabLogin.start();
        try {
            FrameManager.getInstance().gotoFrame(6629);
            shadowOf(Looper.getMainLooper()).idle();
            TabActivity hexin = (TabActivity) MiddlewareProxy.getActivityHost().getActivity();
            hexin.getDrawerLayout().openDrawer(Gravity.START, false);
            TextView name = (TextView) hexin.findViewById(R.id.tv_user_name);
            TradeTabLogin.await(() -> name.getText().toString().startsWith("客户0300"));
            assertEquals("客户0300 你好", name.getText().toString());
            assertEquals("资金账号 100200300，手机 138****0000",
                    ((TextView) hexin.findViewById(R.id.tv_account)).getText().toString());
        } finally {
            server.close();
        }
    }
}
