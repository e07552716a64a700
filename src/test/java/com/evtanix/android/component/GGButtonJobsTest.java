package com.evtanix.android.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtanix.android.weituo.component.TradeTabLogin;
import com.evtanix.optimize.ConfigStore;
import com.evtanix.optimize.FrameManager;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.RequestDispatcher;
import com.evtanix.plat.android.CommunicationService;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.ZheshangSecurity.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import stub.server.StubServer;

/** The stock page's bottom bar (GGButton) jobs, from a stock found in the search against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class GGButtonJobsTest {
    private StubServer server;

    private void startApp() throws Exception {
        server = new StubServer(0, 60000);
        RuntimeEnvironment.getApplication().getSharedPreferences("mast_server_list", 0).edit()
                .putString("mast_server_list_key", server.getAddress()).commit();
        RequestDispatcher.releaseService(); // the previous test's service stops as the app's does, its unanswered requests with it
        Robolectric.setupService(CommunicationService.class);
        Robolectric.buildActivity(Hexin.class).setup();
    }

    @After
    public void stop() throws Exception {
        RequestDispatcher.releaseService(); // the app's service stops before its stand-in: no reconnect or late reply of it posts into the next test
        server.close();
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        TradeTabLogin.await(condition);
    }

    /** Opens 600519 from the search and gives the stock page's bottom bar. */
    private static GGButton openBar() throws Exception {
        View search = TradeTabLogin.open(2299);
        AutoCompleteTextView input = (AutoCompleteTextView) search.findViewById(R.id.stock_search_autocomplete);
        input.setText("600519");
        ListAdapter suggestions = input.getAdapter();
        await(() -> suggestions.getCount() == 1);
        input.getOnItemClickListener().onItemClick(null, suggestions.getView(0, null, null), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.bottom_bar);
    }

    /** "+自选" adds the stock to the self-stocks through the server; the bar then offers its "more" menu instead. */
    @Test
    public void addPutsTheStockIntoTheSelfStocks() throws Exception {
        startApp();
        GGButton bar = openBar();
        assertEquals(View.VISIBLE, bar.findViewById(R.id.add).getVisibility());
        bar.findViewById(R.id.add).performClick();
        await(() -> MiddlewareProxy.isSelfStock("600519", "17"));
        await(() -> bar.findViewById(R.id.more).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, bar.findViewById(R.id.add).getVisibility());
    }

    /** The "more" menu's delete takes a self-stock out again. */
    @Test
    public void moreMenuDeletesTheSelfStock() throws Exception {
        startApp();
        GGButton bar = openBar();
        bar.findViewById(R.id.add).performClick();
        await(() -> bar.findViewById(R.id.more).getVisibility() == View.VISIBLE);
        bar.findViewById(R.id.more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GGButton.getMorePopup(bar).getContentView().findViewById(R.id.ggbutton_sub).performClick();
        await(() -> !MiddlewareProxy.isSelfStock("600519", "17"));
        await(() -> bar.findViewById(R.id.add).getVisibility() == View.VISIBLE);
    }

    /** Buy without a trade login opens the trade login (2602). */
    @Test
    public void buyWithoutLoginOpensTheTradeLogin() throws Exception {
        startApp();
        GGButton bar = openBar();
        bar.findViewById(R.id.xiadan).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GGButton.getOverLayPopup(bar).getContentView().findViewById(R.id.ggbutton_buy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2602, FrameManager.getInstance().getCurrentPage().getFrameId());
    }

    /** After the trade login, sell opens the trade frame with the stock. */
    @Test
    public void sellAfterLoginOpensTheTradeWithTheStock() throws Exception {
        server = TradeTabLogin.start();
        GGButton bar = openBar();
        bar.findViewById(R.id.xiadan).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GGButton.getOverLayPopup(bar).getContentView().findViewById(R.id.ggbutton_sale).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2607, FrameManager.getInstance().getCurrentPage().getFrameId());
        assertEquals("600519", FrameManager.getInstance().getCurrentPage().getStockCode());
    }

    /** After the trade login, 撤单 opens the cancel page (2604) with the account's open order, not the trade tab's login form. */
    @Test
    public void cancelAfterLoginOpensTheCancelPage() throws Exception {
        server = TradeTabLogin.start();
        GGButton bar = openBar();
        bar.findViewById(R.id.xiadan).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GGButton.getOverLayPopup(bar).getContentView().findViewById(R.id.ggbutton_chedan).performClick();
        await(() -> FrameManager.getInstance().getCurrentPage().getFrameId() == 2604);
        final android.widget.ListView orders = FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.codelist);
        await(() -> orders.getAdapter().getCount() == 1);
    }

    /** With the extra features switched on, the reminder menu's price alert opens the alert setting (2104). */
    @Test
    public void priceAlertOpensTheAlertSetting() throws Exception {
        startApp();
        Field store = RequestDispatcher.class.getDeclaredField("settingsStore");
        store.setAccessible(true);
        ConfigStore shipped = (ConfigStore) store.get(null);
        store.set(null, new ConfigStore(shipped.getContent() + "\nis_extra_feature_enabled=1\n"));
        GGButton bar;
        try {
            bar = openBar();
        } finally {
            store.set(null, shipped);
        }
        bar.findViewById(R.id.stock_tixing).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GGButton.getTixingPopup(bar).getContentView().findViewById(R.id.ggbutton_yujing).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2104, FrameManager.getInstance().getCurrentPage().getFrameId());
    }

    /** The index strip shows the Shanghai index; pressed, it opens the index overlay, which quotes the index's change and change percent, and whose switch moves the strip to another index. */
    @Test
    public void indexStripOpensTheOverlayAndSwitchesTheIndex() throws Exception {
        startApp();
        GGButton bar = openBar();
        TextView strip = bar.findViewById(R.id.indexview);
        await(() -> strip.getText().toString().startsWith("上证指数 ") && !strip.getText().toString().endsWith("--"));
        strip.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(GGButton.getOverLayPopup(bar).isShowing());
        TextView quote = (TextView) ((ViewGroup) GGButton.getOverLayComponent(bar).findViewById(R.id.indexbar)).getChildAt(1);
        assertTrue(quote.getText().toString(), quote.getText().toString().endsWith("%")); // the change and its percent, both
        ViewGroup switches = (ViewGroup) ((ViewGroup) GGButton.getOverLayComponent(bar).findViewById(R.id.indexbar)).getChildAt(0);
        assertEquals(3, switches.getChildCount());
        switches.getChildAt(1).performClick();
        await(() -> strip.getText().toString().startsWith("深证成指 "));
    }

    /** A stock that already is a self-stock opens with "more" in place of "+自选". */
    @Test
    public void selfStockOpensWithTheMoreButton() throws Exception {
        try (FileOutputStream out = new FileOutputStream(
                new File(RuntimeEnvironment.getApplication().getFilesDir(), "selfstock_list"))) {
            out.write("600519,17#".getBytes(StandardCharsets.UTF_8));
        }
        startApp();
        GGButton bar = openBar();
        assertEquals(View.VISIBLE, bar.findViewById(R.id.more).getVisibility());
        assertEquals(View.INVISIBLE, bar.findViewById(R.id.add).getVisibility());
    }
}
