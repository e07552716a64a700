/*
 * Abstract Android view that hosts a CurveContainer of curve units, draws them, and turns touches
 * into scroll, pinch-zoom and long-press cursor events sent through CurveMessageCenter under a
 * request key. The lifecycle runs in this order: onForeground registers with the data store,
 * notifyCurveCtrlInitComplete receives the key and store and then wires the toolbars, units and
 * stock data, and onActivity, onBackground and onRemove handle the later stages. The touch flags,
 * zoomIndex, windowPos and the loop flags are shared with the CurveSurfaceHandler built on this
 * view, which reads and sets them through the static accessors at the end and receives the WHAT_*
 * messages. Subclasses supply initView, which onFinishInflate calls.
 */
package com.evtanix.android.component.curve.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.evtanix.android.component.FenshiRefreshView;
import com.evtanix.android.view.ButtonBar;
import com.evtanix.android.view.KlineVerticalToolBar;
import com.evtanix.android.view.PeroidTechL2ButtonList;
import com.evtanix.optimize.AppSettings;
import com.evtanix.optimize.CfqStatusParam;
import com.evtanix.optimize.CurveContainer;
import com.evtanix.optimize.CurveCtrlListener;
import com.evtanix.optimize.CurveData2;
import com.evtanix.optimize.CurveDataStore;
import com.evtanix.optimize.CurveEvent;
import com.evtanix.optimize.CurveEventListener;
import com.evtanix.optimize.CurveGraph;
import com.evtanix.optimize.CurveGroup;
import com.evtanix.optimize.CurveItem;
import com.evtanix.optimize.CurveMessageCenter;
import com.evtanix.optimize.CurveResources;
import com.evtanix.optimize.CurveSurfaceHandler;
import com.evtanix.optimize.CurveUnit;
import com.evtanix.optimize.CursorVisibleListener;
import com.evtanix.optimize.DrawNotifyListener;
import com.evtanix.optimize.ExtraParams;
import com.evtanix.optimize.FenshiUnit;
import com.evtanix.optimize.IndicatorDef;
import com.evtanix.optimize.KlineAxisConfig;
import com.evtanix.optimize.KlineCurve;
import com.evtanix.optimize.Logger;
import com.evtanix.optimize.MenuItem3;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.PeroidOrTechChangeListener;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RequestParam2;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.RuntimeParamReceiver;
import com.evtanix.optimize.StockInfo;
import com.evtanix.optimize.StockInfoChangeListener;
import com.evtanix.optimize.StringUtils;
import com.evtanix.optimize.StyleableIds;
import com.evtanix.optimize.StructCallback;
import com.evtanix.optimize.TechChangeListener;
import com.evtanix.optimize.TechDataManager;
import com.evtanix.optimize.TechParams;
import com.evtanix.optimize.DoubleTechCurve;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * K线图、分时图、多日分时图的滚动、缩放、长按的公用类
 */
public abstract class CurveSurfaceView extends View implements CurveCtrlListener, DrawNotifyListener, TechChangeListener, PageComponent, RuntimeParamReceiver, PeroidOrTechChangeListener {
    public static final String TAG = "curveview";

    /**
     * Message codes for the handler. onTouchEvent and moveAction remove pending messages of these
     * codes through removeMessages, so a gesture that ends or changes kind leaves no delayed
     * long-press, cursor, step or zoom message behind.
     */
    public static final int WHAT_DRAW = 0;
    public static final int WHAT_LONG_PRESS = 1;
    public static final int WHAT_MEASURE = 2;
    public static final int WHAT_MOVE_BUTTON_ANIMATION = 3;
    public static final int WHAT_SET_CURSOR_VISIBILITY = 4;
    public static final int WHAT_UPDATE_STEP = 5;
    public static final int WHAT_ZOOM_UP = 6;
    public static final int WHAT_ZOOM_DOWN = 7;

    /**
     * Delays in milliseconds. moveAction posts the cursor-visibility message after
     * SHOW_CURSOR_TIME, or after half of it when the cursor is already shown. onBackground posts
     * the same message after DISMISS_CURSOR_TIME.
     */
    public static final long SHOW_CURSOR_TIME = 200;
    public static final long DISMISS_CURSOR_TIME = 500;
    // 长按的延时时间
    public static final long LONG_PRESS_TIMEOUT = 500;
    public static final int DEFAULT_MOVE_STEP = 1;
    public static final long MOVE_DELAY_TIME = 20;

    /**
     * Request types that onPeroidOrTechChanage accepts alongside the toolbar button view ids. They
     * share one switch with those ids, so an equal value would be a duplicate case label and would
     * not compile.
     */
    public static final int KLINE_VERTICAL_PERIOD = 1;
    public static final int KLINE_VERTICAL_TECH = 2;


    /**
     * The current stock. parseRuntimeParam, openSlide, onSelectedIdChange, request(StockInfo) and
     * setStockInfo replace it, and request() pushes it to the units.
     */
    protected StockInfo stockInfo;
    /**
     * Holds the curve items. getCurveUnit indexes its children, getKlineUnit looks only at child
     * 0, and exactly three children count as the double-tech layout.
     */
    protected CurveContainer rootView = new CurveContainer();
    /**
     * Read from the layout attribute by parseRid. Its bits, tested through CurveResources, gate
     * scrolling, pinch zoom, the tech listener and the weight changes. It is also the key into the
     * index map in initToolBar.
     */
    protected int rid;

    /**
     * Position arrays collected through addAxisPos, with nulls skipped. Only clearAxisPosList
     * empties the list, and getAxisPosList returns the list itself.
     */
    private List<int[]> axisPosList = new ArrayList<int[]>();
    /**
     * Draw counts keyed by index and stored by saveDrawCount. While this is empty,
     * notifyCurveCtrlInitComplete forces a layout pass. An unsaved index reads as 0.
     */
    private SparseIntArray drawCounts = new SparseIntArray();

    private KlineVerticalToolBar verticalToolBar;
    /**
     * onForeground clears reported and stamps foregroundTime. reportStat measures from that time
     * and sets reported, so onActivity reports only when onBackground has not already reported
     * since the last onForeground.
     */
    private boolean reported;
    private long foregroundTime;
    /**
     * Set in notifyCurveCtrlInitComplete. Until then request() does nothing, and the events and
     * store calls carry a null key.
     */
    private String requestKey;

    /**
     * Built during field initialisation with this view, so it exists before any constructor body
     * runs. bindUnits hands it to the units and releaseUnits takes it back.
     */
    public Handler handler = new CurveSurfaceHandler(this);
    /**
     * Passed to dataStore.applyChange, but only when initialisation reports success.
     */
    private StructCallback structCallback = new CurveEventListener(this);
    /**
     * Filled lazily by onForeground with the CurveMessageCenter singleton. notifyRequest,
     * onActivity and onRemove skip the store while it is null.
     */
    private CurveDataStore dataStore;
    private FenshiRefreshView refreshView;

    private CurveColorView colorView;
    private CursorVisibleListener cursorVisibleListener;
    private CurveData2 overLayDataHolder;
    private StockInfoChangeListener stockInfoChangeListener;

    /**
     * Gesture flags. scrolling is set once a single-finger move passes the slop, and inLongPress
     * is set by the handler through setPending. multiTouch lasts from POINTER_DOWN until
     * POINTER_UP, UP or CANCEL. UP and CANCEL clear all three.
     */
    private boolean scrolling;
    private boolean inLongPress;
    private boolean multiTouch;
    private boolean cursorVisible;
    private boolean lastCursorVisible;
    private int bgColorRes;

    /**
     * The pointer position at ACTION_DOWN. onTouchEvent overwrites it on each move while scrolling
     * or multi-touch, so later distances are measured from the previous move.
     */
    private float downX, downY;
    /**
     * Hold counter that the handler advances through advanceHoldTick. UP and CANCEL reset it to 0.
     */
    private int touchCount = 0;
    /**
     * Squared slop, compared against a squared distance so no square root is needed. With a slop
     * of 8 px it is 64, so a move of (5,6) gives 61 and does not start a scroll, while (6,6) gives
     * 72 and does.
     */
    private int touchSlopSq;
    /**
     * Baseline span between the first two pointers. POINTER_DOWN sets it, and moveAction moves it
     * past each zoom step.
     */
    private float pinchDistance;

    // 整屏滚动需要
    private int windowPos;
    /**
     * Pixels that doCurveScroll has not yet turned into whole spacing steps. UP, CANCEL and
     * POINTER_UP clear it.
     */
    private float scrollRemainder;
    /**
     * Index into the KlineAxisConfig spacings. A pinch keeps it within 0..getCount()-1, but
     * setZoomIndex does not check the range.
     */
    public int zoomIndex;

    private ButtonBar buttonBar;
    private PeroidTechL2ButtonList periodTechList;

    // 控制循环结束。
    private boolean needLoop;
    /**
     * Loop flags. onBackground clears both, and the handler reads and sets them through
     * isDragging/setTouching and isZoomAllowed/setZooming.
     */
    private boolean zoomNeedLoop;


    /**
     * This constructor runs neither parseRid nor initTouchSlop, so rid and touchSlopSq stay 0.
     */
    public CurveSurfaceView(Context context) {
        super(context);
    }

    /**
     * No-op implementations of lock and unlock.
     */
    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    public CurveSurfaceView(Context context, AttributeSet attrs) {
        // Each attribute constructor reads rid first, which throws if the attribute is missing,
        // and then caches the squared slop.
        super(context, attrs);
        parseRid(context, attrs);
        initTouchSlop();
    }

    public CurveSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        parseRid(context, attrs);
        initTouchSlop();
    }

    // 根据按钮id区分其所属类别
    private int getTechCategory(int cfqStatus) {
        // Maps a code to a category: 6022-6028 or 6604-6610 give 0, 6600-6603 give 1, 6089 or 6090
        // give 2, and 6045-6052, 6059-6067 or 6080 give 3. Any other code gives -1. For example,
        // 6601 gives 1, which onSelectedIdChange treats as a stock switch, and 6090 gives 2, which
        // parseRuntimeParam treats as a status event.
        int reValue = -1;
        if ((cfqStatus >= 6022 && cfqStatus <= 6028)
                || (cfqStatus >= 6604 && cfqStatus <= 6610)) {
            reValue = 0;
        } else if (cfqStatus >= 6600 && cfqStatus <= 6603) {
            reValue = 1;
        } else if (cfqStatus == 6089 || cfqStatus == 6090) {
            reValue = 2;
        } else if ((cfqStatus >= 6045 && cfqStatus <= 6052)
                || (cfqStatus >= 6059 && cfqStatus <= 6067)
                || cfqStatus == 6080) {
            reValue = 3;
        }
        return reValue;
    }

    private void initTouchSlop() {
        // The scaled slop is in pixels for the current screen density.
        final ViewConfiguration config = ViewConfiguration.get(getContext());
        // 这里的触发是对两个点来计算的
        touchSlopSq = config.getScaledTouchSlop() * config.getScaledTouchSlop();
    }


    private void parseRid(Context context, AttributeSet attrs) {
        // Index 0 of the CurveType attributes is read as an int, with -1 marking it missing. A
        // value of -1 throws IllegalArgumentException, so the view cannot be inflated without a
        // curve type.
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableIds.CurveType);
        rid = ta.getInt(0, -1);
        Logger.info("curveview", "parseRidFromAttr():rid=" + rid);
        if (rid == -1) {
            throw new IllegalArgumentException("your rid is error!");
        }

        ta.recycle();
    }

    private void dispatchTouchToRoot(MotionEvent e) {
        // Null events are ignored. Otherwise the event goes to the container, so its items see the
        // same stream this view acts on.
        if (e != null) {
            rootView.dispatchTouch(e);
        }
    }

    private void bindStockToUnits(String requestKey, CurveDataStore dataStore) {
        // Gives each CurveUnit the key and the store. A FenshiUnit also gets colorView, but only
        // if setFenshiHeadView supplied one before this call.
        for (CurveItem item : rootView.getChildren()) {
            if (item instanceof CurveUnit) {
                CurveUnit unit = (CurveUnit) item;
                unit.bindStock(requestKey, dataStore);
                if (unit instanceof FenshiUnit && colorView != null) {
                    ((FenshiUnit) unit).setCurveColorView(colorView);
                }
            }
        }
    }

    private void removeUnsupportedItems(ArrayList<Integer> dataItems) {
        // Runs only for a non-null list on a small screen with a hasBit2OnlyNoBit1 rid. indexOf
        // boxes the int and searches by value, while remove(int) removes by position, so only the
        // first occurrence of 7102 and of 7108 is dropped. The list is changed in place.
        if (dataItems != null && StringUtils.isSmallScreen()
                && CurveResources.hasBit2OnlyNoBit1(rid)) {
            int itemIndex = dataItems.indexOf(7102);
            if (itemIndex >= 0) {
                dataItems.remove(itemIndex);
            }
            int itemIndex1 = dataItems.indexOf(7108);
            if (itemIndex1 >= 0) {
                dataItems.remove(itemIndex1);
            }
        }
    }

    /**
     * Removes pending handler messages for every code given.
     */
    private void removeMessages(int... what) {
        int length = what.length;
        for (int i = 0; i < length; i++) {
            handler.removeMessages(what[i]);
        }
    }

    private boolean containsPoint(float x, float y) {
        // Negative coordinates lie outside. Otherwise the test goes to the graph of the first
        // CurveUnit that is not a DoubleTechCurve, and the result is false when no such unit
        // exists.
        if (x < 0 || y < 0) {
            return false;
        }
        CurveGraph curveGraph = getTopCurveGraph();
        return curveGraph == null ? false : curveGraph.containsPoint(x, y);

    }

    private float computeSpan(MotionEvent e) {
        // Euclidean distance between pointers 0 and 1. For example, (10,10) and (40,50) give 50.
        // With one pointer it returns 0, which moveAction treats as no pinch.
        float x = 0;
        if (e.getPointerCount() > 1) {
            x = e.getX(0) - e.getX(1);
            float y = e.getY(0) - e.getY(1);
            return (float) Math.sqrt(x * x + y * y);
        }
        return 0.0f;
    }
    private void bindUnits() {
        // Wires each CurveUnit to the context, this view, the container, this draw listener and
        // the handler. A DoubleTechCurve also reports tech changes to onTechChange, but only when
        // rid lacksBit1. releaseUnits undoes the listener and handler.
        for (CurveItem item : rootView.getChildren()) {
            if (item instanceof CurveUnit) {
                ((CurveUnit) item).setContext(getContext());
                ((CurveUnit) item).setSurfaceView(this);
                ((CurveUnit) item).setParentView(rootView);
                ((CurveUnit) item).setDrawListener(this);
                ((CurveUnit) item).setHandler(handler);
                if (item instanceof DoubleTechCurve && CurveResources.lacksBit1(rid)) {
                    ((DoubleTechCurve) item).setTechChangeListener(this);
                }
            }
        }
    }

    private void releaseUnits() {
        // Detaches the draw listener and handler from each CurveUnit. After clear, the units stop
        // requesting redraws and stop posting to the handler until bindUnits runs again.
        for (CurveItem item : rootView.getChildren()) {
            if (item instanceof CurveUnit) {
                ((CurveUnit) item).clearDrawListener();
                ((CurveUnit) item).setHandler(null);
                if (item instanceof KlineCurve) {
                    ((KlineCurve) item).getDefaultPeriod();
                }
            }
        }
    }

    private void resetTouchPoint() {
        rootView.setTouchPoint(0, 0);
    }

    private void updateVerticalWeight() {
        // Only for a rid that isType64NoBit1, and only when changeVerticalWeight reports a change,
        // is the layout redone so the new weights take effect.
        if (CurveResources.isType64NoBit1(rid)) {
            if (changeVerticalWeight()) {
                //重新布局
                forceMeasure();
            }
        }
    }
    private void prepareUnits() {
        // Runs after binding, so each unit applies its K-line type with its stock and store
        // already set.
        for (CurveItem item : rootView.getChildren()) {
            if (item instanceof CurveUnit) {
                ((CurveUnit) item).applyKlineType();
            }
        }
    }
    private void notifyActivityUnits() {
        // Called by onActivity after clear so each unit's info panel is rebuilt.
        for (CurveItem item : rootView.getChildren()) {
            if (item instanceof CurveUnit) {
                CurveUnit unit = (CurveUnit) item;
                unit.refreshInfoPanel();
            }
        }
    }

    private int getCurrentPeriod() {
        // Defaults to period 5 when there is no user session. Otherwise it uses the session's
        // TechParams period.
        int period = 5;
        AppSettings settings = MiddlewareProxy.getUserSession();
        if (settings != null) {
            TechParams defaultTechParams = settings.getTechParams();
            period = defaultTechParams.getPeriod();
        }
        return period;
    }


    private CurveGroup getKlineGraphModel() {
        // Finds the first KlineCurve anywhere among the children, unlike getKlineUnit, which
        // checks only index 0. doCurveScroll needs both to be present.
        CurveGroup curveGroup = null;
        for (CurveItem item : rootView.getChildren()) {
            if (item instanceof KlineCurve) {
                curveGroup = ((KlineCurve) item).getGraphModel();
                break;
            }
        }
        return curveGroup;
    }

    private int getKlineHorizontalInitTechId() {

        // Returns 0 when there is no session or no params, and setPeroidTechL2Values treats 0 as
        // no stored tech.
        int techId = 0;
        AppSettings settings = MiddlewareProxy.getUserSession();
        if (settings != null) {
            TechParams techParams = settings.getTechParams();
            if (techParams != null) {
                techId = techParams.getTechId();
            }
        }
        return techId;
    }

    private KlineCurve getKlineUnit() {
        // Only child 0 counts. When it is not a KlineCurve this returns null, and callers fall
        // back to a price of 0 or skip the zoom.
        KlineCurve unit = null;
        CurveUnit curve = getCurveUnit(0);
        if (curve instanceof KlineCurve) {
            unit = (KlineCurve) curve;
        }
        return unit;
    }

    private CurveGraph getTopCurveGraph() {
        // Returns null when there are no units or every unit is a DoubleTechCurve.
        CurveGraph g = null;
        for (CurveItem item : rootView.getChildren()) {
            if (item instanceof CurveUnit && (!(item instanceof DoubleTechCurve))) {
                g = ((CurveUnit) item).getCurveGroup();
                break;
            }
        }
        return g;
    }

    private void reportStat() {
        // reported is set first, so even without a valid duration or stock, onActivity will not
        // report again until the next onForeground. The text has the form name.code.duration with
        // "null" for empty parts. For example, an empty name, code X and 1500 ms give
        // "null.X.1500".
        reported = true;
        long duration = System.currentTimeMillis() - foregroundTime;
        if (foregroundTime > 0 && duration > 0 && stockInfo != null) {
            StringBuffer sb = new StringBuffer();
            String stockName = stockInfo.stockName;
            sb.append(TextUtils.isEmpty(stockName) ? "null" : stockName).append(".")
                .append(TextUtils.isEmpty(stockInfo.stockCode) ? "null" : stockInfo.stockCode)
                .append(".").append(duration);
        }
    }

    /**
     * 描述：设置ButtonFoucs的状态
     *
     * @param stockCode
     * @return void
     */
   private void setButtonFoucs(String stockCode) {
        // Reinitialises the bar's theme and view, then focuses the button whose command value
        // equals the code. A result of -1 means no match, and the focus is left as it was.
        if (buttonBar != null) {
            buttonBar.initThemeAndView();
            int selectIndex = buttonBar.getIndexWithCommandValue(stockCode);
            if (selectIndex != -1) {
                buttonBar.setButtonFocus(selectIndex);
            }
        }
    }

    /**
     * Returns 0 and does nothing else.
     */
    public int OnNotifyProcess(String notifyMsg) {
        return 0;
    }

    public void addAxisPos(int[] pos) {
        // Nulls are skipped, and arrays are stored by reference.
        if (pos != null) {
            axisPosList.add(pos);
        }
    }

    public void addRefreshViewReference(FenshiRefreshView v) {
        refreshView = v;
    }

    public void changeTech(int techId) {

        // Switches the tech only on DoubleTechCurve items that are not in double-tech mode. Other
        // items keep their tech.
        for (CurveItem item : rootView.getChildren()) {
            if (item instanceof DoubleTechCurve
                    && (!((DoubleTechCurve) item).isDoubleTechMode())) {
                ((DoubleTechCurve) item).changeTechById(techId);
            }
        }
    }

    public boolean changeVerticalWeight() {
        // Acts only for a hasBit2OnlyNoBit1 rid with three children. The weights become
        // {defaultSizes[0], 0, defaultSizes[1]}, so with defaultSizes starting 3,2 they are 3,0,2,
        // and child 1 is set to GONE. Returning true tells the caller to re-measure.
        // resetVerticalWeight reverses this.
        if (CurveResources.hasBit2OnlyNoBit1(rid)) {
            int childCount = rootView.getChildCount();
            if (!isDoubleTechMode()) {//如果布局是两个指标布局，则去重新调节布局权重
                return false;
            }
            int[] weight = CurveResources.defaultSizes;
            int[] newWeight = {weight[0], 0, weight[1]};// 技术指标的最后一个条目，在两个指标图的时候无意义
            for (int i = 0; i < childCount; i++) {
                CurveUnit child = getCurveUnit(i);
                if (child != null) {
                    child.getLayoutParams().weight = newWeight[i];
                }
            }
            CurveUnit child = getCurveUnit(1);
            if (child != null) {
                //将第二个图隐藏
                child.setVisibility(GONE);
            }
            return true;
        }
        return false;
    }

    public void clear() {
        // Resets the touch point and cancels each unit. The redraw is requested before
        // releaseUnits detaches the units' listeners and handler.
        resetTouchPoint();
        for (CurveItem item : rootView.getChildren()) {
            if (item instanceof CurveUnit) {
                ((CurveUnit) item).cancel();
            }
        }
        notifyDraw();
        releaseUnits();
    }

    public void clearAxisPosList() {
        axisPosList.clear();
    }
    public void doCurveScroll(float distanceX, float distanceY) {
        // Adds distanceX to scrollRemainder and turns whole spacing multiples into a step count.
        // With spacing 10, a remainder of 25 gives 2 steps and keeps 5, and -25 gives 2 steps and
        // keeps -5. A positive distanceX sends CurveEvent(10) and a negative one sends
        // CurveEvent(9), each with that count on channel 11. The direction follows this move's
        // distanceX, not the sign of the remainder, and distanceY is ignored.
        CurveGroup graphModel = getKlineGraphModel();
        KlineCurve klineUnit = getKlineUnit();
        if (graphModel != null && klineUnit != null) {
            scrollRemainder += distanceX;
            int spacing = KlineAxisConfig.getSpacing(zoomIndex);

            int step = (int) (Math.abs(scrollRemainder) / spacing);
            // The cast truncates toward zero, so the remainder keeps its sign and stays smaller in
            // size than one spacing.
            scrollRemainder -= spacing * (int) (scrollRemainder / spacing);
            if (distanceX > 0 && step > 0) {
                CurveEvent moveLeftEvent = new CurveEvent(10);
                moveLeftEvent.count = step;
                CurveMessageCenter.getInstance().sendEvent(requestKey, 11, moveLeftEvent);
            } else if (distanceX < 0 && step > 0) {
                CurveEvent moveRightEvent = new CurveEvent(9);
                moveRightEvent.count = step;
                CurveMessageCenter.getInstance().sendEvent(requestKey, 11, moveRightEvent);
            }
        } else {
            // With no K-line graph or no K-line unit at index 0, this only logs and leaves
            // scrollRemainder as it was.
            Logger.error("AM_CURVE", "curveview onScroll() terminal, unreasonable,for graphModel="
                    + graphModel + ", klineUnit=" + klineUnit);
            return;
        }
    }
    public void forceMeasure() {
        try {
            // Skipped until the view has a nonzero measured size. The container then gets that
            // size as its maximum and is laid out again from the origin. Exceptions are logged
            // rather than thrown, so a failing unit layout does not break onMeasure.
            if (getMeasuredHeight() != 0 && getMeasuredWidth() != 0) {
                rootView.setMaxSize(getMeasuredWidth(), getMeasuredHeight());
                rootView.resetLayout();
                rootView.layoutAt(0, 0);
            }
            Logger.debug(TAG, "curveview" + "forceMeasure:ok");
        } catch (Exception e) {
            Logger.error(TAG, "curveview" + "forceMeasure:measure error!"
                    + e.getMessage());
        }
    }

    public List<int[]> getAxisPosList() {
        return axisPosList;
    }
    public int getCFQStatus(int qsStatus) {
        // Maps 272 to 0 and 274 to 1, and any other value to 10. parseRuntimeParam uses the result
        // as an event code.
        switch (qsStatus) {
            case 272:
                return 0;
            case 274:
                return 1;
        }
        return 10;
    }

    public double getCurrentNewPrice() {
        KlineCurve kUnit = getKlineUnit();
        // Returns the last close of the K-line unit at index 0, or 0 when there is none.
        return kUnit != null ? kUnit.getLastClose() : 0.f;
    }

    public int getCurrentWindowPos() {
        return windowPos;
    }


    public CurveGroup getCurveDataGraphModelFromKlineUnit() {
        // Same lookup as getKlineGraphModel: the first KlineCurve among the children, or null.
        CurveGroup curveGruop = null;
        for (CurveItem item : rootView.getChildren()) {
            if (item instanceof KlineCurve) {
                curveGruop = ((KlineCurve) item).getGraphModel();
                break;
            }
        }
        return curveGruop;
    }

    public CurveContainer getCurveRootView() {
        return rootView;
    }

    public CurveUnit getCurveUnit(int index) {
        // Returns null for an index out of range or for a child that is not a CurveUnit.
        if (index >= 0 && index < rootView.getChildCount()) {
            List<CurveItem> items = rootView.getChildren();
            CurveItem item = items.get(index);
            if (item instanceof CurveUnit) {
                return (CurveUnit) item;
            }
        }
        return null;
    }

    public int getDrawCount(int index) {
        // Returns 0 for an index saveDrawCount never stored.
        return drawCounts.get(index);
    }

    public KlineVerticalToolBar getKlineVerticalToolBar() {
        return verticalToolBar;
    }

    public ArrayList<MenuItem3> getMenuList(List<Integer> techIds) {
        // Looks up each id in the tech map and adds a MenuItem3 with its name and id in list
        // order, skipping unknown ids. A null map gives null, which setPeroidTechL2Values treats
        // as a reason to stop. techIds itself must not be null.
        ArrayList<MenuItem3> menuItems = new ArrayList<MenuItem3>();

        HashMap<Integer, IndicatorDef> mapTech = TechDataManager.getInstance().getTechIdMap();

        if (mapTech != null) {
            int size = techIds.size();
            for (int i = 0; i < size; i++) {
                int id = techIds.get(i);
                IndicatorDef indicator = mapTech.get(id);
                if (indicator != null) {
                    String text = indicator.getName();
                    menuItems.add(new MenuItem3(0, text, null, 4, 0, id, 0));
                }
            }
        } else {
            menuItems = null;
        }
        return menuItems;
    }


    public CurveData2 getOverLayDataHolder() {
        return overLayDataHolder;
    }

    public StockInfo getStockInfo() {
        return stockInfo;
    }

    public StockInfoChangeListener getStockInfoChangeListener() {
        return stockInfoChangeListener;
    }

    public int getTechFromTechUnit() {
        int techId = -1;
        for (CurveItem item : rootView.getChildren()) {
            if (item instanceof DoubleTechCurve) {
                // Returns the current tech id of the first TechUnit, or -1 when there is none.
                techId = ((DoubleTechCurve) item).getCurrentTechId();
                break;
            }
        }
        return techId;
    }


    public double getZSPrice() {
        KlineCurve kUnit = getKlineUnit();
        return (kUnit != null ? kUnit.getPrevClose() : 0.f);
    }

    public int getZoomIndex() {
        return zoomIndex;
    }

    public void initIndexButtonBar() {
        // The parent must be a ViewGroup, otherwise the cast or the null parent fails, so this
        // runs only once the view is attached. This view becomes the bar's selection listener.
        buttonBar = (ButtonBar) ((ViewGroup) getParent()).findViewById(R.id.curve_button_bar);
        if (buttonBar != null) {
            buttonBar.setSelectedChangeListener(this);
        }
    }

    public void initToolBar() {
        // Finds both toolbars in the parent, hands them the current stock, then fills them from
        // entry 1 of the index map for this rid. The guide popup is shown only when the map has
        // buttons for the rid.
        final ViewGroup parent = (ViewGroup) this.getParent();
        periodTechList = (PeroidTechL2ButtonList) parent.findViewById(R.id.peroidtechl2buttonlist_component);
        verticalToolBar = (KlineVerticalToolBar) parent.findViewById(R.id.verticaltoolbar);
        if (verticalToolBar != null) {
            verticalToolBar.setStockInfo(getStockInfo());
        }
        if (periodTechList != null) {
            periodTechList.setStockInfo(getStockInfo());
        }
        HashMap<Integer, HashMap<Integer, ArrayList<Integer>>> map = CurveMessageCenter.getInstance().getIndexMap();
        if (map != null) {
            HashMap<Integer, ArrayList<Integer>> buttons = map.get(rid);
            if (buttons != null) {
                // Entry 1 of the map for this rid holds the tech ids offered in the toolbars; a copy,
                // so that dropping items here leaves the lower unit's list whole.
                ArrayList<Integer> tecItems = buttons.get(1) == null ? null : new ArrayList<Integer>(buttons.get(1));
                //去掉不需要显示的条目
                removeUnsupportedItems(tecItems);
                setPeroidTechL2Values(tecItems);
                if (verticalToolBar != null) {
                    verticalToolBar.initAndShowGuidePopWindow();
                }
            }
        }
    }
    /**
     * 初始化view
     */
    protected abstract void initView();
    public boolean isCursorVisible() {
        return cursorVisible;
    }

    public boolean isDoubleTechMode() {
        // Exactly three children count as double-tech. changeVerticalWeight and
        // resetVerticalWeight depend on this to index weights 0..2.
        return rootView.getChildCount() == 3;
    }
    public boolean isInLongPressState() {
        return inLongPress;
    }

    public boolean isLastCursorVisible() {
        return lastCursorVisible;
    }

    public boolean isScrollState() {
        return scrolling;
    }

    public void moveAction(MotionEvent e) {
        // Three cases. ACTION_DOWN posts the cursor-visibility message with arg1 0. A multi-finger
        // ACTION_MOVE, when rid lacksBit1, runs the pinch zoom. Any other ACTION_MOVE whose
        // current and down points both lie in the top graph scrolls or moves the cursor.
        final float x = e.getX();
        final float y = e.getY();
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            Message noticeMsg = Message.obtain();
            noticeMsg.arg1 = 0;//false
            noticeMsg.what = WHAT_SET_CURSOR_VISIBILITY;
            if (!cursorVisible) {
                handler.sendMessageDelayed(noticeMsg, SHOW_CURSOR_TIME);
            } else {
                handler.sendMessageDelayed(noticeMsg, SHOW_CURSOR_TIME / 2);
            }
        } else if (e.getAction() == MotionEvent.ACTION_MOVE && multiTouch
                && CurveResources.lacksBit1(this.rid)) {
            // A pinch cancels any pending long-press, step and cursor messages, so zooming does
            // not bring up the cursor.
            removeMessages(WHAT_LONG_PRESS, WHAT_MOVE_BUTTON_ANIMATION,
                    WHAT_UPDATE_STEP, WHAT_SET_CURSOR_VISIBILITY);
            KlineCurve kUnit = getKlineUnit();
            if (kUnit != null) {
                float span = computeSpan(e);
                if (span > 0) {
                    float deltaSpan = span - pinchDistance;

                    // Hysteresis: a zoom-in needs the span to exceed the baseline by more than 8
                    // px, and the baseline then moves 4 px past the span. For example, baseline
                    // 200 and span 209 zoom in and set the baseline to 213, so the next zoom-in
                    // needs more than 221 and a zoom-out needs less than 205. The baseline moves
                    // even at the top zoom index.
                    if (deltaSpan > 8.0f) {
                        pinchDistance = span + 4.0f;
                        if (zoomIndex < KlineAxisConfig.getCount() - 1) {
                            zoomIndex = zoomIndex + 1;
                            //假设显示50个点，切换缩放时还是显示50个点。
                            int windowPos = getCurrentWindowPos() * KlineAxisConfig.getSpacing(zoomIndex - 1) / KlineAxisConfig.getSpacing(zoomIndex);
                            windowPos = kUnit.clampIndex(kUnit.getCurveObj(), windowPos);
                            setCurrentWindowPos(windowPos);
                            // The window position is set before CurveEvent(7) goes out on channel
                            // 11. The zoom-out path sends CurveEvent(8).
                            CurveEvent zoomInEvent = new CurveEvent(7);
                            CurveMessageCenter.getInstance().sendEvent(requestKey, 11, zoomInEvent);
                        }
                    } else if (deltaSpan < -8.0f) {
                        // Mirror of the zoom-in step: the span must drop more than 8 px below the
                        // baseline, the baseline moves to 4 px under the span, and the index stops
                        // at 0.
                        pinchDistance = span - 4.0f;
                        if (zoomIndex > 0) {
                            zoomIndex = zoomIndex - 1;
                            //假设显示50个点，切换缩放时还是显示50个点。
                            int windowPos = getCurrentWindowPos() * KlineAxisConfig.getSpacing(zoomIndex + 1) / KlineAxisConfig.getSpacing(zoomIndex);
                            windowPos = kUnit.clampIndex(kUnit.getCurveObj(), windowPos);
                            setCurrentWindowPos(windowPos);
                            CurveEvent zoomOutEvent = new CurveEvent(8);
                            CurveMessageCenter.getInstance().sendEvent(requestKey, 11, zoomOutEvent);
                        }
                    }
                }
            }
        } else if (e.getAction() == MotionEvent.ACTION_MOVE
                && containsPoint(x, y) && containsPoint(downX, downY)) {
            // 非滚屏状态，检测是否是滚屏状态
            if (!scrolling && !inLongPress && CurveResources.hasBit1AndBit2(this.rid)) {
                float dx = downX - x;
                float dy = downY - y;
                float distance = dx * dx + dy * dy;
                if (distance >= touchSlopSq) {
                    scrolling = true;
                }
            }

            // 非双指，光标未显示
            if (!multiTouch && !cursorVisible && scrolling
                    && CurveResources.hasBit1AndBit2(this.rid)) {
                // A scroll needs one finger and a hidden cursor. Pending long-press, step and
                // cursor messages are removed first, so a drag cannot turn into a long press.
                removeMessages(WHAT_LONG_PRESS, WHAT_MOVE_BUTTON_ANIMATION,
                        WHAT_UPDATE_STEP, WHAT_SET_CURSOR_VISIBILITY);
                // 滚屏
                doCurveScroll(downX - x, downY - y);
            } else if (!multiTouch && inLongPress) {
                removeMessages(WHAT_MOVE_BUTTON_ANIMATION, WHAT_UPDATE_STEP);
                // 长按&&单点&&移动&&坐标在显示范围之内,需要移动cursor
                CurveEvent unLongPressEvent = new CurveEvent(6);
                unLongPressEvent.putFloat("cursorX", x);
                unLongPressEvent.putFloat("cursorY", y);
                CurveMessageCenter.getInstance().sendEvent(requestKey, 6, unLongPressEvent);
            }
        }
    }

    @Override
    public void notifyCFQChanage() {
        // Every CurveUnit redraws its curve through refreshCurve(true).
        for (CurveItem item : rootView.getChildren()) {
            if (item instanceof CurveUnit) {
                ((CurveUnit) item).refreshCurve(true);
            }
        }
    }

    public void notifyCursorVisible(boolean cursorVisible) {
        // The units are told first and the external listener last.
        for (CurveItem item : rootView.getChildren()) {
            if (item instanceof CurveUnit) {
                CurveUnit u = (CurveUnit) item;
                u.notifyCursorVisibleListener(cursorVisible);
            }
        }

        if (cursorVisibleListener != null) {
            cursorVisibleListener.onCursorVisible(cursorVisible);
        }
    }

    @Override
    public void notifyCurveCtrlInitComplete(String requestKey, CurveDataStore dataStore, boolean result) {
        // The key is stored first because the toolbar and request calls use it, and the weights
        // are adjusted before the units are bound. Stock data is bound only when result is true,
        // and a layout is forced only if no draw count was saved. Finally it unregisters and asks
        // for the index, the same pair as notifyRequest. dataStore must not be null here.
        this.requestKey = requestKey;
        initIndexButtonBar();
        initToolBar();
        updateVerticalWeight();

        bindUnits();

        if (result) {
            bindStockToUnits(requestKey, dataStore);
            dataStore.applyChange(requestKey, structCallback);
        }
        prepareUnits();

        if (drawCounts.size() <= 0) {
            forceMeasure();
        }
        dataStore.unregister(this.requestKey);
        dataStore.getIndexByKey(requestKey);
        Logger.info("curveview", "curveview" + "_notifyCurveCtrlInitComplete_notifyRequestSend" + ":RID=" + rid);
    }

    @Override
    public void notifyDraw() {
        Logger.debug(TAG, "curveview" + "_notifyDraw");
        invalidate();
    }

    public void notifyRequest() {
        // Asks again under the same key, but only after onForeground has set dataStore.
        if (dataStore != null) {
            dataStore.unregister(this.requestKey);
            dataStore.getIndexByKey(requestKey);
        }
    }

    /**
     * 从后台切换到前台时调用
     */
    @Override
    public void onActivity() {
        // Clears the units and refreshes their panels, restores the double-tech weights, then
        // registers again under the key with this view.
        clear();// 先清除，再重绘
        notifyActivityUnits();
        if (resetVerticalWeight()) {
            forceMeasure();
        }

        if (dataStore != null) {
            dataStore.registerNamed(this.requestKey, this);
        }
        if (!reported) {
            reportStat();
        }
    }

    @Override
    public void onBackground() {
        // Stops both handler loops, lets the handler hide the cursor after 500 ms with arg1 4, and
        // reports the stat.
        needLoop = false;
        zoomNeedLoop = false;
        if (buttonBar != null) {
            buttonBar.onBackground();
        }
        Message msg = Message.obtain();
        msg.what = WHAT_SET_CURSOR_VISIBILITY;
        msg.arg1 = 4;
        handler.sendMessageDelayed(msg, DISMISS_CURSOR_TIME);
        reportStat();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Logger.debug("curveview", "curveview_onDraw:time1=" + System.currentTimeMillis());
        // Fills the background from bgColorRes, then draws the container's children from the
        // origin.
        canvas.drawColor(ResourceUtils.getColor(this.getContext(), bgColorRes));
        rootView.drawChildren(0, 0, canvas);
        Logger.debug("curveview", "curveview_onDraw:time2=" + System.currentTimeMillis());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The default colour is set before initView, so a subclass can replace it with
        // setBgColorRes.
        bgColorRes = R.color.curve_bg;//默认的颜色
        initView();

        // 使用软件层绘制
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // setLayerType exists only from Honeycomb on, hence the
            // version check.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * 切换到前台
     */
    @Override
    public void onForeground() {
        // The singleton store is used when none was set. reported is reset and foregroundTime is
        // stamped for reportStat.
        if (dataStore == null) {
            dataStore = CurveMessageCenter.getInstance();
        }
        dataStore.register(this);
        if (buttonBar != null) {
            buttonBar.onForeground();
        }
        reported = false;
        foregroundTime = System.currentTimeMillis();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super stores the measured size first, and forceMeasure reads it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        forceMeasure();
        if (Logger.enabled)
            Logger.debug(TAG, "curveview" + "_onMeasure:" + "getMeasuredHeight()"
                    + getMeasuredHeight() + ",getMeasuredWidth()"
                    + getMeasuredWidth() + ",class=" + this);

    }

    @Override
    public void onNotifyDraw() {
        Logger.debug(TAG, "curveview" + "_onNotifyDraw");
        invalidate();
    }

    public void onNotifyDrawNow() {
        Logger.debug(TAG, "curveview" + "_onNotifyDrawNow");
        invalidate();
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void onPeroidOrTechChanage(int requestType, int value) {
        // requestType is either a local constant or a button view id. For a period change, every
        // CurveUnit gets the period and then the index is requested with that period. For a tech
        // change, changeTech runs. Other types are ignored.
        switch (requestType) {
            case KLINE_VERTICAL_PERIOD:
            case R.id.textview_bar_period: {
                for (CurveItem item : rootView.getChildren()) {
                    if (item instanceof CurveUnit) {
                        CurveUnit unit = (CurveUnit) item;
                        unit.setPeriod(value);
                    }
                }
                Logger.info("AM_CURVE", "curveview"
                        + "_onPeroidOrTechChanage():period=" + value);
                CurveMessageCenter.getInstance().getIndexByKey(requestKey, value);
                break;
            }
            case KLINE_VERTICAL_TECH:
            case R.id.textview_bar_l2:
            case R.id.textview_bar_tech: {
                changeTech(value);
                break;
            }

            default:
                break;
        }
    }

    @Override
    public void onRemove() {
        // Unregisters from the store before clear detaches the units.
        resetTouchPoint();
        if (dataStore != null) {
            dataStore.unregister(this.requestKey);
        }
        clear();
    }

    @Override
    public void onSelectedChange(int oldPosition, int newPosition) {
    }
    @Override
    public void onSelectedIdChange(int buttonId) {
        // The category comes from the button at the bar's selected index, not from buttonId.
        // Category 1 switches to the stock named by that button's command value, requests data and
        // tells the listener. Other categories do nothing.
        if (this.buttonBar == null) {
            return;
        }
        int techCategory = getTechCategory(buttonBar.getButtonId(buttonBar.getSelectedIndex()));
        if (techCategory == 1) {
            String stockCode = buttonBar.getCommandValue(buttonBar
                    .getSelectedIndex());
            stockInfo = new StockInfo(null, stockCode);
            request();
            if (stockInfoChangeListener != null) {
                stockInfoChangeListener.stockInfoChanged(stockCode);
            }
        }
    }


    @Override
    public void onTechChange(int techID) {
        // Each toolbar that is present gets the new tech, as button focus in one and as shown text
        // in the other.
        if (periodTechList != null) {
            periodTechList.setTechButtonFocus(techID);
            Logger.error(
                    "Tech",
                    "curveview" + "_onTechChange():" + "setTechButtonFocus()");
        }
        if (verticalToolBar != null) {
            verticalToolBar.setShowText(techID);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The action is masked because pointer actions carry the pointer index in their upper
        // bits.
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        Logger.debug("curveview", "curveview_CurveSurface_onTouch:x=" + x + ",y=" + y);
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                // Stores the start point, clears scrolling and schedules the long press after 500
                // ms. UP, CANCEL, a second finger or a scroll removes that message before it
                // fires.
                downX = x;
                downY = y;
                scrolling = false;
                handler.sendEmptyMessageDelayed(WHAT_LONG_PRESS, LONG_PRESS_TIMEOUT);
                dispatchTouchToRoot(event);


            }
            break;
            case MotionEvent.ACTION_UP: {
                // Removes every pending message and clears the counters. The event reaches the
                // container before the scroll and long-press flags are cleared.
                removeMessages(WHAT_LONG_PRESS, WHAT_MOVE_BUTTON_ANIMATION,
                        WHAT_UPDATE_STEP, WHAT_SET_CURSOR_VISIBILITY,
                        WHAT_ZOOM_UP, WHAT_ZOOM_DOWN);
                touchCount = 0;
                multiTouch = false;
                scrollRemainder = 0;
                dispatchTouchToRoot(event);
                scrolling = false;
                inLongPress = false;


            }
            break;
            case MotionEvent.ACTION_POINTER_UP: {
                // Leaves multi-touch but keeps the scroll and long-press flags. The cursor message
                // is not removed here.
                removeMessages(WHAT_LONG_PRESS, WHAT_MOVE_BUTTON_ANIMATION,
                        WHAT_UPDATE_STEP);
                multiTouch = false;
                scrollRemainder = 0;
            }
            break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                // A second finger cancels the long press and any zoom messages, and the pinch
                // baseline is taken from the first two pointers. An error is logged rather than
                // thrown.
                removeMessages(WHAT_LONG_PRESS, WHAT_MOVE_BUTTON_ANIMATION,
                        WHAT_UPDATE_STEP, WHAT_ZOOM_UP, WHAT_ZOOM_DOWN);
                multiTouch = true;
                // 这个是防止在按下两个手指时存在滚动的状态。

                scrolling = false;
                try {
                    if (event.getPointerCount() >= 2) {
                        pinchDistance = computeSpan(event);
                    }
                } catch (Exception e) {
                    Logger.error("AM_CURVE","curveview_onTouch():" + "error msg=" + e.getMessage());
                }

            }
            break;
            case MotionEvent.ACTION_MOVE: {
                dispatchTouchToRoot(event);
                // The graph under the finger runs moveAction for one finger. The down point stays
                // until a scroll starts, so the slop is measured from it; a scroll then steps from
                // the last point.
                if (scrolling || multiTouch) {
                    downX = x;
                    downY = y;
                }
                // Only a multi-finger move reaches moveAction from here, and its pinch branch also
                // needs a rid that lacksBit1.
                if (multiTouch) {
                    moveAction(event);
                }
            }
            break;
            case MotionEvent.ACTION_CANCEL: {
                removeMessages(WHAT_LONG_PRESS, WHAT_MOVE_BUTTON_ANIMATION,
                        WHAT_UPDATE_STEP, WHAT_SET_CURSOR_VISIBILITY,
                        WHAT_ZOOM_UP, WHAT_ZOOM_DOWN);
                touchCount = 0;
                multiTouch = false;
                scrollRemainder = 0;
                dispatchTouchToRoot(event);
                scrolling = false;
                inLongPress = false;
            }
            break;
            default:
                break;
        }
        // Returning true keeps this view receiving the rest of the gesture after ACTION_DOWN.
        return true;
    }

    public void openSlide(String stockcode) {
        // A null or empty code falls back to the default code. The view then registers through
        // onForeground and focuses the matching button.
        if (stockcode == null || "".equals(stockcode)) {
            stockcode = "1A0001";//默认大盘代码
        }
        stockInfo = new StockInfo(null, stockcode);
        this.onPageFinishInflate();
        onForeground();
        setButtonFoucs(stockcode);
    }

    @Override
    public void parseRuntimeParam(RuntimeParam salectedParam) {
        // Type 1 carries a StockInfo. Type 21 carries ExtraParams, which is also passed to the
        // DoubleTechCurve units. Type 30 carries a status param. Types 1 and 21 clear the units
        // first, and other types are ignored.
        int paramType = salectedParam.getType();
        if (paramType == 1) {
            clear();
            stockInfo = (StockInfo) salectedParam.getValue();
        } else if (paramType == 21) {
            clear();
            stockInfo = (ExtraParams) salectedParam.getValue();
            setTechStockInfoToUnit((ExtraParams) stockInfo);
        } else if (paramType == 30) {
            CfqStatusParam fqParam = (CfqStatusParam) salectedParam.getValue();
            int fqStyle = getTechCategory(fqParam.getCode());
            int fqStatus = fqParam.getCode();
            // Category 2 sends an event whose code comes from getCFQStatus, carrying the K-line
            // graph model, which may be null.
            if (fqStyle == 2) {
                CurveMessageCenter.getInstance().sendEvent(requestKey, getCFQStatus(fqParam.getStatus()),
                        getCurveDataGraphModelFromKlineUnit());
            }
            // Codes 6043 and 6085 dispatch the same request, carrying the current tech id, which
            // is -1 when there is no DoubleTechCurve.
            if (fqStatus == 6043) {
                RequestMessage rightParam = new RequestMessage(1, 1724, false);
                //发请求
                rightParam.addParam(new RequestParam2(0, Integer.valueOf(getTechFromTechUnit())));
                MiddlewareProxy.dispatchRequest(rightParam);
            } else if (fqStatus == 6085) {
                RequestMessage curRightParam = new RequestMessage(1, 1724, false);
                curRightParam.addParam(new RequestParam2(0, Integer.valueOf(getTechFromTechUnit())));
                MiddlewareProxy.dispatchRequest(curRightParam);
            }
        }
    }

    public void request() {
        // Does nothing before the key is set. Units get onStockChanged only when stockInfo is
        // non-null, but the index is requested either way.
        if (requestKey != null) {
            for (CurveItem item : rootView.getChildren()) {
                if (item instanceof CurveUnit) {
                	if(stockInfo!=null){
                		((CurveUnit) item).onStockChanged( stockInfo);
                	}
                }
            }
            CurveMessageCenter.getInstance().getIndexByKey(requestKey);
        }
    }

    public void request(StockInfo info) {
        // Info that is null or has no code is ignored, and the old stock stays.
        if (info != null && info.stockCode != null) {
            stockInfo = info;
            request();
        }
    }

    public boolean resetVerticalWeight() {
        // Counterpart of changeVerticalWeight: restores layoutWeights by index and shows child 1
        // again. It returns false when the layout is not double-tech or the weights are null, so
        // onActivity then skips the re-measure. layoutWeights needs at least three entries.
        if (CurveResources.hasBit2OnlyNoBit1(rid)) {
            int childCount = rootView.getChildCount();
            if (!isDoubleTechMode()) {
                return false;
            }
            int[] weight = CurveResources.layoutWeights;
            if (weight == null) {
                return false;
            }
            for (int i = 0; i < childCount; i++) {
                CurveUnit child = getCurveUnit(i);
                if (child != null) {
                    child.getLayoutParams().weight = weight[i];
                }
            }
            CurveUnit child = getCurveUnit(1);
            if (child != null) {
                //显示第二个图
                child.setVisibility(VISIBLE);
            }
            return true;
        }
        return false;
    }


    public void saveDrawCount(int index, int drawCount) {
        // A negative index or a count of zero or less is ignored, so drawCounts stays empty, and
        // the forced layout at init stays in place, until a real count arrives.
        if (index >= 0 && drawCount > 0) {
            drawCounts.put(index, drawCount);
        }
    }

    public void setBgColorRes(int bgColorRes) {
        this.bgColorRes = bgColorRes;
    }

    public void setCurrentWindowPos(int windowPos) {
        this.windowPos = windowPos;
    }
    public void setCursorVisible(boolean cursorVisible) {
        this.cursorVisible = cursorVisible;
    }

    public void setFenshiHeadView(CurveColorView view) {
        this.colorView = view;
    }

    public void setLastCursorVisible(boolean lastCursorVisible) {
        this.lastCursorVisible = lastCursorVisible;
    }

    public void setNeedLoop(boolean needLoop) {
        this.needLoop = needLoop;
    }

    public void setOnCursorVisibleListener(CursorVisibleListener cursorVisibleListener) {
        this.cursorVisibleListener = cursorVisibleListener;
    }

    public void setOverLayDataHolder(CurveData2 overLayDataHolder) {
        this.overLayDataHolder = overLayDataHolder;
    }

    public void setPeroidTechL2Values(List<Integer> techIds) {
        // An empty or null list, or a missing tech map, leaves the toolbars untouched. The
        // selected tech is the session's tech if it is in the list, otherwise the first id. For
        // example, ids [a,b] with session tech c give a. Both toolbars get the same tech, period,
        // ids and menus, and this view as their listener.
        if (techIds == null || techIds.isEmpty()) {
            return;
        }
        ArrayList<MenuItem3> menus = getMenuList(techIds);
        if (menus == null) {
            return;
        }
        int currentTech = getKlineHorizontalInitTechId();
        if (currentTech == 0 || techIds.indexOf(currentTech) == -1) {
            currentTech = techIds.get(0);
        }

        if (periodTechList != null) {
            periodTechList.setValue(currentTech,
                    getCurrentPeriod(), techIds, menus);
            periodTechList.setOnPeroidTechL2ButtonListListener(this);
        }
        if (verticalToolBar != null) {
            verticalToolBar.setOnPeroidTechL2ButtonListListener(this);
            verticalToolBar.setValue(currentTech, getCurrentPeriod(),
                    techIds, menus);
        }
    }

    public void setStockInfo(StockInfo stockInfo) {
        this.stockInfo = stockInfo;
    }
    public void setStockInfoChangeListener(StockInfoChangeListener stockInfoChangeListener) {
        this.stockInfoChangeListener = stockInfoChangeListener;
    }

    public void setTechStockInfoToUnit(ExtraParams stockInfo) {
        // Only DoubleTechCurve units get the change, and they get the StockInfo wrapped inside the
        // params.
        if (stockInfo == null) {
            return;
        }
        for (CurveItem item : rootView.getChildren()) {
            if (item instanceof DoubleTechCurve) {
                ((DoubleTechCurve) item).onStockChanged(stockInfo.getStockInfo());
            }
        }
    }

    public void setZoomIndex(int zoomIndex) {
        this.zoomIndex = zoomIndex;
    }

    public void setZoomneedLoop(boolean zoomNeedLoop) {
        this.zoomNeedLoop = zoomNeedLoop;
    }

    public void updateRequestTime() {
        // Forwarded only if addRefreshViewReference supplied a view.
        if (refreshView != null) {
            refreshView.updateRequestTime();
        }
    }

    // The view's state as its handler (CurveSurfaceHandler) reads and sets it: the drag and zoom
    // loops, the long press and its hold count, the window after a zoom and the request key.

    public static void setPending(CurveSurfaceView view, boolean longPress) { view.inLongPress = longPress; }

    /**
     * Writes scrolling. setPending, just above, writes inLongPress.
     */
    public static void setActive(CurveSurfaceView view, boolean scrolling) { view.scrolling = scrolling; }

    /**
     * isDragging and setTouching read and write needLoop, not any touch flag.
     */
    public static boolean isDragging(CurveSurfaceView view) { return view.needLoop; }

    public static void setTouching(CurveSurfaceView view, boolean loop) { view.needLoop = loop; }

    /**
     * isZoomAllowed and setZooming read and write zoomNeedLoop.
     */
    public static boolean isZoomAllowed(CurveSurfaceView view) { return view.zoomNeedLoop; }

    public static void setZooming(CurveSurfaceView view, boolean loop) { view.zoomNeedLoop = loop; }

    /**
     * Increments touchCount, which UP and CANCEL reset to 0.
     */
    public static void advanceHoldTick(CurveSurfaceView view) { view.touchCount++; }

    public static int getPressCount(CurveSurfaceView view) { return view.touchCount; }

    public static void setHoldCount(CurveSurfaceView view, int count) { view.touchCount = count; }

    /**
     * Goes through setCurrentWindowPos with no clamping, unlike the pinch path in moveAction.
     */
    public static void setZoomResult(CurveSurfaceView view, int windowPos) { view.setCurrentWindowPos(windowPos); }

    /**
     * Returns requestKey, which is null before notifyCurveCtrlInitComplete.
     */
    public static String getOwner(CurveSurfaceView view) { return view.requestKey; }

    public static void setCursorVisible(CurveSurfaceView view, boolean visible) { view.setCursorVisible(visible); }

    public static boolean isCursorVisible(CurveSurfaceView view) { return view.isCursorVisible(); }

    /**
     * Returns getKlineUnit: child 0 when it is a KlineCurve, otherwise null.
     */
    public static CurveUnit getCurveUnit(CurveSurfaceView view) { return view.getKlineUnit(); }
}
