/*
 * Draws a curve item's text tip, either as one line inside the item's own box or as several lines
 * over a translucent background box. When auto width or auto height is set, layout sizes the item
 * from the text and the paint's font. Text set with setText is read at the next layout and draw. A
 * single RectF is created on first use and reused for the background box in each multi-line draw.
 */
package com.evtanix.optimize;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.List;

public class CurveTipView extends CurveItem {

    /**
     * Starts as an empty string; draw paints nothing when the text is null or empty.
     */
    private String text;
    private RectF rect;

    public CurveTipView() {
        this.text = "";
        this.paint.setAntiAlias(true);
    }

    /**
     * Returns the one shared rect, so a caller must finish with it before calling again.
     */
    private RectF tempRect(float left, float top, float right, float bottom) {
        if (rect == null) {
            rect = new RectF();
        }
        rect.set(left, top, right, bottom);
        return rect;
    }

    @Override
    protected void applyLayoutParams(int i, int i2) {
        super.applyLayoutParams(i, i2);
        // Auto width becomes the measured text width; with null text the width from the superclass
        // is kept.
        if (this.autoWidth && text != null) {
            this.width = (int) this.paint.measureText(this.text);
        }
        if (this.autoHeight) {
            // Auto height is the font height plus the top and bottom margins.
            this.height = ((int) getFontHeight()) + this.layoutParams.marginTop + this.layoutParams.marginBottom;
        }
    }

    @Override
    protected void draw(int i, int i2, Canvas canvas) {
        super.draw(i, i2, canvas);
        if (text != null && !"".equals(text)) {
            canvas.save();
            canvas.translate((float) this.left, (float) this.top);
            this.paint.setColor(ResourceUtils.getColor(HexinApplication.getAppContext(),R.color.text_dark_color));
            // The canvas is translated to the item's left and top, so the text starts 1 px in,
            // with its baseline at the item height.
            canvas.drawText(this.text, 1.0f, (float) this.height, this.paint);
            canvas.restore();
        }
    }

    /**
     * 在半透明背景上绘制多行文本
     */
    public void drawMultiLine(Canvas canvas, List<String> texts, int lineWidth) {
        // Does nothing for a null canvas, null or empty texts, or a lineWidth of zero or less.
        if (null != canvas && null != texts && texts.size() > 0 && lineWidth > 0) {
            StringBuffer sb = new StringBuffer();
            float oneLineWidth = 0.0f;
            // Joins the lines with CRLF and keeps the widest measured line; e.g. widths 40 and 55
            // give 55.
            for (int i = 0; i < texts.size(); i++) {
                oneLineWidth = Math.max(paint.measureText(texts.get(i)), oneLineWidth);
                sb.append(texts.get(i));
                if (i < texts.size() - 1) {
                    sb.append("\r\n");
                }
            }
            // The box height allows this.height for each line; e.g. 3 lines of height 16 give 48.
            float boxHight = this.height * texts.size();
            this.paint.setAlpha((int)(paint.getAlpha()* 0.6));
            this.paint.setColor(ResourceUtils.getColor(HexinApplication.getAppContext(),R.color.cfqxx_bg));
            // The box is as wide as the widest line but no wider than lineWidth, padded by 3 px.
            // For example, a widest line of 120 with lineWidth 100 gives a right edge of 103.
            canvas.drawRect(tempRect(-3, 3, Math.min(oneLineWidth, lineWidth) + 3, boxHight + 3), this.paint);

            // A separate TextPaint copies only the text size, so the color and alpha set on the
            // shared paint above don't reach the text.
            TextPaint textPaint = new TextPaint();
            textPaint.setColor(ResourceUtils.getColor(HexinApplication.getAppContext(),R.color.cfqxx_text_color));
            textPaint.setTextSize(this.paint.getTextSize());
            textPaint.setAntiAlias(true);
            // StaticLayout wraps the joined text at lineWidth and draws from the canvas's current
            // origin, not from this item's left and top.
            StaticLayout layout = new StaticLayout(sb.toString(), textPaint,
            		lineWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
            layout.draw(canvas);
        }
    }

    public void setText(String text) {
        this.text = text;
    }

}
