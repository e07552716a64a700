package com.evtanix.android.component.zheshang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import com.evtanix.optimize.FrameManager;
import com.evtanix.plat.android.CommunicationService;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.WebViewActivity;
import com.evtanix.plat.android.ZheshangSecurity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The broker home page: its icon grid opens the pages of its icons, web pages in the web activity. */
@RunWith(RobolectricTestRunner.class)
public class BrokerHomeTest {

    @Test
    public void gridIconsOpenTheirPagesAndTheInfoIconItsWebPage() {
        Robolectric.setupService(CommunicationService.class);
        Hexin hexin = Robolectric.buildActivity(Hexin.class).setup().get();
        FrameManager.getInstance().gotoFrame(6630);
        shadowOf(Looper.getMainLooper()).idle();
        FirstPageForZs home = (FirstPageForZs) FrameManager.getInstance().getCurrentPage().getView();

        // 8 icons a page: the 11 icons fill two pages.
        assertEquals(2, FirstPageForZs.getGridViews(home).size());
        GridView first = (GridView) FirstPageForZs.getGridViews(home).get(0);
        View info = first.getAdapter().getView(3, null, first); // 慧金资讯
        info.findViewById(R.id.imageView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3409, FrameManager.getInstance().getCurrentPage().getFrameId());
        WebView page = (WebView) hexin.findViewById(R.id.wv);
        assertEquals(hexin.getString(R.string.zsjg_url), shadowOf(page).getLastLoadedUrl());

        FrameManager.getInstance().gotoFrame(6630);
        shadowOf(Looper.getMainLooper()).idle();
        home = (FirstPageForZs) FrameManager.getInstance().getCurrentPage().getView();
        first = (GridView) FirstPageForZs.getGridViews(home).get(0);
        first.getAdapter().getView(6, null, first).findViewById(R.id.imageView).performClick(); // 理财商城
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3425, FrameManager.getInstance().getCurrentPage().getFrameId());
    }

    @Test
    public void theSimulatedTradingIconOpensItsWebPageInTheWebActivity() {
        Robolectric.setupService(CommunicationService.class);
        Hexin hexin = Robolectric.buildActivity(Hexin.class).setup().get();
        FrameManager.getInstance().gotoFrame(6630);
        shadowOf(Looper.getMainLooper()).idle();
        FirstPageForZs home = (FirstPageForZs) FrameManager.getInstance().getCurrentPage().getView();
        GridView second = (GridView) FirstPageForZs.getGridViews(home).get(1);
        second.getAdapter().getView(2, null, second).findViewById(R.id.imageView).performClick(); // 模拟炒股
        shadowOf(Looper.getMainLooper()).idle();

        Intent web = shadowOf(hexin).getNextStartedActivity();
        String url = hexin.getString(R.string.zs_moni_stock_url) + "?back=1"; // nobody signed in
        assertEquals(url, web.getStringExtra("param"));
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        assertTrue(shadowOf((WebView) activity.findViewById(R.id.browser)).getLastLoadedUrl().startsWith(url));
    }
}
