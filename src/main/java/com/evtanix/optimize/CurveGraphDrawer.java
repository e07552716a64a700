/*
 * Static routines that draw chart series onto an Android Canvas: candlesticks and OHLC bars,
 * signed bars and histograms, polylines, text labels, bitmap and arrow markers, CQ icons and
 * three-level colored bands. A typical draw method reads series ids and color names from a
 * CurveUnitDesc, asks the CurveCallback for the value range of the description's class id, and
 * fetches series values (and sometimes per-point color names) by id. Data index i walks from start
 * to end while coordinatePoint walks axisPos from 0 in step, so axisPos[i - start] gives each
 * point's x. Values become y coordinates through valueToY, which inverts the axis and returns -1
 * outside the range, or through a height-over-range ratio measured from a zero axis. The Paint is
 * shared and never restored, so color, style, stroke width and text size set by one call stay in
 * effect for the next.
 */
package com.evtanix.optimize;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;

import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

/**
 * 该类用于绘制曲线图
 */
public class CurveGraphDrawer {

	/**
	 * The pattern has only optional digit places and no decimal part, so formatting rounds to a
	 * whole number (DecimalFormat rounds half-even by default) with no grouping separators;
	 * containsScaledValue parses that text back into an int.
	 */
	public static final DecimalFormat integerFormat = new DecimalFormat("########");
	/**
	 * Added to or subtracted from integer coordinates so that 1-pixel strokes fall on pixel
	 * centers instead of straddling two pixel rows; it is also used as a small nudge away from
	 * borders.
	 */
	private static float halfPixel = 0.5f;
	/**
	 * Draws 8 px, skips 4 px, repeated from phase 0; applied to the paint only while drawDotToLine
	 * draws its dashed zero axis, then cleared again.
	 */
	public static PathEffect dashEffect = new DashPathEffect(new float[] { 8, 4, 8, 4 }, 0);
	/**
	 * One Path shared by every call; drawDotToLine resets it before building the zero axis, so
	 * segments from an earlier call are never drawn again.
	 */
	public static Path dashPath = new Path();

	/**
	 * @param y
	 *            y坐标
	 * @param count
	 *            数量
	 * @param size
	 *            每数量的大小
	 * @return 偏移值
	 */
	private static float computeOffset(float y, int count, int size) {
		// (size - 6) / 2 is integer division and the 6 matches the stroke thickness singleHeight
		// in drawDpqyb, so the result is the center line of band number count. Example: size 40,
		// count 1, y 0 gives 17 + 0 + 40 = 57, the same y drawDpqyb uses for level 2.
		return (size - 6) / 2 + y + size * count;
	}

	/**
	 * 根据文字内容调整文字的y坐标
	 */
	private static float adjustTextY(String valueText, float offsetY, Paint paint, String[] values) {
		// drawText treats an unchanged return value as "this label was not repositioned" and then
		// applies its own default placement, so the input y must come back untouched in every
		// unhandled case.
		float tempY = offsetY;
		// 没有数据返回值
		if (values == null || valueText == null || "".equals(valueText)) {
			return tempY;
		}
		// One text line height plus a 2 px gap, so labels pushed down by one or two lines do not
		// touch each other.
		float fontHeight = paint.descent() - paint.ascent() + 2f;
		// With one label, 顶 is raised by 2 * 0.5 + 5 = 6 px and 底 or 升 is lowered by one line; any
		// other text is returned unchanged.
		if (values.length == 1) {
			if ("顶".equals(valueText)) {
				tempY -= halfPixel * 2 + 5;
			} else if ("底".equals(valueText) || "升".equals(valueText)) {
				tempY += fontHeight;
			}
		} else if (values.length == 2) {
			if ("底".equals(valueText)) {
				tempY += 2 * fontHeight;
			} else if ("升".equals(valueText)) {
				tempY += fontHeight;
			}
		}
		return tempY;
	}

	/**
	 * 将数据值转换为Y坐标
	 * 
	 * @param val
	 * @param maxValue
	 * @param minValue
	 * @param top
	 * @param height
	 * @return 不在最大最小值范围内时返回-1
	 */
	public static int valueToY(double val, double maxValue, double minValue, int top, int height) {
		// -1 marks a value outside [minValue, maxValue]; callers drop such points through
		// allNonNegative instead of clamping them.
		int y = -1;
		if (val < minValue || val > maxValue) {
			return y;
		}
		// A zero range would divide by zero, so every value is placed at the middle of the band,
		// e.g. top 0, height 200 gives 100.
		if (maxValue == minValue) {
			y = (height - top) / 2 + top;
		} else {
			// Larger values map to smaller y. Example: val 75, min 0, max 100, top 0, height 200
			// gives 200 - 200 * 0.75 = 50. The value is cast to int, which truncates the fraction.
			y = (int) (height - (height - top) * ((val - minValue) / (maxValue - minValue)));
			// The exact extremes would land on the border rows, so they are moved one pixel
			// inside: with top 0, height 200, val = max gives 0, stored as 1, and val = min gives
			// 200, stored as 199.
			if (y <= top) {
				y = top + 1;
			} else if (y >= height) {
				y = height - 1;
			}
		}
		return y;
	}

	/**
	 * Returns null when id is not positive or no application instance exists; otherwise returns
	 * whatever the cache manager gives for (application, 0, id). drawIcon checks the result for
	 * null and for being recycled.
	 */
	protected static Bitmap loadBitmap(int id) {
		Bitmap drawable = null;
		// 在指定id的时候才从资源管理器中加载，否则没意义
		if (id > 0) {
			HexinApplication application = HexinApplication.getInstance();
			if (application != null) {
				drawable = BitmapCacheManager.getInstance().getTypedResourceBitmap(application, 0, id);
			}
		}
		return drawable;
	}

	/**
	 * 绘制矩形边框
	 */
	public static void drawFrame(Canvas canvas, Paint paint, final int left, final int top, final int right, final int bottom) {
		// 线画在像素中间：左上加半个像素，右下减半个像素
		float pfLeft = left + halfPixel;
		float pfTop = top + halfPixel;
		float pfRight = right - halfPixel;
		float pfBottom = bottom - halfPixel;
		// The STROKE style stays set on the shared paint after return, so a caller that fills
		// afterwards must set FILL again, as fillRect does.
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(pfLeft, pfTop, pfRight, pfBottom, paint);
	}

	/**
	 * Draws one vertical line per point from a zero axis up for positive values and down for
	 * negative ones, colored by the series' per-point color names.
	 */
	public static void drawRedGreen(Canvas canvas, Paint paint, CurveUnitDesc desc, CurveCallback obj, int[] axisPos, int start,
			int end, int dev) {
		if (axisPos == null || axisPos.length <= 0) {
			Logger.info("CurveGraphLine", "drawRedGreen axisPos == null || axisPos.length <= 0");
			return;
		}

		int dataIds[] = desc.getDrawDataIds();
		if (dataIds == null || dataIds.length <= 0) {
			Logger.info("CurveGraphLine", "drawRedGreen dataIds == null || dataIds.length <= 0");
			return;
		}

		// The range is the divisor of every bar height, so an equal max and min or a reserved
		// extreme ends the call before any drawing.
		RangeInfo maxMin = obj.getMaxMin(desc.getClassId());
		if (maxMin == null)
			return;
		double maxValue = maxMin.getMax();
		double minValue = maxMin.getMin();

		double range = maxValue - minValue;
		if (range == 0 || isSentinelValue(maxValue) || isSentinelValue(minValue))
			return;

		CurveSeriesItem datas = obj.getSeries(dataIds[0]);
		double value[] = null;
		String color[] = null;
		if (datas != null) {
			value = datas.getValues();
			color = datas.getColors();
		}

		if (value == null || color == null)
			return;

		// Bottom pixel row; bar tips below it are pulled back onto it.
		int maxY = dev - 1;
		float zeroAxis = 0;
		// 指标类型8005：零轴在中间，柱子最大高度为总高度的1/3
		if (desc.getTechType() == 8005) {
			// Example: dev 90 gives a zero axis at 45 and a scale of 30 px per full range, so bars
			// of values within one range stay inside the band.
			zeroAxis = dev / 2;
			dev = dev / 3;
		} else {
			// The zero axis sits above the bottom by the share of the range lying below zero: dev
			// 100, min -20, max 80 gives 100 - 100 * 20 / 100 = 80.
			zeroAxis = dev - (int) (dev * (Math.abs(minValue)) / range);
		}
		// This length check only logs; the loop condition below is what keeps i inside value and
		// color.
		if (value.length != color.length || value.length < end
				|| color.length < end || axisPos.length < end - start) {
			Logger.debug("CurveGraphLine", "CurveGraphLine_drawRedGreen data error: value.length:="
					+ value.length + ",color.length=" + color.length + ",start=" + start + ",end=" + end
					+ ", axisPos.length=" + axisPos.length);
		}

		float zeroPixel = zeroAxis + halfPixel;
		float pixel = 0f;
		// Stops at end or at the end of the shorter of the value and color arrays, whichever comes
		// first.
		for (int i = start, coordinatePoint = 0; i < end && i < value.length && i < color.length; i++, coordinatePoint++) {
			double v = value[i];
			// Blank and zero values produce no line; coordinatePoint still advances, so later
			// points keep their own x.
			if (CurveCallback.isBlankValue(v) || v == 0) {
				continue;
			}
			// 竖线的横坐标(也就是每次画竖线时的左上角x坐标)
			if (axisPos.length > coordinatePoint) {
				final float coordinatePixel = axisPos[coordinatePoint];
				pixel = coordinatePixel + halfPixel;
			} else {
				// Once axisPos runs out, lines are drawn at x = 0.5.
				pixel = halfPixel;
			}

			// 高度不足1像素时按1像素画
			float height = (float) (v * dev / range);
			// The sign of height follows the value, so tiny values still get one pixel in the
			// right direction: height 0.3 becomes 1, -0.3 becomes -1.
			if (Math.abs(height) < 1) {
				if (height > 0) {
					height = 1f;
				} else {
					height = -1f;
				}
			}
			// Positive heights move up. Example: zeroPixel 80.5, v 40, dev 100, range 100 gives
			// height 40 and a tip at 40.5.
			float axisY = zeroPixel - height;
			// 越界处理，
			if (axisY <= 0) {
				// Tips beyond the band stop at 0 or maxY instead of drawing outside the view.
				axisY = 0;
			} else if (axisY >= maxY) {
				axisY = maxY;
			}
			if (color.length > i && color[i] != null) {
				paint.setColor(ResourceUtils.getColor(color[i]));
			} else {
				// A point without a color is drawn fully transparent, so it is invisible.
				paint.setColor(Color.TRANSPARENT);
			}
			// Style and stroke width are whatever the caller left on the paint; only the color is
			// set here.
			canvas.drawLine(pixel, zeroPixel, pixel, axisY, paint);
		}
	}

	/**
	 * Joins consecutive valid points of the first series with straight segments, or, when flag bit
	 * 24 is set and the range crosses zero, draws only a zero axis.
	 */
	public static void drawDotToLine(Canvas canvas, Paint paint, CurveUnitDesc desc, CurveCallback obj, int[] axisPos, int start,
			int end, int top, int dev) {
		if (axisPos == null || axisPos.length <= 0) {
			Logger.info("CurveGraphLine", "drawDotToLine axisPos == null || axisPos.length <= 0");
			return;
		}
		// Both the zero axis and the polyline use this first description color, so without it
		// nothing is drawn.
		String text = desc.getColor(0);
		if (text == null || "".equals(text)) {
			return;
		}
		int textColor = ResourceUtils.getColor(text);
		int[] dataIds = desc.getDrawDataIds();
		RangeInfo maxMin = obj.getMaxMin(desc.getClassId());
		if (maxMin == null) {
			Logger.info("CurveGraphLine", "drawDotToLine maxMin is null");
			return;
		}
		double maxValue = maxMin.getMax();
		double minValue = maxMin.getMin();

		double range = maxValue - minValue;
		// Unlike most other methods a zero range is not rejected here; it is checked against
		// isMaxMinEqu only after the zero-axis case.
		if (isSentinelValue(maxValue) || isSentinelValue(minValue)) {
			return;
		}

		// 最小值小于0且最大值大于0时，只画零轴
		if (desc.hasFlagBit24()) {
			if (minValue < 0 && maxValue > 0) {
				paint.setColor(textColor);
				// Measured from y 0, the share of the range above zero: max 60, min -40, dev 200
				// gives 60 / 100 * 200 = 120.
				int zeroAxis = (int) (maxValue / range * dev);

				// 虚线零轴
				if (desc.hasFlagBit30()) {
					// The dash effect needs STROKE style; the effect is removed after drawing so
					// later calls on the same paint draw solid lines.
					paint.setStyle(Paint.Style.STROKE);
					paint.setPathEffect(dashEffect);
					dashPath.reset();
					dashPath.moveTo(0, zeroAxis - halfPixel);
					// The axis runs from x 0 to the last entry of axisPos.
					dashPath.lineTo(axisPos[axisPos.length - 1], zeroAxis - halfPixel);
					canvas.drawPath(dashPath, paint);
					paint.setPathEffect(null);
				} else {
					paint.setStyle(Paint.Style.FILL);
					canvas.drawLine(0, zeroAxis - halfPixel, axisPos[axisPos.length - 1], zeroAxis - halfPixel, paint);
				}
				// With the flag set and data on both sides of zero, the series itself is never
				// drawn.
				return;
			}
		}
		// 最大值最小值相等时，只有允许相等的指标才绘制
		if (!desc.isMaxMinEqu() && range == 0) {
			return;
		}
		if (dataIds == null || dataIds.length <= 0) {
			Logger.info("CurveGraphLine", "drawDotToLine dataIds == null || dataIds.length <= 0");
			return;
		}

		CurveSeriesItem datas = obj.getSeries(dataIds[0]);
		double value[] = null;
		if (datas != null) {
			value = datas.getValues();
		}
		if (value == null) {
			return;
		}
		paint.setColor(textColor);

		// 前一个点的竖坐标，-1表示前一个点无数据
		int before = -1;
		// minY and maxY are passed to valueToY as top and height, so mapped points fall between
		// top + 1 and dev - 1.
		int maxY = dev - 1;
		int minY = top + 1;
		float pixel = 0;
		// The loop has no bound on value.length; indices past the data are skipped one by one by
		// the check below.
		for (int i = start, coordinatePoint = 0; i < end; i++, coordinatePoint++) {
			if (value.length <= i) {
				continue;
			}
			double v = value[i];

			// 无数据，跳过
			if (v == Integer.MAX_VALUE || Integer.MIN_VALUE == v) {
				before = -1; // 表示前一个数据也是无数据
				continue;
			}
			// Data index of the previous point, used when the previous y has to be recomputed.
			int iIndex = i - 1; // 前一个点坐标。
			// Points beyond the axis positions get no x and are skipped.
			if (coordinatePoint > axisPos.length - 1) {
				Logger.info("CurveGraphLine", "drawDotToLine coordinatePoint > axisPos.length -1");
				continue;
			}
			pixel = axisPos[coordinatePoint] + halfPixel;
			// -1 for values outside the range; such points are skipped while before keeps the y of
			// the last point handled.
			int atY = valueToY(v, maxValue, minValue, minY, maxY); // 当前坐标竖坐标。
			if (!allNonNegative(atY)) {
				continue;
			}
			// A segment needs a previous point inside the window and a previous value that is not
			// reserved; otherwise the current point only becomes the start of the next segment.
			if (coordinatePoint > 0 && !isSentinelValue(value[iIndex])) {
				if (before < 0) {
					// before is recomputed from the data only after a gap reset it to -1;
					// otherwise it holds the y of the point drawn last.
					before = valueToY(value[iIndex], maxValue, minValue, minY, maxY);
					if (!allNonNegative(before)) {
						continue;
					}
				}
				// 前一个点和当前点都越界时不画
				if ((atY >= 0 || before >= 0) && (atY <= dev || before <= dev)) {
					// Despite their names, yMax is the start y and yMin the end y, each clamped
					// into [minY, maxY].
					int yMax = Math.max(Math.min(before, maxY), minY);
					int yMin = Math.max(Math.min(atY, maxY), minY);
					canvas.drawLine(axisPos[coordinatePoint - 1] + halfPixel, yMax, pixel, yMin, paint);
					// The current point becomes the start of the next segment.
					before = atY;
				}
			} else { // 第一个点或前一个点无效时不连线
				before = atY;
			}
		}
	}

	/**
	 * 绘制柱状图，中间和底部
	 * 
	 * @param canvas
	 * @param paint
	 * @param desc
	 *            曲线描述
	 * @param obj
	 *            值对象访问接口
	 * @param axisPos
	 *            坐标区间
	 * @param barWidth
	 *            柱子宽度
	 * @param start
	 *            入口
	 * @param end
	 *            出口
	 * @param dev
	 *            高度
	 * @param type
	 *            1只画非负数柱子，2只画非正数柱子，其他全画
	 */
	public static void drawBar(Canvas canvas, Paint paint, CurveUnitDesc desc, CurveCallback obj, int[] axisPos, int barWidth,
			int start, int end, int dev, int type) {
		// At least two axis positions are required.
		if (axisPos == null || axisPos.length <= 1) {
			Logger.info("CurveGraphLine", "drawBar axisPos == null || axisPos.length <= 0");
			return;
		}
		int dataIds[] = desc.getDrawDataIds();
		if (dataIds == null || dataIds.length <= 0) {
			Logger.info("CurveGraphLine", "drawBar dataIds == null || dataIds.length <= 0");
			return;
		}

		RangeInfo maxMin = obj.getMaxMin(desc.getClassId());
		if (maxMin == null) {
			Logger.info("CurveGraphLine", "drawBar maxMin == null");
			return;
		}

		double maxValue = maxMin.getMax();
		double minValue = maxMin.getMin();

		double range = maxValue - minValue;
		if (range == 0 || isSentinelValue(maxValue) || isSentinelValue(minValue)) {
			return;
		}

		CurveSeriesItem datas = obj.getSeries(dataIds[0]);
		double value[] = null;
		String color[] = null;
		if (datas != null) {
			value = datas.getValues();
			color = datas.getColors();
		}
		if (value == null) {
			return;
		}

		// 从布局读取的颜色
		int colorValue = ResourceUtils.getColor(desc.getColor(0));
		// Description color used for bars whose point has no color of its own.
		int maxY = dev - 1;
		int minY = 0;
		int barHeight = dev - minY;

		float zeroAxis = 0;
		// Without flag bit 25 the zero axis is mid-height and the range is halved, so a value of
		// half the range reaches the top. Example: dev 100, min -50, max 50 gives range 50,
		// barHeight 50, zero 50; v 25 gives a top at 25.5.
		if (!desc.hasFlagBit25()) {
			barHeight = barHeight / 2;
			range = range / 2;
			zeroAxis = dev / 2 + minY;
		} else {
			// With flag bit 25 the zero axis is placed as in drawRedGreen: dev 100, min -20, max
			// 80 gives 80.
			zeroAxis = dev - (int) (barHeight * (Math.abs(minValue)) / range);
		}
		float zeroPixel = zeroAxis + halfPixel;

		float x = -1;
		float pixel = -1;

		// A window starting past the data draws nothing; an end past the data is cut to the data
		// length.
		if (start >= value.length) {
			return;
		}
		if (end > value.length) {
			end = value.length;
		}
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(colorValue);

		for (int i = start, coordinatePoint = 0; i < end; i++, coordinatePoint++) {
			double v = value[i];
			// Types 1 and 2 keep zero and blank values, which the default branch skips.
			if (type == 1) { // 只画非负数柱子
				if (v < 0) {
					continue;
				}
			} else if (type == 2) { // 只画非正数柱子
				if (v > 0) {
					continue;
				}
			} else { // 正数负数全画
				if (CurveCallback.isBlankValue(v) || v == 0) {
					continue;
				}
			}

			// 竖线的横坐标(也就是每次画竖线时的左上角x坐标)
			if (axisPos.length > coordinatePoint) {
				pixel = axisPos[coordinatePoint];
			} else {
				pixel = 0;
			}
			// Bars are centered on the axis position; barWidth / 2 is integer division, so odd
			// widths lean one pixel to the right.
			x = pixel - barWidth / 2;
			// 高度不足1像素时按1像素画
			float height = (float) (v * barHeight / range);
			if (Math.abs(height) < 1) {
				if (height > 0) {
					height = 1f;
				} else {
					height = -1f;
				}
			}
			float axisY = zeroPixel - height;
			// Tops above the view stop at 1 and bottoms below stop at maxY.
			if (axisY <= 0) {
				axisY = 1;
			} else if (axisY >= dev) {
				axisY = maxY;
			}
			// A point's own color replaces the paint color and stays for following bars that have
			// none.
			if (color != null) {
				if (color.length > i && color[i] != null) {
					paint.setColor(ResourceUtils.getColor(color[i]));
				}
			}

			// Bars whose left edge would be negative are skipped completely, not cut.
			if (x >= 0) {
				// The rectangle is given with top above bottom whichever side of the axis the bar
				// is on.
				if (height > 0) {
					canvas.drawRect(x, axisY, x + barWidth, zeroPixel, paint);
				} else {
					canvas.drawRect(x, zeroPixel, x + barWidth, axisY, paint);
				}
			}
		}
		// The axis line uses the last color set and ends at the right edge of the last bar
		// handled; if no bar passed the filters x is still -1 and the line ends at barWidth - 1.
		canvas.drawLine(0, zeroPixel, x + barWidth, zeroPixel, paint);
	}

	/**
	 * 绘制文字曲线
	 * 
	 * @param canvas
	 * @param paint
	 * @param desc
	 * @param obj
	 * @param axisPos
	 * @param barWidth
	 * @param start
	 * @param end
	 * @param dev
	 * @param top
	 * @param textSize
	 */
	public static void drawText(Canvas canvas, Paint paint, CurveUnitDesc desc, CurveCallback obj, int[] axisPos, int barWidth,
			int start, int end, int dev, int top, float textSize) {
		// Draws text labels: each point's value in the first series is a parameter id whose entry
		// gives the strings and their color name.
		if (desc == null || obj == null) {
			return;
		}
		if (axisPos == null || axisPos.length <= 0) {
			Logger.info("CurveGraphLine", "drawText axisPos == null || axisPos.length <= 0");
			return;
		}
		int dataIds[] = desc.getDrawDataIds();
		if (dataIds == null || dataIds.length < 1) {
			Logger.info("CurveGraphLine", "drawText dataIds is null");
			return;
		}

		RangeInfo maxMin = obj.getMaxMin(desc.getClassId());
		if (maxMin == null) {
			return;
		}
		double maxValue = maxMin.getMax();
		double minValue = maxMin.getMin();

		if (isSentinelValue(maxValue) || isSentinelValue(minValue)) {
			return;
		}

		// 最大最小值相等时，只有允许相等的指标才绘制
		if (maxValue == minValue && !desc.isMaxMinEqu()) {
			return;
		}

		CurveSeriesItem datas = obj.getSeries(dataIds[0]);
		double line[] = null; // 每个点对应的文字参数编号
		if (datas != null) {
			line = datas.getValues();
		}
		if (line == null) {
			return;
		}
		double y[] = null; // 每个点文字所在位置的数值
		// With flag bit 25 every label is positioned at value 0; if 0 lies outside [min, max]
		// valueToY returns -1 and no label is drawn.
		if (desc.hasFlagBit25()) {
			y = new double[line.length];
		} else {
			// Otherwise label positions come from the second series, which is required.
			if (dataIds.length >= 2) {
				CurveSeriesItem dataY = obj.getSeries(dataIds[1]);
				if (dataY != null) {
					y = dataY.getValues();
				}
			}
		}

		if (y == null)
			return;

		int length = line.length;
		if (start >= length) {
			return;
		}
		if (end > length) {
			end = length;
		}
		// 最后一个点的下标
		int arraySize = end - start - 1;
		// arraySize is the axis index of the last visible point and is used as the right border,
		// so it must exist in axisPos.
		if (arraySize >= axisPos.length) {
			Logger.info("CurveGraphLine", "drawText last index >= axisPos.length: end=" + end + ", start="
					+ start + ", axisPOs.length=" + axisPos.length);
			return;
		}

		paint.setStrokeWidth(1f);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(textSize);

		// Full text height, used to place a label's baseline below the point.
		float cy = (paint.descent() - paint.ascent());
		for (int i = start, coordinatePoint = 0; i < end; i++, coordinatePoint++) {
			double ll = line[i];
			// Id 0 means no label; positions shorter than the data also skip the point.
			if (ll == 0 || y.length <= i) {
				continue; // 当前点为无效值
			}

			// The id is cast to int and looked up in the shared parameter-value map.
			ParamValue item = ResourceUtils.getParamValues().get((int) ll);
			// 没有数据返回值
			if (item == null) {
				continue;
			}
			String[] values = item.getValues();
			// 没有数据返回值
			if (values == null) {
				continue;
			}

			// The entry's text is used as a color name; a color of 0 skips the point.
			int color = ResourceUtils.getColor(item.getText());
			if (color != 0) {
				paint.setColor(color);
			} else {
				continue;
			}

			// Float copy of the int y, so -1 still marks an out-of-range value.
			float y1 = valueToY(y[i], maxValue, minValue, 0, dev);
			if (allNonNegative(y1)) {
				float pixel = axisPos[coordinatePoint] + halfPixel;
				float textX = pixel;

				// Every string of the entry starts from the same textX, which is only ever moved
				// left.
				for (String templete : values) {
					templete = templete.trim();
					float length2 = paint.measureText(templete);
					// 判断长度是否越界了，以右边为基准就足够了。
					if ((textX + length2) > axisPos[arraySize]) {
						// Labels crossing the last point are shifted left: last x 300, textX 290,
						// width 20 gives 279.5.
						textX = axisPos[arraySize] - length2 - halfPixel;
					}
					float adjustResult = adjustTextY(templete, y1, paint, values);
					// For labels not repositioned, the baseline goes one text height below the
					// point so the text sits under it; near the bottom it is raised instead, and
					// above the top it moves just below the top.
					if (adjustResult == y1) {
						// The stroke width includes the dot width set by a previous flag 26 dot,
						// since the paint is not reset between labels.
						if (adjustResult + cy + paint.getStrokeWidth() > dev) {
							adjustResult = adjustResult - halfPixel - paint.getStrokeWidth();
						} else if (adjustResult <= 0) {// 当绘制的点超出画板顶部时的处理
							adjustResult = halfPixel + cy;
						} else {
							adjustResult += cy;
						}
					} else if (adjustResult >= dev) {
						adjustResult = dev - halfPixel;
					} else if (adjustResult <= 0) {// 当绘制的点超出画板顶部时的处理
						adjustResult = halfPixel + cy;
					}
					canvas.drawText(templete, textX, adjustResult, paint);
					if (desc.hasFlagBit26()) {
						// The dot is 4 density units wide; it is shifted by half its width when it
						// would cross the bottom or top, and halved when it would cross the right
						// border.
						float strokingWidth = DensityUtil.densityPerPixel * 4;
						float y3 = y1;
						if (strokingWidth + y3 > dev) {
							y3 -= (strokingWidth / 2);
						} else if (y3 - strokingWidth < top) {
							y3 += (strokingWidth / 2);
						}
						if (strokingWidth / 2 + pixel > axisPos[arraySize]) {
							strokingWidth /= 2;
						}

						paint.setStrokeWidth(strokingWidth);
						canvas.drawPoint(pixel, y3, paint);
					}

				}

			}
		}
	}


	/**
	 * 绘制CQ统计图形
	 * */
	public static void drawCQGraph(Canvas canvas, Paint paint, CurveUnitDesc desc, CurveCallback obj, int[] axisPos, int barWidth,
			int start, int end, int dev, Bitmap cqGraph, List<CqRegion> objs) {
		if (cqGraph == null) {
			Logger.info("CurveGraphLine", "drawCQGraph cqGraph == null");
			return;
		}
		if (axisPos == null || axisPos.length <= 0) {
			Logger.info("CurveGraphLine", "drawCQGraph axisPos == null || axisPos.length <= 0");
			return;
		}

		int dataIds[] = desc.getDrawDataIds();
		if (dataIds == null || dataIds.length <= 1) {
			Logger.info("CurveGraphLine", "drawCQGraph dataIds == null || dataIds.length <= 1");
			return;
		}

		// The first series gives each point's axis value; the second series must carry CqGraphData
		// in its extra object.
		CurveSeriesItem datas = obj.getSeries(dataIds[0]);
		CurveSeriesItem series2 = obj.getSeries(dataIds[1]);

		if (datas == null || series2 == null) {
			return;
		}

		double data[] = datas.getValues();
		Object cqGraphPointObject = series2.getExtra();
		// The window must lie inside the first series.
		if (data == null || start >= data.length || end > data.length || start < 0 || end <= 0
				|| !(cqGraphPointObject instanceof CqGraphData)) {
			return;
		}

		int[] cqGraphPointer = ((CqGraphData) cqGraphPointObject).getPoints();

		// Axis values of the first and last visible points, used to skip markers out of view.
		double cqKlineAxisXStartValue = data[start];

		double cqKlineAxisXEndValue = data[end - 1];
		int type = obj.getKlineType();
		if (cqGraphPointer != null && cqGraphPointer.length > 0) {
			// Kline type 5 or more matches marker values exactly by binary search; lower types
			// compare values after division by 10000.
			if (type >= 5) {
				drawBitmapMarkers(cqGraphPointer, objs, cqKlineAxisXStartValue, cqKlineAxisXEndValue, start, data, cqGraph,
						dev, barWidth, end, canvas, axisPos, paint);
			} else if (type < 5) {
				drawBitmapMarkersScaled(cqGraphPointer, objs, cqKlineAxisXStartValue / 10000, cqKlineAxisXEndValue / 10000,
						start, data, cqGraph, dev, barWidth, end, canvas, axisPos, paint);
			}
		}
	}

	/**
	 * 在与k线相同时间的位置画出CQ图标
	 * */
	private static void drawBitmapMarkers(int[] cqGraphPointer, List<CqRegion> objs, double minAxisXValue,
			double maxAxisXValue, int start, double data[], Bitmap cqGraph, int dev, int barWidth, int end, Canvas canvas,
			int[] axisPos, Paint paint) {

		// Assumes ascending marker values: nothing to draw when the first is past the window's end
		// or the last is before its start.
		if (cqGraphPointer[0] > maxAxisXValue || cqGraphPointer[cqGraphPointer.length - 1] < minAxisXValue){
			return;
		}
		// The icon's bottom sits 2 px above dev.
		float cqGraphPointerY = dev - 2.0f - cqGraph.getHeight();
		int cqGraphWidth = cqGraph.getWidth();
		for (int i = 0; i < cqGraphPointer.length; i++) {
			int axisValue = cqGraphPointer[i];
			// A region is appended for every marker, including those skipped as out of view, which
			// never get setX or setY called.
			CqRegion cqRegion = new CqRegion();
			objs.add(cqRegion);
			if (axisValue > maxAxisXValue || axisValue < minAxisXValue){
				continue;
			}
			// Searches data between start and end - 1; -1 means the value is not on a visible
			// point.
			int foundIndex = TechIndicatorHelper.binarySearchIndex(start, end - 1, data, axisValue);
			if (foundIndex != -1) {
				foundIndex -= start;
				// Stops the whole loop, so later markers are neither drawn nor recorded.
				if (foundIndex >= axisPos.length){
					return;
				}
				// The icon is centered horizontally on the point.
				float cqGraphPointerX = axisPos[foundIndex] - cqGraphWidth / 2f;
				canvas.drawBitmap(cqGraph, cqGraphPointerX, cqGraphPointerY, paint);
				cqRegion.setX(cqGraphPointerX);
				cqRegion.setY(cqGraphPointerY);
			}
		}
	}

	/**
	 * 绘制K线，以及最高最低价标注、标记线颜色、缺口区域和增减标记
	 * 
	 * @param dev
	 *            高度
	 */
	public static void drawKline(Canvas canvas, Paint paint, CurveUnitDesc desc, CurveCallback obj, int[] axisPos, int barWidth,
			CurveModel curveModel, int start, int end, int top, int dev, int width, boolean drawInfo, boolean showCQ) {
		// Draws candlesticks from four series (open, high, low, close), then optional rise/fall
		// arrows, a price gap band and labels for the visible high and low.
		if (axisPos == null) {
			return;
		}
		String textRed = desc.getColor(0);
		String textGreen = desc.getColor(1);
		String textYellow = desc.getColor(2);
		if (textRed == null || textGreen == null || textYellow == null) {
			return;
		}
		int colorRed = ResourceUtils.getColor(textRed);
		int colorGreen = ResourceUtils.getColor(textGreen);
		int colorYellow = ResourceUtils.getColor(textYellow);
		// Integer.MIN_VALUE from getColor counts as failure for red and green; the yellow color is
		// not checked.
		if (colorRed == Integer.MIN_VALUE || colorGreen == Integer.MIN_VALUE) {
			return;
		}
		int[] dataIds = desc.getDrawDataIds();
		if (dataIds == null || dataIds.length < 4) {
			return;
		}
		RangeInfo maxMin = obj.getMaxMin(desc.getClassId());
		if (maxMin == null) {
			return;
		}
		double maxValue = maxMin.getMax();
		double minValue = maxMin.getMin();

		if (isSentinelValue(maxValue) || isSentinelValue(minValue)) {
			return;
		}

		// 最大值最小值相等时，只有允许相等的指标才绘制
		if (maxValue == minValue && !desc.isMaxMinEqu()) {
			return;
		}
		// 价格精度
		int paramDec;
		// Flag bit 7 takes the decimal count from the callback instead of the description.
		if (desc.hasFlagBit7()) {
			paramDec = obj.getDecimal();
		} else {
			paramDec = desc.getParamDec();
		}
		if (paramDec < 0) {
			return;
		}

		CurveSeriesItem open = obj.getSeries(dataIds[0]); // 开盘价
		CurveSeriesItem max = obj.getSeries(dataIds[1]); // 最高价
		CurveSeriesItem min = obj.getSeries(dataIds[2]); // 最低价
		CurveSeriesItem close = obj.getSeries(dataIds[3]); // 收盘价

		double value1[] = null, // 开盘价
		value2[] = null, // 最高价
		value3[] = null, // 最低价
		value4[] = null; // 收盘价

		if (open != null) {
			value1 = open.getValues();
		}
		if (max != null) {
			value2 = max.getValues();
		}
		if (min != null) {
			value3 = min.getValues();
		}
		if (close != null) {
			value4 = close.getValues();
		}
		if (value1 == null || value2 == null || value3 == null || value4 == null) {
			return;
		}
		// Only the open series is checked against the window; the others are checked per point in
		// the loop.
		if (start >= value1.length || end > value1.length) {
			return;
		}

		// 画线模式按原始宽度判断，柱子宽度取调整后的值
		int rawBarWidth = barWidth;
		// The raw width decides between drawing bodies (drawLine true) and only a high-low line;
		// the converted width sizes the bodies.
		barWidth = KlineAxisConfig.getAxisValueOf(barWidth);
		boolean drawLine = rawBarWidth >= KlineAxisConfig.defaultIndex;
		/**
		 * 增减标记箭头的头部长度
		 */
		int highLowDeltaLen = (int) (4 * DensityUtil.scale) == 0 ? 4 : (int) (4 * DensityUtil.scale);
		/**
		 * 增减标记箭头的箭身长度
		 */
		int cjjgValueLen = (int) (5 * DensityUtil.scale) == 0 ? 5 : (int) (5 * DensityUtil.scale);
		/**
		 * 实体线
		 */
		float realValueLen = paint.getStrokeWidth();
		// Sizes passed to PointerArrowDrawer for the high/low markers; cqRegionHeight is also the
		// gap between marker and label text.
		int dianheight = (int) (6 * DensityUtil.densityPerPixel);
		int dianHeight = (int) (3 * DensityUtil.densityPerPixel);
		int cqRegionHeight = (int) (17 * DensityUtil.densityPerPixel);

		/**
		 * 最高价的x坐标点
		 */
		float maxFloatValueX = -1;
		/**
		 * 最高价的index
		 */
		int maxFloatValueIndex = -1;
		/**
		 * 最低价的x坐标点
		 */
		float minFloatValueX = -1;
		/**
		 * 最低价的index
		 */
		int minFloatValueIndex = -1;
		// 标记线的颜色
		CurveSeriesItem jcmmSeriseItem = obj.getSeries(657913);
		// Per-point color codes for colorForCode; when the series is missing or shorter than the
		// window, drawInfo is turned off and plain red/green colors are used.
		double[] jcmmValues = null;
		if (jcmmSeriseItem != null) {
			jcmmValues = jcmmSeriseItem.getValues();
		}
		if (jcmmValues == null || start >= jcmmValues.length || end > jcmmValues.length) {
			Logger.info("CurveGraphLine", "draw kline jcmm, but the data is not avaliable, jcmm=" + jcmmValues);
			drawInfo = false;
		}
		// Also stops when axisPos runs out.
		for (int i = start, coordinatePoint = 0; i < end && axisPos.length > coordinatePoint; i++, coordinatePoint++) {
			// Left edge of the body, centered on the axis position.
			int left = axisPos[coordinatePoint] - barWidth / 2;
			// Any missing or invalid price skips the candle.
			if (value2.length <=i || value3.length <= i || value4.length <= i
					|| isInvalid(value1[i]) || isInvalid(value2[i])
					|| isInvalid(value3[i]) || isInvalid(value4[i])) {
				continue;
			}
			int y1 = valueToY(value1[i], maxValue, minValue, top, dev);
			int y2 = valueToY(value2[i], maxValue, minValue, top, dev);
			int y3 = valueToY(value3[i], maxValue, minValue, top, dev);
			int y4 = valueToY(value4[i], maxValue, minValue, top, dev);

			// Any price outside the range skips the candle.
			if (!allNonNegative(y1, y2, y3, y4)) {
				continue;
			}
			float x = axisPos[coordinatePoint];
			// Only the first candle whose high equals the range maximum, and the first whose low
			// equals the minimum, are remembered for the labels drawn after the loop.
			if (showCQ) {
				if (maxValue == value2[i] && maxFloatValueIndex == -1) {
					maxFloatValueIndex = coordinatePoint;
					maxFloatValueX = x;
				}
				if (minValue == value3[i] && minFloatValueIndex == -1) {
					minFloatValueIndex = coordinatePoint;
					minFloatValueX = x;
				}
			}
			// 是否用标记线
			if (drawInfo) {
				// Codes without a color give Integer.MIN_VALUE and fall back to gray.
				int colorTemp = colorForCode(jcmmValues[i]);
				if (colorTemp == Integer.MIN_VALUE) {
					// 默认灰色
					if (value1[i] < value4[i]
							|| (i > 0 && value1[i] == value4[i] && value4[i] >= value4[i - 1])) { // 上涨

						// Rising means open below close, or open equal to close with close not
						// below the previous close: open = close = 10 after a close of 9.8 counts
						// as rising. Rising candles are hollow with a stroke 0.5 wider.
						paint.setStrokeWidth(realValueLen + 0.5f);
						paint.setColor(0xFFB4B4B4);
						drawCandleStick(canvas, paint, drawLine, y1, y4, y2, y3, x, left, realValueLen, barWidth);
					} else {
						paint.setStrokeWidth(realValueLen);
						paint.setColor(0xFFB4B4B4);

						drawSignedCandleStick(canvas, paint, drawLine, y1, y4, y2, y3, x, left, realValueLen, barWidth);
					}
				} else {
					paint.setStrokeWidth(realValueLen + 0.5f);
					paint.setColor(colorTemp);

					// Same rising rule as above, drawn in the code's color.
					if (value1[i] < value4[i] || (i > 0 && value1[i] == value4[i] && value4[i] >= value4[i - 1])) { // 上涨
						drawCandleStick(canvas, paint, drawLine, y1, y4, y2, y3, x, left, realValueLen, barWidth);
					} else {
						// A falling candle in a code color is drawn with a hollow body from open
						// (top) down to close, unlike drawSignedCandleStick, which fills it.
						if (drawLine) {
							// 开盘和收盘点的位置重叠成一条过线，并且最高价和最低价和开盘位置重叠
							if (y1 == y4 && y1 == y2 && y1 == y3) {
								paint.setStrokeWidth(realValueLen + 1);
								canvas.drawLine(left, y1, left + barWidth, y1, paint);
							} else {
								// 如果开盘和收盘的差不足1像素就画线
								if (Math.abs(y1 - y4) <= 1) {
									paint.setStyle(Paint.Style.FILL);
									canvas.drawLine(left, y4, left + barWidth, y4, paint); // 收盘
									canvas.drawLine(x, y3, x, y2, paint); // 竖线
								} else {
									drawFrame(canvas, paint, left, y1, left + barWidth, y4);
									canvas.drawLine(x, y3, x, y4, paint);
									canvas.drawLine(x, y2, x, y1, paint);
								}
							}
						} else {
							// 开盘和收盘点的位置重叠成一条过线，并且最高价和最低价和开盘位置重叠
							if (y1 == y4 && y1 == y2 && y1 == y3) {
								paint.setStrokeWidth(realValueLen + 1);
								canvas.drawLine(left, y1, left + barWidth, y1, paint);
							} else {
								canvas.drawLine(x, y2, x, y3, paint);
							}

						}

					}
				}

			} else {
				// Without color codes rising candles are red and hollow, falling ones green and
				// filled.
				if (value1[i] < value4[i] || (i > 0 && value1[i] == value4[i] && value4[i] >= value4[i - 1])) { // 上涨
					paint.setStrokeWidth(realValueLen + 0.5f);
					paint.setColor(colorRed);
					drawCandleStick(canvas, paint, drawLine, y1, y4, y2, y3, x, left, realValueLen, barWidth);
				} else {
					paint.setStrokeWidth(realValueLen);
					paint.setColor(colorGreen);
					drawSignedCandleStick(canvas, paint, drawLine, y1, y4, y2, y3, x, left, realValueLen, barWidth);
				}
			}

			// 画出增减标记
			if (curveModel != null) {
				// Version 0 disables markers; a nonzero version picks the marker series from the
				// model, which must match the open series in size.
				int versionId = curveModel.getVersion();
				if (versionId != 0) {
					HashMap<Integer, CurveSeriesItem> map = curveModel.getEntries();
					if (map != null) {
						CurveSeriesItem curveSeriseItem = null;
						curveSeriseItem = map.get(versionId);
						if (curveSeriseItem != null) {
							double[] value = curveSeriseItem.getValues();
							if (value != null && open != null && open.getSize() == value.length && value.length > i) {
								double v = value[i];
								// 1 is an up arrow, -1 a down arrow; other values draw nothing.
								if (v == 1) { // 红色向上箭头
									Path p = new Path();
									// 最低价下方空间不足时画在最高价上方
									if (dev - y3 < 3 + cjjgValueLen + highLowDeltaLen) {
										p.moveTo(x - barWidth / 2, y2 - 3);
										p.lineTo(barWidth / 2 + x, y2 - 3);
										p.lineTo(barWidth / 2 + x, y2 - 3 - cjjgValueLen);
										p.lineTo(barWidth + x, y2 - 3 - cjjgValueLen);

										p.lineTo(x, y2 - 3 - cjjgValueLen - highLowDeltaLen);
										p.lineTo(x - barWidth, y2 - 3 - cjjgValueLen);
										p.lineTo(x - barWidth / 2, y2 - 3 - cjjgValueLen);
										p.close();
									} else {
										p.moveTo(x, y3 + 3);
										p.lineTo(x - barWidth, y3 + 3 + highLowDeltaLen);
										p.lineTo(x - barWidth / 2, y3 + 3 + highLowDeltaLen);
										p.lineTo(x - barWidth / 2, y3 + 3 + highLowDeltaLen + cjjgValueLen);
										p.lineTo(barWidth / 2 + x, y3 + 3 + highLowDeltaLen + cjjgValueLen);
										p.lineTo(barWidth / 2 + x, y3 + 3 + highLowDeltaLen);
										p.lineTo(barWidth + x, y3 + 3 + highLowDeltaLen);
										p.close();
									}
									paint.setColor(colorRed);
									paint.setStyle(Paint.Style.FILL);
									canvas.drawPath(p, paint);
								} else if (v == -1) {// 绿色向下箭头
									// A down arrow above the high needs the same room below top;
									// otherwise it goes under the low, shaft first and tip at the
									// bottom.
									Path p = new Path();
									// 最高价上方空间不足时画在最低价下方
									if (y2 - top < 3 + cjjgValueLen + highLowDeltaLen) {
										p.moveTo(x - barWidth / 2, y3 + 3);
										p.lineTo(barWidth / 2 + x, y3 + 3);
										p.lineTo(barWidth / 2 + x, y3 + 3 + cjjgValueLen);
										p.lineTo(barWidth + x, y3 + 3 + cjjgValueLen);

										p.lineTo(x, y3 + 3 + cjjgValueLen + highLowDeltaLen);
										p.lineTo(x - barWidth, y3 + 3 + cjjgValueLen);
										p.lineTo(x - barWidth / 2, y3 + 3 + cjjgValueLen);
										p.close();
									} else {
										p.moveTo(x, y2 - 3);
										p.lineTo(x - barWidth, y2 - 3 - highLowDeltaLen);
										p.lineTo(x - barWidth / 2, y2 - 3 - highLowDeltaLen);
										p.lineTo(x - barWidth / 2, y2 - 3 - highLowDeltaLen - cjjgValueLen);
										p.lineTo(barWidth / 2 + x, y2 - 3 - highLowDeltaLen - cjjgValueLen);
										p.lineTo(barWidth / 2 + x, y2 - 3 - highLowDeltaLen);
										p.lineTo(barWidth + x, y2 - 3 - highLowDeltaLen);
										p.close();
									}
									// The down arrow uses a fixed green, not the description's
									// second color.
									paint.setColor(0xFF00FF00);
									paint.setStyle(Paint.Style.FILL);
									canvas.drawPath(p, paint);
								}
							}
						}
					}
				}
			}
		}

		// kline gap

		if (showCQ && isKlineGapEnabled()) {
			// The gap band needs showCQ and the gap setting; the series' extra object is cast to
			// CurveZone.
			CurveSeriesItem seriseItem = obj.getSeries(36941);
			CurveZone klineGapZone = null;
			if (seriseItem != null && seriseItem.getExtra() != null) {
				klineGapZone = (CurveZone) seriseItem.getExtra();
			}
			if (klineGapZone != null) {
				paint.setColor(HexinApplication.getInstance().getResources().getColor(R.color.transparent_gray));
				// The band is drawn only if it starts before the window's end and both bounds lie
				// inside [min, max].
				if (klineGapZone.getStartIndex() < end && klineGapZone.getStartValue() <= maxValue
						&& klineGapZone.getStartValue() >= minValue && klineGapZone.getEndValue() >= minValue
						&& klineGapZone.getEndValue() <= maxValue) {
					int top1 = valueToY(klineGapZone.getStartValue(), maxValue, minValue, top, dev);
					int bottom = valueToY(klineGapZone.getEndValue(), maxValue, minValue, top, dev);
					// At least 1 px tall; when the end value maps above the start value the band
					// collapses to 1 px.
					if (bottom - top1 < 1) {
						bottom = top1 + 1;
					}
					// A gap starting before the window starts at the first visible x; it is filled
					// from there to width.
					int startpos = klineGapZone.getStartIndex() <= start ? 0 : (klineGapZone.getStartIndex() - start);
					int x = axisPos[startpos];
					fillRect(canvas, paint, x, top1, width, bottom);
				}
			}
		}

		// Measured with the paint as the candles left it.
		float indicatorTextHeight = paint.descent() - paint.ascent();
		int indicatorXoffset = (int) (7 * DensityUtil.densityPerPixel);
		if (maxFloatValueIndex != -1) {
			// A point in the right half of the axis gets its label to the left of the marker,
			// otherwise to the right, keeping text inside the view.
			boolean isRightShifting = maxFloatValueIndex >= axisPos.length / 2;
			float x = maxFloatValueX;
			// The index is relative to the window, so start is added back to read the high.
			double maxFloat = value2[start + maxFloatValueIndex];
			StringBuffer buffer = new StringBuffer();
			CurveFormatter.formatValue(maxFloat, paramDec, true, buffer);
			int y = valueToY(maxFloat, maxValue, minValue, top, dev);
			// The marker is raised half a text height above the high's y.
			PointerArrowDrawer.drawArrow(isRightShifting ? 1 : 0, colorYellow, x, y - indicatorTextHeight / 2, dianheight, dianHeight,
					cqRegionHeight, canvas);

			// 文字内容所占的长度
			float maxTextWidth = paint.measureText(buffer.toString());

			// Left placement: x 400, cqRegionHeight 34, text width 50, offset 14 gives 400 - 34 -
			// 50 - 14 = 302.
			float indicatorTextX = isRightShifting ? x - cqRegionHeight - maxTextWidth - indicatorXoffset : cqRegionHeight + x
					+ indicatorXoffset;

			// reset clears stroke width, style and text size left by the candles; the yellow color
			// and text size set here stay for the low label too.
			paint.reset();
			paint.setColor(colorYellow);
			paint.setAntiAlias(true);
			// 设置文字大小

			paint.setTextSize(CurveResources.dimensions[5]);

			// 写最高价
			canvas.drawText(buffer.toString(), indicatorTextX, y, paint);
		}
		// When the high label was drawn, the low label's width is measured with the reset paint;
		// otherwise with the paint as the candles left it.
		if (minFloatValueIndex != -1) {
			boolean isRightShifting = minFloatValueIndex >= axisPos.length / 2;
			double minFloat = value3[minFloatValueIndex + start];
			StringBuffer buffer = new StringBuffer();
			CurveFormatter.formatValue(minFloat, paramDec, true, buffer);
			int y = valueToY(minFloat, maxValue, minValue, top, dev);
			PointerArrowDrawer.drawArrow(isRightShifting ? 1 : 0, colorYellow, minFloatValueX, y + indicatorTextHeight / 2, dianheight,
					dianHeight, cqRegionHeight, canvas);
			float minTextWidth = paint.measureText(buffer.toString());

			float indicatorTextX = isRightShifting ? minFloatValueX - cqRegionHeight - minTextWidth - indicatorXoffset
					: cqRegionHeight + minFloatValueX + indicatorXoffset;
			// 写最低价
			canvas.drawText(buffer.toString(), indicatorTextX, y + indicatorTextHeight / 2 + dianHeight, paint);
		}
	}

	/**
	 * An int setting equal to 1 enables gaps; the default 0 means off.
	 */
	private static boolean isKlineGapEnabled() {
		return SharedPrefHelper.getIntValue(HexinApplication.getInstance(), "sp_cfq_setting", "sp_kgap_setting", 0) == 1;
	}

	public static boolean isInvalid(double val) {
		return CurveCallback.isInvalidValue(val);
	}

	/**
	 * Null or empty input returns false; any negative value fails, which rejects the -1 from
	 * valueToY.
	 */
	private static boolean allNonNegative(float... value) {
		if (value == null || value.length == 0) {
			return false;
		}
		for (float f : value) {
			if (f < 0) {
				return false;
			}
		}

		return true;
	}

	/**
	 * 画出空心蜡烛图体
	 */
	private static void drawCandleStick(Canvas canvas, Paint paint, boolean drawLine, int y1, int y4, int y2, int y3, float x,
			int left, float realValueLen, int barWidth) {
		// In a rising candle close is above open, so the body runs from y4 down to y1 and the
		// wicks stop half a pixel outside it.
		if (drawLine) {
			// 开盘和收盘点的位置重叠成一条过线，并且最高价和最低价和开盘位置重叠
			if (y1 == y4 && y1 == y2 && y1 == y3) {
				// A candle with all four prices on one row is drawn as a horizontal line one pixel
				// thicker.
				paint.setStrokeWidth(realValueLen + 1);
				canvas.drawLine(left, y1, left + barWidth, y1, paint);
			} else {
				// 如果开盘和收盘的差不足1像素就画线
				if (Math.abs(y1 - y4) <= 1) {
					// Bodies of one pixel or less become a close line plus a full high-low line.
					paint.setStyle(Paint.Style.FILL);
					canvas.drawLine(left, y4, left + barWidth, y4, paint); // 收盘
					canvas.drawLine(x, y3, x, y2, paint); // 竖线
				} else {
					// Hollow body from close (top) to open (bottom).
					drawFrame(canvas, paint, left, y4, left + barWidth, y1);
					canvas.drawLine(x, y2, x, y4 + halfPixel, paint); // 上影线
					canvas.drawLine(x, y3, x, y1 - halfPixel, paint); // 下影线
				}
			}
		} else {
			// 开盘和收盘点的位置重叠成一条过线，并且最高价和最低价和开盘位置重叠
			if (y1 == y4 && y1 == y2 && y1 == y3) {
				paint.setStrokeWidth(realValueLen + 1);
				canvas.drawLine(left, y1, left + barWidth, y1, paint);
			} else {
				// Without bodies only the high-low line is drawn.
				canvas.drawLine(x, y3, x, y2, paint);
			}
		}
	}

	/**
	 * 画出实心蜡烛图体
	 */
	private static void drawSignedCandleStick(Canvas canvas, Paint paint, boolean drawLine, int y1, int y4, int y2, int y3, float x,
			int left, float realValueLen, int barWidth) {
		// Same flat and thin-body cases as drawCandleStick, but the body is filled.
		if (drawLine) {
			// 开盘和收盘点的位置重叠成一条过线，并且最高价和最低价和开盘位置重叠
			if (y1 == y4 && y1 == y2 && y1 == y3) {
				paint.setStrokeWidth(realValueLen + 1);
				canvas.drawLine(left, y1, left + barWidth, y1, paint);
			} else {
				// 如果开盘和收盘的差不足1像素就画线
				if (Math.abs(y1 - y4) <= 1) {
					paint.setStyle(Paint.Style.FILL);
					canvas.drawLine(left, y4, left + barWidth, y4, paint); // 收盘
					canvas.drawLine(x, y3, x, y2, paint); // 竖线
				} else {
					// For a falling candle open is above close, so y1 is the top of the filled
					// body.
					fillRect(canvas, paint, left, y1, left + barWidth, y4);
					canvas.drawLine(x, y3, x, y2, paint); // 竖线
				}
			}
		} else {
			// 开盘和收盘点的位置重叠成一条过线，并且最高价和最低价和开盘位置重叠
			if (y1 == y4 && y1 == y2 && y1 == y3) {
				paint.setStrokeWidth(realValueLen + 1);
				canvas.drawLine(left, y1, left + barWidth, y1, paint);
			} else {
				canvas.drawLine(x, y3, x, y2, paint);
			}

		}

	}


	/**
	 * 在与k线相同时间的位置画出CQ图标，时间值按缩小10000倍比较
	 * */
	private static void drawBitmapMarkersScaled(int[] cqGraphPointer, List<CqRegion> objs, double minAxisXValue,
			double maxAxisXValue, int start, double data[], Bitmap cqGraph, int dev, int barWidth, int end, Canvas canvas,
			int[] axisPos, Paint paint) {
		// Window bounds are cast to int and then divided by 10000 with integer division; marker
		// values are divided the same way before the range check.
		int maxAxisXValueTemp = (int) maxAxisXValue / 10000;
		int minAxisXValueTemp = (int) minAxisXValue / 10000;
		if (cqGraphPointer[0] / 10000 > maxAxisXValueTemp || cqGraphPointer[cqGraphPointer.length - 1] / 10000 < minAxisXValueTemp){
			return;
		}

		float cqGraphPointerY = dev - 2.0f - cqGraph.getHeight();
		int cqGraphWidth = cqGraph.getWidth();
		CqRegion cqRegion;
		// Scans every visible point instead of binary searching, and adds a region only for icons
		// actually drawn.
		for (int i = start; i < end; i++) {
			if (containsScaledValue(cqGraphPointer, data[i])) {
				int foundIndex = i - start;
				// Points past the axis positions get no icon.
				if (axisPos.length > foundIndex) {
					cqRegion = new CqRegion();
					objs.add(cqRegion);
					float cqGraphPointerX = axisPos[foundIndex] - cqGraphWidth / 2f;
					canvas.drawBitmap(cqGraph, cqGraphPointerX, cqGraphPointerY, paint);
					cqRegion.setX(cqGraphPointerX);
					cqRegion.setY(cqGraphPointerY);
				}
			}
		}
	}


	/**
	 * 判断数值缩小10000倍取整后是否在数组中
	 */
	private static boolean containsScaledValue(int[] cqGraphPointer, double value) {
		// Rounds value / 10000 to a whole number through integerFormat and compares it with each
		// marker as stored. Example: value 1234567 becomes 123.4567, text "123", int 123.
		try {
			if (cqGraphPointer == null || cqGraphPointer.length <= 0) {
				return false;
			}
			for (int i = 0; i < cqGraphPointer.length; i++) {
				// The formatted number does not depend on i, so every pass compares the same int.
				if ((Integer.valueOf(integerFormat.format(value / 10000)).intValue() == cqGraphPointer[i])) {
					return true;
				}
			}
		} catch (Exception e) {
			// 格式化失败时视为不包含
		}
		// Reached when nothing matched or formatting or parsing threw, e.g. a number too large for
		// int.
		return false;
	}

	/**
	 * 用标记线提供的颜色进行画线绘画
	 * 
	 * @param v
	 * @return
	 */
	public static int colorForCode(double v) {
		// Codes 1, 2 and 3 map to named colors; any other code returns Integer.MIN_VALUE, which
		// drawKline treats as "use gray".
		if (v == 1) {
			return ResourceUtils.getColor("red");
		} else if (v == 2) {
			return ResourceUtils.getColor("grey");
		} else if (v == 3) {
			return ResourceUtils.getColor("green");
		}
		return Integer.MIN_VALUE;
	}

	/**
	 * FILL style stays set on the paint after return.
	 */
	public static void fillRect(Canvas canvas, Paint paint, final int left, final int top, final int right, final int bottom) {
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(left, top, right, bottom, paint);
	}

	/**
	 * @param canvas
	 * @param paint
	 * @param desc
	 * @param obj
	 * @param axisPos
	 * @param start
	 * @param end
	 * @param dev
	 *            绘制高度
	 */
	public static void drawHistogram(Canvas canvas, Paint paint, CurveUnitDesc desc, final CurveCallback obj, final int[] axisPos,
			final int start, final int end, final int dev) {

		// Draws vertical lines rising from the bottom, of height proportional to each value's
		// distance from the range minimum.
		if (axisPos == null || axisPos.length <= 0) {
			Logger.info("CurveGraphLine", "drawHistogram axisPos == null || axisPos.length <= 0");
			return;
		}
		final int dataIds[] = desc.getDrawDataIds();
		if (dataIds == null || dataIds.length <= 0) {
			Logger.info("CurveGraphLine", "drawHistogram dataIds == null || dataIds.length <= 0");
			return;
		}

		RangeInfo maxMin = obj.getMaxMin(desc.getClassId());
		if (maxMin == null)
			return;

		final double maxValue = maxMin.getMax();
		final double minValue = maxMin.getMin();

		final double range = maxValue - minValue;
		if (range == 0 || isSentinelValue(maxValue) || isSentinelValue(minValue))
			return;

		CurveSeriesItem datas = obj.getSeries(dataIds[0]);
		double value[] = null;
		String color[] = null;
		if (datas != null) {
			value = datas.getValues();
			color = datas.getColors();
		}

		if (value == null || color == null) {
			return;
		}

		if (start >= value.length || end > value.length) {
			return;
		}

		// The baseline is the range minimum, not zero.
		double operatingLen = minValue;
		float pixelX = -1;
		int devY = 0;
		int maxY = dev - devY;
		for (int i = start, coordinatePoint = 0; i < end; i++, coordinatePoint++) {
			double v = value[i];

			// A value equal to the minimum would have zero height; it and zero are skipped.
			if (v == minValue || v == 0) {
				continue;
			}

			// Points without an x or a color entry are skipped.
			if (axisPos.length <= coordinatePoint || color.length <= i) {
				continue;
			}

			// 竖线的横坐标(也就是每次画竖线时的左上角x坐标)
			final float coordinatePixel = axisPos[coordinatePoint];
			pixelX = coordinatePixel + halfPixel;

			// 高度不足1像素时按1.5像素画
			float length2 = (float) (Math.abs(v - operatingLen) * maxY / range);
			// Example: dev 100, min 0, max 200, v 50 gives 50 * 100 / 200 = 25 px; anything under
			// 1 px becomes 1.5 px.
			if (length2 < 1) {
				length2 = 1.5f;
			}
			float axisY = dev - length2;

			// Lines reaching above the view are skipped, not clamped.
			if (axisY < 0) {
				continue;
			}

			// A missing color keeps the previous paint color.
			if (color[i] != null) {
				paint.setColor(ResourceUtils.getColor(color[i]));
			}
			// The line runs from its tip to the bottom edge dev.
			canvas.drawLine(pixelX, axisY, pixelX, dev, paint);
		}
	}

	/**
	 * @param canvas
	 * @param paint
	 * @param desc
	 * @param obj
	 * @param axisPos
	 * @param barWidth
	 * @param start
	 * @param end
	 * @param dev
	 *            绘制高度
	 */
	public static void drawButtomColumn(Canvas canvas, Paint paint, CurveUnitDesc desc, CurveCallback obj, int[] axisPos,
			int barWidth, int start, int end, int dev) {

		// Draws columns from the bottom up to each value's y, hollow or filled depending on the
		// point color.
		if (axisPos == null || axisPos.length <= 0) {
			Logger.info("CurveGraphLine", "drawButtomColumn axisPos == null || axisPos.length <= 0");
			return;
		}

		// The first description color is also compared with each point's color to choose a hollow
		// column.
		String colorTable = desc.getColor(0);
		if (colorTable == null) {// 如果没有就不画
			return;
		}

		int colorDefault = ResourceUtils.getColor(colorTable);

		int dataIds[] = desc.getDrawDataIds();
		if (dataIds == null || dataIds.length <= 0) {
			Logger.info("CurveGraphLine", "drawButtomColumn dataIds == null || dataIds.length <= 0");
			return;
		}

		RangeInfo maxMin = obj.getMaxMin(desc.getClassId());
		if (maxMin == null)
			return;

		final double maxValue = maxMin.getMax();
		final double minValue = maxMin.getMin();

		final double range = maxValue - minValue;
		if (range == 0 || isSentinelValue(maxValue) || isSentinelValue(minValue)) {
			return;
		}

		CurveSeriesItem datas = obj.getSeries(dataIds[0]);
		double value[] = null;
		String color[] = null;
		if (datas != null) {
			value = datas.getValues();
			color = datas.getColors();
		}
		if (value == null || color == null) {
			return;
		}

		// 画线模式按原始宽度判断，柱子宽度取调整后的值
		int rawBarWidth = barWidth;
		barWidth = KlineAxisConfig.getAxisValueOf(barWidth);

		// The raw width decides between rectangles (drawLine true) and a single center line; the
		// converted width sizes the rectangles.
		boolean drawLine = rawBarWidth >= KlineAxisConfig.defaultIndex;
		// Stops at end, at the end of the data or when axisPos runs out.
		for (int i = start, coordinatePoint = 0; i < end && i < value.length && axisPos.length > coordinatePoint; i++, coordinatePoint++) {
			// 柱子的左上角x坐标
			int pixelX = axisPos[coordinatePoint] - barWidth / 2;

			// 特殊值不绘制
			if (isInvalid(value[i])) {
				continue;
			}

			// Mapped with top 0, so columns span the whole height from dev up.
			int axisY = valueToY(value[i], maxValue, minValue, 0, dev);
			if (allNonNegative(axisY)) {
				// 0 is a fully transparent ARGB color, so points without a color are invisible.
				int colorValue = 0;
				if (color.length > i) {
					if (color[i] != null) {
						colorValue = ResourceUtils.getColor(color[i]);
					}
				}

				paint.setColor(colorValue);
				if (drawLine) {
					if (pixelX >= 0) {
						// Columns in the default color are drawn as 1.5 px frames; all others are
						// filled.
						if (colorValue == colorDefault) {
							paint.setStrokeWidth(1.5f);
							drawFrame(canvas, paint, pixelX, axisY, pixelX + barWidth, dev);
						} else {
							fillRect(canvas, paint, pixelX, axisY, pixelX + barWidth, dev);
						}
					}
				} else {
					// Thin mode draws one line at the column center from its top to dev.
					float lineX = pixelX + barWidth / 2.0f;
					canvas.drawLine(lineX, axisY, lineX, dev, paint);
				}
			}
		}
	}

	/**
	 * 绘制按数值的图标数据
	 * 
	 * @param obj
	 */
	public static void drawIcon(Canvas canvas, Paint paint, CurveUnitDesc desc, CurveCallback obj, int[] axisPos, int barWidth,
			int start, int end, int top, int bottom) {
		if (desc == null || obj == null) {
			return;
		}
		if (axisPos == null || axisPos.length <= 0) {
			Logger.info("CurveGraphLine", "drawIcon axisPos == null || axisPos.length <= 0");
			return;
		}

		int datasId[] = desc.getDrawDataIds();
		if (datasId == null || datasId.length < 2) {
			Logger.info("CurveGraphLine", "drawIcon dataIds is null");
			return;
		}

		RangeInfo maxMin = obj.getMaxMin(desc.getClassId());
		if (maxMin == null)
			return;
		double maxValue = maxMin.getMax();
		double minValue = maxMin.getMin();
		if (isSentinelValue(maxValue) || isSentinelValue(minValue)) {
			return;
		}

		if (!desc.isMaxMinEqu() && maxValue == minValue) {
			return;
		}

		// The first series holds flags, the second icon resource ids, the third, or zeros under
		// flag bit 25, the values that position the icons.
		CurveSeriesItem flagItemId = obj.getSeries(datasId[0]);
		CurveSeriesItem iconItemId = obj.getSeries(datasId[1]);
		double iconId[] = null, flags[] = null, markValue[] = null;
		if (iconItemId != null) {
			iconId = iconItemId.getValues();
		}
		if (flagItemId != null) {
			flags = flagItemId.getValues();
		}
		if (iconId == null || flags == null) {
			return;
		}
		if (desc.hasFlagBit25()) {
			markValue = new double[iconId.length];
		} else {
			if (datasId.length >= 3) {
				CurveSeriesItem markItemId = obj.getSeries(datasId[2]);
				if (markItemId != null) {
					markValue = markItemId.getValues();
				}
			}
		}

		if (markValue == null)
			return;

		final int length = iconId.length;
		// All three arrays must have the same length.
		if (flags.length != length || markValue.length != length) {
			return;
		}
		if (start >= length || end > length) {
			return;
		}

		// Index of the last visible point; the window must fit in axisPos.
		int arraySize = end - start - 1;
		if (arraySize >= axisPos.length) {
			Logger.info("CurveGraphLine", "drawIcon last index >= axisPos.length: end=" + end + ", start=" + start
					+ ", axisPOs.length=" + axisPos.length);
			return;
		}

		for (int i = start, coordinatePoint = 0; i < end && axisPos.length > coordinatePoint; i++, coordinatePoint++) {
			// 竖线的横坐标(也就是每次画竖线时的左上角x坐标)
			float x = axisPos[coordinatePoint];
			double ll = markValue[i];
			double icon = iconId[i];
			double flag = flags[i];
			// An icon id must be positive and fit in an int for the cast in loadBitmap; flag 0
			// means no icon.
			if (icon <= 0 || isSentinelValue(ll) || flag == 0 || icon > Integer.MAX_VALUE) {
				continue; // 当前点为无效值
			}
			// bottom is passed as valueToY's height, so icons map between top and bottom.
			float y1 = valueToY(ll, maxValue, minValue, top, bottom);
			if (!allNonNegative(y1)) {
				continue;
			}
			// The bitmap is fetched again for each point.
			Bitmap bitmap = loadBitmap((int) icon);
			if (bitmap != null && !bitmap.isRecycled()) {
				int bitmapHeight = bitmap.getHeight();
				int bitmapWidth = bitmap.getWidth();
				if (bitmapHeight <= 0 || bitmapWidth <= 0){
					continue;
				}
				// Centered on the point; bitmapWidth / 2 is integer division.
				float pixelTemp = x - bitmapWidth / 2;
				if (flag == 1) { // 是顶点，图标画在数值上方
					y1 -= bitmapHeight;
				}
				// 当要绘制图标的位置超出坐标轴节点时，向左倒退绘制
				if (pixelTemp > axisPos[coordinatePoint]) {
					pixelTemp = axisPos[coordinatePoint];
				}
				// 当要绘制的图标位置时处于画布最左侧时，向右平移绘制
				else if (pixelTemp < 0) {
					pixelTemp = 0;
				}
				// The top-left corner is clamped to [top, bottom], so an icon at the bottom is
				// drawn below it.
				if (y1 <= top) {
					y1 = top;
				} else if (y1 >= bottom) {
					y1 = bottom;
				}
				canvas.drawBitmap(bitmap, pixelTemp, y1, paint);
			}
		}
	}

	/**
	 * 绘制SQDB指标柱
	 * 
	 * @param canvas
	 * @param paint
	 * @param desc
	 * @param obj
	 * @param axisPos
	 * @param bodyWidth
	 * @param start
	 * @param end
	 * @param dev
	 */
	public static void drawSqdbBars(Canvas canvas, Paint paint, CurveUnitDesc desc, final CurveCallback obj, final int[] axisPos,
			final int bodyWidth, final int start, final int end, final int dev) {
		// Half the converted body width, used for the bar shapes below.
		float deviation = KlineAxisConfig.getAxisValueOf(bodyWidth) / 2.0f;
		if (axisPos == null || axisPos.length <= 0) {
			Logger.info("CurveGraphLine", "drawSQDB axisPos == null || axisPos.length <= 0");
			return;
		}

		final int dataIds[] = desc.getDrawDataIds();
		if (dataIds == null || dataIds.length == 0) {
			Logger.info("CurveGraphLine", "drawSQDB dataIds == null || dataIds.length <= 0");
			return;
		}

		CurveSeriesItem datas = obj.getSeries(dataIds[0]);
		double value[] = null;
		String color[] = null;
		if (datas != null) {
			value = datas.getValues();
			color = datas.getColors();
		}

		if (value == null || color == null) {
			return;
		}

		if (start >= value.length || end > value.length) {
			return;
		}

		/*
		 * 零轴线的右端，有数据时为最后一个数据点右侧
		 */
		int right = canvas.getWidth() - 0;
		if (axisPos != null) {
			int dataLen = Math.min(end - start, axisPos.length);
			if (dataLen > 0) {
				// The zero line ends one spacing step past the last point shown; without points it
				// spans the canvas width.
				right = axisPos[dataLen - 1] + KlineAxisConfig.getSpacingOf(bodyWidth);
			}
		}
		// Example: dev 120 gives margin 9, barStep 20, upperY 9, lowerY 111 and an axis at 60.5.
		int height = dev - 0;
		// 柱子端点与上下边界的距离
		int margin = (int) (height * 0.08);
		// 多条柱子之间的长度差
		int barStep = height / 6;
		int upperY = 0 + margin;
		int lowerY = dev - margin;
		final float axisAXISY = height / 2 + halfPixel;
		float color1x;
		float color2x;

		for (int i = start, coordinatePoint = 0; i < end; i++, coordinatePoint++) {
			float axisX;
			if (axisPos.length > coordinatePoint) {
				axisX = axisPos[coordinatePoint];
			} else {
				axisX = 0;
			}
			// The value is truncated to int before the blank check and the switch.
			int v = (int) value[i];

			if (!CurveCallback.isBlankValue(v)) {
				int colorValue = 0;
				if (color.length > i && color[i] != null) {
					colorValue = ResourceUtils.getColor(color[i]);
				}
				float endY;
				int step;
				// 1 draws toward lowerY, 2 toward upperY; any other value draws nothing. Without a
				// color entry the paint keeps its previous color.
				switch (v) {
				case 1:// 向下画
					if (color.length > i) {
						paint.setColor(colorValue);
					}
					endY = lowerY;
					step = -barStep;
					break;
				case 2:// 向上画
					if (color.length > i) {
						paint.setColor(colorValue);
					}
					endY = upperY;
					step = barStep;
					break;
				default:
					continue;
				}
				// The raw width picks the shape: 0 draws one line; 1 draws three adjacent lines,
				// each barStep shorter (down: 111, 91, 71 with dev 120); any other width draws two
				// lines from the axis at ±deviation meeting at (axisX, endY).
				switch (bodyWidth) {
				case 0:
					color1x = axisX + deviation;
					canvas.drawLine(color1x, axisAXISY, color1x, endY, paint);
					break;
				case 1: {
					color1x = axisX + (1 + deviation);
					canvas.drawLine(color1x, axisAXISY, color1x, endY, paint);
					color2x = color1x - 1;
					float secondEndY = endY + step;
					canvas.drawLine(color2x, axisAXISY, color2x, secondEndY, paint);
					canvas.drawLine(color2x - 1, axisAXISY, color2x - 1, secondEndY + step, paint);
					break;
				}
				default:
					canvas.drawLine(axisX - deviation, axisAXISY, axisX, endY, paint);
					canvas.drawLine(axisX + deviation, axisAXISY, axisX, endY, paint);
					break;
				}

			}
		}
		/*
		 * 画零轴线
		 */
		paint.setColor(0xFF3399FF);
		// The zero line is drawn after all bars, on top of them.
		canvas.drawLine(0, axisAXISY, right, axisAXISY, paint);

	}

	/**
	 * Draws filled arrows above or below values of the second series, chosen by codes in the first
	 * series.
	 */
	public static void drawArrowIcon(Canvas canvas, Paint paint, CurveUnitDesc desc, CurveCallback cureCallback, int[] axisPos,
			int barWidth, int start, int end, int top, int bottom) {
		if (desc == null || cureCallback == null) {
			Logger.info("CurveGraphLine", "curve desc is null or curveObj is null when drawArrawIcon()");
			return;
		}
		if (axisPos == null || axisPos.length <= 0) {

			Logger.info("CurveGraphLine", "drawArrawIcon axisPos == null || axisPos.length <= 0");
			return;
		}
		final int[] dataIds = desc.getDrawDataIds();
		if (dataIds == null || dataIds.length <= 1) {
			Logger.info("CurveGraphLine", "drawArrawIcon dataIds is null or length <= 1");
			return;
		}

		RangeInfo maxMin = cureCallback.getMaxMin(desc.getClassId());
		if (maxMin == null) {
			return;
		}
		double maxValue = maxMin.getMax();
		double minValue = maxMin.getMin();
		if (isSentinelValue(maxValue) || isSentinelValue(minValue)) {
			Logger.info("CurveGraphLine", "maxValue or minValue is a invalidate value when drawArrawIcon");
			return;
		}
		if (!desc.isMaxMinEqu() && maxValue == minValue) {
			return;
		}

		CurveSeriesItem datas = cureCallback.getSeries(dataIds[0]);
		double datasValue[] = null;
		if (datas != null) {
			datasValue = datas.getValues();
		}
		if (datasValue == null || start >= datasValue.length
				|| end > datasValue.length) {
			Logger.info("CurveGraphLine", "icondata is a unexception value");
			return;
		}
		CurveSeriesItem d = cureCallback.getSeries(dataIds[1]);
		double idDatas[] = null;
		if (d != null) {
			idDatas = d.getValues();
		}
		if (idDatas == null || idDatas.length <= 0) {
			Logger.info("CurveGraphLine", "heightValues is unException when drawArrawIcon");
			return;
		}
		int arraySize = end - start - 1;
		if (arraySize >= axisPos.length) {
			Logger.info("CurveGraphLine", "drawArrawIcon last index >= axisPos.length: end=" + end + ", start="
					+ start + ", axisPOs.length=" + axisPos.length);
			return;
		}

		paint.setStrokeWidth(1f);
		paint.setStyle(Paint.Style.FILL);
		// 箭头头部的半宽
		float arrowX = 2.5f * DensityUtil.scale != 0 ? 2.5f * DensityUtil.scale : 2.5f;
		// 箭头头部的长度
		float arrowHeadY = 4f * DensityUtil.scale != 0 ? 4f * DensityUtil.scale : 4f;
		// 箭头的总长度
		float yOffSet = arrowHeadY
				+ (4.5f * DensityUtil.scale != 0 ? 4.5f * DensityUtil.scale : 4.5f);
		// pixelY holds the float y of the current value, -1 when out of range.
		float pixelY = -1;
		int y = 0;

		for (int i = start, coordinatePoint = 0; i < end; i++, coordinatePoint++) {
			// Code 0 or a missing position skips the point.
			if (datasValue[i] == 0 || idDatas.length <= i) {
				continue;
			}

			pixelY = valueToY(idDatas[i], maxValue, minValue, top, bottom);
			if (!allNonNegative(pixelY)) {
				continue;
			}

			int pixelX = axisPos[coordinatePoint];

			if (datasValue[i] == 7) { // 红色朝上的箭头，画在数值下方
				y = 1;
				paint.setColor(0xFFFF0000);
			} else if (datasValue[i] == 8) { // 绿色朝下的箭头，画在数值上方
				y = -1;
				paint.setColor(0xFF00FF00);
			} else if (datasValue[i] == 9) { // 绿色朝下的箭头，画在数值上方
				y = -1;
				paint.setColor(0xFF00FF00);
			} else {
				continue;
			}

			// Arrows whose head would reach past the last visible point are skipped.
			if (pixelX + arrowX > axisPos[arraySize]) {
				continue;
			}

			Path p = new Path();

			if (y == 1) {
				// Up arrow: tip 3 px below the value, head and shaft below it.
				p.moveTo(pixelX, pixelY + 3);
				// Nothing is drawn when the tip is already at or below bottom.
				if (pixelY + 3 >= bottom) {
					continue;
				}
				if (pixelY + 3 + arrowHeadY >= bottom) {
					// 空间不足时只画三角形
					float left = (bottom - 3 - pixelY) / arrowHeadY * arrowX;
					// The head shrinks with the room left: arrowHeadY 8, arrowX 5 and 4 px of room
					// give a half width of 2.5 at the bottom.
					p.lineTo(pixelX - left, bottom);
					p.lineTo(left + pixelX, bottom);
				} else {
					// The shaft stops at bottom.
					float arrowEndY = pixelY + 3 + yOffSet;
					if (arrowEndY >= bottom) {
						arrowEndY = bottom;
					}
					p.lineTo(pixelX - arrowX, pixelY + 3 + arrowHeadY);
					p.lineTo(pixelX - arrowX / 2, pixelY + 3 + arrowHeadY);
					p.lineTo(pixelX - arrowX / 2, arrowEndY);

					p.lineTo(pixelX + arrowX / 2, arrowEndY);
					p.lineTo(pixelX + arrowX / 2, pixelY + 3 + arrowHeadY);
					p.lineTo(pixelX + arrowX, pixelY + 3 + arrowHeadY);
				}
				p.close();
				canvas.drawPath(p, paint);
			} else if (y == -1) {
				// Down arrow: the mirror image, tip 3 px above the value, head and shaft above,
				// limited by top.
				p.moveTo(pixelX, pixelY - 3);
				if (pixelY - 3 <= top) {
					continue;
				}
				if (pixelY - 3 - arrowHeadY <= top) {
					// 空间不足时只画三角形
					float left = (pixelY - top - 3) / arrowHeadY * arrowX;
					p.lineTo(pixelX + left, top);
					p.lineTo(pixelX - left, top);
				} else {
					float arrowEndY = pixelY - 3 - yOffSet;
					if (arrowEndY <= top) {
						arrowEndY = top;
					}
					p.lineTo(pixelX + arrowX, pixelY - 3 - arrowHeadY);
					p.lineTo(pixelX + arrowX / 2, pixelY - 3 - arrowHeadY);
					p.lineTo(pixelX + arrowX / 2, arrowEndY);

					p.lineTo(pixelX - arrowX / 2, arrowEndY);
					p.lineTo(pixelX - arrowX / 2, pixelY - 3 - arrowHeadY);
					p.lineTo(pixelX - arrowX, pixelY - 3 - arrowHeadY);
				}
				p.close();
				canvas.drawPath(p, paint);
			}
		}
	}

	/**
	 * 比较一个值是否是系统保留值
	 * 
	 * @param value
	 * @return
	 */
	private final static boolean isSentinelValue(double value) {
		// Reserved values are -Integer.MAX_VALUE and Integer.MAX_VALUE, plus whatever
		// CurveCallback.isInvalidValue rejects.
		if (value == -Integer.MAX_VALUE || value == Integer.MAX_VALUE || CurveCallback.isInvalidValue(value)) {
			return true;
		}
		return false;
	}

	/**
	 * 绘制三段强弱色块
	 * 
	 * @param canvas
	 * @param paint
	 * @param desc
	 * @param obj
	 * @param axisPos
	 * @param barWidth
	 * @param start
	 * @param end
	 * @param dev
	 *            高度
	 */
	public static void drawDpqyb(Canvas canvas, Paint paint, CurveUnitDesc desc, CurveCallback obj, int[] axisPos, int barWidth,
			int start, int end, int dev) {
		// Converted width, used only to extend the last segment.
		barWidth = KlineAxisConfig.getAxisValueOf(barWidth);

		if (axisPos == null || axisPos.length <= 0) {
			Logger.info("CurveGraphLine", "drawDPQYB axisPos == null || axisPos.length <= 0");
			return;
		}
		int dataIds[] = desc.getDrawDataIds();
		if (dataIds == null || dataIds.length <= 0) {
			Logger.info("CurveGraphLine", "drawDPQYB dataIds == null || dataIds.length <= 0");
			return;
		}
		// Colors 0 to 2 paint levels 1 to 3; color 3 paints the connector between levels.
		String colors[] = desc.getColors();
		if (colors == null || colors.length == 0) {
			Logger.info("CurveGraphLine", "drawDPQYB colors == null || colors.length == 0");
			return;
		}
		CurveSeriesItem datas = obj.getSeries(dataIds[0]);
		double value[] = null;
		if (datas != null) {
			value = datas.getValues();
		}
		if (value == null || start >= value.length || end > value.length) {
			return;
		}
		// 每个色块区域的高度
		int singalRegion1 = (dev - 0) / 3;
		// Thickness of each level line; computeOffset assumes the same 6.
		int singleHeight = 6;
		int y = 0;
		int xStart = 0;
		int xEnd = 0;
		// When axisPos runs out, xStart and xEnd keep their previous values.
		for (int i = start, coordinatePoint = 0; i < end; i++, coordinatePoint++) {
			int powerV = 0;
			if (value.length > i) {
				powerV = (int) value[i];
			}
			if (powerV == 0) {
				continue;
			}
			// 色块的起始点
			if (axisPos.length > coordinatePoint) {
				xStart = axisPos[coordinatePoint];
			}
			// The last point extends one bar width to the right; other points reach the next
			// point's x, so segments join.
			if (i == end - 1) {
				xEnd = xStart + barWidth;
			} else {
				if (axisPos.length > coordinatePoint + 1) {
					xEnd = axisPos[coordinatePoint + 1];
				}
			}
			switch (powerV) {
			case 1:
				// Levels sit in thirds of the height: dev 120 gives bands of 40 and lines at 17,
				// 57 and 97.
				y = 0 + (singalRegion1 - singleHeight) / 2;
				if (colors[0] != null) {
					paint.setColor(ResourceUtils.getColor(colors[0]));
				}
				paint.setAntiAlias(true);
				paint.setStyle(Paint.Style.FILL);
				paint.setStrokeWidth(singleHeight);
				canvas.drawLine(xStart, y, xEnd, y, paint);
				break;
			case 2:
				y = 0 + (singalRegion1 - singleHeight) / 2 + singalRegion1;
				if (colors.length > 1 && colors[1] != null) {
					paint.setColor(ResourceUtils.getColor(colors[1]));
				}
				paint.setAntiAlias(true);
				paint.setStyle(Paint.Style.FILL);
				paint.setStrokeWidth(singleHeight);
				canvas.drawLine(xStart, y, xEnd, y, paint);
				break;
			case 3:
				y = 0 + (singalRegion1 - singleHeight) / 2 + singalRegion1 * 2;
				if (colors.length > 2 && colors[2] != null) {
					paint.setColor(ResourceUtils.getColor(colors[2]));
				}
				paint.setAntiAlias(true);
				paint.setStyle(Paint.Style.FILL);
				paint.setStrokeWidth(singleHeight);
				canvas.drawLine(xStart, y, xEnd, y, paint);
				break;
			default:
				break;
			}
			// 不是绘制最后一个元素的值
			if (i != end - 1) {
				// A connector is drawn only when the next level differs, is not Integer.MIN_VALUE
				// and a fourth color exists.
				if (value.length > i + 1 && value[i + 1] != powerV && value[i + 1] != Integer.MIN_VALUE
						&& colors.length > 3 && colors[3] != null) {
					// 绘制当前元素和下一个元素的分界线
					paint.setColor(ResourceUtils.getColor(colors[3]));
					paint.setStrokeWidth(1);
					float axisY = 0;
					if (value[i + 1] == 1) {
						// The target y is the next level's line; values other than 1 to 3 give 0.
						axisY = computeOffset(0, 0, singalRegion1);
					} else if (value[i + 1] == 2) {
						axisY = computeOffset(0, 1, singalRegion1);
					} else if (value[i + 1] == 3) {
						axisY = computeOffset(0, 2, singalRegion1);
					}
					// A vertical connector at the segment's right end, from this level's line to
					// the next one's. Its 1 px stroke stays until the next level line sets 6
					// again.
					canvas.drawLine(xEnd, y, xEnd, axisY, paint);
				}
			}
		}
	}

	/**
	 * 绘制SAR抛物线指标
	 * 
	 * @param canvas
	 * @param paint
	 * @param desc
	 * @param cureCallback
	 * @param axisPos
	 * @param barWidth
	 * @param start
	 * @param end
	 * @param bottom
	 */
	public static void drawSar(Canvas canvas, Paint paint, CurveUnitDesc desc, CurveCallback cureCallback,
			int[] axisPos, int barWidth, int start, int end, int bottom) {
		if (axisPos == null || axisPos.length <= 0) {
			Logger.info("CurveGraphLine", "drawSAR axisPos == null || axisPos.length <= 0");
			return;
		}
		String textRed = desc.getColor(0);
		String textGreen = desc.getColor(1);
		if (textRed == null || textGreen == null) {
			return;
		}
		int colorRed = ResourceUtils.getColor(textRed);
		int colorGreen = ResourceUtils.getColor(textGreen);
		if (colorRed == Integer.MIN_VALUE || colorGreen == Integer.MIN_VALUE) {
			return;
		}
		int[] dataIds = desc.getDrawDataIds();
		if (dataIds == null || dataIds.length <= 2) {
			Logger.info("CurveGraphLine", "drawSAR dataIds == null || dataIds.length <= 2");
			return;
		}
		RangeInfo maxMin = cureCallback.getMaxMin(desc.getClassId());
		if (maxMin == null) {
			return;
		}
		double maxValue = maxMin.getMax();
		double minValue = maxMin.getMin();
		if (isSentinelValue(maxValue) || isSentinelValue(minValue)) {
			return;
		}

		if (!desc.isMaxMinEqu() && maxValue == minValue) {
			return;
		}
		int dec;
		if (desc.hasFlagBit7()) {
			dec = cureCallback.getDecimal();
		} else {
			dec = desc.getParamDec();
		}
		if (dec < 0) {
			return;
		}
		// The third series holds the values; its colors give each point's color.
		CurveSeriesItem lineValue = cureCallback.getSeries(dataIds[2]);
		double[] sar = null;
		if (lineValue != null) {
			sar = lineValue.getValues();
		}
		if (sar == null) {
			return;
		}
		if (start >= sar.length || end > sar.length) {
			Logger.info("CurveGraphLine", "drawSAR start >= sar.length || end > sar.length");
			return;
		}

		// Circle diameter from the converted width.
		float x = KlineAxisConfig.getAxisValueOf(barWidth);
		// 半径
		float radius = x / 2;
		paint.setStyle(Paint.Style.STROKE);
		float pixelX = 0f;
		for (int i = start, coordinatePoint = 0; i < end; i++, coordinatePoint++) {
			// Integer.MAX_VALUE values and points without a color entry are skipped.
			if (sar[i] == Integer.MAX_VALUE || lineValue.getColors() == null || lineValue.getColors().length <= i) {
				continue;
			}
			paint.setColor(ResourceUtils.getColor(lineValue.getColors()[i]));

			if (axisPos.length > coordinatePoint) {
				pixelX = axisPos[coordinatePoint];
			} else {
				pixelX = 0;
			}
			int y = valueToY(sar[i], maxValue, minValue, 0, bottom);
			if (!allNonNegative(y)) {
				continue;
			}

			// Circles are kept inside the view: bottom 200, radius 3, y 199 gives (int) 196.5 =
			// 196.
			if (y + radius > bottom) {
				// 超出底部时，圆点位置向上移动
				y = (int) (bottom - radius - halfPixel);
			} else if (y - radius < 0) {
				// 超出顶部时，圆点位置向下移动
				y = (int) (0 + radius + halfPixel);
			}
			// The circle is outlined, not filled, because STROKE style was set above.
			canvas.drawCircle(pixelX, y, x / 2, paint);
		}
	}

	public static void drawHistogramPath(Canvas canvas, Paint paint, CurveUnitDesc desc, CurveCallback obj, int[] axisPos,
			final int barWidth, final int start, final int end, final int dev) {

		if (axisPos == null || axisPos.length <= 0) {
			Logger.info("CurveGraphLine", "drawHistogramPath axisPos == null || axisPos.length <= 0");
			return;
		}

		String color = desc.getColor(0);
		if (color == null) {
			return;
		}
		int textColor = ResourceUtils.getColor(color);
		if (textColor == Integer.MIN_VALUE) {
			return;
		}

		final int dataIds[] = desc.getDrawDataIds();
		if (dataIds == null || dataIds.length == 0) {
			Logger.info("CurveGraphLine", "drawHistogramPath dataIds == null || dataIds.length == 0");
			return;
		}

		RangeInfo maxMin = obj.getMaxMin(desc.getClassId());
		if (maxMin == null) {
			return;
		}
		final double maxValue = maxMin.getMax();

		final double minValue = maxMin.getMin();

		final double range = maxValue - minValue;
		if (range == 0 || isSentinelValue(maxValue) || isSentinelValue(minValue)) {
			return;
		}

		CurveSeriesItem datas = obj.getSeries(dataIds[0]);

		double value[] = null;
		if (datas != null) {
			value = datas.getValues();
		}

		if (value == null || value.length == 0) {
			return;
		}

		if (start >= value.length || end > value.length) {
			return;
		}

		paint.setColor(textColor);
		paint.setStyle(Paint.Style.FILL); // 创建封闭的区域

		// A new Path is built on each call and filled as one closed area.
		Path DrawPathUtil = new Path();
		DrawPathUtil.reset();
		// Heights are measured from the range minimum, as in drawHistogram.
		double operatingLen = minValue;
		// 是否已有起点
		boolean isAppointData = false;

		// 画图路径,从左下角开始绘制
		float pixelX = -1;
		float pixelY = 0;
		int devY = 0;
		int maxY = dev - devY;

		// 记录最后一个符合条件的点的位置
		int lastPosition = 0;
		// Skipped points leave no gap: the outline runs straight from the previous kept point to
		// the next.
		for (int i = start, coordinatePoint = 0; i < end; i++, coordinatePoint++) {
			double v = value[i];
			if (v == operatingLen || v == 0) {
				continue;
			}

			if (axisPos.length <= coordinatePoint) {

				continue;
			}
			// 竖线的横坐标(也就是每次画竖线时的左上角x坐标)
			final float coordinatePixel = axisPos[coordinatePoint];
			pixelX = coordinatePixel + halfPixel;

			// 高度不足1像素时按1.5像素画
			float length2 = (float) (Math.abs(v - operatingLen) * maxY / range);
			if (length2 < 1) {
				length2 = 1.5f;
			}
			pixelY = dev - length2;

			if (isAppointData) {
				DrawPathUtil.lineTo(pixelX, pixelY);

			} else {
				// The first kept point starts the outline at the bottom-left corner, rises at x 0
				// to its height, then runs across to it.
				DrawPathUtil.moveTo(0, dev);
				DrawPathUtil.lineTo(0, pixelY); // y轴值

				DrawPathUtil.lineTo(pixelX, pixelY);// y轴值
				isAppointData = true;
			}
			lastPosition = coordinatePoint;
		} // 遍历处理数据结束
		// Drops from the last kept point to the bottom; when only the first axis position
		// qualified this is skipped and close() returns straight to the start.
		if (lastPosition > 0 && isAppointData) {
			// 从最后一个点回到底部
			DrawPathUtil.lineTo(axisPos[lastPosition] + halfPixel, dev);
		}
		// close() joins the last point back to (0, dev), completing the area.
		DrawPathUtil.close();
		canvas.drawPath(DrawPathUtil, paint);
	}

	/**
	 * Draws OHLC bars from four series: an open tick on the left, a close tick on the right and a
	 * high-low line.
	 */
	public static void drawBoolLine(Canvas canvas, Paint paint, CurveUnitDesc desc, CurveCallback cureCallback,
			int[] axisPos, int barWidth, int start, int end, int dev) {
		if (desc == null || cureCallback == null) {
			return;
		}
		if (axisPos == null || axisPos.length <= 0) {
			Logger.info("CurveGraphLine", "drawBoolLine axisPos == null || axisPos.length <= 0");
			return;
		}
		String textRed = desc.getColor(0);
		String textGreen = desc.getColor(1);
		if (textRed == null || textGreen == null) {
			return;
		}
		int colorRed = ResourceUtils.getColor(textRed);
		int colorGreen = ResourceUtils.getColor(textGreen);
		if (colorRed == Integer.MIN_VALUE || colorGreen == Integer.MIN_VALUE) {
			return;
		}
		int[] dataIds = desc.getDrawDataIds();
		if (dataIds == null || dataIds.length < 4) {
			Logger.info("CurveGraphLine", "drawBoolLine dataIds == null || dataIds.length < 4");
			return;
		}
		RangeInfo maxMin = cureCallback.getMaxMin(desc.getClassId());
		if (maxMin == null) {
			return;
		}
		double maxValue = maxMin.getMax();
		double minValue = maxMin.getMin();
		if (isSentinelValue(maxValue) || isSentinelValue(minValue)) {
			return;
		}

		if (!desc.isMaxMinEqu() && maxValue == minValue) {
			return;
		}
		int dec;
		if (desc.hasFlagBit7()) {
			dec = cureCallback.getDecimal();
		} else {
			dec = desc.getParamDec();
		}
		if (dec < 0) {
			return;
		}

		CurveSeriesItem item1 = cureCallback.getSeries(dataIds[0]);
		CurveSeriesItem item2 = cureCallback.getSeries(dataIds[1]);
		CurveSeriesItem item3 = cureCallback.getSeries(dataIds[2]);
		CurveSeriesItem item4 = cureCallback.getSeries(dataIds[3]);
		double[] value1 = null;
		double[] value2 = null;
		double[] value3 = null;
		double[] value4 = null;
		if (item1 != null) {
			value1 = item1.getValues();
		}
		if (item2 != null) {
			value2 = item2.getValues();
		}
		if (item3 != null) {
			value3 = item3.getValues();
		}
		if (item4 != null) {
			value4 = item4.getValues();
		}

		if (value1 == null || value2 == null || value3 == null || value4 == null) {
			return;
		}

		if (start >= value1.length || end > value1.length) {
			return;
		}

		// Converted width; half of it is the length of each tick.
		float x = KlineAxisConfig.getAxisValueOf(barWidth);
		// 半宽
		float deviation = x / 2.0f;
		float pixelX = 0f;
		for (int i = start, coordinatePoint = 0; i < end; i++, coordinatePoint++) {
			// 超出坐标数组时沿用上一个横坐标
			if (axisPos.length > coordinatePoint) {
				// When axisPos runs out, the previous x is reused.
				pixelX = axisPos[coordinatePoint];
			}
			float leftX = pixelX + halfPixel;
			if (value2.length <= i || value3.length <= i || value4.length <= i) {
				continue;
			}
			// Mapped with top 0 across the full height dev.
			float y1 = valueToY(value1[i], maxValue, minValue, 0, dev);
			float y2 = valueToY(value2[i], maxValue, minValue, 0, dev);
			float y3 = valueToY(value3[i], maxValue, minValue, 0, dev);
			float y4 = valueToY(value4[i], maxValue, minValue, 0, dev);
			if (!allNonNegative(y1, y2, y3, y4)) {
				continue;
			}
			// Same rising rule as drawKline: open below close, or equal with close not below the
			// previous close.
			if (value1[i] < value4[i] || (i > 0 && value1[i] == value4[i] && value4[i] >= value4[i - 1])) {
				paint.setColor(colorRed);
				// 左边横线
				canvas.drawLine(leftX - deviation, y1, leftX, y1, paint);
				// 右边横线
				canvas.drawLine(leftX, y4, leftX + deviation, y4, paint);
				// 上下直线
				canvas.drawLine(leftX, y3, leftX, y2, paint);

			} else {
				paint.setColor(colorGreen);
				// 左边横线
				canvas.drawLine(leftX - deviation, y1, leftX, y1, paint);
				// 右边横线
				canvas.drawLine(leftX, y4, leftX + deviation, y4, paint);
				// 上下直线
				canvas.drawLine(leftX, y3, leftX, y2, paint);

			}
		}
	}

}
