/*
 * Draws a TextView's text itself, wrapping it character by character to the width between the
 * paddings and capping it at maxLines. onMeasure and onDraw both call loadTextState first, which
 * copies text, size, color, padding and max lines into fields and the shared Paint. measureHeight
 * alone sets availableWidth, so splitLines in onDraw wraps to the width from the latest measure
 * pass. Line pitch is textSize + 5 in both height and baseline math.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.Vector;

/**
 * 用于显示资讯简要内容的TextView。
 * 
 */
public class ZtAnalysisNewsTextView extends TextView {

	/**
	 * 画笔。
	 */
	private Paint paint = new Paint();

	/**
	 * 文本内容。
	 */
	private String text;

	/**
	 * 文本大小。
	 */
	private float textSize;

	/**
	 * 文本颜色。
	 */
	private int textColor;

	/**
	 * 左Padding。
	 */
	private float paddingLeft;

	/**
	 * 右Padding。
	 */
	private float paddingRight;

	/**
	 * 指定的文本宽度。
	 */
	private float availableWidth;

	/**
	 * 最大行数。
	 */
	private int maxLines;

	/**
	 * 脏标识，加载文本状态时被重置，目前未被读取。
	 */
	private boolean dirty = false;

	/**
	 * 存储分割后的行。
	 */
	private Vector<String> lines;

	public ZtAnalysisNewsTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadTextState();
	}

	/**
	 * @see android.widget.TextView#onMeasure(int, int)
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = View.MeasureSpec.getSize(widthMeasureSpec);
		// Replaces the height from super with the wrapped-text height for the given width.
		setMeasuredDimension(width, (int) measureHeight(width));
	}

	/**
	 * 计算指定宽度下文本内容所需要的高度。通过这种方式实现自定义TextView内部的文本自动换行。
	 * 
	 * @param width
	 *            指定的宽度。
	 * @return 计算得到的高度。
	 */
	private float measureHeight(int width) {
		float result = 0;
		loadTextState();
		// The only place availableWidth is set; splitLines reads it later.
		this.availableWidth = width - paddingLeft - paddingRight;
		if (text != null) {
			int lineCount = 1;
			float textLength = 0;
			for (int i = 0; i < text.length(); i++) {
				float textWidth = paint.measureText(text, i, i + 1);
				if (text.charAt(i) == '\n') {
					lineCount++;
					textLength = 0;
				} else if (availableWidth - textLength < textWidth) {
					lineCount++;
					textLength = textWidth;
				} else {
					textLength += textWidth;
				}
			}
			if (lineCount > maxLines) {
				lineCount = maxLines;
			}
			// An empty string skips the loop and still reports one line of height.
			result = computeHeight(lineCount);
		}
		return result;
	}

	/**
	 * @see android.widget.TextView#onDraw(android.graphics.Canvas)
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		loadTextState();
		if (text != null) {
			splitLines();
			if (lines != null) {
				int length = Math.min(lines.size(), maxLines);
				for (int i = 0; i < length; i++) {
					float x = this.paddingLeft;
					// Baselines step by textSize + 5, e.g. textSize 20 puts lines at 25, 50, 75.
					float y = (textSize + 5) * (i + 1);
					canvas.drawText(lines.get(i), x, y, paint);
				}
			}
		}
	}

	/**
	 * 从TextView中加载文本、字号、颜色、Padding和最大行数，并设置画笔。
	 */
	private void loadTextState() {
		dirty = false;
		text = getText().toString();
		textSize = getTextSize();
		textColor = getCurrentTextColor();
		paddingLeft = (float) getPaddingLeft();
		paddingRight = getPaddingRight();
		// getMaxLines exists only from API 16, hence the fixed fallback.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			this.maxLines = getMaxLines();
		} else {
			//Android 4.0及以下版本没有相关API，只能指定最大行数，默认为3。
			maxLines = 3;
		}

		paint.setTextSize(textSize);
		paint.setColor(textColor);
		paint.setAntiAlias(true);
	}

	/**
	 * 计算行数为lineCount时需要的高度。
	 */
	private float computeHeight(int lineCount) {
		// The pitch textSize + 5 is not rounded. With textSize 24.6 and 2 lines this gives
		// 29.6 * 2 + 5 = 64.2. The pitch matches the baseline step in onDraw.
		return (textSize + 5) * lineCount + 5;
	}

	/**
	 * 将原始的text字符串按照指定的宽度分割。
	 */
	private void splitLines() {
		lines = new Vector<String>();
		int startIndex = 0;
		char[] chars = text.toCharArray();
		int length = chars.length;
		float textLength = 0;
		for (int i = 0; i < length; i++) {
			float textWidth = paint.measureText(chars, i, 1);
			if (text.charAt(i) == '\n') {
				if (lines.size() >= maxLines - 1) {
					// On reaching the last allowed line at a newline, the char before the newline
					// is dropped and "..." appended; Math.max keeps the end from going before
					// startIndex.
					lines.add(text.substring(startIndex, Math.max(startIndex, i - 1)) + "...");
					break;
				}
				// Lines ended by a newline keep the '\n' character.
				lines.add(text.substring(startIndex, i + 1));
				startIndex = i + 1;
				textLength = 0;
			} else {
				if (availableWidth - textLength < textWidth) {
					if (lines.size() >= maxLines - 1) {
						// Drops the last char that fit to make room for "...".
						lines.add(text.substring(startIndex, i - 1) + "...");
						break;
					}
					// The non-fitting char i becomes the first char of the next line.
					lines.add(text.substring(startIndex, i));
					startIndex = i;
					textLength = 0;
				}
				textLength += textWidth;
				// The final character flushes whatever remains as the last line.
				if (i == length - 1) {
					if (lines.size() <= maxLines - 1) {
						lines.add(text.substring(startIndex, i + 1));
					} else {
						lines.add(text.substring(startIndex, i - 1) + "...");
					}
				}
			}
		}

	}

}
