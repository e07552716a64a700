package com.evtanix.android.component.zheshang;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.GridView;

import com.evtanix.android.component.xinan.ADViewPapers;
import com.evtanix.optimize.FrameManager;
import com.evtanix.optimize.ProductEntry;
import com.evtanix.optimize.RequestDispatcher;
import com.evtanix.plat.android.CommunicationService;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.WebViewActivity;
import com.evtanix.plat.android.ZheshangSecurity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import stub.http.HttpStub;

/** The broker home page: its icon grid opens the pages of its icons, web pages in the web activity. */
@RunWith(RobolectricTestRunner.class)
public class BrokerHomeTest {

    @Test
    public void gridIconsOpenTheirPagesAndTheInfoIconItsWebPage() {
        RequestDispatcher.releaseService(); // the previous test's service stops as the app's does, its unanswered requests with it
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
    public void theSimulatedTradingIconOpensItsWebPageInTheWebActivityAndItsJumpShowsTheTradingHome() {
        RequestDispatcher.releaseService(); // the previous test's service stops as the app's does, its unanswered requests with it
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

        // its 去交易 (moniJumpWeiTuoPage): the web activity closes over the trading home
        ((com.evtanix.android.webviewjsinterface.WebviewJavaScriptBridge.Entry) shadowOf((WebView) activity.findViewById(R.id.browser))
                .getJavascriptInterface("moniJumpWeiTuoPage")).onEventAction("show", "{}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(3401, FrameManager.getInstance().getCurrentPage().getFrameId());
    }

    /** The simulated-trading page's picture field: an album picture named without a suffix, in a folder with dots, reaches the page. */
    @Test
    public void aPictureWithoutASuffixPickedOnTheSimulatedTradingPageReachesThePage() throws Exception {
        RequestDispatcher.releaseService(); // the previous test's service stops as the app's does, its unanswered requests with it
        Robolectric.setupService(CommunicationService.class);
        Hexin hexin = Robolectric.buildActivity(Hexin.class).setup().get();
        FrameManager.getInstance().gotoFrame(6630);
        shadowOf(Looper.getMainLooper()).idle();
        GridView second = (GridView) FirstPageForZs.getGridViews((FirstPageForZs) FrameManager.getInstance().getCurrentPage().getView()).get(1);
        second.getAdapter().getView(2, null, second).findViewById(R.id.imageView).performClick(); // 模拟炒股
        shadowOf(Looper.getMainLooper()).idle();
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, shadowOf(hexin).getNextStartedActivity()).setup().get();
        WebView page = (WebView) activity.findViewById(R.id.browser);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        File picture = new File(activity.getFilesDir(), "截图"); // the app's files folder has dots in its path
        Files.write(picture.toPath(), new byte[] {1, 2, 3});
        final Uri[][] given = {null};
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, uris -> given[0] = uris, null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 手机相册
        ProductEntry entry = new ProductEntry();
        entry.productCode = picture.getPath();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, 2,
                new Intent().putExtra("imgs", new ArrayList<ProductEntry>(Collections.singletonList(entry))));
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(new File(given[0][0].getPath()).toPath()));
    }

    /** The ad band shows the ads the ad server lists for the home's ad code, with their pictures; an ad opens its page. */
    @Test
    public void adBandShowsTheServedAdsAndAnAdOpensItsPage() throws Exception {
        HttpStub web = new HttpStub(18080);
        try {
            RequestDispatcher.releaseService(); // the previous test's service stops as the app's does, its unanswered requests with it
            Robolectric.setupService(CommunicationService.class);
            Robolectric.buildActivity(Hexin.class).setup();
            FrameManager.getInstance().gotoFrame(6630);
            ADViewPapers band = (ADViewPapers) FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.adviewpager);
            for (int i = 0; i < 100 && (band.getAdapter() == null || band.getChildCount() == 0
                    || ((ImageView) band.getChildAt(0)).getDrawable() == null); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                band.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
            }
            assertEquals(3, band.getAdapter().getCount());
            assertTrue(((ImageView) band.getChildAt(0)).getDrawable() != null);
            assertEquals(web.base() + "/ad/img/ad1.png", band.getCurrentImage(1).imageUrl);
            band.getChildAt(0).performClick(); // 慧金资讯: its web page (3409)
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(3409, FrameManager.getInstance().getCurrentPage().getFrameId());
        } finally {
            web.close();
        }
    }
}
