/*
 * Draws a horizontal arrow with its tip at (cx, y). Two head strokes reach back arrowlen and
 * spread arrowHalf above and below the tip, and a shaft tline long runs from the tip. dir 0 points
 * left, 1 points right, and any other value draws nothing.
 */
package com.evtanix.optimize;

import android.graphics.Canvas;
import android.graphics.Paint;

class PointerArrowDrawer {

    public static void drawArrow(int dir, int dircolor, float cx, float y,
            int arrowlen, int arrowHalf, int tline, Canvas c) {
        if (c == null)
            return;
        Paint p1 = new Paint();
        p1.setAntiAlias(true);
        p1.setColor(dircolor);
        p1.setStyle(Paint.Style.STROKE);
        // 10 * 0.1 makes the stroke one density unit wide.
        p1.setStrokeWidth(10 * 0.1f * DensityUtil.density);
        switch (dir) {
        case 0:
            // 箭头指向左侧
            c.drawLine(cx, y, cx + arrowlen, y - arrowHalf, p1);
            c.drawLine(cx, y, cx + arrowlen, y + arrowHalf, p1);
            c.drawLine(cx, y, cx + tline, y, p1);
            break;
        case 1:
            // 箭头指向右侧
            c.drawLine(cx, y, cx - arrowlen, y - arrowHalf, p1);
            c.drawLine(cx, y, cx - arrowlen, y + arrowHalf, p1);
            c.drawLine(cx, y, cx - tline, y, p1);
            break;
        default:
            break;
        }
    }
}
