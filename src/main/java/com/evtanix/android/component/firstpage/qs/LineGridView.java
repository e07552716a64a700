/*
 * Draws divider lines between the cells of a grid after its children are drawn. It works out the
 * column count from the first child's width, then gives each cell a right edge line unless the
 * cell is in the last column, and a bottom line unless it is in the last row. Each line is inset
 * by a dimension resource at both ends and uses the themed list divider colour.
 */
package com.evtanix.android.component.firstpage.qs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.evtanix.optimize.ResourceUtils;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * 画线的Gridview
 * 
 */
public class LineGridView extends GridView {
    public LineGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineGridView(Context context) {
        super(context);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the lines appear on top of the cells.
        super.dispatchDraw(canvas);
        int columnsNum = 2;// 定义横向的个数，在设计时为2列
        View view = this.getChildAt(0);
        if (view != null) {
            int columnWidth = view.getWidth();
            // Column count is grid width over cell width, for example 720 / 360 = 2; with no
            // children the default of 2 stays.
            columnsNum = getWidth() / columnWidth;
        }
        int childCount = getChildCount();
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        int color = ResourceUtils.getThemeColor(getContext(), R.color.list_divide_color);
        paint.setColor(color);
        int alignHeight = getResources().getDimensionPixelOffset(
                R.dimen.first_node_datacenterlinealign_height);
        for (int i = 0; i < childCount; i++) {
            // 获取view
            View cell = getChildAt(i);
            // With 2 columns, indices 1, 3, 5 and so on are in the right column and get no right
            // edge line.
            if ((i + 1) % columnsNum != 0) // 在最右边的cell，右边不绘制直线
                canvas.drawLine(cell.getRight(), cell.getTop() + alignHeight, cell.getRight(),
                        cell.getBottom() - alignHeight, paint);
            // The row count is a ceiling: 5 children in 2 columns give 3 rows, so child 4 (row
            // index 2) gets no bottom line.
            if (i / columnsNum + 1 < (childCount + columnsNum - 1) / columnsNum) // 最后一行，底部不绘制直线
                canvas.drawLine(cell.getLeft() + alignHeight, cell.getBottom(), cell.getRight()
                        - alignHeight, cell.getBottom(), paint);
        }
    }

}
