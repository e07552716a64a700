package com.evtanix.android.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.evtanix.android.component.curve.view.FenshiVerticalPage;
import com.evtanix.android.component.curve.view.KlineHorizontalPage;
import com.evtanix.optimize.FrameManager;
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

import java.util.concurrent.Callable;

import stub.server.StubServer;

/** The stock page jobs from the app's start against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class StockPageJobsTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        com.evtanix.optimize.Logger.enabled = true;
        server = new StubServer(0, 60000);
        RuntimeEnvironment.getApplication().getSharedPreferences("mast_server_list", 0).edit()
                .putString("mast_server_list_key", server.getAddress()).commit();
        Robolectric.setupService(CommunicationService.class);
        Robolectric.buildActivity(Hexin.class).setup();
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

    private static View openStockFromSearch(String typed) throws Exception {
        FrameManager.getInstance().gotoFrame(2299);
        shadowOf(Looper.getMainLooper()).idle();
        View search = FrameManager.getInstance().getCurrentPage().getView();
        AutoCompleteTextView input = (AutoCompleteTextView) search.findViewById(R.id.stock_search_autocomplete);
        input.setText(typed);
        ListAdapter suggestions = input.getAdapter();
        await(() -> suggestions.getCount() == 1);
        input.getOnItemClickListener().onItemClick(null, suggestions.getView(0, null, null), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return FrameManager.getInstance().getCurrentPage().getView();
    }

    /** A stock picked in the search opens the stock page, whose headline and bottom panel show its quote. */
    @Test
    public void searchOpensTheStockPageWithItsQuote() throws Exception {
        View page = openStockFromSearch("6005");
        StockHeadline headline = page.findViewById(R.id.stock_headline);
        TextView price = headline.findViewById(R.id.col_0);
        await(() -> !"--".equals(price.getText().toString()) && price.getText().length() > 0);
        double shown = Double.parseDouble(price.getText().toString());
        assertTrue(shown > 0);
        TextView change = headline.findViewById(R.id.col_2);
        assertTrue(change.getText().toString().endsWith("%"));
        TextView high = page.findViewById(R.id.stock_bottom).findViewById(R.id.col_0);
        await(() -> high.getText().length() > 0 && !"--".equals(high.getText().toString()));
        assertTrue(Double.parseDouble(high.getText().toString()) >= shown);
    }

    /** An amihexin: link of another app opens the stock's K line (2216), which gets its daily lines from the server. */
    @Test
    public void linkOpensTheKlineOfTheStock() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("amihexin://?type=GGKX&param=600519"));
        Robolectric.buildActivity(Hexin.class, link).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2216, FrameManager.getInstance().getCurrentPage().getFrameId());
        KlineHorizontalPage chart = FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.stock_kline);
        await(() -> chart.getCurveUnit(0) != null && chart.getCurveUnit(0).getCurveObj() != null
                && chart.getCurveUnit(0).getCurveObj().getDataCount() > 0);
    }

    /** The stock page's time-share chart gets today's curve of the stock from the server. */
    @Test
    public void stockPageDrawsTheTimeShareCurve() throws Exception {
        View page = openStockFromSearch("6005");
        FenshiVerticalPage chart = page.findViewById(R.id.stock_chart);
        await(() -> chart.getCurveUnit(0) != null && chart.getCurveUnit(0).getCurveObj() != null
                && chart.getCurveUnit(0).getCurveObj().getDataCount() > 0);
    }
}
