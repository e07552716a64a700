/*
 * Shows an option contract's description line and a line chart of its prices of the day. request
 * sends the stored contract code under StockOptionTransaction's frame id and page 22017. receive
 * parses the reply and posts the text and the price array to the views. The chart stays hidden
 * until showCurveViewIfComponentVisible opens it, and clearData empties both views. setStockCode
 * has to run before request, since the code goes into the request body.
 */
package com.evtanix.android.weituo.component.ggqq;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;

import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.NetDataResponse;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.RequestDispatcher;
import com.evtanix.optimize.RequestException;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * The option ticket's contract panel: the contract's kind, strike, expiry and underlying, and its prices of the
 * day as a line (the curve), which opens when the ticket is pulled down at its top.
 */
public class StockOptionCurveComponent extends LinearLayout implements DataReceiver {
    /**
     * Page id of the info request; the frame id comes from StockOptionTransaction.
     */
    static final int PAGE_INFO = 22017;
    private String stockCode;
    private TextView infoText;
    private PriceLine curve;

    public StockOptionCurveComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The prices of the day, oldest first, joined by straight lines across the view. */
    static final class PriceLine extends View {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Starts empty, so onDraw draws nothing before data arrives.
         */
        double[] prices = new double[0];

        PriceLine(Context context) {
            super(context);
            paint.setColor(Color.rgb(0xE9, 0x30, 0x30));
            paint.setStrokeWidth(3);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // low and high are the extremes of prices; when all prices are equal, range falls back
            // to 1 so the divisions stay finite.
            double low = Double.MAX_VALUE, high = -Double.MAX_VALUE;
            for (double p : prices) {
                low = Math.min(low, p);
                high = Math.max(high, p);
            }
            double range = high > low ? high - low : 1;
            for (int i = 1; i < prices.length; i++) {
                // Points are spread evenly over the width: with 5 prices on a 400-pixel view,
                // point i sits at x = 100·i.
                float x0 = getWidth() * (i - 1) / (float) (prices.length - 1), x1 = getWidth() * i / (float) (prices.length - 1);
                // y maps high to the top and low to the bottom: with low 1.0, high 2.0 and height
                // 120, the price 1.5 lands at 60.
                canvas.drawLine(x0, (float) (getHeight() * (high - prices[i - 1]) / range), x1,
                        (float) (getHeight() * (high - prices[i]) / range), paint);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        infoText = (TextView) findViewById(R.id.option_info_text);
        curve = new PriceLine(getContext());
        curve.setVisibility(GONE);
        // The chart is 120 dp tall, converted to pixels by the display density, and is added after
        // the inflated children so it sits below them.
        addView(curve, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (120 * getResources().getDisplayMetrics().density)));
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    @Override
    public void request() {
        int id;
        try {
            id = InstanceRegistry.getInstanceId(this);
        } catch (RequestException e) {
            // Without a registry id the request still goes out, with -1 as the id.
            id = -1;
        }
        RequestDispatcher.request(StockOptionTransaction.FRAME_ID, PAGE_INFO, id,
                "ctrlcount=1\nctrlid_0=2102\nctrlvalue_0=" + stockCode);
    }

    @Override
    public void receive(QuoteBase response) {
        if (response instanceof NetDataResponse) {
            final NetDataResponse values = (NetDataResponse) response;
            // The 2130 value is a comma-separated list; an absent value gives no prices.
            String[] day = values.getCtrlValue(2130) != null ? values.getCtrlValue(2130).split(",") : new String[0];
            final double[] parsed = new double[day.length];
            int count = 0;
            for (int i = 0; i < day.length; i++) {
                try {
                    // count advances only on a successful parse, so entries that are not numbers
                    // are dropped and parsed is trimmed to count below; "1.2,x,1.5" gives [1.2,
                    // 1.5].
                    parsed[count] = Double.parseDouble(day[i]);
                    count++;
                } catch (NumberFormatException e) {
                    // not a price; skip it
                }
            }
            final double[] prices = Arrays.copyOf(parsed, count);
            // An absent value shows as the text "null", by Java string concatenation.
            final String info = values.getCtrlValue(3950) + " 行权价" + values.getCtrlValue(3958) + " 到期"
                    + values.getCtrlValue(4085) + " 标的" + values.getCtrlValue(2104);
            // The text and the chart are updated together inside post, on the view's UI thread.
            post(() -> {
                infoText.setText(info);
                curve.prices = prices;
                curve.invalidate();
            });
        }
    }

    public void clearData() {
        infoText.setText("");
        curve.prices = new double[0];
        curve.invalidate();
    }

    public boolean isCurveOpen() {
        return curve.getVisibility() == VISIBLE;
    }

    public void showCurveViewIfComponentVisible() {
        // The chart opens only while the panel itself is visible; no method of this class closes
        // it again.
        if (getVisibility() == VISIBLE) {
            curve.setVisibility(VISIBLE);
        }
    }

    public void onRemove() {
        InstanceRegistry.removeInstance(this);
    }
}
