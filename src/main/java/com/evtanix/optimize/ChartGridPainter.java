/*
 * Draws a chart grid inside the element's padded box: solid top and bottom edges with dashed row
 * lines between them, plus column lines that are either evenly spaced or placed by a
 * ColumnAllocator. drawWithColor sets the paint color, then drawGrid takes the tick path when a
 * tick model is set and the uniform path otherwise. Every stroke shares one paint and one reusable
 * Path, so each step sets its own path effect, and the caller's color is put back after
 * highlighted edges. With highlighting on, the top and bottom edges use the highlight color and
 * drawBorder joins the box to the element's own top and bottom.
 */
package com.evtanix.optimize;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;

public class ChartGridPainter extends CurveItem {

	/**
	 * Static pattern shared by every instance: 4 pixels drawn, then 4 skipped.
	 */
	public static PathEffect dashPathEffect = new DashPathEffect(new float[] {
			4, 4, 4, 4 }, 0);

	private ColumnAllocator tickModel;

	// 是否绘制上下边
	private boolean highlightEnabled;

	private int highlightColor;

	private int rowCount;

	private int columnCount;

	/**
	 * Added to the padded left and top and taken off the right and bottom, so the outer strokes
	 * sit half a pixel inside the padding.
	 */
	private static float lineOffset = 0.5f;

	private Path path;

	public ChartGridPainter(int rowCount, int columnCount) {
		setGridCount(rowCount, columnCount);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setStrokeWidth(1f);
	}

	/**
	 * width and height are the right and bottom coordinates, not sizes. The row spacing divides
	 * the bottom coordinate by rowCount, so with a bottom of 100 and 4 rows the dashed lines fall
	 * 25 apart at startY + 25, 50 and 75.
	 */
	private void drawHorizontalGrid(float startX, float startY, float width,
			float height, Canvas canvas) {
		// Saved because highlighting swaps the color for the two edges. It is set back before each
		// dashed line and again at the end.
		int color = paint.getColor();
		if (highlightEnabled) {
			paint.setColor(highlightColor);
		}
		paint.setPathEffect(null);
		canvas.drawLine(startX, startY, width, startY, paint);
		canvas.drawLine(startX, height, width, height, paint);
		float x0 = ChartGridPainter.lineOffset;
		float per = height / (float) rowCount;
		for (int i = 1; i <= rowCount - 1; i++) {
			float y = per * i + startY;
			paint.setColor(color);
			paint.setPathEffect(dashPathEffect);
			Path path = getPath();
			path.moveTo(startX, y);
			path.lineTo(width, y);
			canvas.drawPath(path, paint);
			paint.setPathEffect(null);
		}
		paint.setColor(color);
	}

	private void drawGrid(Canvas canvas) {
		if (tickModel == null) {
			drawUniformChart(canvas);
		} else {
			drawTickChart(canvas);
		}
	}

	/**
	 * Column lines come from the allocator's weights. With allocations {2, 1, 1}, a total of 4 and
	 * a right edge of 400, one unit is 100, so lines are drawn at 200.5 and 300.5. The last column
	 * needs no line because the solid right edge closes it. The sign column's boundary is drawn
	 * solid and every other boundary is dashed.
	 */
	private void drawTickGrid(float startX, float startY, float width,
			float height, Canvas canvas) {
		canvas.drawLine(startX, startY, startX, height, paint);
		canvas.drawLine(width, startY, width, height, paint);
		float x0 = ChartGridPainter.lineOffset;
		
		int[] columnAllocs = tickModel.getColumnAllocation();
		int signCol = tickModel.getSignColumn();
		int len = columnAllocs.length;
		float per = width / (float)tickModel.getTotalAllocation();
		
		for (int i = 0; i < len - 1; i++) {
			x0 += per * columnAllocs[i];
			if (i == signCol) {
				paint.setPathEffect(null);
			} else {
				paint.setPathEffect(dashPathEffect);
			}
			Path path = getPath();
			path.moveTo(x0, startY);
			path.lineTo(x0, height);
			canvas.drawPath(path, paint);
		}
	}

	/**
	 * Evenly spaced dashed columns between the two solid side lines. With 4 columns there are 3
	 * interior lines.
	 */
	private void drawVerticalGrid(float startX, float startY, float width,
			float height, Canvas canvas) {
		paint.setPathEffect(null);
		canvas.drawLine(startX, startY, startX, height, paint);
		canvas.drawLine(width, startY, width, height, paint);
		float per = width / (float) columnCount;
		for (int i = 1; i <= columnCount - 1; i++) {
			float x = per * i + startX;
			paint.setPathEffect(dashPathEffect);
			Path path = getPath();
			path.moveTo(x, startY);
			path.lineTo(x, height);
			canvas.drawPath(path, paint);
			paint.setPathEffect(null);
		}
	}

	/**
	 * Only rowCount is checked, because the allocator sets the columns.
	 */
	private void drawTickChart(Canvas canvas) {
		if (tickModel == null || rowCount <= 0) {
			return;
		}
		float x = lineOffset + padding.left;
		float y = lineOffset + padding.top;
		float right = width - padding.right - lineOffset;
		float bottm = height - padding.bottom - lineOffset;
		drawHorizontalGrid(x, y, right, bottm, canvas);
		drawTickGrid(x, y, right, bottm, canvas);
		if (highlightEnabled) {
			drawBorder(x, y, right, bottm, canvas);
		}
	}

	private void drawUniformChart(Canvas canvas) {
		if (rowCount <= 0 || columnCount <= 0) {
			return;
		}
		float x = lineOffset + padding.left;
		float y = lineOffset + padding.top;
		float right = width - padding.right - lineOffset;
		float bottm = height - padding.bottom - lineOffset;
		drawHorizontalGrid(x, y, right, bottm, canvas);
		drawVerticalGrid(x, y, right, bottm, canvas);
		if (highlightEnabled) {
			drawBorder(x, y, right, bottm, canvas);
		}
	}

	/**
	 * Hands back the same Path, cleared on each call, so each caller must draw it before the next
	 * getPath call.
	 */
	private Path getPath() {
		if (path == null) {
			path = new Path();
		} else {
			path.reset();
		}
		return path;
	}

	/**
	 * The parameters shadow the fields. this.height is the element's full height, and the strokes
	 * run from the padded box's corners out to lineOffset at the top and to this.height -
	 * lineOffset at the bottom.
	 */
	private void drawBorder(float startX, float startY, float width,
			float height, Canvas canvas) {
		paint.setPathEffect(null);
		Path path = getPath();
		path.moveTo(startX, startY);
		path.lineTo(startX, lineOffset);
		path.lineTo(width, lineOffset);
		path.lineTo(width, startY);
		canvas.drawPath(path, paint);
		path.reset();
		path.moveTo(startX, height);
		path.lineTo(startX, this.height - lineOffset);
		path.lineTo(width, this.height - lineOffset);
		path.lineTo(width, height);
		canvas.drawPath(path, paint);
	}

	public void setHighlightColor(int highlightColor) {
		this.highlightColor = highlightColor;
	}

	/**
	 * The color given here serves as the grid's base color for every line that is not highlighted.
	 */
	protected void drawWithColor(int widthMeasureSpec, int heightMeasureSpec,
			Canvas canvas, int color) {
		paint.setColor(color);
		drawGrid(canvas);
	}

	public void setTickModel(ColumnAllocator tickModel) {
		this.tickModel = tickModel;
	}

	public void setHighlightEnabled(boolean highlightEnabled) {
		this.highlightEnabled = highlightEnabled;
	}

	private void setGridCount(int rowCount, int columnCount) {
		this.rowCount = rowCount;
		this.columnCount = columnCount;
	}
}
