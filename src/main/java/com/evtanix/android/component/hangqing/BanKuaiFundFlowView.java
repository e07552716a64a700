/*
 * Draws one bar per row of a FundFlowModel and reports taps on those bars. Each row gets a label
 * of at most five characters at the bottom and a bar above it whose height is the row's flow value
 * scaled against the model's maximum. The bar is red when the value is positive and green
 * otherwise, with the raw value text drawn over it. Slots start 10 px after the left padding and
 * sit 2 * rectWidth apart. setFundFlowDataModel stores the model, caches its maximum and resizes
 * rectWidth to fill the screen. hitTestIndex uses the same slot layout, so dispatchTouchEvent can
 * pass the tapped row's StockInfo to the FundFlowCallback.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evtanix.optimize.FundFlowModel;
import com.evtanix.optimize.FundFlowCallback;
import com.evtanix.optimize.ExpandItemHolder;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.StockInfo;
import com.evtanix.optimize.ScreenUtil;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * 板块资金流向
 *
 */
public class BanKuaiFundFlowView extends View {
	private Paint paint;
	private FundFlowCallback clickListener;
	private float fontSizeSmallest, fontSizeSmall;
	private int rectWidth;
	private int darkTextColor, lightTextColor;
	private FundFlowModel fundFlowModel = null;
	/**
	 * Cached maximum used for scaling; -1 means it is not yet known.
	 */
	private float maxValue = -1;
	/**
	 * Row under the last ACTION_DOWN, or -1 when the press missed every slot.
	 */
	private int pressedIndex = -1;
	private boolean pressed = false;

	public BanKuaiFundFlowView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BanKuaiFundFlowView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public BanKuaiFundFlowView(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		fontSizeSmallest = getResources().getDimension(
				R.dimen.weituo_font_size_smallest);
		fontSizeSmall = getResources().getDimension(
				R.dimen.weituo_font_size_small);
		rectWidth = getResources().getDimensionPixelSize(
				R.dimen.pankou_fundflow_rect_width);
		// initPaint must run after the dimensions are loaded, because it sets the paint to
		// fontSizeSmallest.
		initPaint();
	}

	/**
	 * 将值换算到viewHeight的数值
	 */
	private float scaleToHeight(float value) {
		float barHeight = 0;
		if (fundFlowModel == null) {
			return 0;
		}
		// A -1 cache is refilled from the model. If the model also returns -1, every bar has zero
		// height.
		double maxValue = this.maxValue != -1 ? this.maxValue : (this.maxValue = fundFlowModel
				.getMaxValue());
		if (maxValue == -1) {
			return 0;
		}
		// This is the height left for bars after 30 px of margin and room for two text lines. For
		// example, height 300 with font height 20 and no padding leaves 230 px, so a value of 50
		// against a maximum of 100 gives a 115 px bar. The sign is dropped, so negative flows also
		// grow upward.
		float viewHeight = getHeight() - 30 - 2 * getFontHeight()
				- getPaddingBottom() - getPaddingTop();
		barHeight = (float) (Math.abs(value) / maxValue * viewHeight);
		return barHeight;
	}

	/**
	 * 计算文本在指定区域内居中时文本的x坐标
	 * 
	 * @param startCoord
	 *            区域x坐标
	 * @param areaWidth
	 *            区域宽度
	 */
	private float centerTextX(float startCoord, String text, float areaWidth) {
		float textWidth = measureTextWidth(text);
		// Both branches equal startCoord + (areaWidth - textWidth) / 2. With a 40 px area starting
		// at 100, a 30 px text starts at 105 and a 60 px text starts at 90.
		if (textWidth != areaWidth) {
			if (textWidth > areaWidth) {
				startCoord = startCoord - (textWidth - areaWidth) / 2;
			} else {
				startCoord = startCoord + (areaWidth - textWidth) / 2;
			}
		}
		return startCoord;
	}

	private int hitTestIndex(float x, float y) {
		if (fundFlowModel != null && fundFlowModel.hasData()) {
			int count = fundFlowModel.getHolder().rowCount;
			float startCoord1 = 0;// 当前项x坐标
			float startCoord2 = getPaddingLeft() + 10;// 下一项x坐标
			for (int i = 0; i < count; i++) {
				startCoord1 = startCoord2;
				// Slot 0 runs from x = 0 to 10 px past the left padding plus 1.5 * rectWidth, and
				// each later slot is 2 * rectWidth wide. With no padding and rectWidth 40, the
				// slots are [0,70), [70,150) and [150,230), around bars drawn from x = 10, 90 and
				// 170.
				if (i == 0) {// 第一个项比其他的项宽
					startCoord2 = getPaddingLeft() + 10 + rectWidth * 1.5f;
					startCoord1 = 0;
				} else {
					startCoord2 = startCoord1 + 2 * rectWidth;
				}

				if (x >= startCoord1 && x < startCoord2) {// 区域内
					// Any y inside the view counts, so only x decides the row.
					if (y >= 0 && y <= getHeight()) {
						return i;
					}
				}
			}
		}
		return -1;
	}

	private String truncateLabel(String name) {
		String title = name;
		// The name must be non-null; drawBars only calls this after TextUtils.isEmpty has ruled
		// out null.
		if (name.length() > 5)
			title = name.substring(0, 5);
		return title;
	}

	private void initPaint() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(fontSizeSmallest);
	}

	/**
	 * 绘制bar
	 * 
	 * @param viewWidth
	 *            view宽度
	 * @param viewHeight
	 *            view高度
	 */
	private void drawBars(int viewWidth, int viewHeight, int rectWidth,
			Paint paint, Canvas canvas) {
		ExpandItemHolder holder = fundFlowModel.getHolder();
		int count = holder.rowCount;
		float barHeight;
		float startCoord = getPaddingLeft() + 10;
		float baseLineY = viewHeight - 10 - getPaddingBottom();// baseline为文本底部y坐标
		for (int i = 0; i < count; i++) {
			String name = holder.getValue(i, 55);
			String value = holder.getValue(i, 34391);
			// Rows with no name, no value or the placeholder "--" draw nothing but still take up
			// their slot, which keeps bar positions in line with hitTestIndex.
			if (TextUtils.isEmpty(name) || TextUtils.isEmpty(value)
					|| "--".equals(value)) {
				startCoord = startCoord + rectWidth * 2;
				continue;
			}
			paint.setTextSize(fontSizeSmallest);
			paint.setColor(darkTextColor);
			// draw index
			String title = truncateLabel(name);
			float coord = centerTextX(startCoord, title, rectWidth);
			canvas.drawText(title, coord, baseLineY, paint);
			// draw bar
			float val = fundFlowModel.getFlowValue(i);
			barHeight = scaleToHeight(val);
			// The bar stands on the label line: its bottom is one font height above the label
			// baseline.
			float top = baseLineY - getFontHeight() - barHeight;
			float left = startCoord;
			float right = left + rectWidth;
			float bottom = baseLineY - getFontHeight();
			paint.setColor(getBarColor(val));
			canvas.drawRect(left, top, right, bottom, paint);
			// draw value
			paint.setTextSize(fontSizeSmall);
			paint.setColor(lightTextColor);
			String valueText = value;
			coord = centerTextX(startCoord, valueText, this.rectWidth);
			canvas.drawText(valueText, coord, top - 10, paint);
			startCoord = startCoord + 2 * rectWidth;
		}
	}

	private float measureTextWidth(String text) {
		text = text == null ? "" : text;
		return paint.measureText(text);
	}

	/**
	 * 获取bar的颜色
	 * 
	 * @param value
	 *            数值
	 */
	private int getBarColor(float value) {
		int color = 0;
		// Zero counts as non-positive and gets the green color.
		if (value > 0) {
			color = ResourceUtils.getColor(getContext(), R.color.fundflow_red_color);
		} else {
			color = ResourceUtils.getColor(getContext(), R.color.fundflow_green_color);
		}
		return color;
	}

	/**
	 * 动态调整rect宽度
	 */
	private void updateRectWidth() {
		// The bars plus count - 1 gaps of the same width fill the screen width less 20 px and the
		// padding. For example, a 1080 px screen with no padding and 6 rows gives 1060 / 11 = 96
		// px by integer division.
		int screen_width = ScreenUtil.getScreenWidth() - 20;
		if (fundFlowModel != null && fundFlowModel.getHolder() != null) {
			int count = fundFlowModel.getHolder().rowCount;
			if (count > 0) {
				rectWidth = (screen_width - getPaddingLeft() - getPaddingRight())
						/ (2 * count - 1);
				return;
			}
		}
		// Without rows, the width falls back to the dimension resource.
		rectWidth = getResources().getDimensionPixelSize(
				R.dimen.pankou_fundflow_rect_width);
	}

	/** 获取字体高度 */
	private float getFontHeight() {
		// The result depends on the paint's current text size, so it differs between the label
		// size and the value size.
		return paint.descent() - paint.ascent();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A click fires only when the press and release land on the same item and the pointer
		// never moved onto another one. Every event is consumed. ACTION_CANCEL clears the press
		// without a click.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			pressedIndex = hitTestIndex(ev.getX(), ev.getY());
			if (pressedIndex != -1) {
				pressed = true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			pressed = false;
			break;
		case MotionEvent.ACTION_UP:
			// The release must land on the same row that was pressed.
			int index = hitTestIndex(ev.getX(), ev.getY());
			if (pressed && index != -1 && index == pressedIndex) {
				if (clickListener != null && fundFlowModel != null) {
					StockInfo stockInfo = fundFlowModel.getStockInfo(index);
					clickListener.onDataReceived(index, stockInfo);
				}
				pressed = false;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int moveIndex = hitTestIndex(ev.getX(), ev.getY());
			if (moveIndex != pressedIndex) {
				pressed = false;
			}
			break;
		default:
			break;
		}
		return true;
	}

	public FundFlowModel getBanKuaiFundFlowModel() {
		return fundFlowModel;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int viewWidth = getWidth();
		int viewHeight = getHeight();
		// The bottom divider is drawn even when there is no data to show.
		int dividerColor = ResourceUtils.getColor(getContext(),
				R.color.list_divide_color);
		paint.setColor(dividerColor);

		// 画底部的分割线
		canvas.drawLine(0, viewHeight, viewWidth, viewHeight, paint);

		if (fundFlowModel == null || !fundFlowModel.hasData()) {
			return;
		}
		// 绘图、资源、色彩等准备工作
		lightTextColor = ResourceUtils.getColor(getContext(), R.color.text_light_color);
		// Text colors are reloaded on every draw, so a theme change appears after the next
		// invalidate.
		darkTextColor = ResourceUtils.getColor(getContext(), R.color.text_dark_color);
		paint.setColor(darkTextColor);
		// 绘制图形
		drawBars(viewWidth, viewHeight, rectWidth, paint, canvas);
	}

	public void setFundFlowDataModel(FundFlowModel model) {
		// The model is stored even when it is null or empty, but then only a redraw is requested
		// here, with no width update. postInvalidate may be called from any thread.
		this.fundFlowModel = model;
		if (fundFlowModel == null || !fundFlowModel.hasData()) {
			postInvalidate();
			return;
		}
		// The maximum cached here replaces the one scaleToHeight uses, and rectWidth is recomputed
		// for the new row count.
		maxValue = fundFlowModel.getMaxValue();
		updateRectWidth();
		postInvalidate();
	}

	public void setOnFundFlowItemClickListener(FundFlowCallback listener) {
		clickListener = listener;
	}

}
