package com.evtanix.android.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.evtanix.android.component.curve.view.DPFenshiVerticalPage;
import com.evtanix.android.component.curve.view.FenshiHorizontalPage;
import com.evtanix.android.component.curve.view.FenshiVerticalPage;
import com.evtanix.android.component.curve.view.KlineHorizontalPage;
import com.evtanix.android.component.curve.view.KlinePage;
import com.evtanix.android.view.KlineVerticalToolBar;
import com.evtanix.android.component.fenshitab.view.PanKouIndustryItem;
import com.evtanix.android.component.hangqing.HangQingBankuaiGGTable;
import com.evtanix.android.component.hangqing.HangQingBankuaiTable;
import com.evtanix.android.component.hangqing.HangQingSelfcodeTableLandscape;
import com.evtanix.optimize.CurveCallback;
import com.evtanix.optimize.CurveContainer;
import com.evtanix.optimize.CurveGraph;
import com.evtanix.optimize.CurveItem;
import com.evtanix.optimize.CurveScale2;
import com.evtanix.optimize.CurveUnit;
import com.evtanix.optimize.CurveZoomToolBar;
import com.evtanix.optimize.KlineAxisConfig;
import com.evtanix.optimize.FrameManager;
import com.evtanix.optimize.Orientation;
import com.evtanix.optimize.RangeInfo;
import com.evtanix.optimize.RequestDispatcher;
import com.evtanix.plat.android.CommunicationService;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.LandscapeActivity;
import com.evtanix.plat.android.ZheshangSecurity.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCanvas;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Callable;

import stub.server.StubServer;

/** The stock page jobs from the app's start against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class StockPageJobsTest {
    private StubServer server;
    private Hexin hexin;

    @Before
    public void start() throws Exception {
        server = new StubServer(0, 60000);
        RuntimeEnvironment.getApplication().getSharedPreferences("mast_server_list", 0).edit()
                .putString("mast_server_list_key", server.getAddress()).commit();
        try (FileOutputStream out = new FileOutputStream(
                new File(RuntimeEnvironment.getApplication().getFilesDir(), "selfstock_list"))) {
            out.write("600000,17#000001,33#".getBytes(StandardCharsets.UTF_8));
        }
        RequestDispatcher.releaseService(); // the previous test's service stops as the app's does, its unanswered requests with it
        Robolectric.setupService(CommunicationService.class);
        hexin = Robolectric.buildActivity(Hexin.class).setup().get();
    }

    @After
    public void stop() throws Exception {
        RequestDispatcher.releaseService(); // the app's service stops before its stand-in: no reconnect or late reply of it posts into the next test
        server.close();
    }

    /** The stand-in started again with a market that steps every {@code millis} ms, and the app's service with it (the activity is the test's). */
    private void restartTheMarketStepping(long millis) throws Exception {
        server.close();
        server = new StubServer(0, millis);
        RuntimeEnvironment.getApplication().getSharedPreferences("mast_server_list", 0).edit()
                .putString("mast_server_list_key", server.getAddress()).commit();
        RequestDispatcher.releaseService();
        Robolectric.setupService(CommunicationService.class);
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300 && !condition.call(); i++) {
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

    /** A stock picked in the search opens the stock page, whose headline, bottom panel and five-level book show its quote. */
    @Test
    public void searchOpensTheStockPageWithItsQuote() throws Exception {
        View page = openStockFromSearch("6005");
        StockHeadline headline = page.findViewById(R.id.stock_headline);
        TextView price = headline.findViewById(R.id.col_0);
        await(() -> !"--".equals(price.getText().toString()) && price.getText().length() > 0);
        double shown = Double.parseDouble(price.getText().toString());
        assertTrue(shown > 0);
        TextView changePercent = headline.findViewById(R.id.col_2);
        assertTrue(changePercent.getText().toString().endsWith("%"));
        // a change is always shown with its sign
        String change = ((TextView) headline.findViewById(R.id.col_1)).getText().toString();
        assertTrue(change, change.startsWith("+") || change.startsWith("-"));
        TextView high = page.findViewById(R.id.stock_bottom).findViewById(R.id.col_0);
        await(() -> high.getText().length() > 0 && !"--".equals(high.getText().toString()));
        assertTrue(Double.parseDouble(high.getText().toString()) >= shown);

        StockWDMM book = page.findViewById(R.id.stock_wdmm);
        await(() -> book.textValues != null && book.textValues[8] != null);
        double sell1 = Double.parseDouble(book.textValues[8][0]);
        double buy1 = Double.parseDouble(book.textValues[10][0]);
        assertTrue(sell1 > buy1);
    }

    /** An amihexin: link of another app opens the stock's K line (2216), which gets its daily lines and volumes from the server. */
    @Test
    public void linkOpensTheKlineOfTheStock() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("amihexin://?type=GGKX&param=600519"));
        Robolectric.buildActivity(Hexin.class, link).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2216, FrameManager.getInstance().getCurrentPage().getFrameId());
        KlinePage chart = FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.stock_kline);
        await(() -> chart.getCurveUnit(0) != null && chart.getCurveUnit(0).getCurveObj() != null
                && chart.getCurveUnit(0).getCurveObj().getDataCount() > 0);
        // the lower pane shows the volume (7102)
        await(() -> chart.getCurveUnit(1).getCurveObj() != null && chart.getCurveUnit(1).getCurveObj().getDataCount() > 0);
        // the last day is today's, at the headline's price
        TextView price = FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.stock_headline).findViewById(R.id.col_0);
        await(() -> price.getText().length() > 0 && !"--".equals(price.getText().toString()));
        double[] closes = chart.getCurveUnit(0).getCurveObj().getBaseStruct().getData(11);
        assertEquals(Double.parseDouble(price.getText().toString()), closes[closes.length - 1], 0.001);
    }

    /** The K line's day in trading follows the market: after the market's steps its last bar's close and volume are the headline's. */
    @Test
    public void klineLastBarFollowsTheMarket() throws Exception {
        restartTheMarketStepping(300); // the market steps every 300 ms
        Robolectric.buildActivity(Hexin.class, new Intent(Intent.ACTION_VIEW, Uri.parse("amihexin://?type=GGKX&param=600000"))).setup();
        View page = FrameManager.getInstance().getCurrentPage().getView();
        KlinePage chart = page.findViewById(R.id.stock_kline);
        await(() -> chart.getCurveUnit(0).getCurveObj() != null && chart.getCurveUnit(0).getCurveObj().getDataCount() > 0);
        double[] first = chart.getCurveUnit(0).getCurveObj().getBaseStruct().getData(13);
        TextView price = page.findViewById(R.id.stock_headline).findViewById(R.id.col_0),
                volume = page.findViewById(R.id.stock_headline).findViewById(R.id.col_6);
        await(() -> {
            double[] close = chart.getCurveUnit(0).getCurveObj().getBaseStruct().getData(11),
                    volumes = chart.getCurveUnit(0).getCurveObj().getBaseStruct().getData(13);
            return volumes[volumes.length - 1] > first[first.length - 1]
                    && String.format("%.2f %.0f", close[close.length - 1], volumes[volumes.length - 1]).equals(price.getText() + " " + volume.getText());
        });
    }

    /**
     * Turned to landscape (2218), the K line's volume pane shows a bar at each day the K line shows, red where the day
     * rose and green where it fell, standing on zero so that each is as tall as its volume against the pane's range; the
     * price label stands below the header's items and their margins.
     */
    @Test
    public void landscapeKlineDrawsAVolumeBarPerDay() throws Exception {
        Hexin linked = Robolectric.buildActivity(Hexin.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("amihexin://?type=GGKX&param=600077"))).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Configuration landscape = new Configuration(linked.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        linked.onConfigurationChanged(landscape);
        LandscapeActivity land = Robolectric.buildActivity(LandscapeActivity.class, shadowOf(linked).getNextStartedActivity())
                .setup().get();
        KlineHorizontalPage chart = land.findViewById(R.id.stock_kline_land);
        await(() -> chart.getCurveUnit(1).getCurveObj() != null && chart.getCurveUnit(1).getCurveObj().getDataCount() > 0);
        View root = land.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1280, 720);

        CurveUnit prices = chart.getCurveUnit(0), volumes = chart.getCurveUnit(1);
        int start = volumes.getGraphModel().getStartIndex(), end = volumes.getGraphModel().getEndIndex();
        assertTrue(start + ".." + end, end > start);
        assertEquals(prices.getGraphModel().getStartIndex(), start);
        assertEquals(prices.getGraphModel().getEndIndex(), end);
        CurveCallback data = volumes.getCurveObj();
        assertEquals(0, data.getMaxMin(0).getMin(), 0);
        double[] open = data.getSeries(7).getValues(), close = data.getSeries(11).getValues();
        String[] colors = data.getSeries(13).getColors();
        for (int i = start; i < end; i++) {
            boolean rose = close[i] > open[i] || close[i] == open[i] && i > 0 && close[i] >= close[i - 1]; // as its candle
            assertEquals(rose ? "#FFE93030" : "#FF009900", colors[i]);
        }
        CurveContainer header = (CurveContainer) prices.getChildren().get(0); // its row of arrows and texts
        CurveItem label = prices.getChildren().get(1); // the price label below it
        for (CurveItem item : header.getChildren()) {
            assertTrue(item.getBottom() + " " + label.top, item.getBottom() + item.layoutParams.marginBottom
                    <= label.top - label.layoutParams.marginTop);
        }
    }

    /**
     * The stock page's time-share chart gets today's curve of the stock from the server; its price axis reads from the top
     * down and its time axis shows the market's sessions (the reply's item 32770).
     */
    @Test
    public void stockPageDrawsTheTimeShareCurve() throws Exception {
        View page = openStockFromSearch("6005");
        FenshiVerticalPage chart = page.findViewById(R.id.fenshi);
        await(() -> chart.getCurveUnit(0) != null && chart.getCurveUnit(0).getCurveObj() != null
                && chart.getCurveUnit(0).getCurveObj().getDataCount() > 0);
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        canvas.save();
        chart.getCurveUnit(0).getCurveGroup().getLeftVerticalAxis().draw(canvas);
        ShadowCanvas labels = shadowOf(canvas);
        RangeInfo range = chart.getCurveUnit(0).getCurveObj().getRange();
        assertEquals(3, labels.getTextHistoryCount());
        assertEquals(range.getMax(), Double.parseDouble(labels.getDrawnTextEvent(0).text), 0.006);
        assertEquals((range.getMax() + range.getMin()) / 2, Double.parseDouble(labels.getDrawnTextEvent(1).text), 0.006);
        assertEquals(range.getMin(), Double.parseDouble(labels.getDrawnTextEvent(2).text), 0.006);
        shadowOf(Looper.getMainLooper()).idle(); // the chart takes the data into its axes on the main looper
        StringBuilder times = new StringBuilder();
        for (CurveScale2 axis : chart.getCurveUnit(0).getCurveGroup().getAxes()) {
            if (axis.getOrientation() == Orientation.HORIZONTAL) {
                canvas.save();
                axis.draw(canvas);
            }
        }
        for (int i = 3; i < labels.getTextHistoryCount(); i++) {
            times.append(labels.getDrawnTextEvent(i).text).append(' ');
        }
        assertEquals("09:30 11:30 15:00 ", times.toString());
    }

    /** The time-share's 均价 line is, at each minute, the day's amount so far over its volume (the minutes' prices weighted by their volumes). */
    @Test
    public void timeShareAverageWeighsTheMinutesByVolume() throws Exception {
        View page = openStockFromSearch("6005");
        FenshiVerticalPage chart = page.findViewById(R.id.fenshi);
        await(() -> chart.getCurveUnit(0).getCurveObj() != null && chart.getCurveUnit(0).getCurveObj().getDataCount() > 0);
        CurveCallback curve = chart.getCurveUnit(0).getCurveObj();
        double[] price = curve.getBaseStruct().getData(10), volume = curve.getBaseStruct().getData(13),
                average = curve.getBaseStruct().getData(54);
        double amount = 0, traded = 0;
        for (int i = 0; i < price.length; i++) {
            amount += price[i] * volume[i];
            traded += volume[i];
            assertEquals("minute " + i, amount / traded, average[i], 0.0051);
        }
    }

    /** The stock page's 最高 and 最低 bound its time-share: no minute is drawn above the day's high or below its low. */
    @Test
    public void timeShareStaysWithinTheDaysHighAndLow() throws Exception {
        View page = openStockFromSearch("000001");
        FenshiVerticalPage chart = page.findViewById(R.id.fenshi);
        TextView high = page.findViewById(R.id.stock_bottom).findViewById(R.id.col_0),
                low = page.findViewById(R.id.stock_bottom).findViewById(R.id.col_1);
        await(() -> chart.getCurveUnit(0).getCurveObj() != null && chart.getCurveUnit(0).getCurveObj().getDataCount() > 0
                && low.getText().length() > 0 && !"--".equals(low.getText().toString()));
        for (double minute : chart.getCurveUnit(0).getCurveObj().getBaseStruct().getData(10)) {
            assertTrue(minute + " in " + low.getText() + ".." + high.getText(), minute <= Double.parseDouble(high.getText().toString())
                    && minute >= Double.parseDouble(low.getText().toString()));
        }
    }

    /** A stock risen to its limit: the day's 最高, which its time-share's minutes reach, stays at the limit (the previous close + 10%). */
    @Test
    public void limitUpStocksHighStaysAtTheLimit() throws Exception {
        restartTheMarketStepping(10); // the market steps every 10 ms: +10% within a few seconds
        Robolectric.buildActivity(Hexin.class).setup();
        View page = openStockFromSearch("600000");
        StockHeadline headline = page.findViewById(R.id.stock_headline);
        TextView price = headline.findViewById(R.id.col_0), change = headline.findViewById(R.id.col_1),
                high = page.findViewById(R.id.stock_bottom).findViewById(R.id.col_0);
        await(() -> ((TextView) headline.findViewById(R.id.col_2)).getText().toString().startsWith("10.0"));
        double limit = Math.round((Double.parseDouble(price.getText().toString())
                - Double.parseDouble(change.getText().toString())) * 110) / 100.0;
        assertTrue(high.getText() + " over " + limit, Double.parseDouble(high.getText().toString()) <= limit);
    }

    /** The time-share follows the market: after the market's steps it has more minutes, the last at the headline's price. */
    @Test
    public void timeShareFollowsTheMarket() throws Exception {
        restartTheMarketStepping(300); // the market steps every 300 ms
        Robolectric.buildActivity(Hexin.class).setup();
        View page = openStockFromSearch("600000");
        FenshiVerticalPage chart = page.findViewById(R.id.fenshi);
        await(() -> chart.getCurveUnit(0).getCurveObj() != null && chart.getCurveUnit(0).getCurveObj().getDataCount() > 0);
        int first = chart.getCurveUnit(0).getCurveObj().getDataCount();
        TextView price = page.findViewById(R.id.stock_headline).findViewById(R.id.col_0);
        await(() -> {
            double[] minutes = chart.getCurveUnit(0).getCurveObj().getBaseStruct().getData(10);
            return minutes.length > first && String.format("%.2f", minutes[minutes.length - 1]).equals(price.getText().toString());
        });
    }

    /** The stock page's trade details (1214) list the stock's trades: time, price and volume. */
    @Test
    public void stockPageListsTheTradeDetails() throws Exception {
        View page = openStockFromSearch("6005");
        StockCJMX details = page.findViewById(R.id.stock_cjmx);
        await(() -> details.getAdapter() != null && details.getAdapter().getCount() > 0);
        TextView price = (TextView) ((android.view.ViewGroup) details.getAdapter().getView(0, null, details)).getChildAt(1);
        assertTrue(Double.parseDouble(price.getText().toString()) > 0);
    }

    /** The stock page opened from the self-stock list steps to the list's next stock with the right arrow. */
    @Test
    public void rightArrowOpensTheNextStockOfTheList() throws Exception {
        FrameManager.getInstance().gotoFrame(2201);
        shadowOf(Looper.getMainLooper()).idle();
        HangQingSelfcodeTableLandscape table = FrameManager.getInstance().getCurrentPage().getView()
                .findViewById(R.id.selfStockTab);
        await(() -> table.getModel() != null && table.getModel().getRowCount() == 2);
        ColumnDragableListView list = table.getListView();
        table.onItemClick(list, list.getAdapter().getView(0, null, list), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        View page = FrameManager.getInstance().getCurrentPage().getView();
        assertEquals(table.getModel().getCell(0, 55), ((TextView) page.findViewById(R.id.curve_stockName)).getText().toString());
        page.findViewById(R.id.right_ware).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View next = FrameManager.getInstance().getCurrentPage().getView();
        assertEquals(2205, FrameManager.getInstance().getCurrentPage().getFrameId());
        assertEquals("000001", FrameManager.getInstance().getCurrentPage().getStockCode());
        assertEquals("平安银行", ((TextView) next.findViewById(R.id.curve_stockName)).getText().toString());
    }

    /** A board opened from 板块's ranking (2204) steps with the right arrow to the ranking's next board, on the board page 2210. */
    @Test
    public void rightArrowOnABoardOpensTheNextBoard() throws Exception {
        FrameManager.getInstance().gotoFrame(2313);
        shadowOf(Looper.getMainLooper()).idle();
        ExpandableListView home = FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.showcontent);
        home.getExpandableListAdapter().getGroupView(0, true, null, home).findViewById(R.id.rightCklick).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        HangQingBankuaiTable table = (HangQingBankuaiTable) FrameManager.getInstance().getCurrentPage().getView();
        await(() -> table.getModel() != null && table.getModel().getRowCount() > 1);
        ColumnDragableListView rows = table.getListView();
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        await(() -> FrameManager.getInstance().getCurrentPage().getFrameId() == 2210);
        FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.right_ware).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2210, FrameManager.getInstance().getCurrentPage().getFrameId());
        assertEquals(table.getModel().getCell(1, 4), FrameManager.getInstance().getCurrentPage().getStockCode());
    }

    private static PanKouIndustryItem boardCell(View view) {
        if (view instanceof PanKouIndustryItem) {
            return (PanKouIndustryItem) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            PanKouIndustryItem found = boardCell(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Opens the first self stock from 2201, then its board from the 盘口's 所属板块 cell; gives the self-stock table. */
    private static HangQingSelfcodeTableLandscape openFirstSelfStocksBoard() throws Exception {
        FrameManager.getInstance().gotoFrame(2201);
        shadowOf(Looper.getMainLooper()).idle();
        HangQingSelfcodeTableLandscape table = FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.selfStockTab);
        await(() -> table.getModel() != null && table.getModel().getRowCount() == 2);
        ColumnDragableListView list = table.getListView();
        table.onItemClick(list, list.getAdapter().getView(0, null, list), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        View stock = FrameManager.getInstance().getCurrentPage().getView();
        await(() -> boardCell(stock) != null);
        boardCell(stock).onClick(boardCell(stock)); // the 盘口's 所属板块 cell
        shadowOf(Looper.getMainLooper()).idle();
        return table;
    }

    /** A self stock's 所属板块 opens its board's page with a board's tabs (领涨股 / 领跌股), not a stock's. */
    @Test
    public void boardOfAStockOpensWithABoardsTabs() throws Exception {
        openFirstSelfStocksBoard();
        assertEquals(2210, FrameManager.getInstance().getCurrentPage().getFrameId());
        View tabs = FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.fenshiScroll).findViewById(R.id.tabbar);
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        await(() -> { found.clear(); tabs.findViewsWithText(found, "领涨股", View.FIND_VIEWS_WITH_TEXT); return !found.isEmpty(); });
    }

    /** 板块's 概念 更多 (2204), then the board of that code opened from it on 2210; returns the ranking's board after it. */
    private static String openConceptBoard(String code) throws Exception {
        FrameManager.getInstance().gotoFrame(2313);
        shadowOf(Looper.getMainLooper()).idle();
        ExpandableListView home = FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.showcontent);
        home.getExpandableListAdapter().getGroupView(1, true, null, home).findViewById(R.id.rightCklick).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        HangQingBankuaiTable boards = (HangQingBankuaiTable) FrameManager.getInstance().getCurrentPage().getView();
        await(() -> boards.getModel() != null && boards.getModel().getRowCount() == 3);
        int row = 0;
        while (!code.equals(boards.getModel().getCell(row, 4))) {
            row++;
        }
        String next = boards.getModel().getCell((row + 1) % 3, 4);
        ColumnDragableListView rows = boards.getListView();
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, 0);
        await(() -> FrameManager.getInstance().getCurrentPage().getFrameId() == 2210);
        return next;
    }

    /**
     * A board page opened again, from a stock's 所属板块 after 蓝筹 of 2204's ranking and its 领涨股 stock, is no step
     * of either list: its right arrow keeps the board.
     */
    @Test
    public void boardPageOpenedAgainDoesNotStepThroughAnEarlierList() throws Exception {
        openConceptBoard("885001");
        View tabs = FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.fenshiScroll).findViewById(R.id.tabbar);
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        await(() -> { found.clear(); tabs.findViewsWithText(found, "领涨股", View.FIND_VIEWS_WITH_TEXT); return !found.isEmpty(); });
        ((View) found.get(0).getParent()).performClick(); // the tab
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        View board = FrameManager.getInstance().getCurrentPage().getView();
        HangQingBankuaiGGTable[] rising = new HangQingBankuaiGGTable[1];
        await(() -> (rising[0] = board.findViewById(R.id.bankuaitable)) != null && rising[0].getCount() == 2);
        rising[0].performItemClick(rising[0].getAdapter().getView(0, null, rising[0]), 0, 0); // a stock of 蓝筹's 领涨股
        await(() -> FrameManager.getInstance().getCurrentPage().getFrameId() == 2205);
        View stock = FrameManager.getInstance().getCurrentPage().getView();
        await(() -> boardCell(stock) != null);
        boardCell(stock).onClick(boardCell(stock));
        shadowOf(Looper.getMainLooper()).idle();
        String code = FrameManager.getInstance().getCurrentPage().getStockCode();
        FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.right_ware).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(code, FrameManager.getInstance().getCurrentPage().getStockCode());
    }

    /**
     * Back on a board page from a stock of its 领涨股 (ST宋都 of ST板块), the right arrow steps through the ranking the
     * board was opened from (2204's next board, on 2210 with the board's market), not the 领涨股 list opened since.
     */
    @Test
    public void boardPageGoneBackToStepsThroughItsOwnList() throws Exception {
        String next = openConceptBoard("885699");
        View board = FrameManager.getInstance().getCurrentPage().getView();
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        await(() -> { found.clear(); board.findViewsWithText(found, "领涨股", View.FIND_VIEWS_WITH_TEXT); return !found.isEmpty(); });
        ((View) found.get(0).getParent()).performClick(); // the tab
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        HangQingBankuaiGGTable[] rising = new HangQingBankuaiGGTable[1];
        await(() -> (rising[0] = board.findViewById(R.id.bankuaitable)) != null && rising[0].getCount() == 1);
        rising[0].performItemClick(rising[0].getAdapter().getView(0, null, rising[0]), 0, 0); // ST宋都
        await(() -> FrameManager.getInstance().getCurrentPage().getFrameId() == 2205);
        FrameManager.getInstance().goBack();
        shadowOf(Looper.getMainLooper()).idle();
        board.findViewById(R.id.right_ware).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2210, FrameManager.getInstance().getCurrentPage().getFrameId());
        assertEquals(next, FrameManager.getInstance().getCurrentPage().getStockCode());
        assertEquals("48", FrameManager.getInstance().getCurrentPage().getStockMarket());
    }

    /** The time-share's price panes: the upper takes 68% of the chart's height and the volume pane 32%; prices lie around the previous close. */
    @Test
    public void timeShareSplitsTheHeightAndCentresOnThePreviousClose() throws Exception {
        View page = openStockFromSearch("6005");
        StockHeadline headline = page.findViewById(R.id.stock_headline);
        TextView price = headline.findViewById(R.id.col_0);
        await(() -> price.getText().length() > 0 && !"--".equals(price.getText().toString()));
        double prevClose = Double.parseDouble(price.getText().toString())
                - Double.parseDouble(((TextView) headline.findViewById(R.id.col_1)).getText().toString());
        FenshiVerticalPage chart = page.findViewById(R.id.fenshi);
        await(() -> chart.getCurveUnit(0).getCurveObj() != null && chart.getCurveUnit(0).getCurveObj().getDataCount() > 0);
        RangeInfo range = chart.getCurveUnit(0).getCurveObj().getRange();
        assertEquals(prevClose, range.getStep(), 0.006);
        assertEquals(range.getMax() - prevClose, prevClose - range.getMin(), 0.006);

        chart.forceMeasure();
        assertTrue(chart.getMeasuredHeight() > 0);
        assertEquals(0.68, chart.getCurveUnit(0).getHeight() / (double) chart.getMeasuredHeight(), 0.02);
        assertEquals(0.32, chart.getCurveUnit(1).getHeight() / (double) chart.getMeasuredHeight(), 0.02);
    }

    /**
     * The K line's time axis shows the first and last dates of the shown days; a period picked in the tool bar loads
     * that period's lines, the weeks and the months of the days (a screen of normal size: small ones offer no indicator and so no tool bar).
     */
    @Test
    @Config(qualifiers = "xhdpi")
    public void klineShowsDatesAndChangesPeriod() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("amihexin://?type=GGKX&param=600519"));
        Robolectric.buildActivity(Hexin.class, link).setup();
        shadowOf(Looper.getMainLooper()).idle();
        View page = FrameManager.getInstance().getCurrentPage().getView();
        KlinePage chart = page.findViewById(R.id.stock_kline);
        await(() -> chart.getCurveUnit(0).getCurveObj() != null && chart.getCurveUnit(0).getCurveObj().getDataCount() > 0);
        shadowOf(Looper.getMainLooper()).idle(); // the chart takes the data into its axes on the main looper
        CurveScale2 dates = null;
        for (CurveScale2 axis : chart.getCurveUnit(0).getCurveGroup().getAxes()) {
            dates = axis.getOrientation() == Orientation.HORIZONTAL ? axis : dates;
        }
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        canvas.save();
        dates.draw(canvas);
        ShadowCanvas labels = shadowOf(canvas);
        assertEquals(2, labels.getTextHistoryCount());
        String first = labels.getDrawnTextEvent(0).text, last = labels.getDrawnTextEvent(1).text;
        assertTrue(first + " " + last, first.matches("\\d{4}-\\d{2}-\\d{2}") && last.matches("\\d{4}-\\d{2}-\\d{2}"));
        assertTrue(first.compareTo(last) < 0);

        KlineVerticalToolBar toolBar = page.findViewById(R.id.verticaltoolbar);
        toolBar.onSelectedIndexChange(KlineVerticalToolBar.PEROID, 6, 5);
        assertEquals(6, chart.getCurveUnit(0).getPeriod());
        await(() -> "6".equals(String.valueOf(chart.getCurveUnit(0).getCurveObj().getBaseStruct().getExtData(32769))));
        int weeks = chart.getCurveUnit(0).getCurveObj().getDataCount(); // the 20 trading days' weeks
        assertTrue(String.valueOf(weeks), weeks >= 4 && weeks <= 6);
        toolBar.onSelectedIndexChange(KlineVerticalToolBar.PEROID, 7, 6);
        await(() -> "7".equals(String.valueOf(chart.getCurveUnit(0).getCurveObj().getBaseStruct().getExtData(32769))));
        int months = chart.getCurveUnit(0).getCurveObj().getDataCount();
        assertTrue(String.valueOf(months), months >= 1 && months <= 2);

        // 1分: each volume column takes its candle's colour, a bar closed at its open falling where it closed under the one before
        toolBar.onSelectedIndexChange(KlineVerticalToolBar.PEROID, 0, 7);
        CurveUnit volumes = chart.getCurveUnit(1);
        await(() -> volumes.getCurveObj() != null && "0".equals(String.valueOf(volumes.getCurveObj().getBaseStruct().getExtData(32769)))
                && volumes.getCurveObj().getSeries(13).getColors() != null);
        double[] open = volumes.getCurveObj().getSeries(7).getValues(), close = volumes.getCurveObj().getSeries(11).getValues();
        String[] colors = volumes.getCurveObj().getSeries(13).getColors();
        int fell = 0;
        for (int i = 1; i < close.length; i++) {
            boolean rose = close[i] > open[i] || close[i] == open[i] && close[i] >= close[i - 1];
            fell += rose ? 0 : 1;
            assertEquals(rose ? "#FFE93030" : "#FF009900", colors[i]);
        }
        assertTrue(fell > 0);
    }

    /** Turning the stock page to landscape opens the landscape time-share of the same stock, which gets its curve. */
    @Test
    public void turningTheStockPageShowsTheLandscapeTimeShare() throws Exception {
        openStockFromSearch("6005");
        String code = FrameManager.getInstance().getCurrentPage().getStockCode();
        Configuration landscape = new Configuration(hexin.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        hexin.onConfigurationChanged(landscape);
        Intent started = shadowOf(hexin).getNextStartedActivity();
        assertEquals(LandscapeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2211, started.getIntExtra("landscapeFrameId", 0));
        LandscapeActivity land = Robolectric.buildActivity(LandscapeActivity.class, started).setup().get();
        FenshiHorizontalPage chart = land.findViewById(R.id.stock_chart_land);
        await(() -> chart.getCurveUnit(0).getCurveObj() != null && chart.getCurveUnit(0).getCurveObj().getDataCount() > 0);
        assertEquals(code, chart.getStockInfo().stockCode);

        // back hands the portrait frame to Hexin
        land.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(2205, shadowOf(land).getResultIntent().getIntExtra("portraitFrameId", 0));
    }

    /**
     * Back on a self stock from its board (所属板块, opened with no list), the landscape time-share's right arrow steps
     * through the self stocks the stock was opened from, not through the board's none.
     */
    @Test
    public void landscapeArrowBackOnAStockStepsThroughItsOwnList() throws Exception {
        HangQingSelfcodeTableLandscape table = openFirstSelfStocksBoard();
        FrameManager.getInstance().goBack();
        shadowOf(Looper.getMainLooper()).idle();
        Configuration landscape = new Configuration(hexin.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        hexin.onConfigurationChanged(landscape);
        LandscapeActivity land = Robolectric.buildActivity(LandscapeActivity.class, shadowOf(hexin).getNextStartedActivity()).setup().get();
        FenshiHorizontalPage chart = land.findViewById(R.id.stock_chart_land);
        await(() -> chart.getCurveUnit(0).getCurveObj() != null && chart.getCurveUnit(0).getCurveObj().getDataCount() > 0);
        tapRight(chart);
        await(() -> table.getModel().getCell(1, 4).equals(chart.getStockInfo().stockCode));
    }

    /** Taps the landscape time-share's 右 (the top panel's right arrow). */
    private static void tapRight(FenshiHorizontalPage chart) {
        CurveItem right = ((CurveContainer) chart.getCurveUnit(0).getChildren().get(0)).getChildren().get(2);
        chart.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, right.left + 1, right.top + 1));
        chart.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, right.left + 1, right.top + 1));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A ranking's stock turned to landscape: each 右 shows the next stock of the ranking on the landscape chart, the
     * second stepping from the first's, and back shows the last one on the stock page.
     */
    @Test
    public void landscapeArrowsShowTheirStockThereAndBack() throws Exception {
        FrameManager.getInstance().gotoFrame(2203);
        shadowOf(Looper.getMainLooper()).idle();
        ColumnDragableTable table = (ColumnDragableTable) FrameManager.getInstance().getCurrentPage().getView()
                .findViewById(R.id.dragable_listview).getParent();
        await(() -> table.getModel() != null && table.getModel().getRowCount() == 5);
        table.onItemClick(table.getListView(), table.getListView().getAdapter().getView(0, null, table.getListView()), 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the ranking opens its row once it asked for its whole list
        await(() -> FrameManager.getInstance().getCurrentPage().getFrameId() == 2205);
        Configuration landscape = new Configuration(hexin.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        hexin.onConfigurationChanged(landscape);
        Intent started = shadowOf(hexin).getNextStartedActivityForResult().intent;
        ActivityController<LandscapeActivity> turned = Robolectric.buildActivity(LandscapeActivity.class, started).setup();
        FenshiHorizontalPage chart = turned.get().findViewById(R.id.stock_chart_land);
        for (int row = 1; row <= 2; row++) {
            await(() -> chart.getCurveUnit(0).getCurveObj() != null && chart.getCurveUnit(0).getCurveObj().getDataCount() > 0);
            tapRight(chart);
            String code = table.getModel().getCell(row, 4);
            await(() -> code.equals(chart.getStockInfo().stockCode));
        }
        turned.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        turned.pause().stop().destroy();
        shadowOf(hexin).receiveResult(started, shadowOf(turned.get()).getResultCode(), shadowOf(turned.get()).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2205, FrameManager.getInstance().getCurrentPage().getFrameId());
        assertEquals(table.getModel().getCell(2, 4), FrameManager.getInstance().getCurrentPage().getStockCode());
    }

    /** An index picked in the quotes' index grid opens the index page, whose time-share chart gets the index's curve. */
    @Test
    public void indexGridOpensTheIndexTimeShare() throws Exception {
        FrameManager.getInstance().gotoFrame(2311);
        shadowOf(Looper.getMainLooper()).idle();
        ExpandableListView list = FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.showcontent);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        await(() -> adapter.getChildrenCount(0) > 0);
        ((ViewGroup) adapter.getChildView(0, 0, false, null, list)).getChildAt(0).performClick();
        await(() -> FrameManager.getInstance().getCurrentPage().getFrameId() == 2210);
        DPFenshiVerticalPage chart = FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.fenshi);
        await(() -> chart.getCurveUnit(0).getCurveObj() != null && chart.getCurveUnit(0).getCurveObj().getDataCount() > 0);
        assertEquals("1A0001", chart.getStockInfo().stockCode);
    }

    private static MotionEvent touch(int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action, n, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** The first and last dates the K line's time axis shows. */
    private static String[] shownDates(KlinePage chart) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        canvas.save();
        for (CurveScale2 axis : chart.getCurveUnit(0).getCurveGroup().getAxes()) {
            if (axis.getOrientation() == Orientation.HORIZONTAL) {
                axis.draw(canvas);
            }
        }
        ShadowCanvas labels = shadowOf(canvas);
        return new String[] {labels.getDrawnTextEvent(0).text, labels.getDrawnTextEvent(1).text};
    }

    /**
     * Spreading two fingers on the K line zooms it in up to its widest bars: fewer days are shown, still ending on the
     * last; holding the zoom bar's left arrow then moves the shown days back (the K line moves by its arrows).
     */
    @Test
    @Config(qualifiers = "xhdpi")
    public void pinchZoomsTheKlineInAndTheArrowMovesIt() throws Exception {
        Robolectric.buildActivity(Hexin.class, new Intent(Intent.ACTION_VIEW, Uri.parse("amihexin://?type=GGKX&param=600519"))).setup();
        shadowOf(Looper.getMainLooper()).idle();
        KlinePage chart = FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.stock_kline);
        await(() -> chart.getCurveUnit(0).getCurveObj() != null && chart.getCurveUnit(0).getCurveObj().getDataCount() > 0);
        String[] before = shownDates(chart);
        pinchOut(chart);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(KlineAxisConfig.getCount() - 1, chart.getZoomIndex());
        String[] zoomed = shownDates(chart);
        assertEquals(before[1], zoomed[1]);
        assertTrue(before[0] + " " + zoomed[0], zoomed[0].compareTo(before[0]) > 0);

        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
        CurveItem arrow = zoomBar(chart.getCurveUnit(0)).getChildren().get(3);
        float ax = arrow.left + arrow.getWidth() / 2f, ay = arrow.top + arrow.getHeight() / 2f;
        chart.onTouchEvent(touch(MotionEvent.ACTION_DOWN, ax, ay));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        chart.onTouchEvent(touch(MotionEvent.ACTION_UP, ax, ay));
        shadowOf(Looper.getMainLooper()).idle();
        String[] moved = shownDates(chart);
        assertTrue(zoomed[0] + " " + moved[0], moved[0].compareTo(zoomed[0]) < 0 && moved[1].compareTo(zoomed[1]) < 0);
    }

    /** Two fingers spread apart across the middle of the K line's price pane. */
    private static void pinchOut(KlinePage chart) {
        CurveGraph graph = chart.getCurveUnit(0).getCurveGroup();
        float x = graph.left + graph.getWidth() / 2f, y = graph.top + graph.getHeight() / 2f;
        chart.onTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
        chart.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 20, y, x + 20, y));
        for (int spread = 20; spread < 300; spread += 10) {
            chart.onTouchEvent(touch(MotionEvent.ACTION_MOVE, x - spread, y, x + spread, y));
        }
        chart.onTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 300, y, x + 300, y));
        chart.onTouchEvent(touch(MotionEvent.ACTION_UP, x - 300, y));
    }

    /**
     * The 1分 K line as the market steps keeps what the user set: zoomed in and held back by 左 to its first bars (no older ones
     * to ask for), its window and the cursor on its bar stay while the steps' minutes come in, and the minutes past keep their bars.
     */
    @Test
    @Config(qualifiers = "xhdpi")
    public void klineKeepsItsWindowAndCursorAsTheMarketSteps() throws Exception {
        restartTheMarketStepping(20); // a minute every 20 ms
        Robolectric.buildActivity(Hexin.class, new Intent(Intent.ACTION_VIEW, Uri.parse("amihexin://?type=GGKX&param=000001"))).setup();
        View page = FrameManager.getInstance().getCurrentPage().getView();
        KlinePage chart = page.findViewById(R.id.stock_kline);
        ((KlineVerticalToolBar) page.findViewById(R.id.verticaltoolbar)).onSelectedIndexChange(KlineVerticalToolBar.PEROID, 0, 5);
        CurveUnit bars = chart.getCurveUnit(0);
        await(() -> bars.getCurveObj() != null && "0".equals(String.valueOf(bars.getCurveObj().getBaseStruct().getExtData(32769)))
                && bars.getCurveObj().getDataCount() > 120);
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
        pinchOut(chart);
        shadowOf(Looper.getMainLooper()).idle();
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
        CurveItem arrow = zoomBar(bars).getChildren().get(3);
        chart.onTouchEvent(touch(MotionEvent.ACTION_DOWN, arrow.left + arrow.getWidth() / 2f, arrow.top + arrow.getHeight() / 2f));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        chart.onTouchEvent(touch(MotionEvent.ACTION_UP, arrow.left + arrow.getWidth() / 2f, arrow.top + arrow.getHeight() / 2f));
        CurveGraph graph = bars.getCurveGroup();
        float x = graph.left + graph.getWidth() / 2f, y = graph.top + graph.getHeight() / 2f; // a long press in the middle
        chart.onTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        chart.onTouchEvent(touch(MotionEvent.ACTION_UP, x, y));
        shadowOf(Looper.getMainLooper()).idle();
        int start = bars.getGraphModel().getStartIndex(), cursor = bars.getTotalPos();
        double[] closes = bars.getCurveObj().getBaseStruct().getData(11).clone();
        assertTrue(start + " of " + closes.length, start == 0 && bars.getGraphModel().getEndIndex() < closes.length && chart.isCursorVisible());
        await(() -> bars.getCurveObj().getBaseStruct().getData(11).length > closes.length + 5);
        assertEquals(start, bars.getGraphModel().getStartIndex());
        assertTrue(chart.isCursorVisible());
        assertEquals(cursor, bars.getTotalPos());
        double[] now = bars.getCurveObj().getBaseStruct().getData(11);
        for (int i = 0; i < closes.length - 1; i++) {
            assertEquals("minute " + i, closes[i], now[i], 0);
        }
    }

    /** Holding a finger on the K line shows the cursor, and the chart's quote panel dates the day under it. */
    @Test
    @Config(qualifiers = "xhdpi")
    public void longPressDatesTheKlineDayInTheQuotePanel() throws Exception {
        Robolectric.buildActivity(Hexin.class, new Intent(Intent.ACTION_VIEW, Uri.parse("amihexin://?type=GGKX&param=600000"))).setup();
        shadowOf(Looper.getMainLooper()).idle();
        KlinePage chart = FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.stock_kline);
        await(() -> chart.getCurveUnit(0).getCurveObj() != null && chart.getCurveUnit(0).getCurveObj().getDataCount() > 0);
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
        CurveGraph graph = chart.getCurveUnit(0).getCurveGroup();
        float x = graph.left + graph.getWidth() / 4f, y = graph.top + graph.getHeight() / 2f;
        chart.onTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        chart.onTouchEvent(touch(MotionEvent.ACTION_UP, x, y));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(chart.isCursorVisible());
        long day = (long) chart.getCurveUnit(0).getCurveObj().getSeries(1).getValues()[chart.getCurveUnit(0).getTotalPos()];
        Canvas canvas = new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        String date = String.format("%d-%02d-%02d", day / 10000, day / 100 % 100, day % 100), drawn = "";
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            drawn += shadowOf(canvas).getDrawnTextEvent(i).text + " ";
        }
        assertTrue(date + " in " + drawn, drawn.contains(" " + date + " "));
    }

    /** Sliding the K line's cursor onto a falling day, the chart's quote panel draws that day's change and change % in the fall colour. */
    @Test
    @Config(qualifiers = "xhdpi")
    public void klineQuotePanelDrawsAFallingDayInGreen() throws Exception {
        Robolectric.buildActivity(Hexin.class, new Intent(Intent.ACTION_VIEW, Uri.parse("amihexin://?type=GGKX&param=000001"))).setup();
        shadowOf(Looper.getMainLooper()).idle();
        KlinePage chart = FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.stock_kline);
        CurveUnit bars = chart.getCurveUnit(0);
        await(() -> bars.getCurveObj() != null && bars.getCurveObj().getDataCount() > 0);
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
        CurveGraph graph = bars.getCurveGroup();
        float x = graph.left + 2, y = graph.top + graph.getHeight() / 2f;
        chart.onTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        double[] changes = bars.getCurveObj().getSeries(36944).getValues(), percents = bars.getCurveObj().getSeries(36908).getValues();
        for (; changes[bars.getTotalPos()] >= 0 && x < graph.left + graph.getWidth(); x += 2) {
            chart.onTouchEvent(touch(MotionEvent.ACTION_MOVE, x, y));
        }
        chart.onTouchEvent(touch(MotionEvent.ACTION_UP, x, y));
        shadowOf(Looper.getMainLooper()).idle();
        int day = bars.getTotalPos();
        assertTrue(changes[day] + " on " + day, changes[day] < 0);
        String change = String.format("%.2f", changes[day]), percent = String.format("%.2f%%", percents[day]);
        int[] colours = new int[2];
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                colours[0] = text.equals(change) ? paint.getColor() : colours[0];
                colours[1] = text.equals(percent) ? paint.getColor() : colours[1];
                super.drawText(text, x, y, paint);
            }
        });
        assertEquals(change + " " + percent, "ff009900 ff009900", Integer.toHexString(colours[0]) + " " + Integer.toHexString(colours[1]));
    }

    /** On the 60分 K line, today's first bar's change in the quote panel is the day's so far, against the previous close, as the headline's. */
    @Test
    @Config(qualifiers = "xhdpi")
    public void firstMinuteBarChangesFromThePreviousClose() throws Exception {
        Robolectric.buildActivity(Hexin.class, new Intent(Intent.ACTION_VIEW, Uri.parse("amihexin://?type=GGKX&param=000001"))).setup();
        View page = FrameManager.getInstance().getCurrentPage().getView();
        KlinePage chart = page.findViewById(R.id.stock_kline);
        ((KlineVerticalToolBar) page.findViewById(R.id.verticaltoolbar)).onSelectedIndexChange(KlineVerticalToolBar.PEROID, 4, 5);
        await(() -> chart.getCurveUnit(0).getCurveObj() != null
                && "4".equals(String.valueOf(chart.getCurveUnit(0).getCurveObj().getBaseStruct().getExtData(32769))));
        TextView change = page.findViewById(R.id.stock_headline).findViewById(R.id.col_1);
        await(() -> change.getText().length() > 0 && !"--".equals(change.getText().toString()));
        assertEquals(1, chart.getCurveUnit(0).getCurveObj().getDataCount());
        Canvas canvas = new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        String drawn = " ";
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            drawn += shadowOf(canvas).getDrawnTextEvent(i).text + " ";
        }
        assertTrue(change.getText() + " in " + drawn, drawn.contains(" " + change.getText() + " "));
    }

    private static CurveZoomToolBar zoomBar(CurveContainer in) {
        for (CurveItem item : in.getChildren()) {
            CurveZoomToolBar bar = item instanceof CurveZoomToolBar ? (CurveZoomToolBar) item
                    : item instanceof CurveContainer ? zoomBar((CurveContainer) item) : null;
            if (bar != null) {
                return bar;
            }
        }
        return null;
    }

    /**
     * Holding a finger on the time-share shows the cursor on the minute under it and moving the finger moves it;
     * the cursor stays when the finger lifts, and a tap hides it.
     */
    @Test
    public void longPressShowsTheTimeShareCursor() throws Exception {
        View page = openStockFromSearch("6005");
        FenshiVerticalPage chart = page.findViewById(R.id.fenshi);
        await(() -> chart.getCurveUnit(0).getCurveObj() != null && chart.getCurveUnit(0).getCurveObj().getDataCount() > 0);
        CurveGraph graph = chart.getCurveUnit(0).getCurveGroup();
        // the day's minutes span the width; the stand-in's curve holds the first half hour and a few more
        float y = graph.top + graph.getHeight() / 2f, right = graph.left + graph.getWidth() * 0.08f, left = graph.left + graph.getWidth() * 0.03f;
        chart.onTouchEvent(touch(MotionEvent.ACTION_DOWN, right, y));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(chart.isCursorVisible() && chart.isInLongPressState());
        int under = chart.getCurveUnit(0).getWindowPos();
        chart.onTouchEvent(touch(MotionEvent.ACTION_MOVE, left, y));
        int moved = chart.getCurveUnit(0).getWindowPos();
        assertTrue(under + " " + moved, moved < under && moved > 0);
        chart.onTouchEvent(touch(MotionEvent.ACTION_UP, left, y));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(chart.isCursorVisible());

        chart.onTouchEvent(touch(MotionEvent.ACTION_DOWN, left, y));
        chart.onTouchEvent(touch(MotionEvent.ACTION_UP, left, y));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(!chart.isCursorVisible());
    }

    /** Holding a finger on the time-share shows, over the chart, the price and 均价 of the minute under the cursor. */
    @Test
    public void timeShareCursorShowsItsMinutesPriceAndAverage() throws Exception {
        View page = openStockFromSearch("6005");
        FenshiVerticalPage chart = page.findViewById(R.id.fenshi);
        await(() -> chart.getCurveUnit(0).getCurveObj() != null && chart.getCurveUnit(0).getCurveObj().getDataCount() > 0);
        CurveGraph graph = chart.getCurveUnit(0).getCurveGroup();
        float x = graph.left + graph.getWidth() * 0.05f, y = graph.top + graph.getHeight() / 2f;
        chart.onTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        chart.onTouchEvent(touch(MotionEvent.ACTION_UP, x, y));
        shadowOf(Looper.getMainLooper()).idle();
        int minute = chart.getCurveUnit(0).getTotalPos();
        CurveCallback data = chart.getCurveUnit(0).getCurveObj();
        assertTrue(chart.isCursorVisible() && minute < data.getDataCount() - 1);
        StringBuilder drawn = new StringBuilder(" "); // the texts drawn in a colour that shows
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.append(Color.alpha(paint.getColor()) > 0 ? text + " " : "");
            }
        });
        String shown = String.format(" 价格 %.2f 均价 %.2f ", data.getSeries(10).getValues()[minute], data.getSeries(54).getValues()[minute]);
        assertTrue(shown + " in " + drawn, drawn.toString().contains(shown));
    }

    /** A tap on the time-share's volume pane switches its indicator (the pane's own list: volume) and asks for it again; the page stays. */
    @Test
    public void tapOnTheVolumePaneAsksForItsIndicatorAgain() throws Exception {
        View page = openStockFromSearch("6005");
        FenshiVerticalPage chart = page.findViewById(R.id.fenshi);
        CurveUnit volumes = chart.getCurveUnit(1);
        await(() -> volumes.getCurveObj() != null && volumes.getCurveObj().getDataCount() > 0);
        CurveGraph pane = volumes.getCurveGroup();
        float x = pane.left + pane.getWidth() / 2f, y = pane.top + pane.getHeight() / 2f;
        chart.onTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
        chart.onTouchEvent(touch(MotionEvent.ACTION_UP, x, y));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2205, FrameManager.getInstance().getCurrentPage().getFrameId());
        await(() -> volumes.getCurveObj() != null && volumes.getCurveObj().getDataCount() > 0);
    }
}
