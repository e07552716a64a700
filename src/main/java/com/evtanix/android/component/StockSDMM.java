/*
 * Shows a twenty-row order-book panel of ten sell and ten buy price levels, filled from quote data
 * fetched over MiddlewareProxy. request() sends the stock and market codes for the current frame,
 * receive() fills parallel textValues/textColors rows from a DataTable, and postInvalidate hands
 * drawing to the base view. Each label owns two rows, so label i maps to row 2 * i. The inherited
 * state field decides whether clear() resets the panel at once or defers the reset to the next
 * onForeground(). showFlashPopup() resets every row to the "--" placeholder.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.evtanix.optimize.DataTable;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class StockSDMM extends StockBaseMMPriceView  {
    public static final String defalutValue = "--";
    /**
     * DataTable field ids read in order by receive(); position i here becomes row i of textValues,
     * so reordering the array moves values between rows.
     */
    private static final int[] fieldIds = { 120, 121, 116, 117, 112, 113,
            108, 109, 104, 105, 156, 157, 152, 153, 34, 35, 32, 33, 30, 31,
            24, 25, 26, 27, 28, 29, 150, 151, 154, 155, 102, 103, 106, 107,
            110, 111, 114, 115, 118, 119 };

    private static String[] priceLabels;

    static {
        priceLabels = new String[] { "卖⑩", "卖⑨", "卖⑧", "卖⑦", "卖⑥", "卖⑤",
                "卖④", "卖③", "卖②", "卖①", "买①", "买②", "买③", "买④", "买⑤", "买⑥",
                "买⑦", "买⑧", "买⑨", "买⑩" };
    }

    public StockSDMM(Context context) {
        super(context);
        labels = priceLabels;
    }

    public StockSDMM(Context context, AttributeSet attrs) {
        super(context, attrs);
        labels = priceLabels;
    }

    /**
     * Builds 40 rows (two per label) of two columns each and sets only column 0 of each row to
     * "--" with color -1, so getCurrenrPrice() sees an empty book until real data arrives.
     */
    private void showFlashPopup() {
        int count = priceLabels.length;
        textValues = new String[count * 2][2];
        textColors = new int[count * 2][2];
        for (int i = 0; i < count * 2; i++) {
            textValues[i][0] = defalutValue;
            textColors[i][0] = -1;
        }

    }

    /**
     * Creates the paint lazily on first use, so the measured height depends on the
     * stock_wd_mx_tj_textsize dimension. Height is ceil(descent - top) + 2; for example top -28.3
     * and descent 7.1 give ceil(35.4) + 2 = 38.
     */
    private int getFontHeight() {
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
            textSize = getResources().getDimension(
                    R.dimen.stock_wd_mx_tj_textsize);
            paint.setTextSize(textSize);
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.top) + 2;
    }

    /**
     * Uses the frame id of the host's current frame, falling back to 2205 when there is no host or
     * frame; request() and removeRequestStruct() both rely on this value matching.
     */
    private int getFrameId() {
        if (MiddlewareProxy.getActivityHost() != null
                && MiddlewareProxy.getActivityHost().getCurrentFrame() != null)
            return MiddlewareProxy.getActivityHost().getCurrentFrame().getFrameId();
        else
            return 2205;

    }

    /**
     * Empties the book, clears the selection (currentIndex -1 means none) and asks for a redraw
     * from any thread.
     */
    private void createTitlePaint() {
        showFlashPopup();
        currentIndex = -1;
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int fontHeight = getFontHeight();
        // Height is one slot per label: with a font height of 38 and no padding, (38 + 6) * 20 =
        // 880 pixels; the width is taken from the spec unchanged.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                (fontHeight + 6 + getPaddingTop() + getPaddingBottom()) * priceLabels.length);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        showFlashPopup();
    }

    @Override
    public boolean handleLongClickEvent() {
        return super.handleLongClickEvent();
    }


    @Override
    public void onForeground() {
        super.onForeground();
        // A clear() that arrived while the state was 3 set state 2, so the deferred reset happens
        // here before the view is marked as in the foreground (state 1).
        if (state == 2)
            createTitlePaint();
        state = 1;
        setBackgroundColor(ResourceUtils.getColor(getContext(),
                R.color.curve_bg));
        scheduleFlashPopup();
    }



    @Override
    public void clear() {
        // In state 1 the panel is reset at once; in state 3 the reset is only recorded as state 2
        // for onForeground(); any other state leaves the data as it is.
        if (state == 1) {
            createTitlePaint();
        } else if (state == 3) {
            state = 2;
        }
    }

    @Override
    public void handleBuyEvent() {
        super.handleBuyEvent();
    }

    @Override
    public void handleSellEvent() {
        super.handleSellEvent();
    }



    /**
     * Initialized after the super constructor has run, so getContext() is already valid here.
     */
    private int touchSlop = ViewConfiguration.get(getContext())
            .getScaledTouchSlop();
    private float touchDownY = -1f;
    private float touchDownX = -1f;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {

        case MotionEvent.ACTION_DOWN:
            touchDownY = event.getY();
            touchDownX = event.getX();
            break;

        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            float endY = event.getY();
            float endX = event.getX();
            float abstX = Math.abs(endX - touchDownX);
            float abstY = Math.abs(endY - touchDownY);
            // The stored down point is reset only when the gesture was mostly vertical and longer
            // than the touch slop, e.g. down at (100,100) and up at (110,150) gives dy 50 > 2 * dx
            // 20. The event is passed to super in every case.
            if (touchDownY != -1 && touchDownX != -1 && abstY > touchSlop
                    && abstY > 2 * (abstX)) {
                touchDownY = -1;
                touchDownX = -1;
            }

            break;
        default:
            break;
        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    public String getCurrenrPrice(boolean isBuy) {

        // Row 18 is the first row of label 9, the last sell level, and row 20 is the first row of
        // label 10, the first buy level; null is returned while the row still holds "--" or is
        // missing.
        int index = 0;
        if (isBuy) {
            index = 18;
        } else {
            index = 20;
        }
        if (textValues != null && textValues.length > index) {
            String[] tempText = textValues[index];
            if (tempText != null && tempText.length > 0
                    && !defalutValue.equals(tempText[0])) {
                return tempText[0];
            }
        }
        return null;
    }

    @Override
    public String getCurrentSelectValueString() {

        // Label index currentIndex maps to row currentIndex * 2, e.g. 3 reads row 6; a negative
        // index (no selection) or one past the rows gives null.
        if (textValues != null && textValues.length > 0 && currentIndex >= 0
                && currentIndex * 2 < textValues.length) {
            String[] tempText = textValues[currentIndex * 2];
            if (tempText != null && tempText.length > 0) {
                return tempText[0];
            }
        }
        return null;
    }


    @Override
    public int getPageType() {
        return 2;
    }

    @Override
    public void receive(QuoteBase qb) {
        int count = fieldIds.length;
        // Non-DataTable input is ignored and keeps the current rows. Missing rows get a
        // one-element "" value and color -1 so drawing code never meets a null row.
        if (qb != null && qb instanceof DataTable) {
            DataTable dt = (DataTable) qb;
            textValues = new String[count][];
            textColors = new int[count][];
            for (int i = 0; i < count; ++i) {
                textValues[i] = dt.getStringRow(fieldIds[i]);
                textColors[i] = dt.getIntRow(fieldIds[i]);
                if (textValues[i] == null) {
                    textValues[i] = new String[1];
                    textValues[i][0] = "";
                }
                if (textColors[i] == null) {
                    textColors[i] = new int[1];
                    textColors[i][0] = -1;
                }
            }
            postInvalidate();
        }
    }

    @Override
    public void request() {
        // Nothing is sent without a stock or while the view is not visible. The message is
        // CRLF-separated key=value lines, and marketcode is added only when the stock has a market
        // id.
        if (stockInfo == null || getVisibility() != VISIBLE) {
            return;
        }
        String stockCode = stockInfo.stockCode;
        if (stockCode != null && !"".equals(stockCode)) {
            String msgString = "\r\nstockcode=" + stockCode;
            if (stockInfo.hasMarketId()) {
                msgString += "\r\nmarketcode=" + stockInfo.marketId;
            }
            MiddlewareProxy.sendCommand(getFrameId(),
                    1275, getInstanceid(),
                    msgString);
        }
    }

    @Override
    public void removeRequestStruct() {
        // Must use the same frame id, page id 1275 and instance id as request() so the registered
        // request is the one removed.
        MiddlewareProxy.removeRequestStruct(getFrameId(),
                1275, getInstanceid());
    }

    public void requestOnClickToVisible() {
        if (getVisibility() != VISIBLE) {
            return;
        }
        if (stockInfo == null) {
            return;
        }
        String stockCode = stockInfo.stockCode;
        if (stockCode != null && !"".equals(stockCode)) {
            String msgString = "\r\nstockcode=" + stockCode;
            if (stockInfo.hasMarketId()) {
                msgString += "\r\nmarketcode=" + stockInfo.marketId;
            }
            // The same message goes out through both MiddlewareProxy.sendDirect and MiddlewareProxy.request.
            MiddlewareProxy.sendDirect(getFrameId(),
                    1275, getInstanceid(),
                    msgString);
            
            MiddlewareProxy.request(getFrameId(),
                    1275, getInstanceid(),
                    msgString);
        }
    }

}
