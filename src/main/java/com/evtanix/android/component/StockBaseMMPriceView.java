/*
 * Base view for a panel of labelled price rows, each showing two values from textValues and
 * textColors, with row selection, popups and life cycle handling. onDraw draws one row per entry
 * of labels and reads entries 2r and 2r+1 for row r, shifted down by four rows when getPageType
 * returns 3. Touches select a row into currentIndex. A long press opens the price popup, and
 * scheduleFlashPopup opens a guide popup after a delay; both depend on flashTradeSupported, read
 * from the settings store, and on checks of the stock's market and code. receive, request, clear
 * and the price getters are empty or return null here.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.evtanix.optimize.DelayedFlashPopupTask;
import com.evtanix.optimize.FlashPopupDismissListener;
import com.evtanix.optimize.FlashPopupTouchListener;
import com.evtanix.optimize.PricePopupDismissListener;
import com.evtanix.optimize.PricePopupTouchListener;
import com.evtanix.optimize.StockPriceViewTask;
import com.evtanix.optimize.GestureCallback;
import com.evtanix.optimize.StockCodeUtils;
import com.evtanix.optimize.StockPriceMMPopupEventListener;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.ConfigStore;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.StockInfo;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.StringUtils;
import com.evtanix.optimize.SharedPrefHelper;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * 五档盘口视图的基类
 *
 */
public class StockBaseMMPriceView extends View implements StockPriceMMPopupEventListener, PageComponent, DataReceiver {

    /**
     * Selected row, or -1 for none. onDraw highlights it only while a long press, an active
     * listener or the guide popup is in effect.
     */
    public int currentIndex = -1;//选中档位
    /**
     * Set by onBackground and cleared by onForeground.
     */
    public  boolean  inBackground=false;
    /**
     * State constants specified by the associated page life cycle.
     */
    private final static int STATE_SUSPEND = 3;
    /**
     * Set by handleLongClickEvent; while true, the selected row stays highlighted.
     */
    public boolean longPressActive = false;//长按盘口弹窗
    /**
     * Set when the guide popup is shown; it also enables the highlight.
     */
    public boolean popupShowing = false;//指导弹窗已弹出
    /**
     * Becomes true only in onPageFinishInflate when the settings store switches it on; nothing in
     * this class sets it back.
     */
    private boolean flashTradeSupported = false;//是否支持闪电下单
    private Runnable pendingTask = new StockPriceViewTask(this);
    /**
     * Their count sets the number of rows drawn and the upper bound when a touch picks a row.
     */
    protected String[] labels = new String[0];//name table.
    /**
     * Two entries per row: index 2r is drawn in the first column with its own color, and 2r+1 in
     * the second column with a fixed color.
     */
    protected String[][] textValues;//The latest values of Price and Value etc.
    protected int[][] textColors; //The current Color of each value above.
    protected float textSize;
    /**
     * Computed in onDraw. Touch handling and popup positioning use the last value, which is 0
     * before the first draw.
     */
    protected float rowHeight;     // The height of each item.
    protected int state;//The state of the current page life cycle.
    protected Paint paint;


    protected StockInfo stockInfo;//当前股票信息
    /**
     * Receives selected and new prices; while it reports itself visible, long presses are refused
     * and down touches are consumed here.
     */
    protected GestureCallback selectChangeListener;
    /**
     * 引导图
     */
    public StockPriceMMPopupView popupView;

    /**
     * The window currently shown, or null. dismissPopup and onRemove reset it, so the next popup
     * creates a fresh window.
     */
    protected PopupWindow popupWindow;

    public StockBaseMMPriceView(Context context) {
        super(context);
    }

    public StockBaseMMPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * 弹出盘口的指导视图
     *
     * @param bmx
     */
    public static void showFlashPopupFor(StockBaseMMPriceView bmx) {
        // Static entry point to the private showFlashPopup for callers outside this class.
        bmx.showFlashPopup();
    }

    protected int measureTextHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Full text extent rounded up plus 2 pixels; a descent - top of 13.4 gives 16.
        return (int) Math.ceil(fm.descent - fm.top) + 2;
    }

    /**
     * 当前股票是否可显示指导弹窗
     *
     * @return
     */
    private boolean isTradable(StockInfo s) {
        // Allowed only for a known stock whose market is neither excluded nor non-tradable and
        // whose code is not non-tradable.
        return s != null && !StockCodeUtils.isExcludedMarket(s.marketId)
                && !StockCodeUtils.isNonTradableMarket(s.marketId) && !isNonTradable(s);
    }

    protected boolean isNonTradable(StockInfo stockInfo) {
        boolean nontradable = false;
        if (stockInfo != null) {
            nontradable = StockCodeUtils.isNonTradableStock(stockInfo.marketId, stockInfo.stockCode);
        }
        return nontradable;
    }

    public final void dismissPopup() {
        // Dismissing runs the window's dismiss listener. The reference is cleared so the show
        // methods build a new window, while popupView is kept for reuse.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }


    public void addStockWDMMSelectChangeListner(GestureCallback listner) {

        selectChangeListener = listner;
    }

    public void removeStockWDMMSelectChangeListner() {

        selectChangeListener = null;
    }

    /**
     * Disable 闪电下单.
     */
    public final void disableFlashTrade() {
        // Writes false under the same preference file and key that isFlashTradeEnabled reads.
        SharedPrefHelper.putBoolean("sp_status", "flash_trade_mmdl", false);
    }

    /**
     * Get the 闪电下单 status.
     */
    protected final boolean isFlashTradeEnabled() {
        // A missing preference counts as enabled.
        boolean enabled = SharedPrefHelper.getBoolean("sp_status",
                "flash_trade_mmdl", true);
        // With the preference on, the result is isTradable(stockInfo) && flashTradeSupported; with
        // it off, the result is false.
        return ((enabled) ? isTradable(stockInfo) : enabled) && flashTradeSupported;
    }

    public void clear() {
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    protected void scheduleFlashPopup() {
        // The guide popup is posted 1000 ms later, and only if the view is visible and flash
        // trading is enabled when scheduling.
        if (getVisibility() == VISIBLE && isFlashTradeEnabled()) {
            postDelayed(new DelayedFlashPopupTask(this), 1000);
        }
    }

    protected int  getInstanceid(){
        int iInstanceId = 0;
        try {
            iInstanceId = InstanceRegistry.getInstanceId(this);
        } catch (RequestException e) {
            e.printStackTrace();
        }
        return iInstanceId;
    }

    /**
     * 绘制所用的页面类型，默认为1
     *
     * @return
     */
    public int getPageType() {
        // Returns 1 here. Type 2 moves the guide row to 10 and the divider to after row 9, and
        // passes non-down touches to View; type 3 shifts the data rows by four and draws the
        // divider under the first row.
        return 1;
    }

    /**
     * Show the guide popup view of 闪电下单.
     */
    private void showFlashPopup() {
        // Only one popup is shown at a time; a visible one makes this call a no-op.
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }

        if (popupView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            popupView = (StockPriceMMPopupView) inflater.inflate(
                    R.layout.view_stock_price_mm_popupview, null);
        }

        popupShowing = true;
        // The guide points at row 5, or row 10 for page type 2; with rowHeight 40, row 5 lies 200
        // pixels below the view's top on screen.
        currentIndex = 5;
        if(getPageType() == 2) currentIndex=10;
        int yInScreen = (int) (currentIndex * rowHeight);
        postInvalidate();
        int[] location = new int[2];
        getLocationOnScreen(location);
        // Gets the view width, the row height, the selected row's screen y and the view's screen
        // x, so the guide can line up with that row.
        popupView.updateGuideView(getWidth(), (int) rowHeight,
                location[1]+yInScreen, location[0]);
        popupView.setStockPriceMMPopupEventListener(this);

        popupWindow = new PopupWindow(popupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.showAtLocation(this, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
        // Stops the parent from intercepting the ongoing touch sequence.
        getParent().requestDisallowInterceptTouchEvent(true);

        popupWindow.setOnDismissListener(new FlashPopupDismissListener(this));

        popupWindow.getContentView().setOnTouchListener(new FlashPopupTouchListener(this));
    }


    /**
     * @return Paint used for the divider line.
     */
    private Paint createTitlePaint() {
        Paint titlePaint = new Paint();
        titlePaint.setAntiAlias(true);
        titlePaint.setTextSize(getResources().getDimension(R.dimen.font_large));
        titlePaint.setColor(ResourceUtils.getColor(getContext(), R.color.wd_divider));
        titlePaint.setFakeBoldText(true);
        return titlePaint;
    }


    /**
     * Show the popup alert of stock price mm.
     */
    protected void showPricePopup() {
        // Same window setup as showFlashPopup, but placed at the row chosen by touch in
        // currentIndex and filled through updateView.
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }

        if (popupView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            popupView = (StockPriceMMPopupView) inflater.inflate(
                    R.layout.view_stock_price_mm_popupview, null);
        }


        int[] location = new int[2];
        getLocationOnScreen(location);

        int yInScreen = (int) (currentIndex * rowHeight);
        popupView.updateView(getWidth(), (int) rowHeight,
                location[1] + yInScreen, location[0]);
        popupView.setStockPriceMMPopupEventListener(this);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.showAtLocation(this, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
        getParent().requestDisallowInterceptTouchEvent(true);

        popupWindow.setOnDismissListener(new PricePopupDismissListener(this));

        popupWindow.getContentView().setOnTouchListener(new PricePopupTouchListener(this));
    }

    protected boolean isListenerActive() {
        // True only when a listener is attached and reports itself visible.
        return selectChangeListener != null ? selectChangeListener.isVisible() : false;
    }


    /**
     * 盘口每一档的高度
     *
     * @return
     */
    public float getAverageH() {
        return rowHeight;
    }

    /**
     * 当前价格，默认为空
     *
     * @param stand
     * @return
     */
    public String getCurrenrPrice(boolean stand) {
        // Null means no price, so notifyGetNewStockPrice sends nothing.
        return null;
    }

    /**
     * 当前选中档位的值，默认为空
     *
     * @return
     */
    public String getCurrentSelectValueString() {
        // Null means no value, so notifySelectPrice does nothing.
        return null;
    }

    public StockInfo getStockInfo() {
        return stockInfo;
    }

    @Override
    public void handleBuyEvent() {
        // Buy and sell choices from the popup only close it here.
        dismissPopup();
    }

    @Override
    public void handleSellEvent() {
        dismissPopup();
    }

    protected boolean handleLongClickEvent() {
        // Refused when flash trading is unsupported, a visible listener is attached, the view is
        // hidden, no stock is set, or the market or the code is non-tradable. longPressActive then
        // stays false and the event is not consumed.
        if (!flashTradeSupported || isListenerActive()
                || getVisibility() != View.VISIBLE || stockInfo == null
                || StockCodeUtils.isNonTradableMarket(stockInfo.marketId)
                || StockCodeUtils.isNonTradableStock(stockInfo.marketId, stockInfo.stockCode)) {
            longPressActive = false;
            return false;
        }
            // The highlight is requested before the popup opens so the chosen row shows as
            // selected beneath it.
            longPressActive = true;
            postInvalidate();
            showPricePopup();
            return true;

    }

    public boolean isValid() {
        return getVisibility() == VISIBLE;
    }

    public void notifyFlashOrderStatus(boolean isOpen) {
        // Closing flash ordering clears the selection; opening it leaves the selection as is.
        if (!isOpen) {
            currentIndex = -1;
            invalidate();
        }
    }

    public void notifyGetNewStockPrice(int currentLoop) {
        if (getVisibility() == VISIBLE) {
            // Forwards getCurrenrPrice(true) only when the view is visible, the price is non-empty
            // and a listener is set.
            String currentPrice = getCurrenrPrice(true);
            if (!TextUtils.isEmpty(currentPrice) && selectChangeListener != null) {
                selectChangeListener.onAction(currentPrice);
            }
        }
    }
    public void notifySelectPrice(MotionEvent event){
        String ssss = getCurrentSelectValueString();
        // Needs a listener and a numeric selected value. An enabled listener gets the touch event
        // with the text size and row height, otherwise only the value, and sendCbasWhenClick then
        // runs.
        if (selectChangeListener != null //Initialized.
                && !TextUtils.isEmpty(ssss) && StringUtils.isNumber(ssss)) {
            if (selectChangeListener.isEnabled()) {
                selectChangeListener.dispatchTouch(event, getContext(), ssss, textSize,
                        rowHeight, this);
            } else {
                selectChangeListener.onAction(ssss);
            }
            sendCbasWhenClick();
        }
    }
    /**
     * Empty hook run after each forwarded selection.
     */
    public void sendCbasWhenClick() {
    }

    public int OnNotifyProcess(String caption) {

        return 0;

    }

    @Override
    public void onActivity() {
        // Drops the request, then runs clear with state forced to 1 and restores the previous
        // state.
        removeRequestStruct();
        int tmpState = state;
        state = 1;
        clear();
        state = tmpState;
    }

    @Override
    public void onBackground() {
        // Any open popup is closed when the page goes to the background.
        inBackground=true;
        state = STATE_SUSPEND;
        if (popupWindow != null && popupWindow.isShowing()) {
            dismissPopup();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        try {
            int paddingLeft = getPaddingLeft();
            int paddingTop = getPaddingTop();
            int paddingRight = getPaddingRight();
            int paddingBottom = getPaddingBottom();
            int width = getWidth() - paddingLeft - paddingRight;
            int height = getHeight() - paddingTop - paddingBottom;

            // A new paint is made on each draw, and textSize is reread from resources each time.
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            textSize = getResources().getDimension(
                    R.dimen.stock_wd_mx_tj_textsize);
            paint.setTextSize(textSize);

            int cright = paddingLeft + width;
            int right = width - 2;
            int left = paddingLeft + 1;
            int top = paddingTop + 1;

            int rowCount = labels.length;

            // Integer division by the label count. With the default empty labels it divides by
            // zero, and the catch block ends the draw; a content height of 402 with 10 labels
            // gives 40.
            rowHeight = (height - 2) / rowCount;

            // Only fewer than two entries stop drawing here. An index past the arrays inside the
            // loop ends the draw in the catch block, leaving the earlier rows drawn.
            if (textValues == null || textValues.length < 2) {
                        /* Empty data. */
                return;
            }

            // Width of each value column: half of what remains after 4 pixels, the first label and
            // a 10 pixel gap. Values are shrunk with fitTextSize to fit it.
            int offset1 = (int) ((right - 4 - paint.measureText(labels[0])-10) / 2);

            // Baseline of the first row.
            float baseline = rowHeight / 2 + measureTextHeight(paint) / 2.0f
                    - paint.getFontMetrics().descent;

            int textColor = ResourceUtils.getColor(getContext(),
                    R.color.stock_headline_color);

            for (int row = 0; row < rowCount; row++) {
                int pageTypeAdd = row + 4;
                int pageTypeRow = row;
                // Page type 3 reads from row 4 onward, so row 0 uses entries 8 and 9.
                if (getPageType() == 3) {
                    pageTypeRow = pageTypeAdd;
                }
                if (row != -1 && row == currentIndex
                        && (longPressActive || isListenerActive()||popupShowing)) {
                    // draw the selected item， 设置背景色
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(ResourceUtils.getColor(getContext(),
                            R.color.flash_order_popup_view_color));
                    // The band spans from 3 + row * rowHeight to 3 + (row + 1) * rowHeight, across
                    // to cright.
                    canvas.drawRect(left, 3 + row * rowHeight, cright, 3
                            + (row + 1) * rowHeight, paint);
                }
                paint.setColor(textColor);
                paint.setTextAlign(Paint.Align.LEFT);
                // The size is restored each row because fitTextSize may have lowered it.
                paint.setTextSize(textSize);
                canvas.drawText(labels[row], left + 2, baseline, paint);

                paint.setTextAlign(Paint.Align.RIGHT);
                String rows[] = textValues[pageTypeRow * 2];//盘口信息 均是偶数
                int colors[] = textColors[pageTypeRow * 2];
                // Column 1.
                if (rows != null && rows.length > 0 && colors != null
                        && colors.length > 0) {
                    // -1 picks the default headline color; other codes go through
                    // StringUtils.transformColor. This column's right edge sits offset1 + 2 pixels
                    // left of the second column's.
                    paint.setColor(colors[0] == -1 ? textColor : StringUtils.transformColor(colors[0], getContext()));
                    paint.setTextSize(StringUtils.fitTextSize(offset1, rows[0],
                            textSize, paint));
                    canvas.drawText(rows[0], right - offset1 - 2, baseline, paint);
                }
                // Column 2.
                String rowss[] = textValues[pageTypeRow * 2 + 1];
                int colorss[] = textColors[pageTypeRow * 2 + 1];
                if (rowss != null && rowss.length > 0 && colorss != null
                        && colorss.length > 0) {
                    // Always uses the fixed text color; the color entry only has to be non-empty.
                    // The value is shown through StringUtils.formatValue.
                    paint.setColor(ResourceUtils.getColor(getContext(), R.color.stock_wd_text_color));
                    paint.setTextSize(StringUtils.fitTextSize(offset1, rowss[0], textSize, paint));
                    canvas.drawText(StringUtils.formatValue(rowss[0]), right, baseline, paint);
                }

                // Page type 1 draws a divider after row 4 and page type 2 after row 9, a quarter
                // row below that row's baseline; baseline 116 with rowHeight 40 puts it at y 126.
                if (getPageType() == 2 && row == 9
                        || (row == 4 && getPageType() == 1)) {
                    Paint titlePaint = createTitlePaint();
                    int dividerY = (int) (rowHeight / 4 + baseline);
                    canvas.drawLine(left, dividerY, cright + 4, dividerY,
                            titlePaint);
                }
                // Page type 3 draws its divider under row 0, 1 pixel below the row boundary.
                if (getPageType() == 3) {
                    if (pageTypeRow == 4) {
                        Paint titlePaint = createTitlePaint();
                        float dividerY = rowHeight * (row + 1) + 0.5f + 0.5f;
                        canvas.drawLine(left, dividerY, cright + 4, dividerY,
                                titlePaint);
                    }
                }
                baseline += rowHeight;
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("StockBaseMMPriceView", "onDraw():" + "e=" + e.getMessage());
        }
    }

    @Override
    public void onForeground() {
        inBackground=false;
    }

    /**
     * Indicate whether one keycode is consumed or not.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here so it does not reach the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onPageFinishInflate() {
        ConfigStore store = MiddlewareProxy.getSettingsStore();
        if (store != null) {
            // Marked supported only when the stored setting equals ConfigStore.ON; a missing store
            // or value leaves the flag unchanged.
            if (store.getInt("hq_mmp_is_support_flash_trade", 0) == ConfigStore.ON) {
                flashTradeSupported = true;
            }
        }
    }

    @Override
    public void onRemove() {
        // Unregisters from the instance registry and closes any open popup.
        InstanceRegistry.remove(this);
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Handle the single tap event to show popup alert.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean hanlderTouch = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Row under the finger: (y - top padding) / rowHeight, truncated and clamped to
                // 0..labels.length - 1; y 130, padding 10 and rowHeight 40 give row 3.
                int temp = (int) ((event.getY() - getPaddingTop()) / rowHeight);
                        //currentIndex设置选中
                        Log.d("KOP","onTouchEvent currentIndex" + temp);
                        if (temp<= 0) {
                            temp = 0;
                        } else if (temp >=labels.length) {
                            temp = labels.length - 1;
                    }
                if (temp != currentIndex) {
                    currentIndex = temp;
                }

                // With no visible listener, View's own handling runs, which can lead to a long
                // click; otherwise the touch is consumed and the highlight is redrawn.
                if (!isListenerActive()) {
                    hanlderTouch = super.onTouchEvent(event);
                } else {
                    hanlderTouch=true;
                    postInvalidate();
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
               Log.d("KOP", "MotionEvent.ACTION_UP");
                // After the selection is sent, the case continues into default, so the return
                // value for an up event is decided there.
                notifySelectPrice(event);
            }
            default:
                // Page type 2 defers these events to View; other page types consume them.
                if (getPageType() == 2) {
                    hanlderTouch =super.onTouchEvent(event);
                }else {
                    hanlderTouch=true;
                }
                break;
        }
        return hanlderTouch;
    }

    @Override
    public void parseRuntimeParam(RuntimeParam params) {
        if (params != null) {
            Object param = params.getValue();
            if (param instanceof StockInfo) {
                stockInfo = (StockInfo) param;
                // A new stock clears the selection.
                currentIndex = -1;
            }
        }
    }

    @Override
    public void receive(QuoteBase qBase) {

    }

    public void removeRequestStruct() {

    }

    @Override
    public void request() {

    }




}
