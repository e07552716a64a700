/*
 * Draws the header strip above an intraday chart from a StockChartColumns table: a large first
 * value with an optional icon, two smaller values beneath it, then label/value pairs in columns to
 * the right over two rows. setFenShiHeadLineData stores the table, optionally passes price and
 * change data to a ZhangDieListener, and schedules a redraw; onDraw then reads page data, colour
 * values and labels on each pass. The column count is chosen per draw from the table type, and
 * truncateValue depends on it. The same table also feeds plain-text share strings.
 */
package com.evtanix.android.component.fenshitab.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.StockChartColumns;
import com.evtanix.optimize.StockInfo;
import com.evtanix.optimize.StringUtils;
import com.evtanix.optimize.ZhangDieListener;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * 分时图头部数据控件类
 */
public class FenShiHeadLineView extends View {
    public static final int TOTAL_COLUMN_3 = 3;// 每行三列
    public static final int TOTAL_COLUMN_4 = 4;// 每行四列
    /**
     * 文本与文本之间的距离
     */
    protected float gapWidth = 12;
    /**
     * Source of every drawn value; while null, onDraw paints nothing and the text getters return
     * "--" placeholders.
     */
    protected StockChartColumns headLineData;
    /**
     * 第一排显示的字号
     */
    protected float largeTextSize;
    /**
     * 第二排显示的字号
     */
    protected float middleTextSize;
    /**
     * 每列的宽度
     */
    protected float columnWidth;
    /**
     * 分时图时，控件分四列显示
     */
    protected int totalColumns = TOTAL_COLUMN_4;
    /**
     * Font for numeric values only; labels keep the paint's default typeface. Only the
     * two-argument constructor assigns it, so with the one-argument constructor setTypeface
     * receives null and the paint uses the default face.
     */
    protected Typeface digitalTypeface;
    protected ZhangDieListener zhangDieListener;
    /**
     * When false, setFenShiHeadLineData skips the listener callback.
     */
    protected boolean needNotifyDataChanged = false;

    /**
     * Width measurement used by onDraw for layout offsets; protected so a subclass can override
     * it.
     */
    protected float measureText(Paint paint, String text) {
        return paint.measureText(text);
    }

    public FenShiHeadLineView(Context context) {
        super(context);
        initTextSizes();
    }

    public FenShiHeadLineView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initTextSizes();
        
        // The digital font is cached on the application object, so the asset is loaded once and
        // later instances reuse it.
        digitalTypeface = ((HexinApplication)this.getContext().getApplicationContext()).getDigitalTypeface();
        if(digitalTypeface == null){
        	digitalTypeface = Typeface.createFromAsset(this.getContext().getAssets(),"fonts/digital.ttf");
        	((HexinApplication)this.getContext().getApplicationContext()).setDigitalTypeface(digitalTypeface);
        }    
    }

    /**
     * 初始化文本字体大小
     */
    private void initTextSizes() {
        largeTextSize = getResources().getDimensionPixelSize(R.dimen.fenshi_headLine_large);
        middleTextSize = getResources().getDimensionPixelSize(R.dimen.fenshi_headLine_middle);
        // Replaces the field's initial 12 with the resource value, so every constructor ends with
        // a resource-based gap.
        gapWidth = getResources().getDimensionPixelSize(R.dimen.fenshi_headLine_jiange);
    }

    /**
     * Text that already contains "-" is returned unchanged. Other text gets
     * StringUtils.appendPrefix's result placed in front of it.
     */
    protected String formatPriceValue(String textTmp) {
        // 不含"-"时在前面补上前缀
        if (textTmp.indexOf("-") < 0) {
            textTmp = StringUtils.appendPrefix(textTmp, new StringBuffer()) + textTmp;
        }
        return textTmp;
    }

    /**
     * Returns the first string of row index, falling back to "--" when the row or its first entry
     * is null; index must lie within pageData.
     */
    protected String getCellText(String[][] pageData, int index) {
        String[] cellValue = pageData[index];
        if (cellValue == null) {
            cellValue = new String[] { "--" };
        }
        String text = cellValue[0];
        if (text == null) {
            text = "--";
        }
        return text;
    }

    /**
     * Shrinks the paint's size in 0.2 px steps until text measures narrower than contentWidth. The
     * paint keeps the reduced size, so callers set the size again before reuse; empty text or a
     * non-positive width leaves it unchanged.
     */
    protected void fitTextSize(String text, float contentWidth, Paint paint) {
        if (text == null || "".equals(text) || contentWidth <= 0) {
            return;
        }
        float measureWidth = paint.measureText(text);
        float fontSize = paint.getTextSize();
        while (measureWidth >= contentWidth) {
            fontSize -= 0.2f;
            paint.setTextSize(fontSize);
            measureWidth = paint.measureText(text);
        }
    }

    /**
     * 处理特殊值，如需要截断的，价格等
     */
    protected String truncateValue(String str) {
        // Caps values at about nine characters and drops a trailing point left by the cut. A
        // 9-char value ending in "." loses the dot; longer ones keep 8 chars in three-column mode,
        // 9 otherwise, then lose a trailing ".". Example: "123456.789" becomes "123456.78" with
        // four columns and "123456.7" with three; "12345678.9" with four becomes "12345678".
        int strlen = str.length();
        if(strlen == 9 && str.endsWith(".")){
        	str = str.substring(0, 8);
        }else if (strlen > 9 && totalColumns == TOTAL_COLUMN_3) {// 如果第一排是三列，则将字符串控制在9个字之内
            if (strlen > 9) {
                str = str.substring(0, 8);
                if (str.endsWith(".")) {
                    str = str.substring(0, 7);
                }
            }

        } else if (strlen > 9) {
            str = str.substring(0, 9);
            if (str.endsWith(".")) {
                str = str.substring(0, 8);
            }
        }
        return str;
    }

    /**
     * 清除数据
     */
    public void clearData() {
        // 清除缓存的数据
        if (headLineData != null) {
            // Resets the table in place and posts the redraw, so it can be called off the UI
            // thread; with no table nothing happens.
            headLineData.resetData();
            postInvalidate();
        }
    }

    /**
     * 获取画笔
     */
    protected Paint getPaint() {
        // A new paint per call, left-aligned and starting at the large size; onDraw and onMeasure
        // each build their own.
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.fenshi_headLine_large));
        return paint;
    }

    /**
     * 获取微信分享所需数据
     * 
     * @return 微信分享所需数据
     */
    public String getWeiXinData() {
        // Three lines: latest price from row 0, change percent from row 2, change amount from row
        // 1. Any null cell, or a table with fewer than three rows, shows "--".
        StringBuffer sb = new StringBuffer();
        String zuixin = "--";
        String zhangdiefu = "--";
        String zhangdiee = "--";
        if (headLineData != null) {
            String[][] datas = headLineData.getPageData();
            if (datas != null && datas.length >= 3) {
                String[] d1 = datas[0];
                if (d1 != null && d1[0] != null) {
                    zuixin = d1[0];
                }
                String[] d2 = datas[1];
                if (d2 != null && d2[0] != null) {
                    zhangdiee = d2[0];
                }
                String[] d3 = datas[2];
                if (d3 != null && d3[0] != null) {
                    zhangdiefu = d3[0];
                }
            }
        }

        sb.append("最新价  ").append(zuixin);
        sb.append("\n涨跌幅  ").append(zhangdiefu);
        sb.append("\n涨跌额  ").append(zhangdiee);
        return sb.toString();
    }

    /**
     * 获取最新价、涨跌信息和涨跌颜色
     * 
     * @return [最新价和涨跌信息，涨跌颜色]
     */
    public String[] getZhangDieData() {
        // Returns latest price and row-2 change joined by two spaces, plus getChangeColor's colour
        // as a decimal string in the second slot.
        StringBuffer sb = new StringBuffer();
        String zuixin = "--";
        String zhangdiefu = "--";
        if (headLineData != null) {
            String[][] datas = headLineData.getPageData();
            if (datas != null && datas.length >= 3) {
                String[] d1 = datas[0];
                if (d1 != null && d1[0] != null) {
                    zuixin = d1[0];
                }
                String[] d3 = datas[2];
                if (d3 != null && d3[0] != null) {
                    zhangdiefu = d3[0];
                }
            }
        }
        int color = getChangeColor(zuixin, zhangdiefu);
        sb.append(zuixin).append("  ").append(zhangdiefu);
        return new String[] { sb.toString(), String.valueOf(color) };
    }

    /**
     * White stays whenever either value contains "--" or the share mode is not 1; in mode 1 a
     * change containing "-" gives green, anything else red.
     */
    private int getChangeColor(String zuixin, String zhangdiefu) {
        int color = Color.WHITE;
        if (zuixin.contains("--") || zhangdiefu.contains("--")) {
        } else if (zhangdiefu.contains("-")) {
            if (ResourceUtils.getZhangDieShareMode() == 1) {
                color = ResourceUtils.getColor(getContext(), R.color.new_green);
            }
        } else {
            if (ResourceUtils.getZhangDieShareMode() == 1) {
                color = ResourceUtils.getColor(getContext(), R.color.new_red);
            }
        }
        return color;
    }

    /**
     * 绘制边框
     */
    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        if (headLineData != null) {
            // Types 6 and 8 use three columns, all others four; this must be set before
            // truncateValue runs below.
            if (headLineData.getType() == 6 || headLineData.getType() == 8) {
                totalColumns = TOTAL_COLUMN_3;
            } else {
                totalColumns = TOTAL_COLUMN_4;
            }
            // The nine-patch background is stretched over the whole view; a missing or recycled
            // bitmap just skips it.
            Bitmap bitmap = ResourceUtils.getBitmap(HexinApplication.getAppContext(), 0, R.drawable.bg_kline_title);
            if (bitmap != null && !bitmap.isRecycled()) {
                NinePatch patch = new NinePatch(bitmap, bitmap.getNinePatchChunk(), null);
                patch.draw(canvas, new RectF(0, 0, getWidth(), getHeight()));
            }
            int leftPadding = getPaddingLeft();
            int rightPadding = getPaddingRight();
            int topPadding = getPaddingTop();
            int bottomPadding = getPaddingBottom();

            int contentWidth = getWidth() - leftPadding - rightPadding;
            int contentHeight = getHeight() - topPadding - bottomPadding;
            // The first column gets 1.1 times an even share, e.g. 400 px of content over 4 columns
            // gives 110 px.
            columnWidth = contentWidth * 1.1f / totalColumns;

            float offsetX = leftPadding;
            float offsetY = topPadding;

            String[][] pageData = headLineData.getPageData();
            int[][] valueData = headLineData.getValueData();
            String[] labels = headLineData.getLabels();
            int tableType = headLineData.getType();

            // Type 1 also publishes the big value and change to the app callback, keyed by stock
            // code.
            boolean isGZLXActivity = tableType == 1;

            StockInfo stockInfo = null;
            if (isGZLXActivity) {
                stockInfo = headLineData.getStock();
            }
            
            String[] callbackData = new String[2];
            int len = labels.length;
            // Rows are indexed by label position, so a table with more labels than page or value
            // rows stops after the background.
            if (len > pageData.length || len > valueData.length) {
                return;
            }
            Paint paint = getPaint();
            Typeface defaultTypeface = paint.getTypeface();
            // Width reserved for the left block; widened below when an icon follows the big value.
            float totalLengthFirstRow = columnWidth;
            // Rows 0 to 2 form the left block: row 0 large on top, rows 1 and 2 side by side at
            // the bottom.
            for (int i = 0; i < 3; i++) {
                int[] colors = valueData[i];
                if (colors == null) {
                    colors = new int[] { Color.WHITE };
                }
                String text = getCellText(pageData, i);
                paint.setColor(StringUtils.getTextColor(colors[0], this.getContext()));
                paint.setTypeface(digitalTypeface);
                if (i == 0) {
                    text = truncateValue(text);
                    paint.setTextSize(largeTextSize);
                    // Stepping down by the ascent places the baseline so glyph tops meet the top
                    // padding.
                    offsetY -= paint.ascent();
                    fitTextSize(text, columnWidth, paint);
                    canvas.drawText(text, offsetX, offsetY, paint);
                    Bitmap bgBitmap = headLineData.getIconBitmap();
                    if (bgBitmap != null && !bgBitmap.isRecycled()) {
                        float textWidth = measureText(paint, text);
                        // The icon sits 5 px after the text; the reserved width covers text, that
                        // spacing, the icon and one gap, never less than columnWidth. Example:
                        // text 80, icon 20, gap 12 gives 117, kept over a 110 px column.
                        totalLengthFirstRow = textWidth + 5 + bgBitmap.getWidth() + gapWidth;
                        if (totalLengthFirstRow < columnWidth) {
                            totalLengthFirstRow = columnWidth;
                        }
                        canvas.drawBitmap(bgBitmap, offsetX + textWidth + 5, offsetY - bgBitmap.getHeight(), paint);
                    }
                    if (isGZLXActivity) {
                        callbackData[0] = text;
                    }
                    offsetY += gapWidth;
                } else if (i == 1) {
                    paint.setTextSize(middleTextSize);
                    // Row 1 may take half the left block minus half a gap, leaving room for row 2
                    // beside it.
                    fitTextSize(text, totalLengthFirstRow / 2 - gapWidth / 2, paint);
                    // Bottom row baseline sits on the bottom padding edge, replacing the earlier
                    // offsetY.
                    offsetY = getHeight() - bottomPadding - paint.descent();
                    canvas.drawText(text, offsetX, offsetY, paint);
                    float textWidth = measureText(paint, text);
                    // Row 2 starts after row 1 plus a gap and reuses row 1's baseline and possibly
                    // shrunk text size.
                    offsetX += textWidth + gapWidth;
                } else if (i == 2) {
                    canvas.drawText(text, offsetX, offsetY, paint);
                    if (isGZLXActivity) {
                        if (stockInfo != null) {
                            String textTmp = text;
                            // The change gets the prefix unless it already has a minus sign, then
                            // is stored with the big value.
                            String priceStr = formatPriceValue(textTmp);
                            callbackData[1] = priceStr;
                            MiddlewareProxy.getUserSession().getAppCallback().put(stockInfo.stockCode, callbackData);
                        }
                    }
                }
            }

            paint.setTextSize(middleTextSize);
            // Baseline for the upper right-hand row: top padding plus one middle-size ascent.
            float lineHeight = paint.descent() + (topPadding - paint.ascent());
            // Remaining width is split evenly among the other columns, e.g. content 400, left
            // block 117 and 4 columns give about 94.3 px each.
            columnWidth = (contentWidth - totalLengthFirstRow) / (totalColumns - 1);
            offsetX = leftPadding + totalLengthFirstRow;

            int defaultColor = ResourceUtils.getColor(getContext(), R.color.text_dark_color);
            // From index 3 each cell draws its label in the default colour and face, then the
            // value after the label plus a gap in the digital face and its own colour.
            for (int i = 3; i < len; i++) {
                int[] colors = valueData[i];
                if (colors == null) {
                    colors = new int[] { defaultColor };
                }
                String text = getCellText(pageData, i);
                text = truncateValue(text);
                int value = colors[0];
                paint.setColor(defaultColor);
                paint.setTypeface(defaultTypeface);
                canvas.drawText(labels[i], offsetX, lineHeight, paint);
                paint.setColor(StringUtils.getTextColor(value, this.getContext()));
                paint.setTypeface(digitalTypeface);
                canvas.drawText(text, offsetX + measureText(paint, labels[i]) + gapWidth, lineHeight, paint);
                offsetX += columnWidth;
                // Wraps after index totalColumns+1: with 4 columns indices 3 to 5 fill the top row
                // and 6 onward the bottom row, whose baseline sits 3 px above the bottom content
                // edge.
                if (i == totalColumns + 1) {
                    offsetX = leftPadding + totalLengthFirstRow;
                    lineHeight = topPadding + contentHeight - paint.descent() - 3;
                }
            }
            paint.setColor(ResourceUtils.getColor(this.getContext(), R.color.curve_grid));
            // A grid-coloured line along the bottom edge closes the header.
            canvas.drawLine(0, getHeight(), getWidth(), getHeight(), paint);
        }
    }

    public void setFenShiHeadLineData(StockChartColumns headLineData) {
        // The listener sees the new table before the redraw is posted.
        this.headLineData = headLineData;
        notifyZhangDie();
        postInvalidate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * 设置头部布局Height
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is large ascent plus middle ascent plus gap plus vertical padding; width is the
        // spec size whatever its mode.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        Paint paint = getPaint();
        paint.setTextSize(largeTextSize);
        float largeHegiht = -paint.ascent();
        paint.setTextSize(middleTextSize);
        float padding = getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(widthSize, (int) (-paint.ascent() + padding + largeHegiht + gapWidth));
    }

    private void notifyZhangDie() {
        if (needNotifyDataChanged && zhangDieListener != null) {
            zhangDieListener.notifyZhangDieChanged(getZhangDieData());
        }
    }

    public void setIsNeedNotifyDataChanged(boolean needNotifyDataChanged) {
        this.needNotifyDataChanged = needNotifyDataChanged;
    }

    public void setOnFenShiZhangDieChangeListener(ZhangDieListener listener) {
        this.zhangDieListener = listener;
    }
}
