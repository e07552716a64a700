package com.evtanix.android.component.firstpage.qs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.webkit.WebView;
import android.widget.TextView;

import com.evtanix.optimize.BitmapCacheManager;
import com.evtanix.optimize.FrameManager;
import com.evtanix.optimize.Logger;
import com.evtanix.optimize.PreferenceUtils;
import com.evtanix.optimize.RequestDispatcher;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.SharedPrefHelper;
import com.evtanix.plat.android.ZheshangSecurity.R;
import com.evtanix.plat.android.CommunicationService;
import com.evtanix.plat.android.Hexin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.Callable;

import stub.http.HttpStub;

/** The home page from the app's start, against the HTTP stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FirstPageJobsTest {
    private HttpStub web;
    private Hexin hexin;

    @Before
    public void start() throws Exception {
        web = new HttpStub(18080);
        BitmapCacheManager.getInstance().getDefaultCache().clear(); // pictures of the earlier tests' runs
        // Today's new-share reminder was shown already (it would go first in the popup queue).
        SharedPrefHelper.putValue(org.robolectric.RuntimeEnvironment.getApplication(), "_sp_status_qs",
                "sp_key_firstpage_newstock_tips", com.evtanix.optimize.StringUtils.getCurrentDate());
        com.evtanix.optimize.SchemeData.fromOtherApp = false; // a start of its own: no other app's link (an earlier class's) waits for the back key
        RequestDispatcher.releaseService(); // the previous test's service stops as the app's does, its unanswered requests with it
        Robolectric.setupService(CommunicationService.class);
        hexin = Robolectric.buildActivity(Hexin.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stop() {
        web.close();
    }

    /** Runs the main looper until the condition holds (the nodes load on pool threads). */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void homeBuildsItsNodesFromTheServerAndAnIconOpensItsPage() throws Exception {
        assertEquals(6629, FrameManager.getInstance().getCurrentPage().getFrameId());
        final View home = FrameManager.getInstance().getCurrentPage().getView();
        await(() -> find(home, EntryListQs.class) != null && find(home, TZCKZixunNodeQs.class) != null
                && EntryListQs.getGridViews(find(home, EntryListQs.class)) != null
                && !EntryListQs.getGridViews(find(home, EntryListQs.class)).isEmpty());
        EntryListQs entries = find(home, EntryListQs.class);
        // 12 icons: two pages of 8; the first one is the first by position.
        assertEquals(2, EntryListQs.getGridViews(entries).size());
        GridView page = (GridView) EntryListQs.getGridViews(entries).get(0);
        View icon = page.getAdapter().getView(0, null, page);
        assertEquals("自选股", ((TextView) icon.findViewById(R.id.textView)).getText());

        // The operations ads show once their pictures are loaded.
        await(() -> find(home, AdsYunYingQsAd.class).getVisibility() == View.VISIBLE);

        icon.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2201, FrameManager.getInstance().getCurrentPage().getFrameId());
        // opened alone in the 行情 tab, its back goes to that tab's root, not out of the app
        hexin.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2203, FrameManager.getInstance().getCurrentPage().getFrameId());
        assertFalse(shadowOf(hexin).isTaskMovedToBack());
    }

    /** Without a trade login no icon of the grid opens a trade page (260x) bare: 持仓 and the others ask for the login 3401. */
    @Test
    public void noIconOpensATradePageWithoutTheTradeLogin() throws Exception {
        final View home = FrameManager.getInstance().getCurrentPage().getView();
        await(() -> find(home, EntryListQs.class) != null && EntryListQs.getGridViews(find(home, EntryListQs.class)) != null
                && !EntryListQs.getGridViews(find(home, EntryListQs.class)).isEmpty());
        for (Object grid : new java.util.ArrayList<Object>(EntryListQs.getGridViews(find(home, EntryListQs.class)))) {
            for (int i = 0; i < ((GridView) grid).getAdapter().getCount(); i++) {
                ((GridView) grid).getAdapter().getView(i, null, (GridView) grid).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                int frame = FrameManager.getInstance().getCurrentPage().getFrameId();
                assertTrue(frame + "", frame == 2602 || frame / 10 != 260);
                FrameManager.getInstance().gotoFrame(6629);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    /** A data-centre item opens its page in the browser frame 2804 and its click is recorded. */
    @Test
    public void dataCentreItemOpensItsPage() throws Exception {
        final View home = FrameManager.getInstance().getCurrentPage().getView();
        await(() -> find(home, DataCenterNode.class) != null);
        GridView grid = (GridView) find(home, DataCenterNode.class).findViewById(R.id.datacenter_gridview);
        await(() -> grid.getAdapter().getCount() == 2);
        Logger.enabled = true;
        try {
            grid.getAdapter().getView(1, null, grid).performClick();
            assertTrue(ShadowLog.getLogsForTag("CBAS").get(ShadowLog.getLogsForTag("CBAS").size() - 1).msg
                    .startsWith("2804." + web.base() + "/dc1.html.资金流向,1,"));
        } finally {
            Logger.enabled = false;
        }
        await(() -> FrameManager.getInstance().getCurrentPage().getFrameId() == 2804);
        final WebView page = find(FrameManager.getInstance().getCurrentPage().getView(), WebView.class);
        await(() -> shadowOf(page).getLastLoadedUrl() != null && shadowOf(page).getLastLoadedUrl().startsWith(web.base() + "/dc1.html"));
    }

    /** The data centre's 更多 (its title bar, shown with the node's link) opens that link in the browser frame 2804. */
    @Test
    public void dataCentreMoreOpensItsPage() throws Exception {
        final View home = FrameManager.getInstance().getCurrentPage().getView();
        await(() -> find(home, DataCenterNode.class) != null
                && find(home, DataCenterNode.class).findViewById(R.id.titlemorelayout).getVisibility() == View.VISIBLE);
        find(home, DataCenterNode.class).findViewById(R.id.titlebar).performClick();
        await(() -> FrameManager.getInstance().getCurrentPage().getFrameId() == 2804);
        final WebView page = find(FrameManager.getInstance().getCurrentPage().getView(), WebView.class);
        await(() -> shadowOf(page).getLastLoadedUrl() != null
                && shadowOf(page).getLastLoadedUrl().startsWith(web.base() + "/firstpage/datacenter.html"));
    }

    @Test
    public void pullToRefreshReloadsTheNodesAndTheTitleSwitchesToNight() throws Exception {
        final FirstPageDynamicQs home = (FirstPageDynamicQs) FrameManager.getInstance().getCurrentPage().getView();
        await(() -> find(home, EntryListQs.class) != null && EntryListQs.getGridViews(find(home, EntryListQs.class)) != null
                && !EntryListQs.getGridViews(find(home, EntryListQs.class)).isEmpty());
        final EntryListQs before = find(home, EntryListQs.class);
        final Object pageBefore = EntryListQs.getGridViews(before).get(0);
        home.setRefreshing();
        // the same node list: its nodes stay and load their content again
        await(() -> !EntryListQs.getGridViews(before).isEmpty() && EntryListQs.getGridViews(before).get(0) != pageBefore);
        assertTrue(find(home, EntryListQs.class) == before);

        FirstPageDynamicQs.getTitleView(home).findViewById(R.id.switch_day_night).performClick();
        assertEquals(1, ResourceUtils.getTheme());
        assertEquals(1, SharedPrefHelper.getInt(hexin, "_sp_system_theme", "system_theme", 0));
    }

    /** The night switch gives the home's background, its nodes, the title bar and the settings page their night colours. */
    @Test
    public void nightSwitchDarkensTheHomeAndItsTitle() throws Exception {
        final FirstPageDynamicQs home = (FirstPageDynamicQs) FrameManager.getInstance().getCurrentPage().getView();
        await(() -> find(home, DataCenterNode.class) != null);
        FirstPageDynamicQs.getTitleView(home).findViewById(R.id.switch_day_night).performClick();
        DataCenterNode dataCentre = find(home, DataCenterNode.class);
        assertEquals(hexin.getResources().getColor(R.color.global_bg_night),
                ((ColorDrawable) ((View) dataCentre.getParent()).getBackground()).getColor());
        assertEquals(hexin.getResources().getColor(R.color.firstpage_node_bg_night),
                ((ColorDrawable) dataCentre.findViewById(R.id.firstpage_datacenter_layout).getBackground()).getColor());
        assertEquals(0xFF5A1A1C, ((BitmapDrawable) hexin.getTitleBar().getBackground()).getBitmap().getPixel(0, 0));
        FrameManager.getInstance().gotoFrame(2282); // the drawer's 设置: its light night text on the night background
        assertEquals(hexin.getResources().getColor(R.color.global_bg_night),
                ((ColorDrawable) FrameManager.getInstance().getCurrentPage().getView().getBackground()).getColor());
    }

    /** At the next start the night kept from the last run shows on the switch (夜). */
    @Test
    public void theNextStartShowsTheKeptNightOnTheSwitch() throws Exception {
        FirstPageDynamicQs.getTitleView((FirstPageDynamicQs) FrameManager.getInstance().getCurrentPage().getView())
                .findViewById(R.id.switch_day_night).performClick();
        hexin.finish();
        stop();
        start(); // the app starts again
        assertTrue(FirstPageDynamicQs.getTitleView((FirstPageDynamicQs) FrameManager.getInstance().getCurrentPage().getView())
                .findViewById(R.id.switch_day_night).isSelected());
    }

    /** On a first run (no node list kept) the ads, built once the list arrives, turn to the next one by themselves. */
    @Test
    public void theAdsTurnByThemselvesOnAFirstRun() throws Exception {
        hexin.finish();
        stop();
        java.lang.reflect.Field kept = com.evtanix.optimize.NodeDataManager.class.getDeclaredField("instance");
        kept.setAccessible(true);
        kept.set(null, null); // a new app process, installed anew: no node list in memory or in the cache
        new java.io.File(hexin.getCacheDir(), "firstpage/firstpage_nodes.txt").delete();
        start();
        final View home = FrameManager.getInstance().getCurrentPage().getView();
        await(() -> find(home, AdsYunYingQsAd.class) != null && AdsYunYingQsAd.getImageViews(find(home, AdsYunYingQsAd.class)) != null
                && AdsYunYingQsAd.getImageViews(find(home, AdsYunYingQsAd.class)).size() == 2);
        ViewPager pager = AdsYunYingQsAd.getViewPager(find(home, AdsYunYingQsAd.class));
        int shown = pager.getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(4500)); // past the 4 s turn
        assertTrue(pager.getCurrentItem() != shown);
    }

    @Test
    public void theFirstRunGuideShowsOnTheHomePage() throws Exception {
        await(() -> shadowOf(hexin.getApplication()).getLatestPopupWindow() != null
                && shadowOf(hexin.getApplication()).getLatestPopupWindow().isShowing());
        assertEquals("11", PreferenceUtils.getString(hexin, "_sp_status_qs", "sp_key_firstpage_guide"));
    }
}
