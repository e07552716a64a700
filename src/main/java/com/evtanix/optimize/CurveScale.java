/*
 * Builds and holds the label list for a chart scale, where each label is a KlineParams with text
 * and color. Value scales go through setRange, which regenerates labels only when max, min or ref
 * changed, no labels exist, or a refresh was requested; generateScaleItems then spreads labels
 * from max through ref to min and formats each one with formatLabel. Time scales are filled from a
 * callback's model data in updateFromCallback using formatTime, or from a series' start and end
 * values in updateTimeScale. scaleItems and itemCount change together through addItem and
 * clearItems, and the static drawables list is shared by every instance. The short methods at the
 * end expose the same state under other names.
 */
package com.evtanix.optimize;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述说明刻度尺
 */
public class CurveScale extends CurveItemContainer
{
    /**
     * Static and shared by every instance. The constructor fills it only while it is empty, so the
     * three default icons load once per process, and addDrawable on any instance adds to all of
     * them.
     */
    private static List<Drawable> drawables = new ArrayList<Drawable>();

    /**
     * 最小值
     */
    private double minValue;
    /**
     * 最大值
     */
    private double maxValue;
    /**
     * 基准值
     */
    private double refValue;
    /**
     * double局部精度
     */
    private float epsilon = 0.0006f;

    /**
     * Colors for labels above the reference, below it, and at it. They are set by setColors or
     * updateColors and apply only to labels added afterwards, since each label stores its own
     * color.
     */
    private int maxColor;
    private int minColor;
    private int refColor;
    /**
     * 是否单色
     */
    private boolean singleColor = true;
    /**
     * double转字符串的精度
     */
    private int decimalPlaces;
    /**
     * 字符串精度
     */
    private int precision = 2;

    /**
     * 刻度值数量
     */
    private int scaleCount;
    /**
     * 与基准值的差值
     */
    private boolean diffMode;
    /**
     * 是否显示百分比
     */
    private boolean percentMode;
    /**
     * 显示基准
     */
    private boolean refEnabled;
    /**
     * 单位
     */
    private String unitSuffix;
    /**
     * 除数
     */
    private int divisor;
    /**
     * 刻度值列表
     */
    private List<KlineParams> scaleItems = new ArrayList<KlineParams>();
    /**
     * 刻度描述
     */
    private CurveUnitDesc unitDesc;
    /**
     * Kept equal to scaleItems.size() by addItem and clearItems. getItem bounds indexes by it, and
     * a value of 0 makes setRange and updateFromCallback rebuild.
     */
    private int itemCount;
    /**
     * One-shot flag that setRange clears when it regenerates.
     */
    private boolean forceRegenerate = false;

    /**
     * Loads three default drawables only if the shared list is empty, so indexes 0 to 2 refer to
     * them unless other drawables were added first.
     */
    public CurveScale()
    {
        // 加载默认图标
        if (drawables.isEmpty())
        {
            Resources res = HexinApplication.getInstance().getResources();
            addDrawable(res.getDrawable(R.drawable.dpqyb_qing));
            addDrawable(res.getDrawable(R.drawable.dpqyb_yun));
            addDrawable(res.getDrawable(R.drawable.dpqyb_yu));
        }
    }

    /**
     * 格式化时间
     *
     * @param min    表示分钟
     */
    private String formatTime(int min, StringBuffer buffer)
    {

        // The same buffer is reused across calls, so it is cleared first and the returned String
        // is a copy.
        buffer.setLength(0);// 等同于清空
        // Wraps minutes onto a 24-hour clock. 570 gives 09:30, and 1500 gives hour 25, wrapped to
        // 01:00. -30 gives hour 0, which the negative branch turns into 23, with minutes -30 + 60
        // = 30, so 23:30. For -60 the remainder is 0, so the hour stays 23 and the result is
        // 23:00.
        int hour = min / 60;
        if (hour >= 24)
        {
            hour %= 24;
        }
        if (hour <= 0 && min < 0)
        {
            hour += 24;
            if (min % 60 != 0)
            {
                hour -= 1;
            }
        }
        if (hour < 10)
        {
            buffer.append('0');
        }
        buffer.append(hour);
        buffer.append(':');
        min = min % 60;
        if (min < 0)
        {
            min += 60;
        }
        if (min < 10)
        {
            buffer.append('0');
        }
        buffer.append(min);
        return buffer.toString();
    }

    /**
     * 提供统一的刻度生成方法
     */
    private void generateScaleItems()
    {
        // Difference text needs a nonzero, enabled reference, so diffMode is switched off
        // otherwise; this overwrites the value set by setShowDiff.
        if (refValue == 0 || !refEnabled)
        {
            diffMode = false;
        }
        StringBuffer itemBuffer = new StringBuffer();
        StringBuffer tempBuffer = new StringBuffer();
        double maxv, minv;
        // maxv is the percentage distance of maxValue from refValue and minv is its negative; with
        // neither mode on, both are 0. For max 110 and ref 100, maxv is 10 and minv -10.
        if (!diffMode && !percentMode)
        {
            maxv = 0d;
        }
        else
        {
            maxv = Math.abs(maxValue - refValue) * 100 / refValue;
        }
        minv = -maxv;

        if (0 == scaleCount)
        {
            Logger.error("AM_CURVE", "generateScaleItem(): scaleCount is 0!!!");
        }
        else
        {
            int appendCount = 0;
            // Labels run from max down to min: the top label, scaleHalf - 1 even steps toward ref,
            // the ref label, scaleHalf - 1 even steps toward min, then the min label. With
            // scaleCount 5, max 110, ref 100 and min 90, scaleHalf is 2 and the labels are 110,
            // 105, 100, 95, 90.
            int scaleHalf = scaleCount / 2;

            // 第1个最上
            String formatLabel = formatLabel(maxValue, 0, scaleCount, itemBuffer, tempBuffer, maxv, minv);
            addItem(formatLabel, maxColor);
            appendCount++;
            // appendCount stops output at scaleCount labels. With the same values, scaleCount 4
            // yields 110, 105, 100, 95 and omits the min label, and scaleCount 2 yields only 110
            // and 100.
            if (appendCount < scaleCount)
            {
                double diff = Math.abs(maxValue - refValue);
                // 再往下
                for (int i = 1; i < scaleHalf; i++)
                {
                    // Middle labels pass order -1, so formatLabel treats them as neither top nor
                    // bottom.
                    formatLabel = formatLabel(maxValue - i * diff / scaleHalf, -1, scaleCount, itemBuffer, tempBuffer, maxv, minv);

                    addItem(formatLabel, maxColor);
                    appendCount++;
                    if (appendCount >= scaleCount)
                    {
                        return;
                    }
                }

                formatLabel = formatLabel(refValue, -1, scaleCount, itemBuffer, tempBuffer, maxv, minv);

                addItem(formatLabel, refColor);
                appendCount++;
                if (appendCount < scaleCount)
                {
                    // 第3个
                    diff = Math.abs(refValue - minValue);
                    for (int i = 1; i < scaleHalf; i++)
                    {
                        formatLabel = formatLabel(refValue - i * diff / scaleHalf, -1, scaleCount, itemBuffer, tempBuffer, maxv, minv);

                        addItem(formatLabel, minColor);
                        appendCount++;
                        if (appendCount >= scaleCount)
                        {
                            return;
                        }
                    }
                    // Only the min label passes scaleCount - 1 as its order, which formatLabel
                    // uses for the bottom percentage and the minus sign.
                    formatLabel = formatLabel(minValue, scaleCount - 1, scaleCount, itemBuffer, tempBuffer, maxv, minv);

                    addItem(formatLabel, minColor);
                }
            }
        }

    }

    /**
     * Only negative indexes are rejected; an index at or past getDrawableCount() throws from the
     * list, so callers must stay below that count.
     */
    public Drawable getDrawable(int index)
    {
        if (index >= 0)
        {
            return drawables.get(index);
        }
        return null;
    }

    /**
     * 生成刻度值说明文本
     */
    public String formatLabel(double value, int order, int scaleCount, StringBuffer itemBuffer, StringBuffer tempBuffer, double maxv, double minv)
    {
        // Starts from the value formatted with decimalPlaces plus unitSuffix; the branches below
        // may replace or extend this text.
        CurveFormatter.format(value, decimalPlaces, true, tempBuffer);
        itemBuffer.setLength(0);
        itemBuffer.append(tempBuffer);
        if (unitSuffix != null)
        {
            itemBuffer.append(unitSuffix);
        }
        // In percent mode the text is replaced: the top label shows +maxv%, the bottom one minv%,
        // and the others their distance from refValue in percent. For example, 105 against ref 100
        // gives 5 before formatting to two places.
        if (percentMode)
        {
            if (order == 0)// 最大价格说明文本
            {
                CurveFormatter.format(maxv, 2, true, tempBuffer);
                itemBuffer.setLength(0);
                itemBuffer.append('+').append(tempBuffer).append('%');
            }
            else if (order == scaleCount - 1)// 最小价格说明文本
            {
                CurveFormatter.format(minv, 2, true, tempBuffer);
                itemBuffer.setLength(0);
                itemBuffer.append(tempBuffer).append('%');
            }
            else
            // 其余刻度相对基准值的百分比
            {
                CurveFormatter.format((value - refValue) / refValue * 1.0 * 100, 2, true, tempBuffer);
                itemBuffer.setLength(0);
                itemBuffer.append(tempBuffer).append('%');
            }
        }
        // In diff mode, every label whose value differs from refValue gets a second line with maxv
        // at precision decimals and a percent sign. It is prefixed with + on the top label and -
        // on the bottom one, while middle labels show it unsigned.
        if (diffMode)
        {
            if (value != refValue)
            {
                CurveFormatter.format(maxv, precision, true, tempBuffer);

                itemBuffer.append('\n');
                if (order == 0)
                {
                    itemBuffer.append('+');
                }
                else if (order == scaleCount - 1)
                {
                    itemBuffer.append('-');
                }

                itemBuffer.append(tempBuffer);
                itemBuffer.append('%');
            }
        }
        else if (!percentMode && divisor != 1 && divisor != 0)// 按除数换算
        {
            // Divisor scaling parses the text built so far, including any unitSuffix, back into a
            // double, so that text must be purely numeric. A divisor of 0 or 1 skips it, and with
            // divisor 100 a value of 2500 is shown as 25.
            Double curNum = Double.valueOf(itemBuffer.toString());
            Double tempValueDouble = Double.valueOf(curNum / divisor);
            CurveFormatter.format(tempValueDouble, decimalPlaces, true, tempBuffer);
            itemBuffer.setLength(0);
            itemBuffer.append(tempBuffer.toString());
        }
        return itemBuffer.toString();
    }

    public void setRange(double max, double min, double ref, boolean optimize)
    {
        // Nothing is stored when scaleCount is not positive, so set the count before the range.
        if (scaleCount <= 0)
        {
            return;
        }

        // 缓存最大值、最小值、基准等原先的状态
        double lastMaxValue = maxValue;
        double lastMinValue = minValue;
        double lastRefValue = refValue;

        // 计算新的最大值、最小值、基准值
        if (optimize && max == min && min == ref && ref != 0)
        {
            // A flat range with a nonzero ref is widened by epsilon so the steps are not all
            // equal: ref 10 gives max of about 10.006 and min of about 9.994.
            max = ref * (1 + epsilon);
            min = ref * (1 - epsilon);
        }
        maxValue = max;
        minValue = min;
        refValue = ref;
        // Regenerates only on a changed value, an empty label list or a pending refresh; otherwise
        // the existing labels are kept.
        if (lastMaxValue != maxValue || lastMinValue != minValue || lastRefValue != refValue || itemCount == 0 || forceRegenerate)
        {
            scaleItems.clear();
            itemCount = 0;
            forceRegenerate = false;

            System.out.println("CurveDataScale_generate():max=" + maxValue + ", min=" + minValue + ", ref=" + refValue);
            generateScaleItems();
        }
    }

    /**
     * The first argument colors the labels from max down to just above the reference, the second
     * the labels below it, and the third the reference label.
     */
    public void setColors(int red, int green, int blue)
    {
        maxColor = red;
        minColor = green;
        refColor = blue;
    }

    public void addDrawable(Drawable drawable)
    {
        drawables.add(drawable);
    }

    public void updateFromCallback(CurveCallback chart)
    {
        if (null == chart)
        {
            return;
        }
        // Rebuilds only when the label list is empty or out of step with itemCount, so once time
        // labels exist, later calls keep them.
        if (scaleItems.size() != itemCount || itemCount <= 0)
        {
            clearItems();
            int printColor = BitmapLoader.getColor(HexinApplication.getInstance(), R.color.curve_scale_default);
            // Only int[] model data is used. Any other type, or an array length other than 8, 6, 4
            // or 2, leaves the list empty, so the next call tries again.
            Object modelData = chart.getModelData(32770);
            if (modelData instanceof int[])
            {
                int[] time = (int[]) modelData;

                StringBuffer buffer = new StringBuffer(5);
                // Labels are added from the highest array index down, ending with time[0]. Each
                // handled case also overwrites scaleCount, which setRange and generateScaleItems
                // read later.
                switch (time.length)
                {
                    // Eight values give two labels, time[7] and time[0].
                    case 8:
                    {
                        scaleCount = 2;
                        addItem(formatTime(time[7], buffer), printColor);
                        addItem(formatTime(time[0], buffer), printColor);

                    }
                    break;
                    // Six values set scaleCount to 3 and give time[5], time[3] and time[0].
                    case 6:
                    {
                        scaleCount = 3;
                        addItem(formatTime(time[5], buffer), printColor);

                        int appendCount = 1;
                        if (scaleCount > 3)
                        {
                            int c = appendCount + (scaleCount - 3) / 2;
                            int t = time[5] - time[4];
                            for (int i = appendCount; i < c; i++)
                            {
                                int subTime = time[5] - t * i / c;
                                addItem(formatTime(subTime, buffer), printColor);
                            }
                            addItem(formatTime(time[3], buffer), printColor);
                            t = time[3] - time[2];
                            for (int i = appendCount; i < c; i++)
                            {
                                int subTime = time[3] - t * i / c;
                                addItem(formatTime(subTime, buffer), printColor);
                            }
                        }
                        else
                        {
                            addItem(formatTime(time[3], buffer), printColor);
                        }
                        addItem(formatTime(time[0], buffer), printColor);

                    }
                    break;
                    // Four values give time[3], time[1] and time[0] in the same way.
                    case 4:
                    {
                        scaleCount = 3;
                        addItem(formatTime(time[3], buffer), printColor);
                        int appendCount = 1;
                        if (scaleCount > 3)
                        {
                            int c = appendCount + (scaleCount - 3) / 2;
                            int t = time[3] - time[2];
                            for (int i = appendCount; i < c; i++)
                            {
                                int subTime = time[3] - t * i / c;
                                addItem(formatTime(subTime, buffer), printColor);
                            }
                            addItem(formatTime(time[1], buffer), printColor);
                            t = time[1] - time[0];
                            for (int i = appendCount; i < c; i++)
                            {
                                int subTime = time[1] - t * i / c;
                                addItem(formatTime(subTime, buffer), printColor);
                            }
                        }
                        else
                        {
                            addItem(formatTime(time[1], buffer), printColor);
                        }
                        addItem(formatTime(time[0], buffer), printColor);
                    }
                    break;
                    // With two values, a span of at most 600 minutes forces two labels, while a
                    // longer span keeps the current scaleCount and inserts scaleCount - 2 evenly
                    // spaced times. For time[0] 0, time[1] 800 and scaleCount 3, c is 2 and the
                    // labels are 13:20, 06:40 and 00:00.
                    case 2:
                    {
                        int t = time[1] - time[0];
                        if (t <= 600)
                        {
                            scaleCount = 2;
                        }
                        addItem(formatTime(time[1], buffer), printColor);
                        int c = 1 + scaleCount - 2;
                        for (int i = 1; i < c; i++)
                        {
                            int subTime = time[1] - t * i / c;
                            addItem(formatTime(subTime, buffer), printColor);
                        }
                        addItem(formatTime(time[0], buffer), printColor);
                    }
                    break;
                }
            }
        }
    }

    public void updateTimeScale(CurveCallback ctrl, CurveGroup group)
    {
        if (null == ctrl || null == group)
        {
            return;
        }

        // Series 1 supplies the time values; nothing changes when the series or its values are
        // missing.
        CurveSeriesItem marks = ctrl.getSeriesItem(1);
        double[] time = null;
        if (marks != null)
        {
            time = marks.getValues();
        }

        if (time != null)
        {
            int start = group.getStart();
            int end = group.getEnd();
            // Both start and end - 1 must index into the array; otherwise the existing labels stay
            // and the bounds are logged.
            if (start >= 0 && end - 1 >= 0 && start < time.length && end - 1 < time.length)
            {
                // Forces decimal places to 0, which also affects value labels generated later.
                setDecimalPlaces(0);
                clearItems();
                // The label for index end - 1 comes first, then the one for start, both in
                // refColor.
                addItem(WanFormatter.format(time[end - 1]), refColor);
                addItem(WanFormatter.format(time[start]), refColor);
            }
            else
            {
                Logger.error("CurveTimeScale updateModelData start=" + start + ", end=" + end + ", time.length=" + time.length);
            }
        }
    }

    /**
     * Plain labels carry no text label and drawable 0.
     */
    public void addItem(String value, int color)
    {
        addItem(null, 0, value, color);
    }

    /**
     * 添加字符串描述
     *
     * @param label    图标中文名
     * @param drawable 小图标
     * @param value    刻度值字符串描述
     * @param color    颜色
     */
    public void addItem(String label, int drawable, String value, int color)
    {
        // itemCount advances with the list so that getItem can use it as the bound.
        KlineParams item = new KlineParams(label, drawable, value, color);
        scaleItems.add(item);
        itemCount++;
    }

    public void setPercentMode(boolean b)
    {
        percentMode = b;
    }

    public boolean isPercentMode()
    {
        return percentMode;
    }

    public int getItemCount()
    {
        return itemCount;
    }

    public void setDecimalPlaces(int decimalPlaces)
    {
        this.decimalPlaces = decimalPlaces;
    }

    public void setShowDiff(boolean b)
    {
        diffMode = b;
    }

    public int getDrawableCount()
    {
        return drawables != null ? drawables.size() : 0;
    }

    public void setScaleCount(int count)
    {
        scaleCount = count;
    }

    public void setRefEnabled(boolean refEnabled)
    {
        this.refEnabled = refEnabled;
    }

    public void updateColors()
    {
        int minColor;
        int maxColor;
        int refColor;
        // These local colors shadow the fields and are applied through setColors. Single-color
        // mode uses the default scale color for all three; otherwise new_red is used above,
        // new_green below and the default at the reference.
        if (singleColor)
        {
            refColor = BitmapLoader.getColor(HexinApplication.getInstance(), R.color.curve_scale_default);
            minColor = refColor;
            maxColor = refColor;
        }
        else
        {
            HexinApplication context = HexinApplication.getInstance();
            maxColor = BitmapLoader.getColor(context, R.color.new_red);
            minColor = BitmapLoader.getColor(context, R.color.new_green);
            refColor = BitmapLoader.getColor(context, R.color.curve_scale_default);
        }

        setColors(maxColor, minColor, refColor);
    }

    public void setForceRegenerate(boolean forceRegenerate)
    {
        this.forceRegenerate = forceRegenerate;
    }

    public void setPrecision(int precision)
    {
        this.precision = precision;
    }

    public void setSingleColor(boolean singleColor)
    {
        this.singleColor = singleColor;
    }

    public String getItemText(int index)
    {
        KlineParams item = getItem(index);
        return item != null ? item.getText() : null;
    }

    /**
     * 获取刻度值item
     */
    public KlineParams getItem(int index)
    {
        // Indexes outside 0 to itemCount - 1 return null instead of throwing.
        if (index >= 0 && index < itemCount)
        {
            return scaleItems.get(index);
        }
        return null;
    }

    public boolean isDiffMode()
    {
        return diffMode;
    }

    /**
     * 获取刻度值的数值
     */
    public int getItemValue(int index)
    {
        KlineParams item = getItem(index);
        // A missing item yields 0.
        return item != null ? item.getIntValue() : 0;
    }

    public CurveUnitDesc getUnitDesc()
    {
        return unitDesc;
    }

    /**
     * 清空所有刻度数据
     */
    public void clearItems()
    {
        scaleItems.clear();
        itemCount = 0;
    }

    public void setDivisor(int divisor)
    {
        this.divisor = divisor;
    }

    public int getDecimalPlaces()
    {
        return decimalPlaces;
    }

    public int getScaleCount()
    {
        return scaleCount;
    }

    // The axis view's (CurveScale2) names for this model and its drawing flags.
    private boolean autoResize;
    private boolean absolute;
    private boolean rawText;
    private boolean textMode;
    private boolean multiLine;
    private int mode;
    private int minorCount;
    private int spacing;

    public void setCount(int count) { setScaleCount(count); }

    public void setAutoResize(boolean autoResize) { this.autoResize = autoResize; }

    /**
     * Resets labels and colors but keeps the stored range; because itemCount becomes 0, the next
     * setRange regenerates even with unchanged values.
     */
    public void init() { clearItems(); updateColors(); }

    public void setMode(int mode) { this.mode = mode; }

    public void setAbsolute(boolean absolute) { this.absolute = absolute; }

    public void setRawText(boolean rawText) { this.rawText = rawText; }

    public boolean isRawText() { return rawText; }

    public void setTextMode(boolean textMode) { this.textMode = textMode; }

    public boolean isTextMode() { return textMode; }

    public void setMultiLine(boolean multiLine) { this.multiLine = multiLine; }

    public void setMinorCount(int minorCount) { this.minorCount = minorCount; }

    /** Ticks the labels are spread over: the labels, or the minor count when it is set. */
    public int getTickCount() { return minorCount > 0 ? minorCount : getItemCount(); }

    public void setSpacing(int spacing) { this.spacing = spacing; }

    /**
     * Only marks a regenerate; the labels are rebuilt on the next setRange call, not here.
     */
    public void refresh() { setForceRegenerate(true); }

    public int getImageCount() { return getDrawableCount(); }

    public Drawable getImage(int index) { return getDrawable(index); }

    public int getLabelCount() { return getItemCount(); }

    public String getLabel(int index) { return getItemText(index); }

    public int getLabelColor(int index) { return getItemValue(index); }

    public int getDecimalCount() { return getDecimalPlaces(); }

    /**
     * setData and setDataInRange forward to the two time-label builders.
     */
    public void setData(CurveCallback callback) { updateFromCallback(callback); }

    public void setDataInRange(CurveCallback callback, CurveGroup group) { updateTimeScale(callback, group); }
}
