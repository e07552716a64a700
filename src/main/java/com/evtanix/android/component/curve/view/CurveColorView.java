/*
 * Draws one row of coloured text over a filled background, with one entry per KlineParams in the
 * attached StockParamList. Each entry is the stock code followed by the market string, both in the
 * colour held by getCount. Drawing happens only while cursorVisible is true, and onCursorVisible
 * switches between VISIBLE and INVISIBLE at the same time. onFinishInflate must run before
 * measuring or drawing, because it creates the paint and derives the padding and text height that
 * onMeasure turns into a fixed height.
 */
package com.evtanix.android.component.curve.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.optimize.CursorVisibleListener;
import com.evtanix.optimize.DensityUtil;
import com.evtanix.optimize.KlineParams;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.StockParamList;
import com.evtanix.optimize.TechIndicatorHelper;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.List;

public class CurveColorView extends View implements CursorVisibleListener {
	/**
	 * 数据模型
	 */
	private StockParamList textViewModel;

	private boolean cursorVisible;

	private int leftMargin = 8;
	private float topPadding;
	private float bottomPadding;
	private int textHeight = 0;

	private Paint paint;

	public CurveColorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CurveColorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CurveColorView(Context context) {
		super(context);
	}

	private void drawItems(Canvas canvas) {
		List<KlineParams> items = getListItem();
		if (items != null) {
			int x = leftMargin;
			String code = null;
			String market = null;
			// Baseline of the single text row, placed textHeight below the top padding.
			int y = (int) (textHeight + topPadding);
			paint.setColor(ResourceUtils.getColor(getContext(),
					R.color.fenshi_headline_bg));
			canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
			// Saved because a shrink below stays on the paint for every later entry in the same
			// pass; the size is restored after the loop.
			float textSize = paint.getTextSize();
			for (KlineParams param : items) {
				code = checkAndGetValue(param.getStockCode());
				market = checkAndGetValue(param.getMarket());
				// An entry is skipped only when both fields are null; a single null field is drawn
				// as an empty string.
				if (param.getStockCode() == null && param.getMarket() == null) {
					continue;
				}
				float textWidth = paint.measureText(code + market);

				// shrinks the paint's text size so the item fits the remaining width
				if (x + textWidth > this.getMeasuredWidth()) {
					TechIndicatorHelper.shrinkTextToFit(paint, " " + code + market,
							this.getMeasuredWidth() - x);
				}
				int color = param.getCount();
				paint.setColor(color);
				canvas.drawText(code, x, y, paint);
				paint.setColor(color);
				canvas.drawText(market, paint.measureText(code) + x, y, paint);
				// Advances by the width measured before any shrink, plus leftMargin: x 8 and width
				// 100 put the next entry at 116.
				x = (int) (x + (leftMargin + textWidth));
			}
			paint.setTextSize(textSize);
		}
	}

	public String checkAndGetValue(String value) {
		return value == null ? "" : value;
	}

	public List<KlineParams> getListItem() {
		List<KlineParams> items = null;
		if (textViewModel != null) {
			items = textViewModel.getParams();
		}
		return items;
	}

	public StockParamList getTextViewModel() {
		return textViewModel;
	}

	@Override
	public void onCursorVisible(boolean visible) {
		cursorVisible = visible;
		if (cursorVisible) {
			setVisibility(View.VISIBLE);
		} else {
			setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (cursorVisible) {
			drawItems(canvas);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		Resources res = getResources();

		// Integer division: a 10 px dimension gives a topPadding of 3.
		topPadding = res.getDimensionPixelSize(R.dimen.curve_text_toppaddind) / 3;
		bottomPadding = res.getDimensionPixelSize(R.dimen.curve_text_bottompadding);
		paint = new Paint();
		paint.setAntiAlias(true);
		// For example, a 30 px dimension at density 2 gives a 28 px text size.
		paint.setTextSize(res.getDimensionPixelSize(R.dimen.color_text_size) - DensityUtil.density);

		textHeight = (int) (paint.descent() - paint.ascent());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The height ignores the parent's spec: topPadding 3, textHeight 28 and bottomPadding 6
		// give 37.
		int height = (int) (topPadding + textHeight + bottomPadding);
		setMeasuredDimension(getMeasuredWidth(), height);
	}

	public void setTextViewModel(StockParamList textViewModel) {
		this.textViewModel = textViewModel;
	}

}
