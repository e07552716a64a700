package com.evtanix.android.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.evtanix.android.component.curve.view.KlinePage;
import com.evtanix.optimize.CustomToast;
import com.evtanix.optimize.FrameManager;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.RequestData;
import com.evtanix.optimize.RequestDispatcher;
import com.evtanix.optimize.TechDataManager;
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
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import stub.server.StubServer;

/** The chart indicator settings: K line -> indicator settings -> parameters of an indicator, and back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class IndexSettingJobsTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        TechDataManager.getInstance().reset();
        server = new StubServer(0, 60000);
        RuntimeEnvironment.getApplication().getSharedPreferences("mast_server_list", 0).edit()
                .putString("mast_server_list_key", server.getAddress()).commit();
        RequestDispatcher.releaseService(); // the previous test's service stops as the app's does, its unanswered requests with it
        Robolectric.setupService(CommunicationService.class);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("amihexin://?type=GGKX&param=600519"));
        Robolectric.buildActivity(Hexin.class, link).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stop() throws Exception {
        // the parameter page's hint is a window of its own: it goes with the test's activity
        CustomToast.cancelCurrent();
        shadowOf(Looper.getMainLooper()).idle();
        RequestDispatcher.releaseService(); // the app's service stops before its stand-in: no reconnect or late reply of it posts into the next test
        server.close();
        TechDataManager.getInstance().reset();
        MiddlewareProxy.getAppSettings().getCfqSetting().setCfqType(0);
    }

    private static View page() {
        shadowOf(Looper.getMainLooper()).idle();
        return FrameManager.getInstance().getCurrentPage().getView();
    }

    /** A K-line average period changed on the parameter page is what the K line sizes its request by once the user is back. */
    @Test
    public void changedAveragePeriodReachesTheKline() throws Exception {
        assertEquals(2216, FrameManager.getInstance().getCurrentPage().getFrameId());
        // the K line asks for a screen of days plus an anchor of max(120, longest average + 20)
        int asked = ((KlinePage) page().findViewById(R.id.stock_kline)).getCurveUnit(0).getKlineCount();
        page().findViewById(R.id.verticaltoolbar).findViewById(R.id.setlayout).performClick();
        assertEquals(1724, FrameManager.getInstance().getCurrentPage().getFrameId());
        page().findViewById(R.id.layout_setting).performClick();
        assertEquals(1723, FrameManager.getInstance().getCurrentPage().getFrameId());
        LinearLayout rows = page().findViewById(R.id.index_list_table);
        assertEquals(4, rows.getChildCount());
        EditText first = rows.getChildAt(0).findViewById(R.id.index_param_edit);
        assertEquals("5", first.getText().toString());
        first.setText("200");
        FrameManager.getInstance().goBack();
        assertEquals(1724, FrameManager.getInstance().getCurrentPage().getFrameId());
        FrameManager.getInstance().goBack();
        assertEquals(2216, FrameManager.getInstance().getCurrentPage().getFrameId());
        KlinePage chart = page().findViewById(R.id.stock_kline);
        assertEquals(asked + 100, chart.getCurveUnit(0).getKlineCount());
    }

    private static ArrayList<String> shownKeys() {
        ArrayList<String> keys = new ArrayList<String>();
        for (RequestData data : TechDataManager.getInstance().getMainList()) {
            keys.add(data.getUrl());
        }
        return keys;
    }

    /** Opens the indicator settings page from the K line and returns its list. */
    private static ListView openTechList() {
        page().findViewById(R.id.verticaltoolbar).findViewById(R.id.setlayout).performClick();
        assertEquals(1724, FrameManager.getInstance().getCurrentPage().getFrameId());
        return page().findViewById(R.id.touchInterceptor);
    }

    /** Values outside an indicator's ranges are not saved (the old value stays); switching to another indicator keeps the edits. */
    @Test
    public void outOfRangeParametersKeepTheirOldValues() throws Exception {
        ListView list = openTechList();
        ListAdapter rows = list.getAdapter();
        int macd = shownKeys().indexOf("MACD") - 1;
        View row = rows.getView(macd, null, list);
        row.findViewById(R.id.image_setting).performClick();
        assertEquals(1723, FrameManager.getInstance().getCurrentPage().getFrameId());
        LinearLayout table = page().findViewById(R.id.index_list_table);
        assertEquals(3, table.getChildCount());
        ((EditText) table.getChildAt(0).findViewById(R.id.index_param_edit)).setText("1");
        ((EditText) table.getChildAt(1).findViewById(R.id.index_param_edit)).setText("40");
        ((EditText) table.getChildAt(2).findViewById(R.id.index_param_edit)).setText("x");
        ViewGroup titles = page().findViewById(R.id.textview_bar_index);
        titles.getChildAt(0).performClick();
        assertEquals(4, ((LinearLayout) page().findViewById(R.id.index_list_table)).getChildCount());
        FrameManager.getInstance().goBack();
        FrameManager.getInstance().goBack();
        RequestData saved = TechDataManager.findTech(TechDataManager.getInstance().getMainList(), "MACD");
        assertEquals("12", saved.getParams().get("SHORT"));
        assertEquals("40", saved.getParams().get("LONG"));
        assertEquals("9", saved.getParams().get("M"));
    }

    /** Indicators deleted or moved in the list leave the shown list in the list's order, the deleted ones hidden. */
    @Test
    public void deletedAndMovedIndicatorsChangeTheShownList() throws Exception {
        ListView list = openTechList();
        ArrayList<String> before = shownKeys();
        int kdj = before.indexOf("KDJ") - 1;
        list.getAdapter().getView(kdj, null, list).findViewById(R.id.image_delete).performClick();
        MyTechSetting setting = (MyTechSetting) page();
        // after the deletion RSI is one row further up
        setting.drop(before.indexOf("RSI") - 2, 0);
        FrameManager.getInstance().goBack();
        assertEquals(2216, FrameManager.getInstance().getCurrentPage().getFrameId());
        ArrayList<String> expected = new ArrayList<String>(before);
        expected.remove("KDJ");
        expected.remove("RSI");
        expected.add(1, "RSI");
        assertEquals(expected, shownKeys());
        assertTrue(TechDataManager.hasTech(TechDataManager.getInstance().getSecondList(), "KDJ"));
    }

    /** The title's restore-defaults button puts the indicator's default values back, and those are saved. */
    @Test
    public void restoreDefaultsPutsTheDefaultValuesBack() throws Exception {
        openTechList();
        page().findViewById(R.id.layout_setting).performClick();
        LinearLayout table = page().findViewById(R.id.index_list_table);
        ((EditText) table.getChildAt(0).findViewById(R.id.index_param_edit)).setText("60");
        View restore = (View) page().getRootView().findViewById(R.id.titlebar_leftview_text).getParent().getParent();
        restore.performClick();
        table = page().findViewById(R.id.index_list_table);
        assertEquals("5", ((EditText) table.getChildAt(0).findViewById(R.id.index_param_edit)).getText().toString());
        FrameManager.getInstance().goBack();
        FrameManager.getInstance().goBack();
        assertEquals("5", TechDataManager.findTech(TechDataManager.getInstance().getMainList(), "KLINE").getParams().get("PERIOD0"));
    }

    /** A row dragged by its handle and flung to the right is deleted; one moved slowly stays. */
    @Test
    public void aRowFlungToTheRightByItsHandleIsDeleted() throws Exception {
        ListView list = openTechList();
        ArrayList<String> before = shownKeys();
        swipe(list, before.indexOf("RSI") - 1, 200);
        swipe(list, before.indexOf("KDJ") - 1, 20);
        FrameManager.getInstance().goBack();
        ArrayList<String> after = shownKeys();
        assertTrue(after.contains("RSI"));
        assertTrue(!after.contains("KDJ"));
    }

    /** Presses the item's drag handle and moves 60 px to the right in the given milliseconds. */
    private static void swipe(ListView list, int item, long millis) {
        View row = list.getChildAt(item + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
        float x = list.getWidth() - 10, y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, millis / 2, MotionEvent.ACTION_MOVE, x + 40, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, millis, MotionEvent.ACTION_UP, x + 60, y, 0));
    }

    /** The K line's closes once its reply carries the first close other than {@code other}. */
    private static double[] closesOtherThan(double other) throws Exception {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            KlinePage chart = page().findViewById(R.id.stock_kline);
            double[] closes = chart.getCurveUnit(0).getCurveObj() == null ? null
                    : chart.getCurveUnit(0).getCurveObj().getBaseStruct().getData(11);
            if (closes != null && closes.length > 0 && closes[0] != other) {
                return closes;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no new K line");
    }

    /**
     * 前复权 picked on the settings page makes the K line ask for forward-adjusted lines: the days before the
     * stock's ex-rights day come lower by its dividend, the later ones stay; 除权 brings the traded prices back.
     */
    @Test
    public void forwardAdjustmentLowersTheDaysBeforeTheDividend() throws Exception {
        double[] traded = closesOtherThan(0);
        openTechList();
        page().findViewById(R.id.qfqbtn).performClick();
        FrameManager.getInstance().goBack();
        double[] forward = closesOtherThan(traded[0]);
        int last = traded.length - 1;
        assertEquals(traded[last], forward[last], 0.001);
        assertTrue(forward[0] < traded[0]);
        // the stand-in's dividend of 25 a share on the 11th of its 20 days before today
        assertEquals(traded[0] * (traded[last - 11] - 25) / traded[last - 11], forward[0], 0.01);

        openTechList();
        page().findViewById(R.id.cqbtn).performClick();
        FrameManager.getInstance().goBack();
        assertEquals(traded[0], closesOtherThan(forward[0])[0], 0.001);
    }
}
