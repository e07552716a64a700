/*
 * Draws a chart axis in one of two forms: a column of images scaled down to fit, or text labels
 * spaced along the width or down the height. A CurveScale built in the constructor supplies the
 * labels, their colors, the tick count and the images, and most setters pass straight through to
 * it. Number formatting and value ranges use the CurveCallback reached through a parent CurveUnit,
 * and without one no text is drawn and setData does nothing. Rendering goes through draw(Canvas),
 * which translates to the element's position and calls drawScale. The measure-spec draw override
 * is empty.
 */
package com.evtanix.optimize;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class CurveScale2 extends CurveItem {

	private Orientation orientation = Orientation.HORIZONTAL;

	private boolean multiLine;

	private int size;

	private boolean visible;

	private Paint.Align textAlign = Paint.Align.RIGHT;

	private LabelSide side = LabelSide.LEFT;

	private int[] hiddenIndexes;

	private boolean useRange = false;

	// 1 绘制图片，其他绘制文字
	private int displayMode = 0;

	private int skipIndex = -1;

	private int startX;

	private CurveScale curveModel;

	private boolean compact;

	public CurveScale2() {

	}

	/**
	 * size is both the label count and startX, and drawScale needs both to be positive. In
	 * absolute mode the model runs in mode 2 with absolute values and raw text, so vertical labels
	 * skip numeric parsing.
	 */
	public CurveScale2(int size, Orientation orientaion, boolean autoResize,
			boolean absolute) {
		this.size = size;
		this.startX = size;
		this.orientation = orientaion;
		this.compact = absolute;
		this.curveModel = new CurveScale();
		this.curveModel.setCount(size);
		this.curveModel.setAutoResize(autoResize);
		this.curveModel.init();
		if (absolute) {
			this.curveModel.setMode(2);
			this.curveModel.setAbsolute(true);
			this.curveModel.setRawText(true);
		}
		paint.setTextSize(14);
		paint.setAntiAlias(true);
	}

	/**
	 * A linear scan over hiddenIndexes. When the array is null or empty, nothing is hidden.
	 */
	private boolean isSkipped(int index) {
		boolean flag = false;
		if (hiddenIndexes != null && hiddenIndexes.length > 0) {
			for (int i = 0; i < hiddenIndexes.length; i++) {
				if (index == hiddenIndexes[i]) {
					return true;
				}
			}
		}
		return flag;
	}

	private void drawScale(Canvas canvas) {
		if (curveModel == null) {
			Logger.d("AM_CURVE", "CurveScale_paintScale model is null");
			return;
		}
		if (this.size <= 0 || this.startX <= 0) {
			return;
		}
		int offsetleft = padding.left;
		int offsetTop = padding.top;
		int offsetRight = width - padding.right;
		int offsetBottom = height - padding.bottom;
		float drawWidth = offsetRight - offsetleft;
		float drawHeight = offsetBottom - offsetTop;

		// In image mode the drawing area is split into equal horizontal bands, one for each image.
		if (displayMode == 1) {
			int imageCount = curveModel.getImageCount();
			if (imageCount <= 0) {
				return;
			}
			if (imageCount > 1) {
				drawHeight = drawHeight / imageCount;
			}
			for (int i = 0; i < imageCount; i++) {
				final Drawable drawable = curveModel.getImage(i);
				// Every image must be a BitmapDrawable. Any other kind fails on this cast.
				final Bitmap src = ((BitmapDrawable) drawable).getBitmap();
				float scale = 1f;
				Bitmap dest = src;
				// 逐步缩小图片，直到能放进绘制区域
				while (true) {
					// The first try is already 90%, so an image is never drawn at full size. If no
					// step fits, the loop stops below 5% and the last bitmap it made, at about
					// 10%, is the one drawn.
					scale -= 0.1f;
					if (scale < 0.05f) {
						break;
					}
					Matrix matrix = new Matrix();
					matrix.postScale(scale, scale);
					dest = Bitmap.createBitmap(src, 0, 0, src.getWidth(),
							src.getHeight(), matrix, false);
					if (dest.getWidth() < drawWidth
							&& dest.getHeight() < drawHeight) {
						break;
					}
				}
				// Each image is centred in its own band. With a band height of 100, a
				// 60-pixel-high image at i = 1 lands at top + 20 + 100.
				float x = offsetleft + (drawWidth - dest.getWidth()) / 2;
				float y = offsetTop + (drawHeight - dest.getHeight()) / 2 + i * drawHeight;
				canvas.drawBitmap(dest, x, y, paint);
			}
		} else {
			int count = curveModel.getLabelCount();
			if (count <= 0) {
				return;
			}
			float textHeight = paint.descent() - paint.ascent();
			// Puts the top of the text's ascent on the padded top edge.
			int baseline = (int) (offsetTop - paint.ascent());
			// Spacing comes from the model's tick count, not the label count, so a label whose
			// index reaches maxIndex takes right or bottom alignment.
			int maxIndex = curveModel.getTickCount() - 1;
			int index2 = count - 1;
			CurveCallback callback = getCurveData();
			if (callback == null) {
				return;
			}
			float per = 0f;
			switch (orientation) {
			case HORIZONTAL:
				float x = offsetleft;
				float y = baseline;
				// With 5 ticks and a width of 400 the labels fall 100 apart. A single label gets
				// no spacing.
				per = count > 1 ? (drawWidth / maxIndex) : 0;
				for (int i = 0; i < count; i++) {
					if (i == skipIndex || isSkipped(i)) {
						continue;
					}
					// Slots run in reverse: slot 0 shows the last label and slot count - 1 shows
					// the first.
					int dataIndex = index2 - i;
					double value = 1.0;
					String text = curveModel.getLabel(dataIndex);
					StringBuffer temp = new StringBuffer();
					CurveUnitDesc unitDes = curveModel.getUnitDesc();
					// Numbers are reformatted only in single-line mode, for non-empty text, and
					// when the unit description exists and is not of type five. Decimals come from
					// the callback when flag bit 7 is set and from the description otherwise.
					if (!multiLine) {
						if (!"".equals(text) && unitDes != null
								&& !unitDes.hasTypeFive()) {
							int tempNumLen = 2;
							double tempDouValue = 0d;
							if (unitDes.hasFlagBit7()) {
								tempNumLen = callback.getDecimalCount();
							} else {
								tempNumLen = unitDes.getParamDec();
							}
							tempDouValue = Double.parseDouble(text);
							// A label of "1500" with a divisor of 100 becomes 15.0. value keeps
							// the divisor so that the range uses the same scale, and stays 1.0
							// when the divisor is 1.
							if (unitDes.getParamDiv() != 1) {
								tempDouValue = tempDouValue
										/ unitDes.getParamDiv();
								value = unitDes.getParamDiv();
							}
							// The callback's range is set once per pass, from the first and last
							// labels scaled the same way.
							if (i == 0) {
								CurveCallback.setValueRange(
										Double.parseDouble(curveModel.getLabel(0))
												/ value,
										Double.parseDouble(curveModel
												.getLabel(count - 1))
												/ value);
							}
							CurveCallback.formatValue(tempDouValue, temp);
							if (CurveCallback.formatMode == 1) {
								// Values of 10000 or more are formatted with no decimals.
								if (tempDouValue >= 10000) {
									CurveFormatter.format(tempDouValue, 0, true, temp);
								} else {
									CurveFormatter.format(tempDouValue, tempNumLen,
											true, temp);
								}
							}
							text = temp.toString();
						}
					}

					if (text != null) {
						int color = curveModel.getLabelColor(dataIndex);
						paint.setColor(color);
						x = offsetleft + i * per;
						// The end labels align inward so they stay inside the area, and the labels
						// between them are centred on their ticks.
						if (i == 0) {
							paint.setTextAlign(Paint.Align.LEFT);
						} else if (i == maxIndex) {
							paint.setTextAlign(Paint.Align.RIGHT);
						} else {
							paint.setTextAlign(Paint.Align.CENTER);
						}
						canvas.drawText(text, x, y, paint);
					}

				}
				break;
			case VERTICAL:
				float x1 = 0f;
				// Vertical labels all share the right edge as x, and the configured textAlign
				// decides which side of it the text runs to.
				per = count > 1 ? (drawHeight / maxIndex) : 0;
				x1 = offsetRight;
				paint.setTextAlign(textAlign);
				for (int i = 0; i < count; i++) {
					if (i == skipIndex || isSkipped(i)) {
						continue;
					}
					String text = curveModel.getLabel(i);
					StringBuffer temp = new StringBuffer();
					// Labels are parsed as numbers unless the model is in text or raw-text mode,
					// and the callback's range is refreshed from the first and last labels for
					// each one.
					if (!curveModel.isTextMode() && !curveModel.isRawText()) {
						double tempDouValue = Double.parseDouble(text);
						CurveCallback.setValueRange(
								Double.parseDouble(curveModel.getLabel(0)),
								Double.parseDouble(curveModel.getLabel(count - 1)));
						CurveCallback.formatValue(tempDouValue, temp);
						if (CurveCallback.formatMode == 1) {
							if (tempDouValue >= 10000) {
								CurveFormatter.format(tempDouValue, 0, true, temp);
							} else {
								CurveFormatter.format(tempDouValue,
										curveModel.getDecimalCount(), true, temp);
							}
						}
						text = temp.toString();
						if (text == null) {
							continue;
						}
					}
					int color = curveModel.getLabelColor(i);
					paint.setColor(color);
					// The first label's top sits on the padded top. The label at maxIndex is
					// raised by a full text height so it stays above the bottom, and the labels
					// between are raised by half so they centre on their ticks.
					float y1 = baseline + i * per;
					if (i != 0) {
						if (i == maxIndex) {
							y1 -= textHeight;
						} else {
							y1 -= textHeight / 2;
						}
					}

					// Lines of the label at maxIndex stack upward from the tick, and lines of
					// every other label stack downward.
					if (multiLine) {
						String[] values = text.split("\n");
						for (int j = 0; j < values.length; j++) {
							canvas.drawText(values[j], x1, y1, paint);
							if (i == maxIndex) {
								y1 -= textHeight;
							} else {
								y1 += textHeight;
							}
						}
					} else {
						canvas.drawText(text, x1, y1, paint);
					}
				}
				break;

			}
		}
	}

	/**
	 * Only a CurveUnit parent supplies the callback. Any other parent, or none, gives null.
	 */
	private CurveCallback getCurveData() {
		CurveCallback ret = null;
		CurveItem wrapper = getParent();
		if (wrapper != null && wrapper instanceof CurveUnit) {
			CurveUnit item = (CurveUnit) wrapper;
			ret = item.getCurveObj();
		}
		return ret;
	}

	public void setDisplayMode(int mode) {
		this.displayMode = mode;
	}

	@Override
	protected void draw(int widthMeasureSpec, int heightMeasureSpec,
			Canvas canvas) {

	}

	public void draw(Canvas canvas) {
		// It restores before saving, so the caller must have saved a state first. It also returns
		// with its own save still open, holding the translation.
		canvas.restore();
		canvas.save();
		canvas.translate(left, top);
		drawScale(canvas);
	}

	public void setTextAlign(Paint.Align align) {
		this.textAlign = align;
	}

	public void setData(CurveGroup data) {
		CurveCallback callback = getCurveData();
		if (callback == null) {
			return;
		}
		if (data == null) {
			return;
		}
		// Horizontal scales take their labels from the callback's data, limited to the group's
		// range when useRange is set. Vertical scales take max, min and step from the callback's
		// range.
		if (orientation == Orientation.HORIZONTAL) {
			if (useRange) {
				curveModel.setDataInRange(callback, data);
			} else {
				curveModel.setData(callback);
			}
		} else if (orientation == Orientation.VERTICAL) {
			RangeInfo range = callback.getRange();
			if (range != null && curveModel != null) {
				curveModel.setRange(range.getMax(), range.getMin(), range.getStep(), true);
			}
		}
	}

	public void setRange(RangeInfo range) {
		if (range != null && curveModel != null) {
			curveModel.setRange(range.getMax(), range.getMin(), range.getStep(), true);
		}
	}

	public void setSide(LabelSide side) {
		this.side = side;
	}

	public void setUseRange(boolean useRange) {
		this.useRange = useRange;
	}

	public void setMinorCount(int minorCount) {
		curveModel.setMinorCount(minorCount);
	}

	public void setMultiLine(boolean multiLine) {
		this.multiLine = multiLine;
		if (curveModel == null) {
			return;
		}
		// Only true is passed to the model, and it switches on text mode too. Setting false leaves
		// the model's flags as they were.
		if (multiLine) {
			curveModel.setMultiLine(multiLine);
			curveModel.setTextMode(multiLine);
		}
	}

	public void setSpacing(int spacing) {
		curveModel.setSpacing(spacing);
	}

	public void setCompact(boolean compact) {
		this.compact = compact;
	}

	public void refresh() {
		if (curveModel != null) {
			curveModel.refresh();
		}
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setSize(int size) {
		this.size = size;
		curveModel.setCount(size);
	}

	public Orientation getOrientation() {
		return orientation;
	}

	public void setSkipIndex(int index) {
		this.skipIndex = index;
	}

	public LabelSide getSide() {
		return side;
	}

	public Paint.Align getTextAlign() {
		return textAlign;
	}

	public int getCount() {
		return curveModel.getDecimalCount();
	}

	public boolean isVisible() {
		return visible;
	}

	// The unit's settings from the curve config (CurveUnit.onConfigUpdated).

	public void setGraphModel(CurveGroup group) {
		setData(group);
	}

	/** Vertical scales label the grid rows, so the config's row count and hidden row apply. */
	public boolean hasGrid() {
		return orientation == Orientation.VERTICAL;
	}

	public void setScaleCount(int count) {
		curveModel.setScaleCount(count);
	}

	public void setHiddenIndex(int index) {
		// Replaces any earlier hidden index, so only one is ever hidden.
		hiddenIndexes = new int[] { index };
	}

	public void setDiv(int div) {
		curveModel.setDivisor(div);
	}

	public void setDecimal(int decimal) {
		curveModel.setDecimalPlaces(decimal);
	}

	/** 1 shows percentages against the reference value, 0 the values. */
	public void setScaleType(int type) {
		curveModel.setPercentMode(type == 1);
	}

	/** The window moved: the labels are made again for it. */
	public void setWindowPos(int pos) {
		// pos itself is not read; the call only runs refresh.
		refresh();
	}
}
