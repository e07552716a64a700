/*
 * Draws a fund-flow panel from a FundFlowData: the left half lists main-force inflow, outflow and
 * net inflow as right-aligned figures, and the right half draws four bars for extra-large, large,
 * medium and small net orders around a horizontal zero line. Bar heights scale against the data's
 * largest absolute value so the biggest bar fills half the chart area. Positive values are red,
 * others green. Colours are reloaded on each draw, and one Paint carries size, colour and
 * alignment state between the helper methods.
 */
package com.evtanix.android.component.fenshitab.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.optimize.FundFlowData;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class FundFlowView extends View {

    /**
     * Each draw step sets the size, colour and alignment it needs; onDraw resets alignment to LEFT
     * because drawOrderBars leaves it RIGHT.
     */
    private Paint paint;

    private int dividerColor;
    private int lightTextColor;

    private float textSize;
    private float orderTextSize;// 柱状图数值的字号

    /**
     * Width in pixels of each of the four bars.
     */
    private float rectWidth;

    /**
     * 资金流向数据
     */
    private FundFlowData flowData;

    public FundFlowView(Context context) {
        this(context, null);
    }

    public FundFlowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FundFlowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textSize = getResources().getDimensionPixelSize(R.dimen.pankou_hangqing_content_fontsize);
        orderTextSize = getResources().getDimensionPixelSize(R.dimen.pankou_hangqing_content_order_fontsize);
        initPaint();
        rectWidth = getResources().getDimensionPixelSize(R.dimen.pankou_fundflow_rect_width);
    }

    private float measureTextWidth(String text) {
        float widthMax = 0;
        if (text != null) {
            widthMax = paint.measureText(text);
        }
        return widthMax;
    }

    /**
     * Drops a trailing ".0" from the double's text, e.g. 12.0 gives "12" and 12.5 stays "12.5";
     * exponent forms such as "1.0E7" do not end in ".0" and stay unchanged.
     */
    private String formatNumber(double number) {
        String str = String.valueOf(number).trim();
        if (str != null && str.endsWith(".0")) {
            return str.substring(0, str.length() - 2);
        }
        return str;
    }

    /**
     * 初始化绘制用到的画笔；默认值：颜色、字体
     */
    private void initPaint() {
        paint = new Paint();
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
    }

    private void drawLabels(int width, int height, float fontHeight, Canvas canvas) {
        // Right edge of the left half; figures are right-aligned 10 px inside it.
        int lineWidth = (width - getPaddingLeft() - getPaddingRight()) / 2;
        paint.setColor(lightTextColor);
        paint.setTextSize(textSize);
        // 左半部分三行文字的纵坐标
        float flowInHeight = getPaddingTop() + fontHeight + 10;
        // Middle baseline is centred in the padded height, e.g. height 200, no padding and font 20
        // give 110.
        float flowOutHeight = ((height - getPaddingBottom() - getPaddingTop()) + fontHeight) / 2 + getPaddingTop();
        float flowNetHeight = height - 10 - getPaddingBottom();
        canvas.drawText("主力流入", 10, flowInHeight, paint);
        canvas.drawText("主力流出", 10, flowOutHeight, paint);
        canvas.drawText("主力净流入", 10, flowNetHeight, paint);
        // Inflow is always coloured as positive and outflow as negative; net inflow takes its
        // colour from its sign.
        paint.setColor(getBarColor(1.0));
        canvas.drawText(flowData.getInflow() + "", lineWidth - measureTextWidth(flowData.getInflow() + "") - 10,
                flowInHeight, paint);
        paint.setColor(getBarColor(-1.0));
        canvas.drawText(flowData.getOutflow() + "", lineWidth - measureTextWidth(flowData.getOutflow() + "") - 10,
                flowOutHeight, paint);
        paint.setColor(getBarColor(flowData.getNetInflow()));
        canvas.drawText(flowData.getNetInflow() + "", lineWidth - measureTextWidth(flowData.getNetInflow() + "") - 10,
                flowNetHeight, paint);
    }

    /**
     * Returns {top, bottom, label baseline} with a 1 px gap from the zero line. Positive bars grow
     * upward with the figure one font height below the line; zero or negative bars grow downward
     * with the figure 10 px above it.
     */
    private float[] getBarBounds(double barValue, float zeroOffsetY) {
        float barHeight = getBarHeight(barValue);
        float[] offsetYs = new float[3];
        if (barValue > 0) {
            offsetYs[0] = zeroOffsetY - barHeight - 1;
            offsetYs[1] = zeroOffsetY - 1;
            offsetYs[2] = zeroOffsetY + getFontHeight();
        } else {
            offsetYs[0] = zeroOffsetY + 1;
            offsetYs[1] = zeroOffsetY + barHeight + 1;
            offsetYs[2] = zeroOffsetY - 10;
        }
        return offsetYs;
    }

    /**
     * 按单个数据与最大数据的比例计算柱子高度
     */
    private float getBarHeight(double value) {
        if (flowData != null) {
            double maxValue = flowData.getMaxAbs();
            if (maxValue != 0) {
                // Half the height left after two 10 px margins, one font height and padding.
                // Example: height 200, font 20, no padding gives 80, so a value half the max gets
                // a 40 px bar; a zero max gives 0.
                float chartHeight = (getHeight() - 10 - 10 - getFontHeight() - getPaddingBottom() - getPaddingTop()) / 2;
                return (float) (Math.abs(value) / maxValue * chartHeight);
            }
        }
        return 0;
    }

    private void drawOrderBars(int width, int height, float fontHeight, Canvas canvas) {

        // 数值文字颜色
        int normallabelColor = ResourceUtils.getColor(getContext(), R.color.weituo_firstpage_font_dark_color);

        paint.setColor(lightTextColor);

        // Zero line sits halfway through the height minus two 10 px margins and a font height,
        // e.g. 80 for height 200 and font 20.
        float zeroOffsetY = (height - 10 - 10 - fontHeight) / 2;
        // 从x轴的中间开始绘制，右半边部分，首先画出横向的线
        float lineStartX = 10 + width / 2 + getPaddingLeft();
        paint.setColor(dividerColor);
        canvas.drawLine(lineStartX, zeroOffsetY, width - 10, zeroOffsetY, paint);

        // Gap between the four bars across the right half less 20 px, e.g. width 400 and 20 px
        // bars give (200 - 20 - 80) / 3, about 33.3 px.
        float interval = (width / 2 - 20 - rectWidth * 4) / 3;

        paint.setColor(lightTextColor);
        paint.setTextSize(textSize);
        // Order-size labels share a baseline 10 px above the bottom padding.
        canvas.drawText("超大单", lineStartX - 10, height - getPaddingBottom() - 10, paint);

        double largeNet = flowData.getLargeNet();
        float[] offsetYs = getBarBounds(largeNet, zeroOffsetY);
        paint.setColor(getBarColor(largeNet));
        canvas.drawRect(lineStartX, offsetYs[0], lineStartX + rectWidth, offsetYs[1], paint);
        String str = formatNumber(largeNet);
        paint.setColor(normallabelColor);
        paint.setTextSize(orderTextSize);
        canvas.drawText(str, lineStartX, offsetYs[2], paint);

        float bigOffsetX = lineStartX + rectWidth + interval;
        paint.setColor(lightTextColor);
        paint.setTextSize(textSize);
        canvas.drawText("大单", bigOffsetX, height - getPaddingBottom() - 10, paint);

        double bigNet = flowData.getBigNet();
        offsetYs = getBarBounds(bigNet, zeroOffsetY);
        paint.setColor(getBarColor(bigNet));
        canvas.drawRect(bigOffsetX, offsetYs[0], bigOffsetX + rectWidth, offsetYs[1], paint);
        str = formatNumber(bigNet);
        paint.setColor(normallabelColor);
        paint.setTextSize(orderTextSize);
        canvas.drawText(str, bigOffsetX, offsetYs[2], paint);
        float midOffsetX = bigOffsetX + rectWidth + interval;

        float midOffsetRightX = midOffsetX + rectWidth;
        paint.setColor(lightTextColor);
        paint.setTextSize(textSize);
        // Medium bar label and figure are centred on the bar; the small bar's below are
        // right-aligned to the right margin.
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("中单", midOffsetX + rectWidth / 2, height - getPaddingBottom() - 10, paint);

        double mediumNet = flowData.getMediumNet();
        offsetYs = getBarBounds(mediumNet, zeroOffsetY);
        paint.setColor(getBarColor(mediumNet));
        canvas.drawRect(midOffsetX, offsetYs[0], midOffsetRightX, offsetYs[1], paint);
        paint.setTextAlign(Paint.Align.CENTER);
        str = formatNumber(mediumNet);
        paint.setColor(normallabelColor);
        paint.setTextSize(orderTextSize);
        canvas.drawText(str, midOffsetX + rectWidth / 2, offsetYs[2], paint);

        // The small bar is pinned to the right edge, not placed by interval.
        float smallOffsetX = width - rectWidth - 10;
        paint.setColor(lightTextColor);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText("小单", width - 10, height - getPaddingBottom() - 10, paint);

        double smallNet = flowData.getSmallNet();
        offsetYs = getBarBounds(smallNet, zeroOffsetY);
        paint.setColor(getBarColor(smallNet));
        canvas.drawRect(smallOffsetX, offsetYs[0], width - 10, offsetYs[1], paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        str = formatNumber(smallNet);
        paint.setColor(normallabelColor);
        paint.setTextSize(orderTextSize);
        canvas.drawText(str, width - 10 - getPaddingLeft(), offsetYs[2], paint);
    }

    private int getBarColor(double value) {
        // Zero counts as negative and gets green.
        if (value > 0) {
            return ResourceUtils.getColor(getContext(), R.color.fundflow_red_color);
        }
        return ResourceUtils.getColor(getContext(), R.color.fundflow_green_color);
    }

    private float getFontHeight() {
        // Depends on the paint's current text size, so callers set the size first.
        return paint.descent() - paint.ascent();
    }

    /**
     * 清除数据
     */
    public void clearData() {
        // Resets the held data in place without a redraw; requires flowData to be non-null.
        flowData.reset();
    }

    public FundFlowData getFlowData() {
        return flowData;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (flowData != null) {
            int width = getWidth();
            int height = getHeight();
            // Measured with the label text size, which is set just before measuring.
            paint.setTextSize(textSize);
            float fontHeight = getFontHeight();

            /**
             * 资金流向条形图 分割线颜色
             */
            dividerColor = ResourceUtils.getColor(getContext(), R.color.lgt_list_divider);
            /**
             * 资金流向条形图 文字颜色
             */
            lightTextColor = ResourceUtils.getColor(getContext(), R.color.weituo_firstpage_font_light_color);
            // Frame: top and bottom lines plus a vertical divider between the halves.
            paint.setColor(dividerColor);
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawLine(0, 0, width, 0, paint);
            canvas.drawLine(0, height, width, height, paint);
            canvas.drawLine(width / 2, getPaddingTop() + 10, width / 2, height - getPaddingBottom() - 10, paint);
            paint.setTextSize(textSize);
            drawLabels(width, height, fontHeight, canvas);
            drawOrderBars(width, height, fontHeight, canvas);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Data exists only after inflation. Views built with the constructors alone have none
        // until setFlowData gives it.
        flowData = new FundFlowData();
    }

    public void setFlowData(FundFlowData flowData) {
        this.flowData = flowData;
        // invalidate must be called on the UI thread.
        invalidate();
    }
}
