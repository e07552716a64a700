/*
 * Draws a quote header block. A large value sits at the left with two smaller values beneath it,
 * and the area to its right is split into columns of name-value pairs, one row on each of two
 * baselines. Every item is read from a CurveSeriesSet at the positions in indexes, and missing
 * series show "--". applyLayoutParams sets the element's height from the same font metrics that
 * draw uses. The digital typeface is loaded once and cached on the application, and the cursor
 * listener switches on a boxed label along the bottom.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class QuotePanel extends CurveItem implements CursorVisibleListener {

	CurveSeriesSet dataSource;
	private Typeface labelTypeface;
	private Typeface digitalTypeface;

	private float valueTextSize = 20;

	private int[] indexes;

	private boolean cursorVisible;

	private float headerTextSize = 30;
	
	private RectF rect;

	/**
	 * Static, so every new panel overwrites the gap for all panels.
	 */
	private static float headLineGap = 5;

	public QuotePanel(Context c) {
		paint.setAntiAlias(true);
		headLineGap = c.getResources().getDimensionPixelSize(
				R.dimen.fenshi_headLine_jiange);
		digitalTypeface = ((HexinApplication) c.getApplicationContext())
				.getDigitalTypeface();
		// Loaded from assets only when the application has none cached, then cached there for
		// later panels.
		if (digitalTypeface == null) {
			digitalTypeface = Typeface.createFromAsset(
					c.getAssets(), "fonts/digital.ttf");
			((HexinApplication) c
					.getApplicationContext()).setDigitalTypeface(digitalTypeface);
		}
	}

	private float measureText(String text) {
		if (text == null || "".equals(text)) {
			return 0;
		}
		return paint.measureText(text);
	}

	private RectF getRect(float left, float top, float right, float bottom) {
		if (rect == null) {
			rect = new RectF();
		}
		rect.set(left, top, right, bottom);
		return rect;
	}

	/**
	 * A missing series becomes a placeholder that shows "--" in the color StringUtils gives for
	 * -1.
	 */
	private KlineParams getItem(int seriesIndex) {
		KlineParams params = dataSource.getSeries(seriesIndex);
		if (params == null) {
			int color = StringUtils
					.getColor(-1, HexinApplication.getInstance());
			params = new KlineParams("--", color, "--", color);
		}
		return params;
	}

	private String getText(KlineParams item) {
		if (item == null)
			return "";
		return item.getMarket() == null ? "--" : item.getMarket();
	}

	/**
	 * The stock code is used as the name and the market field as the value. The name's color comes
	 * from getPeriod and the value's color from getCount.
	 */
	private void drawItem(Canvas c, KlineParams params, float x, float y,
			float itemWidth) {
		if (params == null)
			return;
		paint.setTextSize(valueTextSize);
		paint.setColor(params.getPeriod());
		String name = params.getStockCode() == null ? "--" : params
				.getStockCode();
		String digit = params.getMarket() == null ? "--" : params.getMarket();
		paint.setTypeface(labelTypeface);
		c.drawText(name, x, y, paint);
		// Measured as drawn: after the shrink the paint holds the value's size and typeface.
		float nameWidth = measureText(name);
		paint.setTypeface(digitalTypeface);
		// The value gets whatever width is left. With an itemWidth of 120, a name 50 wide and a
		// gap of 5, it is shrunk until it is narrower than 65.
		this.shrinkTextToFit(digit, itemWidth - nameWidth - headLineGap,
				paint);
		paint.setColor(params.getCount());
		c.drawText(digit, nameWidth + x + headLineGap, y, paint);
	}

	/**
	 * Lowers the size by 0.2 until the text is narrower than desWidth. The smaller size stays on
	 * the paint for whatever is drawn next, until a caller resets it. Empty text or a non-positive
	 * width leaves the size as it is.
	 */
	private void shrinkTextToFit(final String text, float desWidth, Paint paint) {
		if (text == null || "".equals(text)) {
			return;
		}
		if (desWidth <= 0) {
			return;
		}
		float size = paint.getTextSize();
		while (paint.measureText(text) >= desWidth) {
			size -= 0.2f;
			paint.setTextSize(size);
		}
	}

	private float getTopAscentGap() {
		Paint.FontMetrics fm = paint.getFontMetrics();
		// Both values are negative, so the result is the room above the ascent. Callers treat 0 as
		// a font with no such room and use an eighth of the font height instead.
		return fm.ascent - fm.top;
	}

	@Override
	protected void applyLayoutParams(int widthMeasureSpec, int heightMeasureSpec) {
		super.applyLayoutParams(widthMeasureSpec, heightMeasureSpec);
		// 标题字体
		paint.setTextSize(headerTextSize);
		float headFont = getFontHeight();
		float headFont2 = getTopAscentGap();
		float margin = headFont2 == 0f ? headFont / 8 : headFont2;

		// 数字字体
		paint.setTextSize(valueTextSize);
		float dataFont = getFontHeight();

		// 数字字体2
		paint.setTextSize(valueTextSize * 0.8f);
		float dataFont2 = getFontHeight();
		// margin2
		float margin2 = getTopAscentGap();
		float surplus = margin2 == 0f ? getFontHeight() / 8 : margin2;

		// The height covers the header gap, two value lines, one line at 80% size and one and a
		// half gaps, less the top room of the small font.
		height = (int) (margin + (2 * dataFont + dataFont2) + 1.5 * headLineGap - surplus);
	}

	@Override
	protected void draw(int widthMeasureSpec, int heightMeasureSpec,
			Canvas canvas) {
		super.draw(widthMeasureSpec, heightMeasureSpec, canvas);

		if (dataSource == null) {
			return;
		}

		// At least 7 indexes are needed: 0 to 2 for the left block, 3 for the cursor label, 4 and
		// 5 for the first column, and 6 onward for the later columns. Fewer makes draw throw.
		if ((indexes == null) || (indexes.length <= 6)) {
			throw new IllegalArgumentException("drawIds is wrong!");
		}

		canvas.save();
		canvas.translate(left, top);
		// 第一个x位置
		float x = padding.left;
		float y = padding.top;
		// Kept so that name text and the final state can switch back from the digital typeface.
		labelTypeface = paint.getTypeface();
		// 左边字体
		paint.setTextSize(valueTextSize);
		float valueFont = getFontHeight();
		// 头标题字体
		paint.setTextSize(headerTextSize);
		float headFont = getFontHeight();
		float headMargin = getTopAscentGap();
		float margin = headMargin == 0f ? headFont / 8 : headMargin;
		// 数字宽度
		float digitWidth = width * 1.1f / 4;

		float baseline1 = y + margin + valueFont;
		float baseline2 = baseline1 + headLineGap + valueFont;

		KlineParams param = getItem(indexes[0]);

		paint.setColor(param.getCount());
		paint.setTypeface(digitalTypeface);
		String digit = this.getText(param);
		shrinkTextToFit(digit, digitWidth, paint);
		// baseline2 - valueFont works out to baseline1 + headLineGap.
		canvas.drawText(digit, x, baseline2 - valueFont, paint);

		// 右边字体
		paint.setTextSize(valueTextSize);
		KlineParams param2 = getItem(indexes[1]);
		KlineParams param3 = getItem(indexes[2]);

		String digit2 = this.getText(param2);
		String digit3 = this.getText(param3);
		// Both values are shrunk as one string so that together with the 2 * headLineGap between
		// them they fit the left block.
		this.shrinkTextToFit(digit2 + digit3, digitWidth - 2 * headLineGap,
				paint);
		paint.setColor(param2.getCount());
		canvas.drawText(digit2, x, baseline2, paint);
		paint.setColor(param3.getCount());
		canvas.drawText(digit3, x + measureText(digit2) + 2 * headLineGap, baseline2,
				paint);

		KlineParams longParam = getItem(indexes[3]);
		paint.setTypeface(labelTypeface);
		paint.setTextSize(valueTextSize * 0.8f);
		if (cursorVisible) {
			String text = getText(longParam);
			int bgColor = ResourceUtils.getColor(HexinApplication.getInstance(),
					R.color.kline_time_bg);
			paint.setColor(bgColor);
			float descentHeight = getTopAscentGap();
			if (descentHeight == 0) {
				descentHeight = getFontHeight() / 8;
			}
			// The box runs from just below the second baseline to one pixel above the panel's
			// bottom, as wide as the label.
			canvas.drawRect(getRect(x - 1, baseline2 + descentHeight, x + measureText(text), height-1),
					paint);
			paint.setColor(longParam.getCount());
			canvas.drawText(text, x, height-3, paint);
		}
		// The width right of the left block and one gap is split into three equal columns.
		float width4 = width - (x + digitWidth) - headLineGap;
		float width5 = width4 / 3;
		x = x + digitWidth + headLineGap;

		KlineParams param4 = getItem(indexes[4]);
		drawItem(canvas, param4, x, baseline1, width5);

		KlineParams param5 = getItem(indexes[5]);
		drawItem(canvas, param5, x, baseline2, width5);

		// Each later column takes the next two indexes, the first on the top baseline and the
		// second on the bottom. An odd count leaves the last column with only its top item.
		int j = 6;
		while (j < indexes.length) {
			x += width5;
			KlineParams param6 = getItem(indexes[j++]);
			drawItem(canvas, param6, x, baseline1, width5);
			if (j < indexes.length) {
				KlineParams param7 = getItem(indexes[j++]);
				drawItem(canvas, param7, x, baseline2, width5);
			}
		}
		paint.setTypeface(labelTypeface);
		canvas.restore();
	}

	public void setDataSource(CurveSeriesSet dataSource) {
		this.dataSource = dataSource;
	}

	public void setIndexes(int[] indexes) {
		this.indexes = indexes;
	}

	@Override
	public void setTextSize(float textSize) {
		// Sets only the value size; the header has its own setter.
		this.valueTextSize = textSize;
	}

	public void setHeaderTextSize(float headerTextSize) {
		this.headerTextSize = headerTextSize;
	}

	public CurveSeriesSet getDataSource() {
		return dataSource;
	}

	@Override
	public void onCursorVisible(boolean visible) {
		this.cursorVisible = visible;
	}
}
