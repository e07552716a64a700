package com.evtanix.android.weituo.component.rzrq;

import static com.evtanix.android.weituo.component.xgsgnew.NewShareJobsTest.startApp;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.optimize.FrameManager;
import com.evtanix.optimize.RequestParam2;
import com.evtanix.plat.android.ZheshangSecurity.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

/** Margin trading from the app's start against the stand-in server, after a trade login. */
@RunWith(RobolectricTestRunner.class)
public class MarginJobsTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = startApp();
    }

    @After
    public void stop() throws Exception {
        server.close();
    }

    @Test
    public void marginHomeOpenedForACreditLoginListsTheMenuOfItsArrays() throws Exception {
        // As the login page opens it for a credit account.
        FrameManager.getInstance().gotoFrame(2647, new RequestParam2(0, "xyyyb"));
        shadowOf(Looper.getMainLooper()).idle();
        final View page = FrameManager.getInstance().getCurrentPage().getView();
        final ListView list = (ListView) page.findViewById(R.id.rzrq_firstpage_lv);
        String[] titles = page.getResources().getStringArray(R.array.rzrq_firstpage_title);
        assertEquals(titles.length, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("当日成交查询", ((TextView) row.findViewById(R.id.kfsjj_menu_name)).getText().toString());
    }
}
