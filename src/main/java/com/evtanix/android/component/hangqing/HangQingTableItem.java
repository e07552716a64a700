/*
 * Draws one row of a draggable quote table as a single custom View. Callers load content through
 * one of the setData overloads, either parallel text and colour arrays or value and colour maps
 * addressed by top and bottom key arrays, and can add setFontType and setOption. onDraw then
 * dispatches on layoutType, displayMode and fontType to one of six drawing routines. The fixed
 * part draws the first column (a one-line name, a name over a code with an optional market logo,
 * or two stacked map values), while the scrolling routines start at index 1. Overlong text is
 * handled by stepping the font down by shrinkStepLength, switching to a smaller paint,
 * ellipsizing, rounding numbers to two decimals, or wrapping onto at most three lines, and the
 * shared valuePaint and textPaint carry size and colour between these helpers.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.evtanix.android.component.ColumnDragableTable;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.StockInfo;
import com.evtanix.optimize.ScreenUtil;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HangQingTableItem extends View {

    /**
     * Row texts by column: index 0 is the name drawn by the fixed view, and indexes 1 onward go to
     * the scrolling routines. It is read together with cellColors at the same index.
     */
    private String[] cellTexts;

    /**
     * 每一列的对齐方式
     */
    private byte[] columnAlignPatterns;

    /**
     * Colour per column, parallel to cellTexts; for non-ZICHAN font types onDraw draws nothing
     * unless both arrays have the same length and at least 3 entries.
     */
    private int[] cellColors;

    private Paint smallPaint;

    private int columnWidth;

    private Paint valuePaint;

    private Paint namePaint;

    private float textSize = 18f;
    
    private float codeTextSize = 16f;

    private float nameTextSize = 19f;

    /**
     * Set by fitText to whichever paint the fitted text should use; drawStockHeader reads it right
     * after calling fitText, so that call must come first.
     */
    private Paint textPaint = null;

    private int layoutType = CONTENT_VIEW;

    private int logoType = 0;
    
    private int codePaddingTop = 10;
    
    private int codePaddingLeft = 4;

    public static final byte ALIGN_CENTER = 1;

    /**
     * 绘制选项，按位取值
     */
    private byte drawOption;

    /**
     * 不遮盖其宽度
     */
    public static final byte DRAW_OPTION_UNCOVER = 0x01;

    /**
     * 按省略号方式绘制
     */
    public static final byte DRAW_OPTION_ELIPSIS = 0x02;

    /**
     * 数据类型标识
     */
    private int fontType = ColumnDragableTable.FONT_TYPE_HANGQING;

    /**
     * Values keyed by field id; topKeys and bottomKeys choose which entries go on the upper and
     * lower line of each two-row cell.
     */
    private HashMap<Integer, String> valueMap;

    private HashMap<Integer, Integer> colorMap;

    /**
     * Entry 0 is drawn by the fixed column and entry i by scroll column i; in the scrolling part
     * topKeys.length sets how many columns are drawn.
     */
    private int[] topKeys;

    private int[] bottomKeys;

    public static final String DEFAULTVALUE = "--";

    /**
     * 固定列
     */
    public static final int FIX_VIEW = 1;

    /**
     * 可滚动列
     */
    public static final int CONTENT_VIEW = 2;
    
    private float logoWidth;
    
    private float fontSizeDiff = 5;

    /**
     * 显示模式，为2时按两行绘制
     */
    private float displayMode = 2.0f;

    /**
     * 保存隐藏列的序号
     */
    private ArrayList<Integer> hiddenColumns;

    /**
     * Only FONT_TYPE_WEITUO draws fontSizeDiff smaller; other types keep the given size.
     */
    private float applyFontOffset(float textSize) {
        return fontType == ColumnDragableTable.FONT_TYPE_WEITUO ? textSize - fontSizeDiff : textSize;
    }

    /**
     * Returns the x at which text must start so that it ends exactly at width, e.g. width 100 and
     * a 70-pixel text give 30. A negative result means the text is wider than the column, and null
     * text counts as zero width.
     */
    private float rightAlignX(String text, Paint textPaint, int width) {
        float textWidth = text == null ? 0 : textPaint.measureText(text);
        return width - textWidth;
    }

    /**
     * Copies the text size and typeface from shrinkPaint. For example, base 30 with step
     * 2 and step length 2 measures at 26.
     */
    private float rightAlignShrunkX(String text, Paint shrinkPaint, int width, int shrinkStep, float shrinkStepLength) {
        // A fresh Paint is measured so the caller's paint keeps its own size while the shrink
        // loops probe smaller sizes.
        Paint paint = new Paint();
        paint.setTypeface(shrinkPaint.getTypeface());
        paint.setTextSize(shrinkPaint.getTextSize() - shrinkStep * shrinkStepLength);
        float textWidth = text == null ? 0 : paint.measureText(text);
        return width - textWidth;
    }

    protected int cellPaddingRight = 30;

    protected int cellPaddingRightSmall = 10;

    private int rightPadding = 30;

    /**
     * Counts wrapped lines by growing a substring one character at a time from the current line
     * start; each time it measures wider than width a new line begins. Empty text still counts as
     * one line.
     */
    private int countLines(String text, int width, Paint modifiedPaint) {
        int lineCnt = 1;
        int len = text.length();
        int start = 0;
        for (int i = 1; i <= len; i++) {
            String subStr = text.substring(start, i);
            float line = modifiedPaint.measureText(subStr);
            if (line > width) {
                //分行
                lineCnt++;
                // The character that caused the overflow becomes the first character of the next
                // line.
                start = i - 1;
            }
        }
        return lineCnt;
    }

    /**
     * 根据指定高度缩放图片
     * 
     * @param srcBitmap
     * @param newHeight
     */
    private Bitmap scaleBitmapToHeight(Bitmap srcBitmap, float newHeight) {

        int srcWidth = srcBitmap.getWidth();
        int srcHeight = srcBitmap.getHeight();
        // The same factor is used on both axes, so the aspect ratio is kept: a 40x20 bitmap scaled
        // to height 30 gets factor 1.5 and becomes 60x30.
        float scale = newHeight / srcHeight;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(srcBitmap, 0, 0, srcWidth, srcHeight, matrix, true);
    }

    /**
     * Returns the row-th line (1-based), breaking lines by the same rule as countLines so both
     * agree on line boundaries.
     */
    private String splitLine(String text, int row, int width, Paint modifiedPaint) {
        int lineCnt = 1;
        String subStr;
        int len = text.length();
        int start = 0;
        int end = 0;
        for (int i = 1; i <= len; i++) {
            subStr = text.substring(start, i);
            float line = modifiedPaint.measureText(subStr);
            if (line > width) {
                //分行
                if (lineCnt == row) {
                    end = i - 1;
                    break;
                } else {
                    lineCnt++;
                    start = i - 1;
                }
            }
        }
        // When the loop never stops on the requested row, end stays 0 and everything from the
        // current line start is returned; so asking for the last line, or a row past it, yields
        // the remaining text.
        return end == 0 ? text.substring(start) : text.substring(start, end);
    }

    /**
     * Acts only when text measures wider than modifiedWidth; otherwise it is returned unchanged.
     * The replacement text is not measured again, so the result may still be wider than the
     * column.
     */
    private String ellipsizeText(String text, Paint paint, float modifiedWidth) {
        if (text != null && paint != null && modifiedWidth >= 0 && paint.measureText(text) > modifiedWidth) {
            int len = text.length();
            if (text.indexOf(".") > 0) {
                String lastCh = text.substring(len - 1, len);
                // Amounts ending in the 万 or 亿 unit are returned as they are, without shortening.
                if ("万".equals(lastCh) || "亿".equals(lastCh)) {
                    return text;
                }
                Pattern pattern = Pattern.compile("[\\d.]+");
                Matcher match = pattern.matcher(text);
                // Strings made only of digits and dots are rounded to at most two decimals, e.g.
                // "12.3456" becomes "12.35" and "5.10" becomes "5.1".
                if (match.matches()) {
                    DecimalFormat df = new DecimalFormat("#.##");
                    double value = Double.valueOf(text);
                    return df.format(value);
                }
            }

            // Truncation happens only with the ellipsis option; the callers shown reach this
            // method only when that bit is set.
            if ((drawOption & DRAW_OPTION_ELIPSIS) == DRAW_OPTION_ELIPSIS) {
                text = truncateWithEllipsis(text, paint, modifiedWidth, true);
            }
        }
        return text;
    }

    /**
     * 从尾部截断文本并补上省略号，直到能放入指定宽度
     */
    private String truncateWithEllipsis(String text, Paint paint, float width, boolean withDot) {
        // Tries ever shorter prefixes from the end. Each prefix is measured with a trailing "."
        // and the first one that fits is returned with "…" appended, e.g. "ABCDE" becomes "ABC…"
        // when "ABC." is the longest fit. If no prefix fits, the text is returned unchanged.
        for (int i = text.length() - 1; i >= 0; i--) {
            String subStr = text.substring(0, i);
            if (withDot) {
                subStr += ".";
            }
            if (paint.measureText(subStr) <= width) {
                text = text.substring(0, i) + "…";
                break;
            }
        }
        return text;
    }

    /**
     * 适应文本，如果可以显示完整，则直接返回，否则使用缩小字体，仍放不下时再截断或缩短
     * 
     * @param text 要适应的文本
     * @param paint 初始字体
     * @param smallPaint 缩小字体
     * @param width 总宽度
     * @param canSplit 为true时按省略号截断，否则缩短数值
     */
    private String fitText(String text, Paint paint, Paint smallPaint, int width, boolean canSplit) {
        // textPaint is reset on every call, so it always reflects this text: the normal paint when
        // it fits or is null, otherwise smallPaint.
        this.textPaint = paint;
        float textWidth = text == null ? 0 : paint.measureText(text);
        if (text != null && textWidth > width) {
            //如果默认字体无法放置，则选择使用小字体
            this.textPaint = smallPaint;
            if (smallPaint.measureText(text) > width) {
                int len = text.length();
                if (canSplit) {
                    text = truncateWithEllipsis(text, smallPaint, width, true);
                } else {
                    // Without splitting, only decimal numbers are shortened: "12.34万" becomes
                    // "12万" (the decimals are dropped and the unit kept), while "3.14159" becomes
                    // "3.14". Text with no dot, or with a dot at index 0, stays as it is.
                    int dotIndex = text.indexOf(".");
                    if (dotIndex > 0) {
                        String lastCh = text.substring(len - 1, len);
                        if ("万".equals(lastCh) || "亿".equals(lastCh)) {
                            text = text.substring(0, dotIndex) + lastCh;
                        } else {
                            Pattern pattern = Pattern.compile("[\\d.]+");
                            Matcher match = pattern.matcher(text);
                            if (match.matches()) {
                                DecimalFormat df = new DecimalFormat("#.##");
                                double value = Double.valueOf(text);
                                text = df.format(value);
                            }
                        }
                    }
                }
            }
        }
        return text;
    }

    public HangQingTableItem(Context context) {
        super(context);
        init();
    }

    /**
     * Replaces the field defaults with dimension resources, so sizes and paddings depend on screen
     * density; it must run before any drawing, which the constructor ensures.
     */
    private void init() {
        textSize = getContext().getResources().getDimension(R.dimen.dragablelist_textsize);
        nameTextSize = getContext().getResources().getDimension(R.dimen.dragablelist_stockname_textsize);
        smallNameSize = getContext().getResources().getDimension(R.dimen.dragablelist_stockname_smallsize);
        codeTextSize = getContext().getResources().getDimension(R.dimen.dragablelist_code_textsize);
        cellPaddingRight = (int) getResources().getDimension(R.dimen.dragablelist_cell_padding_right);
        cellPaddingRightSmall = (int) getResources().getDimension(R.dimen.dragablelist_cell_padding_right_small);
        rightPadding = (int) getResources().getDimension(R.dimen.dragablelist_cell_padding_right);
        logoWidth = getResources().getDimension(R.dimen.hangqing_stock_logo_width);
        codePaddingTop = (int) getResources().getDimension(R.dimen.hangqing_stock_code_paddingtop);
        codePaddingLeft = (int)getResources().getDimension(R.dimen.hangqing_stock_code_paddingleft);
        fontSizeDiff = getResources().getDimension(R.dimen.rzrq_column_dragable_item_fontdiff_size);

        namePaint = new Paint();
        namePaint.setAntiAlias(true);
        smallPaint = new Paint();
        smallPaint.setAntiAlias(true);
        // The digital typeface is cached on the application object, so it is read from the asset
        // file only when no cached instance exists, and later views reuse it.
        Typeface font = ((HexinApplication) getContext().getApplicationContext()).getDigitalTypeface();
        if (font == null) {
            font = Typeface.createFromAsset(getContext().getAssets(), "fonts/digital.ttf");
            ((HexinApplication) getContext().getApplicationContext()).setDigitalTypeface(font);
        }

        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        // Only valuePaint gets the digital typeface; namePaint and smallPaint keep the default
        // typeface.
        if (font != null) {
            valuePaint.setTypeface(font);
        }
    }

    /**
     * Draws cellTexts[0] as a single line at x = rightPadding, fitting it into columnWidth -
     * rightPadding either by ellipsizing (ellipsis option set) or by shrinking the font.
     */
    private void drawNameColumn(Canvas canvas) {
        String text = cellTexts[0];
        float initSize = applyFontOffset(textSize);
        int initialRightPadding = rightPadding;
        int width = columnWidth;
        Paint paint = new Paint();
        paint.setTextSize(initSize);
        paint.setAntiAlias(true);
        float modifiedWidth = width - initialRightPadding;
        if ((drawOption & DRAW_OPTION_ELIPSIS) == DRAW_OPTION_ELIPSIS) {
            text = ellipsizeText(text, paint, modifiedWidth);
        } else {
            float textWidth = paint.measureText(text);
            int shrinkStep = 0;
            // Each step lowers the size by shrinkStepLength from the offset start size, e.g. 30,
            // then 28, then 26 with the default step of 2, until the text fits.
            while (textWidth > modifiedWidth) {
                shrinkStep++;
                paint.setTextSize(initSize - shrinkStep * shrinkStepLength);
                textWidth = paint.measureText(text);
            }
        }
        // ascent() is negative, so this baseline sits below the middle by half the ascent height:
        // a 100-pixel row with ascent -20 gives a baseline at 60, which centres the glyphs
        // vertically.
        float offsetY = (getHeight() - paint.ascent()) / 2;
        int textColor = cellColors[0];
        paint.setColor(ScreenUtil.getThemeColor(textColor, getContext()));
        canvas.drawText(text, initialRightPadding, (int) offsetY, paint);
    }

    /**
     * 画两行显示的第一列
     */
    private void drawTwoRowFirstColumn(Canvas canvas, final float drawWidZiChan) {
        int textColorTop = -1;
        int textColorBottom;
        valuePaint.setTextSize(applyFontOffset(smallNameSize));
        int initialRightPaddingResize = cellPaddingRightSmall;
        int widthResize = columnWidth - initialRightPaddingResize * 2;

        // getHeight() and codePaddingTop are halved with integer division. For height 100, padding
        // 10 and ascent -20, the upper baseline is at 45 and the lower one at 45 + 20 + 10 = 75.
        float offsetY0 = getHeight() / 2 - codePaddingTop / 2;
        float offsetY1 = offsetY0 - valuePaint.ascent() + codePaddingTop;

        String zhangfu = DEFAULTVALUE;
        String xianjia = DEFAULTVALUE;

        int key;
        //第一列的防护（上行）
        if (topKeys.length > 0) {
            key = topKeys[0];
            // A key missing from valueMap yields null, which drawCell turns into "--"; a missing
            // colour becomes -1.
            zhangfu = valueMap.get(key);
            textColorTop = (colorMap.get(key) == null) ? -1 : colorMap.get(key);
        }
        //第一列的防护（下行）
        if (bottomKeys.length > 0) {
            key = bottomKeys[0];
            xianjia = valueMap.get(key);
            textColorBottom = (colorMap.get(key) == null) ? -1 : colorMap.get(key);
        } else {
            textColorBottom = -1;
        }
        float ZiChanLeft0 = 0 * columnWidth;
        // Passing true puts the text at cellPaddingRightSmall from the column's left edge instead
        // of at its right-aligned position.
        drawCell(canvas, ZiChanLeft0, offsetY0, widthResize, zhangfu, textColorTop, true);
        drawCell(canvas, ZiChanLeft0, offsetY1, widthResize, xianjia, textColorBottom, true);
    }

    /**
     * Draws one value of a two-row cell. It starts at the offset small-name size and shrinks by
     * shrinkStepLength until at least 1 pixel is left over within width, then leaves valuePaint at
     * that reduced size. Callers reset the size before the next use.
     */
    private void drawCell(Canvas canvas, float left, float dataY, int width, String text, int color, boolean isRightAlign) {

        text = (text == null) ? DEFAULTVALUE : text;
        float resizeSmall = applyFontOffset(smallNameSize);
        valuePaint.setTextSize(resizeSmall);
        valuePaint.setColor(ScreenUtil.getThemeColor(color, getContext()));
        float orginFloat = rightAlignX(text, valuePaint, width);
        int shrinkStep = 0;
        while (orginFloat < 1.0f) {
            shrinkStep++;
            orginFloat = rightAlignShrunkX(text, valuePaint, width, shrinkStep, shrinkStepLength);
        }
        if (shrinkStep > 0) {
            valuePaint.setTextSize(resizeSmall - shrinkStep * shrinkStepLength);
        }
        // Columns after the first use the computed x, so their text ends at width pixels from the
        // column's left edge.
        float xCoordinate = isRightAlign ? cellPaddingRightSmall : orginFloat;
        canvas.drawText(text, xCoordinate + left, dataY, valuePaint);
    }

    /**
     * 绘制各个列，跳过隐藏列
     * 
     * @param canvas
     * @param cellsSize
     * @param widZiChan
     */
    private void drawColumns(Canvas canvas, int cellsSize, final float widZiChan) {
        // Hidden columns are not drawn and take no space: each one counted here moves every later
        // column one columnWidth to the left.
        int hiddenColumnNum = 0;//隐藏列需要替代向前位移
        String text;
        float textWidth;
        int offsetWidth;
        valuePaint.setTextSize(textSize);
        // The baseline is computed once from textSize; the fitting below never changes the size
        // here (fitText gets valuePaint as both paints), so every column shares one baseline.
        float dataY = (getHeight() - valuePaint.ascent()) / 2;
        dataY = (int) dataY;
        for (int i = 1; i < cellsSize; i++) {
            //如果当前列在隐藏列列表中，则跳过该列不用显示
            if (hiddenColumns != null && hiddenColumns.contains(i)) {
                hiddenColumnNum++;
            } else {
                text = cellTexts[i];
                if (text == null) {
                    // A null text is skipped without counting it as hidden, so its slot stays
                    // blank and later columns keep their positions.
                    continue;
                }

                offsetWidth = columnWidth - cellPaddingRight;

                int seq = i - hiddenColumnNum;
                // The usable width depends on the visible position: the first visible column keeps
                // only the small right padding, the third loses both paddings, and the rest lose
                // cellPaddingRight.
                if (seq == 1) {
                    offsetWidth = columnWidth - cellPaddingRightSmall;
                } else if (seq == 3) {
                    offsetWidth = columnWidth - cellPaddingRightSmall - cellPaddingRight;
                }

                textWidth = rightAlignX(text, valuePaint, offsetWidth);
                // Only overflowing text is shortened, and x is measured again on the new text.
                if (textWidth < 0) {
                    if ((drawOption & DRAW_OPTION_ELIPSIS) == DRAW_OPTION_ELIPSIS) {
                        text = ellipsizeText(text, valuePaint, offsetWidth);
                    } else {
                        text = fitText(text, valuePaint, valuePaint, offsetWidth, false);
                    }
                
                    textWidth = rightAlignX(text, valuePaint, offsetWidth);
                }
            
                int textColor = cellColors[i];
                valuePaint.setColor(ScreenUtil.getThemeColor(textColor, getContext()));
                valuePaint.ascent();

                if (textWidth < 0) {
                    // When the text still overflows and the uncover bit is set, it starts at
                    // cellPaddingRight instead of a negative x, so it begins inside its own
                    // column.
                    if ((drawOption & DRAW_OPTION_UNCOVER) == DRAW_OPTION_UNCOVER) {
                        //不遮盖效果
                        textWidth = cellPaddingRight;
                    }
                }
                // Centred text starts at half the leftover width; e.g. 170 usable pixels and a
                // 100-pixel text start 35 pixels into the column.
                if (columnAlignPatterns != null && i < columnAlignPatterns.length && columnAlignPatterns[i] == ALIGN_CENTER) {
                    canvas.drawText(text, textWidth / 2 + ((i - hiddenColumnNum - 1) * columnWidth), dataY, valuePaint);
                } else {
                    // Right-aligned: with columnWidth 200, cellPaddingRight 30 and a 100-pixel
                    // text at visible position 2, x = 70 + 200 = 270, so the text ends at 370, 30
                    // pixels before the column's right edge.
                    canvas.drawText(text, textWidth + ((i - hiddenColumnNum - 1) * columnWidth), dataY, valuePaint);
                }
            
            }
        }
    }

    /**
     * Assigned in init from a dimension resource; it is the base size for all two-row values and
     * the name's fallback paint.
     */
    protected float smallNameSize;

    /**
     * 缩放步阶长度
     */
    private float shrinkStepLength = 2.0f;

    /**
     * 设置两行的数据
     * 
     * @param outValue 两行显示的数据
     * @param outColor 对应的颜色
     * @param topKey 上面行的字段
     * @param bottomKey 下面行的字段
     * @param columnWidth 列宽
     */
    public void setData(HashMap<Integer, String> outValue, HashMap<Integer, Integer> outColor, int[] topKey, int[] bottomKey, int columnWidth,
            int layoutType) {
        // Map-based data replaces the current state only as a whole: if validation fails,
        // everything set earlier is kept.
        boolean valid = isDataValid(outValue, outColor, topKey, bottomKey);
        if (valid) {
            this.valueMap = outValue;
            this.colorMap = outColor;
            this.topKeys = topKey;
            this.bottomKeys = bottomKey;
            this.columnWidth = columnWidth;
            this.layoutType = layoutType;
        }
    }

    /**
     * 设置两行的数据
     * 
     * @param outValue
     * @param outColor
     * @param topKey
     * @param bottomKey
     * @param columnWidth
     * @param layoutType
     * @param stockCode
     * @param logoType
     * @param displayMode
     */
    public void setData(HashMap<Integer, String> outValue, HashMap<Integer, Integer> outColor, int[] topKey, int[] bottomKey, int columnWidth,
            int layoutType, String stockCode, int logoType, int displayMode) {

        boolean valid = isDataValid(outValue, outColor, topKey, bottomKey);
        if (valid) {
            this.valueMap = outValue;
            this.colorMap = outColor;
            this.topKeys = topKey;
            this.bottomKeys = bottomKey;
            this.columnWidth = columnWidth;
            this.layoutType = layoutType;

            this.stockCode = stockCode;
            this.logoType = logoType;
            this.displayMode = displayMode;
        }
    }

    private String stockCode;

    private String marketId;

    /**
     * 参数有效性检测
     * 
     * @param outValue
     * @param outColor
     * @param topKeys
     * @param bottomKeys
     */
    private boolean isDataValid(HashMap<Integer, String> outValue, HashMap<Integer, Integer> outColor, int[] topKeys, int[] bottomKeys) {

        // Both maps must be non-null, the value map must have at least one entry and the colour
        // map must have the same size. Empty key arrays are accepted.
        return outColor != null && outValue != null && topKeys != null && bottomKeys != null && outValue.size() > 0
                && outColor.size() == outValue.size();
    }

    /**
     * cellTexts must be set first; the pattern array is sized to cellTexts.length on its first
     * creation and is not resized later, and out-of-range indexes are ignored.
     */
    public void setColumnAlignPattern(int columnIndex, Byte pattern) {
        if (cellTexts != null) {
            if (columnAlignPatterns == null) {
                columnAlignPatterns = new byte[cellTexts.length];
            }

            if (columnIndex >= 0 && columnIndex < columnAlignPatterns.length) {
                columnAlignPatterns[columnIndex] = pattern;
            }
        }
    }

    /**
     * 设置单列数据
     * 
     * @param texts
     * @param colors
     * @param columnWidth
     * @param layoutType
     */
    public void setData(String[] texts, int[] colors, int columnWidth, int layoutType) {
        // Both arrays must be non-null, and their lengths are checked only in onDraw. Fields that
        // an overload does not take, such as stockCode or hiddenColumns, keep the values from
        // earlier calls.
        if (texts != null && colors != null) {
            this.cellTexts = texts;
            this.cellColors = colors;
            this.columnWidth = columnWidth;
            this.layoutType = layoutType;
        }
    }

    /**
     * 设置股票名称显示，带代码
     * 
     * @param texts
     * @param colors
     * @param columnWidth
     * @param layoutType
     * @param stockCode
     */
    public void setData(String[] texts, int[] colors, int columnWidth, int layoutType, String stockCode) {
        if (texts != null && colors != null) {
            this.cellTexts = texts;
            this.cellColors = colors;
            this.columnWidth = columnWidth;
            this.layoutType = layoutType;

            this.stockCode = stockCode;

        }
    }

    /**
     * 设置单列数据
     * 
     * @param texts
     * @param colors
     * @param columnWidth 列宽
     * @param layoutType
     * @param stockCode 代码
     * @param logoType logo显示类型
     */
    public void setData(String[] texts, int[] colors, int columnWidth, int layoutType, String stockCode, int logoType) {
        if (texts != null && colors != null) {
            this.cellTexts = texts;
            this.cellColors = colors;
            this.columnWidth = columnWidth;
            this.layoutType = layoutType;

            this.stockCode = stockCode;
            this.logoType = logoType;

        }
    }

    public void setData(String[] texts, int[] colors, int columnWidth, int layoutType, String stockCode, int logoType, int displayMode,
            String marketId) {
        if (texts != null && colors != null) {
            this.cellTexts = texts;
            this.cellColors = colors;
            this.columnWidth = columnWidth;
            this.layoutType = layoutType;

            this.stockCode = stockCode;
            this.logoType = logoType;
            this.displayMode = displayMode;
            this.marketId = marketId;
        }
    }

    /**
     * Column indexes in hiddenColumns refer to cellTexts positions, and the scrolling routines
     * skip them.
     */
    public void setData(String[] texts, int[] colors, int columnWidth, int layoutType, ArrayList<Integer> hiddenColumns) {
        if (texts != null && colors != null) {
            this.cellTexts = texts;
            this.cellColors = colors;
            this.columnWidth = columnWidth;
            this.layoutType = layoutType;
            this.hiddenColumns = hiddenColumns;

        }

    }

    public void setFontType(int fontType) {
        this.fontType = fontType;
    }

    public void setMarketId(String marketId) {
        this.marketId = marketId;
    }

    public void setOption(byte drawOption) {
        this.drawOption = drawOption;
    }

    /**
     * 获取股票信息
     */
    public StockInfo getStockInfo() {
        // Returns null unless a stock code other than empty or "--" is available. Array data takes
        // the name from column 0 and the code from the stockCode field; map data is used only for
        // the ZICHAN font type.
        String stockCode;
        String stockName;
        if (cellTexts != null && cellTexts.length > 2) {
            stockName = cellTexts[0];
            stockCode = this.stockCode;
            if (!TextUtils.isEmpty(stockCode) && !"--".equals(stockCode.trim())) {
                return new StockInfo(stockName, stockCode, marketId);
            }
        } else if (valueMap != null && fontType == ColumnDragableTable.FONT_TYPE_ZICHAN) {
            stockName = valueMap.get(55);
            stockCode = valueMap.get(4);
            if (!TextUtils.isEmpty(stockCode) && !"--".equals(stockCode.trim())) {
                return new StockInfo(stockName, stockCode, marketId);
            }
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int textLength = 0;
        // ZICHAN rows are drawn from the maps, so the array check is skipped for them and each
        // ZICHAN branch validates the maps itself.
        if (fontType != ColumnDragableTable.FONT_TYPE_ZICHAN) {
            if (cellTexts == null || cellColors == null || cellTexts.length < 3 || cellTexts.length != cellColors.length) {
                return;
            }
        }

        if (cellTexts != null) {
            textLength = cellTexts.length;
        }
        float upDian = 0.0f;
        if (layoutType == FIX_VIEW) {
            // displayMode starts at 2.0, so the two-line header is the default unless a setData
            // overload sets another mode.
            if (displayMode == 2.0f) {
                if (fontType == ColumnDragableTable.FONT_TYPE_ZICHAN) {
                    if (isDataValid(valueMap, colorMap, topKeys, bottomKeys)) {
                        drawTwoRowFirstColumn(canvas, upDian);
                    }
                } else {
                    drawStockHeader(canvas, upDian);
                }
            } else {
                drawNameColumn(canvas);
            }
        } else if (layoutType == CONTENT_VIEW) {
            // 滚动部分
            if (fontType == ColumnDragableTable.FONT_TYPE_HANGQING) {
                // 画出各个列
                drawColumns(canvas, textLength, upDian);
            } else if (fontType == ColumnDragableTable.FONT_TYPE_ZICHAN) {
                if (isDataValid(valueMap, colorMap, topKeys, bottomKeys)) {
                    drawTwoRowColumns(canvas, topKeys.length, upDian);
                }
            } else {
                onDrawWithWeiTuo(canvas, textLength, upDian);
            }
        }
    }

    /**
     * Draws the name, and when a stock code is set, the code below it, optionally preceded by a
     * market logo chosen by logoType. The name tries the large name size, then the small size,
     * then an ellipsis, inside columnWidth - rightPadding.
     */
    private void drawStockHeader(Canvas canvas, final float drawWidZiChan) {
        float OFFSET_Y = 0.0f;
        int logoBitmapWidth = 0;//logo宽度
        int codeLeftPadding = 0;
        float maxTextHeight = 0.0f;

        //设置字体
        String name = cellTexts[0];

        maxTextHeight = applyFontOffset(nameTextSize);
        namePaint.setTextSize(maxTextHeight);
        valuePaint.setTextSize(applyFontOffset(textSize));
        smallPaint.setTextSize(applyFontOffset(smallNameSize));

        //名称优先用大字体(namePaint)，放不下时用小字体(smallPaint)
        String fitName = fitText(name, namePaint, smallPaint, columnWidth - rightPadding, true);

        if (TextUtils.isEmpty(fitName)) {
            fitName = DEFAULTVALUE;
        }

        // Without a code, the name is centred vertically: for height 100, size 30 and ascent -28
        // the baseline is at 35 + 28 = 63.
        if (TextUtils.isEmpty(this.stockCode)) {
            //如果仅仅需要名称, 则名称垂直居中
            OFFSET_Y = (getHeight() - textPaint.getTextSize()) / 2 - textPaint.ascent();
        } else {
            //如果有代码，名称画在中线上方，代码画在下方
            float centerY = getHeight() / 2;
            OFFSET_Y = centerY;
        }

        OFFSET_Y = (int) OFFSET_Y;
        // textPaint is the paint fitText chose for the name, so its size matches the fitted text.
        textPaint.setColor(ScreenUtil.getThemeColor(cellColors[0], getContext()));
        textPaint.ascent();
        canvas.drawText(fitName, rightPadding, OFFSET_Y, textPaint);

        if (!TextUtils.isEmpty(this.stockCode)) {
            // 在代码前绘制市场logo
            valuePaint.setTextSize(applyFontOffset(codeTextSize));
            float temCodeTopPadding = 0.0f;
            
            // Logo types 1 to 8 each draw their own drawable scaled to height logoWidth, with its
            // top codePaddingTop below the name baseline, and push the code right by the logo
            // width plus codePaddingLeft. Any other value draws no logo and the code starts at
            // rightPadding.
            switch (logoType) {
            case 1:
                Bitmap hkLogo = ResourceUtils.getSkinBitmap(getContext(), -2, R.drawable.hk);
                hkLogo = scaleBitmapToHeight(hkLogo, logoWidth);
                temCodeTopPadding = codePaddingTop + OFFSET_Y;
                canvas.drawBitmap(hkLogo, rightPadding, temCodeTopPadding, namePaint);
                logoBitmapWidth = hkLogo.getWidth();
                codeLeftPadding = codePaddingLeft;
                break;
            case 2://美股
                Bitmap usLogo = ResourceUtils.getSkinBitmap(getContext(), -2, R.drawable.us);
                usLogo = scaleBitmapToHeight(usLogo, logoWidth);
                temCodeTopPadding = codePaddingTop + OFFSET_Y;
                canvas.drawBitmap(usLogo, rightPadding, temCodeTopPadding, namePaint);
                logoBitmapWidth = usLogo.getWidth();
                codeLeftPadding = codePaddingLeft;
                break;
            case 3://两融
                Bitmap rzrqLogo = ResourceUtils.getSkinBitmap(getContext(), -2, R.drawable.rzrq);
                rzrqLogo = scaleBitmapToHeight(rzrqLogo, logoWidth);
                temCodeTopPadding = codePaddingTop + OFFSET_Y;
                canvas.drawBitmap(rzrqLogo, rightPadding, temCodeTopPadding, namePaint);
                logoBitmapWidth = rzrqLogo.getWidth();
                codeLeftPadding = codePaddingLeft;
                break;
            case 4:
                Bitmap ggsLogo = ResourceUtils.getSkinBitmap(getContext(), -2, R.drawable.gjs);
                ggsLogo = scaleBitmapToHeight(ggsLogo, logoWidth);
                temCodeTopPadding = codePaddingTop + OFFSET_Y;
                canvas.drawBitmap(ggsLogo, rightPadding, temCodeTopPadding, namePaint);
                logoBitmapWidth = ggsLogo.getWidth();
                codeLeftPadding = codePaddingLeft;
                break;
            case 5:
                Bitmap ggtHLogo = ResourceUtils.getSkinBitmap(getContext(), -2, R.drawable.ggt_h);
                ggtHLogo = scaleBitmapToHeight(ggtHLogo, logoWidth);
                temCodeTopPadding = codePaddingTop + OFFSET_Y;
                canvas.drawBitmap(ggtHLogo, rightPadding, temCodeTopPadding, namePaint);
                logoBitmapWidth = ggtHLogo.getWidth();
                codeLeftPadding = codePaddingLeft;
                break;
            case 6:
                Bitmap cxcLogo = ResourceUtils.getSkinBitmap(getContext(), -2, R.drawable.cxc);
                cxcLogo = scaleBitmapToHeight(cxcLogo, logoWidth);
                temCodeTopPadding = codePaddingTop + OFFSET_Y;
                canvas.drawBitmap(cxcLogo, rightPadding, temCodeTopPadding, namePaint);
                logoBitmapWidth = cxcLogo.getWidth();
                codeLeftPadding = codePaddingLeft;
                break;
            case 7:
                Bitmap yxgLogo = ResourceUtils.getSkinBitmap(getContext(), -2, R.drawable.yxg);
                yxgLogo = scaleBitmapToHeight(yxgLogo, logoWidth);
                temCodeTopPadding = codePaddingTop + OFFSET_Y;
                canvas.drawBitmap(yxgLogo, rightPadding, temCodeTopPadding, namePaint);
                logoBitmapWidth = yxgLogo.getWidth();
                codeLeftPadding = codePaddingLeft;
                break;
            case 8:
                Bitmap ggtSLogo = ResourceUtils.getSkinBitmap(getContext(), -2, R.drawable.ggt_s);
                ggtSLogo = scaleBitmapToHeight(ggtSLogo, logoWidth);
                temCodeTopPadding = codePaddingTop + OFFSET_Y;
                canvas.drawBitmap(ggtSLogo, rightPadding, temCodeTopPadding, namePaint);
                logoBitmapWidth = ggtSLogo.getWidth();
                codeLeftPadding = codePaddingLeft;
                break;
            default:
                logoBitmapWidth = 0;
                break;
            }
            // The code's baseline lies one code-size ascent plus codePaddingTop below the name's;
            // for height 100, ascent -20 and padding 10 that is 50 + 20 + 10 = 80.
            temCodeTopPadding = OFFSET_Y - valuePaint.ascent() + codePaddingTop;
            valuePaint.setColor(ResourceUtils.getSkinColor(getContext(), R.color.hangqing_table_stockcode_color));
            //代码显示在logo右侧，名称下方
            canvas.drawText(stockCode, logoBitmapWidth + (rightPadding + codeLeftPadding), temCodeTopPadding, valuePaint);

        }

    }

    /**
     * Draws the scrolling two-row columns from the maps; columnSize is topKeys.length, and index 0
     * is skipped because the fixed column draws it.
     */
    private void drawTwoRowColumns(Canvas canvas, int columnSize, final float drawWidZiChan) {
        Log.d("dddd", "onDrowWidthZiChanTwoRows:getHeight:" + getHeight());
        int initialRightPaddingResize = cellPaddingRightSmall;
        int widthResize = columnWidth - initialRightPaddingResize * 2;

        float resizeSmall = applyFontOffset(smallNameSize);
        valuePaint.setTextSize(resizeSmall);

        float offsetY0 = getHeight() / 2 - codePaddingTop / 2;
        float offsetY1 = offsetY0 - valuePaint.ascent() + codePaddingTop;
        String zhangfu;
        String xianjia;
        int key;

        for (int i = 1; i < columnSize; i++) {
            zhangfu = DEFAULTVALUE;
            xianjia = DEFAULTVALUE;
            int textColorTop = -1;
            int textColorBottom = -1;

            //上面的防护
            if (topKeys.length > i) {
                key = topKeys[i];
                zhangfu = valueMap.get(key);
                textColorTop = (colorMap.get(key) == null) ? -1 : colorMap.get(key);
            }
            //底部的防护
            if (bottomKeys.length > i) {
                key = bottomKeys[i];
                xianjia = valueMap.get(key);
                textColorBottom = (colorMap.get(key) == null) ? -1 : colorMap.get(key);
            }

            // Column i starts at (i - 1) * columnWidth, and drawCell right-aligns within
            // columnWidth minus the small padding on both sides.
            float ZiChanLeft0 = (i - 1) * columnWidth;
            drawCell(canvas, ZiChanLeft0, offsetY0, widthResize, zhangfu, textColorTop, false);
            drawCell(canvas, ZiChanLeft0, offsetY1, widthResize, xianjia, textColorBottom, false);
        }

    }

    /**
     * 各列居中绘制，文本过长时缩小字体，缩小过多时分行绘制
     * 
     * @param canvas
     * @param length
     * @param drawWidZiChan
     */
    public void onDrawWithWeiTuo(Canvas canvas, int length, float drawWidZiChan) {
        // Text size is offset by fontSizeDiff for the WEITUO font type; hidden-column shifting and
        // the per-position widths follow the same rules as drawColumns.
        String text;
        float textWidth;
        int offsetWidth = 0;
        int hiddenColumnNum = 0;
        float resize = applyFontOffset(textSize);
        for (int i = 1; i < length; i++) {
            // The size is reset for every column because a previous column may have shrunk
            // valuePaint.
            valuePaint.setTextSize(resize);
            if (hiddenColumns != null && hiddenColumns.contains(i)) {
                hiddenColumnNum++;
                continue;
            }

            text = cellTexts[i];
            if (text == null) {
                continue;
            }

            offsetWidth = columnWidth - cellPaddingRight;
            int seq = i - hiddenColumnNum;
            if (seq == 1) {
                offsetWidth = columnWidth - cellPaddingRightSmall;
            } else if (seq == 3) {
                offsetWidth = columnWidth - cellPaddingRightSmall - cellPaddingRight;
            }

            textWidth = rightAlignX(text, valuePaint, offsetWidth);
            int shrinkStep = 0;
            // Each step is measured with a separate paint, so valuePaint keeps the start size
            // until the step count is known.
            while (textWidth < 1.0f) {
                shrinkStep++;
                textWidth = rightAlignShrunkX(text, valuePaint, offsetWidth, shrinkStep, shrinkStepLength);
            }

            float dataY;

            // Needing more than 5 steps switches to wrapping: the size stays at 5 steps below the
            // start, and at most 3 lines are drawn, so text beyond the third line is not shown.
            // These lines use a plain Paint, not the digital typeface.
            if (shrinkStep > 5) {//按行绘制
                Paint paint = new Paint();
                paint.setTextSize(resize - 5 * shrinkStepLength);
                int maxShrinkLines = 3;
                int lines = Math.min(maxShrinkLines, countLines(text, offsetWidth, paint));
                for (int row = 1; row <= lines; row++) {
                    String lineText = splitLine(text, row, offsetWidth, paint);
                    paint.setColor(ScreenUtil.getThemeColor(cellColors[i], getContext()));
                    paint.ascent();
                    float xCoordinate = (offsetWidth - paint.measureText(lineText));
                    // Each line is centred in its own band of getHeight() / lines pixels (integer
                    // division): with height 90 and 3 lines the bands are 30 high, and row 2 has
                    // its baseline at 30 + (30 - ascent) / 2.
                    float yCoordinate = getHeight() / lines * (row - 1) + (getHeight() / lines - paint.ascent()) / 2;
                    canvas.drawText(lineText, xCoordinate / 2 + ((i - hiddenColumnNum - 1) * columnWidth), yCoordinate, paint);
                }
            } else {
                if (shrinkStep > 0) {
                    valuePaint.setTextSize(resize - shrinkStep * shrinkStepLength);
                }
                int textColor = cellColors[i];
                valuePaint.setColor(ScreenUtil.getThemeColor(textColor, getContext()));
                valuePaint.ascent();

                dataY = (getHeight() - valuePaint.ascent()) / 2;
                dataY = (int) dataY;

                // Halving the leftover width centres the text in its column instead of
                // right-aligning it.
                canvas.drawText(text, textWidth / 2 + ((i - hiddenColumnNum - 1) * columnWidth), dataY, valuePaint);
            }
        }
    }

}
