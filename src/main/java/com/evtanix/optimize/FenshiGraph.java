/*
 * Computes x positions for the curve's data points across the graph width and caches them in the
 * unit's axis position list. layoutContent counts the visible points and reuses the cached array
 * when the count and width still match. Otherwise it spreads the points evenly using fixed-point
 * arithmetic. dispatchTouch lets item 20 swallow every touch inside its bounds.
 */
package com.evtanix.optimize;

import android.view.MotionEvent;

import java.util.List;

/**
 * <p>
 * 分时曲线
 */
public class FenshiGraph extends CurveGraph {
	/**
	 * The width the cached positions were computed for; layoutContent compares it to detect a
	 * resize.
	 */
	private int axisWidth;

	public FenshiGraph(final CursorStyle style,final int padding, final int lineWidth) {
		super(style, padding, lineWidth);
	}

	@Override
	public boolean dispatchTouch(MotionEvent event) {
		// item 20 consumes every touch inside it and reports only ACTION_UP
		if (containsPoint(event.getX(), event.getY()) && itemId == 20) {
			if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
				listener.onItemTouch(this, itemId, event);
			}
			return true;
		}
		return super.dispatchTouch(event);
	}

	@Override
	protected void layoutContent() {

		if (width <= 0 || height <= 0) {
			return;
		}

		CurveUnit unit = getUnit();
		final int zoom = unit.getZoomIndex();
		List mAxisPosList = unit.getAxisPosList();

		int horiPoints;
		horiPoints = TechIndicatorHelper.countVisiblePoints(this.getCurveObject());
		// With no visible points, a fixed default count of 242 is used so the axis is still laid
		// out.
		if (horiPoints == 0) {
			horiPoints = 242;
			Logger.info("AM_CURVE",
					"FenshiGraphcalculateAxisPos: horiPoints get fenshi Defualt data point="
							+ horiPoints);
		} else {
			Logger.info("AM_CURVE",
					"FenshiGraphcalculateAxisPos: horiPoints get fenshi data point="
							+ horiPoints);
		}

		// Cached positions are reused while their count matches the point count and the width
		// they were laid out for is unchanged.
		if (mAxisPosList != null && !mAxisPosList.isEmpty()
				&& mAxisPosList.get(0) instanceof int[]
				&& ((int[]) mAxisPosList.get(0)).length == horiPoints && axisWidth == width) {
			Logger.info("AM_CURVE", "FenshiGraph_horiPoints == mAxisPosList.size=="
					+ horiPoints);
			return;
		} else {
			unit.layoutFixedHeight(zoom, horiPoints);
		}

		int[] mAxisPos = new int[horiPoints];

		int intv;
		// The width is split into horiPoints + 1 gaps so no point sits on the left edge: width 484
		// with 3 points gives intv 12100 and positions 121, 242 and 363.
		if (horiPoints > 1) {
			// positions are kept in hundredths of a pixel
			 intv = this.width*100 / (horiPoints+1);
		} else {
			// A single point gets position 0.
			intv = 0;
		}
		
		for (int i = 0, m = intv; i < horiPoints; i++) {
			mAxisPos[i] = m/100;
			m += intv;
		}
		String s = "FenshiGraph ";
		s = s.concat("calculateAxisPos(), fenshi: horiPoints=")
				.concat(Integer.toString(horiPoints)).concat(", mWidth=")
				.concat(Integer.toString(this.width));
		Logger.info("AM_CURVE", s);
		mAxisPosList.clear();
		mAxisPosList.add(mAxisPos);
		axisWidth = width;
	}
}
