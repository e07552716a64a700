/*
 * Draws a chart cursor: a vertical line at x and, in Cursor style, a dashed horizontal line at y,
 * using the paint inherited from CurveItem. drawCursorAt stores the position and sets colour and
 * stroke width, then calls draw. draw resets the paint at the end, so colour and width have to be
 * set again before every draw.
 */
package com.evtanix.optimize;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;

public class CrossCursorView extends CurveItem {
    /**
     * The pattern is 2-pixel dashes with 2-pixel gaps, shifted by phase 1, and one instance is
     * shared by every cursor.
     */
    private static PathEffect dashEffect = new DashPathEffect(new float[] {2, 2, 2, 2}, 1);
    private float lineX = -1f;
    private float cursorY = -1f;
    private float strokeWidth = 1f;
    private CursorStyle cursorMode = CursorStyle.Cursor;

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    @Override
    protected void draw(int paddingTop, int paddingLeft, Canvas canvas) {
        // Both coordinates start at -1, so nothing is drawn until drawCursorAt supplies positive
        // values. A value of exactly 0 is skipped as well.
        if(lineX > 0 && cursorY > 0) {
            paint.setStyle(Paint.Style.FILL);
            canvas.drawLine(lineX, layoutParams.paddingTop, lineX, height - layoutParams.paddingBottom, paint);
            if (cursorMode == CursorStyle.Cursor) {
                paint.setStyle(Paint.Style.STROKE);
                Path path = new Path();
                float mCursorY = cursorY - paddingTop < 0 ? layoutParams.paddingTop : cursorY - paddingTop;
                path.moveTo(0, mCursorY);
                path.lineTo(width, mCursorY);
                paint.setPathEffect(dashEffect);
                canvas.drawPath(path, paint);
                paint.setPathEffect(null);
            }
            paint.reset();
        }
    }
    
    public void drawCursorAt(int paddingTop, int paddingLeft, Canvas canvas, float lineX, float cursorY, int cursorColor) {
        this.lineX = lineX;
        this.cursorY = cursorY;
        paint.setColor(cursorColor);
        paint.setStrokeWidth(strokeWidth);
        draw(paddingTop, paddingLeft, canvas);
    }

    public void setCursorMode(CursorStyle cursorMode) {
        this.cursorMode = cursorMode;
    }
}
