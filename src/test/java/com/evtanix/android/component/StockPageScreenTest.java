package com.evtanix.android.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.evtanix.android.component.curve.view.CurveSurfaceView;
import com.evtanix.android.component.curve.view.KlinePage;
import com.evtanix.android.component.fenshitab.FenshiFrameLayout;
import com.evtanix.android.component.fenshitab.FenshiOutScrollView;
import com.evtanix.android.component.firstpage.qs.FirstPageDynamicQs;
import com.evtanix.android.view.TabWidget;
import com.evtanix.optimize.FrameManager;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.RequestPacket;
import com.evtanix.optimize.RequestParam2;
import com.evtanix.optimize.StockInfo;
import com.evtanix.optimize.TabSelectionState;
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
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import stub.http.HttpStub;
import stub.server.StubServer;

/** The stock pages and the home title as a user sees them: a phone's window drawn at 720x1280 with native graphics. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StockPageScreenTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = new StubServer(0, 60000);
        RuntimeEnvironment.getApplication().getSharedPreferences("mast_server_list", 0).edit()
                .putString("mast_server_list_key", server.getAddress()).commit();
        RequestDispatcher.releaseService(); // the previous test's service stops as the app's does, its unanswered requests with it
        Robolectric.setupService(CommunicationService.class);
        TabSelectionState.resetSelectedTab(); // a stock page opens on 盘口, not on the tab a test before picked
    }

    @After
    public void stop() throws Exception {
        RequestDispatcher.releaseService(); // the app's service stops before its stand-in: no reconnect or late reply of it posts into the next test
        server.close();
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }

    private static Bitmap draw(Hexin hexin) {
        View root = hexin.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap shot = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        return shot;
    }

    /** The contrast ratio of two colours (WCAG): 1 for the same colour, 21 for black on white. */
    private static double contrast(int a, int b) {
        double la = luminance(a), lb = luminance(b);
        return (Math.max(la, lb) + 0.05) / (Math.min(la, lb) + 0.05);
    }

    private static double luminance(int color) {
        double[] c = {Color.red(color) / 255.0, Color.green(color) / 255.0, Color.blue(color) / 255.0};
        for (int i = 0; i < 3; i++) {
            c[i] = c[i] <= 0.03928 ? c[i] / 12.92 : Math.pow((c[i] + 0.055) / 1.055, 2.4);
        }
        return 0.2126 * c[0] + 0.7152 * c[1] + 0.0722 * c[2];
    }

    /** The colour a view's background draws. */
    private static int groundOf(View view) {
        Bitmap drawn = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        view.getBackground().setBounds(0, 0, 8, 8);
        view.getBackground().draw(new Canvas(drawn));
        return drawn.getPixel(4, 4);
    }

    /** Taps the day/night switch of the home page in front. */
    private static void tapDayNight() {
        shadowOf(Looper.getMainLooper()).idle();
        FirstPageDynamicQs home = (FirstPageDynamicQs) FrameManager.getInstance().getCurrentPage().getView();
        FirstPageDynamicQs.getTitleView(home).findViewById(R.id.switch_day_night).performClick();
    }

    /** The stock page of a code found through search, once its quote strip has its volume. */
    /** 股指's index grid (2311) at night, once its first group has its cells. */
    private static ExpandableListView nightIndexGrid() throws Exception {
        Robolectric.buildActivity(Hexin.class).setup();
        tapDayNight();
        FrameManager.getInstance().gotoFrame(2311);
        shadowOf(Looper.getMainLooper()).idle();
        ExpandableListView grid = FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.showcontent);
        await(() -> grid.getExpandableListAdapter().getChildrenCount(0) > 0);
        return grid;
    }

    private static View openStock(String code) throws Exception {
        FrameManager.getInstance().gotoFrame(2299);
        shadowOf(Looper.getMainLooper()).idle();
        AutoCompleteTextView input = FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.stock_search_autocomplete);
        input.setText(code);
        ListAdapter suggestions = input.getAdapter();
        await(() -> suggestions.getCount() == 1);
        input.getOnItemClickListener().onItemClick(null, suggestions.getView(0, null, null), 0, 0);
        View page = FrameManager.getInstance().getCurrentPage().getView();
        TextView volume = page.findViewById(R.id.stock_bottom).findViewById(R.id.col_3);
        await(() -> volume.getText().length() > 0 && !"--".equals(volume.getText().toString()));
        return page;
    }

    /** The K line (2216) of a link draws its window, title and candles included, at a phone's size. */
    @Test
    public void klineDrawsAtAPhonesSize() throws Exception {
        Hexin hexin = Robolectric.buildActivity(Hexin.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("amihexin://?type=GGKX&param=300750"))).setup().get();
        KlinePage chart = FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.stock_kline);
        await(() -> chart.getCurveUnit(0).getCurveObj() != null && chart.getCurveUnit(0).getCurveObj().getDataCount() > 0);
        draw(hexin);
    }

    /**
     * On the K line (2216) the chart's quote panel shows the last bar and each tool-bar mark stands beside its label, no
     * taller than it; turned to landscape (2218),
     * the page is titled by its registry entry, its price axis shows its labels left of the chart and its dates stand
     * whole below the volume pane.
     */
    @Test
    public void klineToolBarAndLandscapeShowTheirMarksAndLabels() throws Exception {
        Hexin hexin = Robolectric.buildActivity(Hexin.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("amihexin://?type=GGKX&param=600519"))).setup().get();
        View page = FrameManager.getInstance().getCurrentPage().getView();
        KlinePage chart = page.findViewById(R.id.stock_kline);
        await(() -> chart.getCurveUnit(0).getCurveObj() != null && chart.getCurveUnit(0).getCurveObj().getDataCount() > 0);
        Bitmap kline = draw(hexin);
        int[] at = new int[2];
        chart.getLocationInWindow(at);
        int quote = 0; // the chart's own quote panel at its top shows the last bar's figures
        for (int x = 0; x < 720; x++) {
            for (int y = at[1]; y < at[1] + 60; y++) {
                quote += contrast(kline.getPixel(x, y), Color.WHITE) > 3 ? 1 : 0;
            }
        }
        assertTrue(quote > 0);
        assertEquals(null, chart.getCurveUnit(2)); // a phone's K line: the candles and one indicator pane, not a second VOL
        int[][] marks = {{R.id.periodimg, R.id.periodtv}, {R.id.techimg, R.id.techtv}, {R.id.setimg, R.id.settv}};
        for (int[] mark : marks) {
            assertTrue(page.findViewById(mark[0]).getHeight() <= page.findViewById(mark[1]).getHeight());
        }
        Configuration landscape = new Configuration(hexin.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        hexin.onConfigurationChanged(landscape);
        ActivityController<LandscapeActivity> turning = Robolectric.buildActivity(LandscapeActivity.class,
                shadowOf(hexin).getNextStartedActivity()).setup();
        LandscapeActivity land = turning.get();
        CurveSurfaceView turned = land.findViewById(R.id.stock_kline_land);
        await(() -> turned.getCurveUnit(0).getCurveObj() != null && turned.getCurveUnit(0).getCurveObj().getDataCount() > 0);
        assertEquals("K线", land.getTitle().toString());
        View root = land.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1280, 720);
        Bitmap shot = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        int glyphs = 0;
        for (int x = 0; x < 100; x++) {
            for (int y = 300; y < 500; y++) {
                glyphs += contrast(shot.getPixel(x, y), Color.WHITE) > 3 ? 1 : 0;
            }
        }
        assertTrue(glyphs > 0);
        int dates = 0, cut = 0; // the first date (grey; the bars are red and green) whole above the edge
        for (int x = 112; x < 400; x++) {
            for (int y = 600; y < 720; y++) {
                int c = shot.getPixel(x, y);
                boolean grey = contrast(c, Color.WHITE) > 3 && Math.abs(Color.red(c) - Color.green(c)) < 30
                        && Math.abs(Color.green(c) - Color.blue(c)) < 30;
                dates += grey ? 1 : 0;
                cut += grey && y >= 716 ? 1 : 0;
            }
        }
        assertTrue(dates + " " + cut, dates > 0 && cut == 0);
        turning.pause().stop().destroy();
    }

    /**
     * The stock page (2205) shows its quote strip (high, low, open, volume, turnover, volume ratio) in colours that read
     * on its white ground, and its detail tabs whole above the button bar.
     */
    @Test
    public void stockPageShowsItsQuoteStripAndTabs() throws Exception {
        Hexin hexin = Robolectric.buildActivity(Hexin.class).setup().get();
        View page = openStock("600077");
        View strip = page.findViewById(R.id.stock_bottom);
        ViewGroup table = page.findViewById(R.id.fenshi_hangqing_detail_layout);
        await(() -> table.getChildCount() == 7);
        draw(hexin);
        ViewGroup first = (ViewGroup) table.getChildAt(0), last = (ViewGroup) table.getChildAt(6);
        assertEquals(first.getChildAt(1).getLeft(), last.getChildAt(1).getLeft()); // the 盘口 table's short last row keeps the columns

        for (int id : new int[] {R.id.col_0, R.id.col_1, R.id.col_2, R.id.col_3, R.id.col_4, R.id.col_5}) {
            TextView text = strip.findViewById(id);
            assertTrue(text.getText() + " " + Integer.toHexString(text.getCurrentTextColor()),
                    contrast(text.getCurrentTextColor(), Color.WHITE) >= 3);
        }
        View tabs = page.findViewById(R.id.fenshiScroll).findViewById(R.id.tabbar);
        Rect shown = new Rect();
        assertTrue(tabs.getGlobalVisibleRect(shown));
        assertEquals(tabs.getHeight(), shown.height());
    }

    /** The stock page's trade details beside the chart read whole: time (HH:mm:ss), price and volume each within its cell. */
    @Test
    public void tradeDetailsValuesFitTheirCells() throws Exception {
        Hexin hexin = Robolectric.buildActivity(Hexin.class).setup().get();
        StockCJMX details = openStock("600519").findViewById(R.id.stock_cjmx);
        await(() -> details.getAdapter() != null && details.getAdapter().getCount() > 0);
        draw(hexin);
        ViewGroup row = (ViewGroup) details.getChildAt(0);
        assertTrue(((TextView) row.getChildAt(0)).getText().toString().matches("\\d\\d:\\d\\d:\\d\\d")); // the trade's time
        for (int i = 0; i < row.getChildCount(); i++) {
            TextView cell = (TextView) row.getChildAt(i);
            assertTrue(cell.getText().toString(), cell.getLayout().getLineWidth(0)
                    <= cell.getWidth() - cell.getTotalPaddingLeft() - cell.getTotalPaddingRight());
        }
    }

    /** Scrolled to its end, a Hong Kong stock's page (2215) shows its 盘口 table below the pinned tab bar. */
    @Test
    public void stockPageScrolledToItsEndShowsThePanKouTable() throws Exception {
        Hexin hexin = Robolectric.buildActivity(Hexin.class).setup().get();
        View page = openStock("00700");
        ViewGroup table = page.findViewById(R.id.fenshi_hangqing_detail_layout);
        await(() -> table.getChildCount() > 1);
        FenshiOutScrollView body = page.findViewById(R.id.fenshiScroll);
        draw(hexin);
        for (int i = 0; i < 20; i++) {
            body.scrollBy(0, 150); // the body refuses single jumps of more than 100 dp
        }
        draw(hexin);
        View pinned = ((FenshiFrameLayout) body.getParent()).getTopBar();
        int[] row = new int[2], bar = new int[2];
        table.getChildAt(1).getLocationInWindow(row);
        pinned.getLocationInWindow(bar);
        assertTrue(row[1] + " " + bar[1], row[1] >= bar[1] + pinned.getHeight());
    }

    /** The home title bar's title and help text read on the bar. */
    @Test
    public void homeTitleReadsOnTheBar() throws Exception {
        Hexin hexin = Robolectric.buildActivity(Hexin.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap shot = draw(hexin);
        for (String label : new String[] {hexin.getString(R.string.app_name), hexin.getString(R.string.navi_help_label)}) {
            ArrayList<View> found = new ArrayList<>();
            hexin.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
            TextView title = (TextView) found.get(0);
            int[] at = new int[2];
            title.getLocationInWindow(at);
            int bar = shot.getPixel(at[0] + 1, at[1] + 1);
            assertTrue(label + " " + Integer.toHexString(title.getCurrentTextColor()) + " on " + Integer.toHexString(bar),
                    contrast(title.getCurrentTextColor(), bar) >= 3);
        }
    }

    /**
     * The ranking (2203) shows the server's white names and grey unchanged values in colours that read on its rows, its
     * third column whole on the screen, its header's labels whole on one line beside the sort mark and the more-columns
     * mark, and its title (the registry's) and its search as a word that reads on the bar.
     */
    @Test
    public void rankingCellsReadOnTheirRows() throws Exception {
        Hexin hexin = Robolectric.buildActivity(Hexin.class).setup().get();
        ((TabWidget) hexin.findViewById(R.id.tab_widget)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ColumnDragableTable table = (ColumnDragableTable) FrameManager.getInstance().getCurrentPage().getView()
                .findViewById(R.id.dragable_listview).getParent();
        await(() -> table.getModel() != null && table.getModel().getRowCount() == 5);
        draw(hexin); // the first layout shows the header's more-columns mark
        Bitmap shot = draw(hexin);
        assertEquals(5, table.getListView().getChildCount());
        for (int r = 0; r < 5; r++) {
            ArrayList<TextView> cells = new ArrayList<>();
            View row = table.getListView().getChildAt(r);
            cells.add((TextView) ((ViewGroup) row.findViewById(R.id.fixed_group)).getChildAt(0));
            ViewGroup scroll = row.findViewById(R.id.scroll_group);
            for (int c = 0; c < scroll.getChildCount(); c++) {
                cells.add((TextView) scroll.getChildAt(c));
            }
            int[] third = new int[2]; // the third column stands whole on the screen
            scroll.getChildAt(2).getLocationInWindow(third);
            assertTrue(third[0] + "+" + scroll.getChildAt(2).getWidth(), third[0] + scroll.getChildAt(2).getWidth() <= 720);
            for (TextView cell : cells) {
                int[] at = new int[2];
                cell.getLocationInWindow(at);
                int ground = shot.getPixel(Math.min(at[0] + 1, 719), at[1] + 1);
                assertTrue(cell.getText() + " " + Integer.toHexString(cell.getCurrentTextColor()) + " on " + Integer.toHexString(ground),
                        contrast(cell.getCurrentTextColor(), ground) >= 3);
            }
        }
        ViewGroup header = table.findViewById(R.id.dragable_listview_header).findViewById(R.id.scroll_group);
        for (int c = 0; c < header.getChildCount(); c++) {
            TextView label = (TextView) ((ViewGroup) header.getChildAt(c)).getChildAt(0);
            Layout text = label.getLayout();
            int[] at = new int[2];
            label.getLocationInWindow(at);
            int left = at[0] + label.getCompoundPaddingLeft();
            assertEquals(label.getText().toString(), 1, text.getLineCount());
            Drawable mark = label.getCompoundDrawables()[2];
            assertTrue(mark == null || mark.getBounds().height() <= text.getHeight());
            int glyphs = 0;
            for (int x = left + (int) text.getLineLeft(0); x < Math.min(720, left + text.getLineRight(0)); x++) {
                for (int y = at[1]; y < at[1] + label.getHeight(); y++) {
                    glyphs += contrast(shot.getPixel(x, y), label.getCurrentTextColor()) < 1.5 ? 1 : 0;
                }
            }
            assertTrue(label.getText() + " hidden", left + text.getLineLeft(0) >= 720 || glyphs > 0);
        }
        ArrayList<View> search = new ArrayList<>();
        hexin.findViewById(R.id.page_title_bar).findViewsWithText(search, "行情", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, search.size()); // the page leaves its title empty without a market: the registry's shows
        search.clear();
        hexin.findViewById(R.id.page_title_bar).findViewsWithText(search, "搜索", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, search.size());
        int[] at = new int[2];
        search.get(0).getLocationInWindow(at);
        assertTrue(contrast(((TextView) search.get(0)).getCurrentTextColor(), shot.getPixel(at[0] + 1, at[1] + 1)) >= 3);
    }

    /** At night the search box takes a dark ground under its light typed code (not the day's white box). */
    @Test
    public void atNightTheSearchBoxReadsItsTypedCode() throws Exception {
        Hexin hexin = Robolectric.buildActivity(Hexin.class).setup().get();
        tapDayNight();
        FrameManager.getInstance().gotoFrame(2299);
        shadowOf(Looper.getMainLooper()).idle();
        TextView input = FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.stock_search_autocomplete);
        input.setText("300750");
        Bitmap shot = draw(hexin);
        int[] at = new int[2];
        input.getLocationInWindow(at);
        int box = shot.getPixel(at[0] + input.getWidth() - 2, at[1] + 2);
        assertTrue(Integer.toHexString(box), contrast(input.getCurrentTextColor(), box) >= 4.5);
    }

    /** At night the search history's rows (and the suggestions, StockListAdapter2) read on the night ground, not in black, also pressed. */
    @Test
    public void atNightTheSearchHistoryReadsOnTheNightGround() throws Exception {
        Hexin hexin = Robolectric.buildActivity(Hexin.class).setup().get();
        tapDayNight();
        openStock("000001");
        FrameManager.getInstance().gotoFrame(2299);
        shadowOf(Looper.getMainLooper()).idle();
        TextView code = FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.stock_search_history)
                .findViewById(R.id.search_log_list_item0);
        assertEquals("000001", code.getText().toString());
        Bitmap shot = draw(hexin);
        int[] at = new int[2];
        code.getLocationInWindow(at);
        int ground = shot.getPixel(at[0] + code.getWidth() - 2, at[1] + 1);
        assertTrue(Integer.toHexString(code.getCurrentTextColor()), contrast(code.getCurrentTextColor(), ground) >= 4.5);
        // pressed, the row keeps its words readable on its pressed shade
        ViewGroup history = FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.stock_search_history);
        View row = history.getChildAt(0);
        history.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, row.getWidth() / 2f, row.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ground = draw(hexin).getPixel(at[0] + code.getWidth() - 2, at[1] + 1);
        assertTrue(Integer.toHexString(ground), row.isPressed() && contrast(code.getCurrentTextColor(), ground) >= 4.5);
    }

    /** At night the bottom bar's "more" menu (GGButton) puts its light words on a dark menu, not the day's white one. */
    @Test
    public void atNightTheMoreMenuReadsOnItsGround() throws Exception {
        Robolectric.buildActivity(Hexin.class).setup();
        tapDayNight();
        GGButton bar = openStock("600519").findViewById(R.id.bottom_bar);
        bar.findViewById(R.id.add).performClick();
        await(() -> bar.findViewById(R.id.more).getVisibility() == View.VISIBLE);
        bar.findViewById(R.id.more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View menu = GGButton.getMorePopup(bar).getContentView();
        Bitmap drawn = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        menu.getBackground().setBounds(0, 0, 8, 8);
        menu.getBackground().draw(new Canvas(drawn));
        int text = ((TextView) menu.findViewById(R.id.share_text)).getCurrentTextColor();
        assertTrue(Integer.toHexString(drawn.getPixel(4, 4)), contrast(text, drawn.getPixel(4, 4)) >= 4.5);
    }

    /**
     * After the home's night switch, the stock page's name strip and quote strip (StockBottom) take their night colours,
     * and its bottom bar's 下单 reads on the dark bar, beside an index cell on the bar's own ground.
     */
    @Test
    public void stockPageStripsTakeTheNightTheme() throws Exception {
        Hexin hexin = Robolectric.buildActivity(Hexin.class).setup().get();
        tapDayNight();
        View page = openStock("600519");
        int night = hexin.getResources().getColor(R.color.global_bg_night);
        for (int id : new int[] {R.id.stock_switch, R.id.stock_bottom}) {
            assertEquals(night, ((ColorDrawable) page.findViewById(id).getBackground()).getColor());
        }
        for (int id : new int[] {R.id.curve_stockName, R.id.col_1, R.id.col_3}) {
            TextView text = page.findViewById(id);
            assertTrue(text.getText() + " " + Integer.toHexString(text.getCurrentTextColor()),
                    contrast(text.getCurrentTextColor(), night) >= 3);
        }
        Bitmap shot = draw(hexin);
        TextView order = page.findViewById(R.id.xiadan);
        int[] at = new int[2];
        order.getLocationInWindow(at);
        int bar = shot.getPixel(at[0] + 1, at[1] + 1);
        assertTrue(Integer.toHexString(order.getCurrentTextColor()), contrast(order.getCurrentTextColor(), bar) >= 4.5);
        page.findViewById(R.id.indexview).getLocationInWindow(at);
        assertEquals(Integer.toHexString(bar), Integer.toHexString(shot.getPixel(at[0] + 1, at[1] + 1)));
    }

    /** A stock page shown in the day and come back to after the night switch (行情's stack) puts its 所属板块 words on a dark cell. */
    @Test
    public void pankouBoardCellsComeBackToAtNightReadOnTheirGround() throws Exception {
        Hexin hexin = Robolectric.buildActivity(Hexin.class).setup().get();
        TabWidget tabs = hexin.findViewById(R.id.tab_widget);
        tabs.getChildAt(1).performClick();
        ViewGroup boards = openStock("600000").findViewById(R.id.fenshi_pankou_gg_suoshubankuai);
        await(() -> boards.getChildCount() > 0);
        tabs.getChildAt(0).performClick();
        tapDayNight();
        tabs.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView name = boards.getChildAt(0).findViewById(R.id.pankou_industry_name);
        int ground = groundOf(boards.getChildAt(0));
        assertTrue(Integer.toHexString(ground), contrast(name.getCurrentTextColor(), ground) >= 4.5);
    }

    /** At night the stock page's 新闻 tab (and 研报, which shares its rows) puts its light titles on a dark row. */
    @Test
    public void atNightTheNewsTabReadsOnItsRows() throws Exception {
        try (HttpStub web = new HttpStub(18080)) {
            Robolectric.buildActivity(Hexin.class).setup();
            tapDayNight();
            View page = openStock("000001");
            ArrayList<View> found = new ArrayList<>();
            page.findViewById(R.id.fenshiScroll).findViewById(R.id.tabbar).findViewsWithText(found, "新闻", View.FIND_VIEWS_WITH_TEXT);
            View tab = found.get(0);
            while (!tab.isClickable()) {
                tab = (View) tab.getParent();
            }
            tab.performClick();
            await(() -> page.findViewById(R.id.view_newsgroup_item_title) != null);
            TextView title = page.findViewById(R.id.view_newsgroup_item_title);
            int ground = groundOf((View) title.getParent());
            assertTrue(Integer.toHexString(ground), contrast(title.getCurrentTextColor(), ground) >= 4.5);
        }
    }

    /** At night the K line's 指标设置 (1724, its tool bar's 设置) puts its light row names on dark rows, the list's too. */
    @Test
    public void atNightTheIndicatorSettingsReadOnTheirRows() throws Exception {
        Robolectric.buildActivity(Hexin.class).setup();
        tapDayNight();
        RequestPacket open = new RequestPacket(1, 2216, (byte) 1, "17");
        open.setParam(new RequestParam2(1, new StockInfo("浦发银行", "600000", "17")));
        MiddlewareProxy.executeAction(open);
        shadowOf(Looper.getMainLooper()).idle();
        ((View) FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.setimg).getParent()).performClick();
        await(() -> FrameManager.getInstance().getCurrentPage().getFrameId() == 1724);
        View page = FrameManager.getInstance().getCurrentPage().getView();
        TextView name = page.findViewById(R.id.cfq_setname);
        int ground = groundOf(page.findViewById(R.id.cfqline));
        assertTrue(Integer.toHexString(ground), contrast(name.getCurrentTextColor(), ground) >= 4.5);
        ViewGroup list = page.findViewById(R.id.touchInterceptor);
        await(() -> list.getChildCount() > 0);
        name = list.getChildAt(0).findViewById(R.id.view_touchinterceptor_techname);
        assertTrue(contrast(name.getCurrentTextColor(), groundOf(list)) >= 4.5);
    }

    /** At night 沪港通's quota band (2314, HangQingHGTTitle) takes the night ground under its light words. */
    @Test
    public void atNightTheHgtQuotaBandReadsOnItsGround() throws Exception {
        Robolectric.buildActivity(Hexin.class).setup();
        tapDayNight();
        FrameManager.getInstance().gotoFrame(2314);
        shadowOf(Looper.getMainLooper()).idle();
        View band = FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.hgt_title);
        int text = ((TextView) band.findViewById(R.id.erdu)).getCurrentTextColor();
        assertTrue(Integer.toHexString(groundOf(band)), contrast(text, groundOf(band)) >= 4.5 && contrast(Color.WHITE, groundOf(band)) >= 4.5);
    }

    /** At night the 沪深 page's group bars and stock rows put their light words on a dark ground. */
    @Test
    public void atNightTheHushenGroupsReadOnTheirRows() throws Exception {
        Robolectric.buildActivity(Hexin.class).setup();
        tapDayNight();
        FrameManager.getInstance().gotoFrame(2312);
        shadowOf(Looper.getMainLooper()).idle();
        ExpandableListView list = FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.showcontent);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        await(() -> adapter.getChildrenCount(0) == 5);
        View bar = adapter.getGroupView(0, true, null, list), row = adapter.getChildView(0, 0, false, null, list);
        int text = ((TextView) bar.findViewById(R.id.showtext)).getCurrentTextColor();
        assertTrue(Integer.toHexString(groundOf(bar)), contrast(text, groundOf(bar)) >= 4.5);
        text = ((TextView) row.findViewById(R.id.stockname)).getCurrentTextColor();
        int ground = groundOf(row.findViewById(R.id.backid));
        assertTrue(Integer.toHexString(ground), contrast(text, ground) >= 4.5);
    }

    /** At night 股指's index cells put their light names on a dark cell. */
    @Test
    public void atNightTheIndexGridReadsOnItsCells() throws Exception {
        ExpandableListView grid = nightIndexGrid();
        View cell = ((ViewGroup) grid.getExpandableListAdapter().getChildView(0, 0, false, null, grid)).getChildAt(0);
        int text = ((TextView) cell.findViewById(R.id.guzhi_name)).getCurrentTextColor();
        assertTrue(Integer.toHexString(groundOf(cell)), contrast(text, groundOf(cell)) >= 4.5);
    }

    /** At night 股指期货's 更多 (2208, from 股指) puts its contracts' light codes on a dark ground. */
    @Test
    public void atNightTheFuturesListReadsOnItsGround() throws Exception {
        ExpandableListView grid = nightIndexGrid();
        grid.getExpandableListAdapter().getGroupView(1, false, null, grid).findViewById(R.id.rightCklick).performClick();
        await(() -> FrameManager.getInstance().getCurrentPage().getFrameId() == 2208);
        ViewGroup page = (ViewGroup) FrameManager.getInstance().getCurrentPage().getView();
        ExpandableListView list = (ExpandableListView) page.getChildAt(1);
        await(() -> list.getExpandableListAdapter().getChildrenCount(0) > 0);
        int text = ((TextView) ((ViewGroup) list.getExpandableListAdapter().getChildView(0, 0, false, null, list)).getChildAt(0)).getCurrentTextColor();
        assertTrue(Integer.toHexString(groundOf(page)), contrast(text, groundOf(page)) >= 4.5);
    }

    /** At night an index's page (深证成指 from 股指) puts its 盘口's light figures on a dark ground. */
    @Test
    public void atNightAnIndexsPanKouReadsOnItsGround() throws Exception {
        ExpandableListView grid = nightIndexGrid();
        ((ViewGroup) grid.getExpandableListAdapter().getChildView(0, 0, false, null, grid)).getChildAt(1).performClick();
        await(() -> FrameManager.getInstance().getCurrentPage().getFrameId() == 2210);
        ViewGroup table = FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.fenshi_hangqing_detail_layout);
        await(() -> table.getChildCount() > 0);
        int text = ((TextView) ((ViewGroup) table.getChildAt(0)).getChildAt(0)).getCurrentTextColor();
        assertTrue(Integer.toHexString(groundOf(table)), contrast(text, groundOf(table)) >= 4.5);
    }

    /** At night 沪深's 看资金 (2309) puts its stocks' light names, and the "--" of its empty columns, on a dark list. */
    @Test
    public void atNightKanZiJinReadsOnItsGround() throws Exception {
        Hexin hexin = Robolectric.buildActivity(Hexin.class).setup().get();
        tapDayNight();
        FrameManager.getInstance().gotoFrame(2312);
        shadowOf(Looper.getMainLooper()).idle();
        hexin.findViewById(R.id.titlebar_left_layout).performClick();
        await(() -> FrameManager.getInstance().getCurrentPage().getFrameId() == 2309);
        GGDdeTable table = (GGDdeTable) FrameManager.getInstance().getCurrentPage().getView();
        await(() -> table.adapter.getCount() > 0);
        View row = table.adapter.getView(0, null, table);
        ViewGroup name = row.findViewById(R.id.fixed_group);
        int text = ((TextView) name.getChildAt(0)).getCurrentTextColor();
        assertTrue(Integer.toHexString(groundOf(table)), contrast(text, groundOf(table)) >= 4.5);
        ArrayList<View> empty = new ArrayList<>();
        row.findViewsWithText(empty, "--", View.FIND_VIEWS_WITH_TEXT); // the DDE columns the stand-in leaves empty
        int blank = ((TextView) empty.get(0)).getCurrentTextColor();
        assertTrue(Integer.toHexString(blank), contrast(blank, groundOf(table)) >= 4.5);
    }

    /** At night the feedback page's greyed-out 提交 (from the menu's 意见反馈) puts its light words on a dark ground. */
    @Test
    public void atNightTheFeedbacksDisabledSendReadsOnItsGround() throws Exception {
        Hexin hexin = Robolectric.buildActivity(Hexin.class).setup().get();
        tapDayNight();
        shadowOf(hexin).clickMenuItem(6035);
        await(() -> FrameManager.getInstance().getCurrentPage().getFrameId() == 1722);
        TextView send = FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.feedback_send_button);
        Bitmap shot = draw(hexin);
        int[] at = new int[2];
        send.getLocationInWindow(at);
        int ground = shot.getPixel(at[0] + 2, at[1] + 2);
        assertTrue(Integer.toHexString(ground), !send.isClickable() && contrast(send.getCurrentTextColor(), ground) >= 4.5);
    }
}
