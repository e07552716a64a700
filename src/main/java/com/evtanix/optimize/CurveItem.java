/*
 * Base type for every node in the curve layout tree. It holds position, size, layout params, a
 * paint for text and an optional touch listener. A parent calls setMaxSize and then
 * applyLayoutParams, or layoutAt for containers, to fix left, top, width and height. After that,
 * draw paints and dispatchTouch hit-tests against those same bounds. Touches go to
 * handleTouchHorizontal and then to handleTouchVertical; each recurses into container children
 * before offering the event to this item's listener, filtered by layerType.
 */
package com.evtanix.optimize;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public abstract class CurveItem {
	protected float touchX;
	protected float touchY;
	protected int itemId;
	public int left;
	public int top;
	/**
	 * Set by layout; getRight and getBottom derive the item's edges from these.
	 */
	protected int width;
	protected int height;
	public CurveItem parent;
	public int visibility = View.VISIBLE;
	public LayoutParams layoutParams = null;
	/** The layout params' padding, as the drawing items read it. */
	protected final android.graphics.Rect padding = new android.graphics.Rect();
	protected Paint paint = new Paint();
	/**
	 * Cleared once layout params give a fixed or MATCH_PARENT size.
	 */
	public boolean autoWidth = true;
	public boolean autoHeight = true;
	/**
	 * Bounds from setMaxSize that MATCH_PARENT sizes fill toward.
	 */
	public int maxWidth;
	public int maxHeight;
	/**
	 * Set by setListener; isListenable reads it.
	 */
	public boolean hasListener = false;
	/**
	 * moveEnabled and downEnabled decide whether ACTION_MOVE and ACTION_DOWN reach the listener,
	 * while ACTION_UP always does.
	 */
	public boolean moveEnabled = false;
	public boolean downEnabled = false;

	protected CurveItemListener listener;

	public LayoutParams getLayoutParams() {
		return layoutParams;
	}

	/**
	 * <p>
	 * Return the right edge of the curve item.
	 */
	public int getRight() {
		return left + width;
	}

	/**
	 * <p>
	 * Return the bottom edge of the layout item.
	 */
	public int getBottom() {
		return top + height;
	}

	public int getVisibility() {
		return visibility;
	}

	/**
	 * The ascent-to-descent span of the paint's current font, rounded up to whole pixels.
	 */
	public float getFontHeight() {
		Paint.FontMetrics fm = paint.getFontMetrics();
		return (float) Math.ceil(fm.descent - fm.ascent);
	}

	public CurveItem getParent() {
		return parent;
	}

	/**
	 * <p>
	 * Apply the CurveLayoutParams to adjust its appearance.
	 * </p>
	 */
	protected void applyLayoutParams(int top, int left) {
		// A GONE item collapses to zero size at the origin so containers can skip it; in any other
		// state layoutParams must be non-null.
		if (getVisibility() != View.GONE) {
			padding.set(layoutParams.paddingLeft, layoutParams.paddingTop, layoutParams.paddingRight, layoutParams.paddingBottom);
			this.left = layoutParams.marginLeft + left;
			this.top = layoutParams.marginTop + top;
			// A positive size is taken as fixed, while zero leaves the current width or height as
			// it is.
			if (layoutParams.width > 0) {
				width = layoutParams.width;
				autoWidth = false;
			}
			if (layoutParams.height > 0) {
				height = layoutParams.height;
				autoHeight = false;
			}
			// -1: fill the remaining space up to the maximum size
			if (layoutParams.width == LayoutParams.MATCH_PARENT) {
				// For example, maxWidth 1000, left 100 and right margin 20 give a width of 880.
				width = maxWidth - this.left - layoutParams.marginRight;
				autoWidth = false;
			}
			if (layoutParams.height == LayoutParams.MATCH_PARENT) {
				height = maxHeight - this.top - layoutParams.marginBottom;
				autoHeight = false;
			}
		} else {
			this.left = 0;
			this.top = 0;
			width = 0;
			height = 0;
		}
	}

	/**
	 * <p>
	 * Draw object.
	 * </p>
	 */
	protected void draw(int top, int left, Canvas canvas) {
	}

	/**
	 * <p>
	 * Set the parent component of this object.
	 * </p>
	 */
	public void setParent(CurveItem parent) {
		this.parent = parent;
	}

	/**
	 * <p>
	 * Set the listener.
	 */
	public void setListener(CurveItemListener listener) {
		// A null listener is ignored, so a listener once set cannot be cleared through this
		// method.
		if (listener != null) {
			this.listener = listener;
			this.hasListener = true;
		}
	}

	public void setLayoutParams(LayoutParams layoutParams) {
		this.layoutParams = layoutParams;
	}

	/**
	 * All four edges count as inside.
	 */
	protected boolean containsPoint(float x, float y) {
		return x >= left && x <= getRight() && y >= top
				&& y <= getBottom();
	}

	protected boolean dispatchTouch(MotionEvent event) {
		// Horizontal handling runs first, and vertical handling runs only if the event was not
		// consumed; both recurse into children.
		return handleTouchHorizontal(event) || handleTouchVertical(event);
	}

	/**
	 * * 设置字体
	 * 
	 * @param fontSize
	 */
	public void setTextSize(float fontSize) {
		// Non-positive sizes are ignored, and the paint changes only when the size differs.
		if (fontSize <= 0) {
			return;
		}
		if (paint.getTextSize() != fontSize) {
			paint.setTextSize(fontSize);
		}
	}
	/**
	 * <p>
	 * 处理横向touch事件.
	 */
	protected boolean handleTouchHorizontal(MotionEvent event) {
		// Only points inside the bounds count; a container first lets its children try in order.
		if (containsPoint(event.getX(), event.getY())) {
			if (this instanceof CurveContainer) {
				for (final CurveItem item : ((CurveContainer) this)
						.getChildren()) {
					if (item.dispatchTouch(event)) {
						return true;
					}
				}
			}

			// Only layerType 1 items with a listener handle the event here. Past this check the
			// event is consumed even if no callback fires: an ACTION_DOWN with downEnabled false
			// still returns true.
			if (isListenable()
					&& layoutParams.layerType == 1) {
				if (listener != null && visibility == View.VISIBLE) {
					final int action = event.getAction() & MotionEvent.ACTION_MASK;
					switch (action) {
					case MotionEvent.ACTION_DOWN:
						if (downEnabled) {
							listener.onItemTouch(this, itemId, event);
							return true;
						}
						break;
					case MotionEvent.ACTION_UP:
						listener.onItemTouch(this, itemId, event);
						return true;
					case MotionEvent.ACTION_MOVE:
						if (moveEnabled) {
							listener.onItemTouch(this, itemId, event);
							return true;
						}
						break;
					default:
						break;
					}
				}
				return true;
			}
		}
		return false;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * 设置点击坐标
	 * 
	 * @param x
	 * @param y
	 */
	public void setTouchPoint(float x, float y) {
		touchX = x;
		touchY = y;
	}

	protected boolean isListenable() {
		return hasListener;
	}

	public void setMaxSize(int maxWidth, int maxHeight) {
		// Both bounds must be positive; otherwise this throws before either field changes.
		if (maxWidth <= 0 || maxHeight <= 0) {
			throw new IllegalStateException(" width,  height 不能为空!");
		}
		this.maxHeight = maxHeight;
		this.maxWidth = maxWidth;
	}

	public void setDownEnabled(boolean downEnabled) {
		this.downEnabled = downEnabled;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	/**
	 * 设置是否显示
	 * 
	 * @param visibility
	 */
	public void setVisibility(int visibility) {
		this.visibility = visibility;
	}

	/**
	 * <p>
	 * 处理 layerType 为 0 的项的touch事件.
	 */
	protected boolean handleTouchVertical(MotionEvent event) {
		if (containsPoint(event.getX(), event.getY())) {
			if (this instanceof CurveContainer) {
				for (final CurveItem item : ((CurveContainer) this)
						.getChildren()) {
					if (item.dispatchTouch(event)) {
						return true;
					}
				}
			}

			// Same dispatch as handleTouchHorizontal, but for layerType 0 items.
			if (isListenable()
					&& layoutParams.layerType == 0) {
				if (listener != null && visibility == View.VISIBLE) {
					final int action = event.getAction() & MotionEvent.ACTION_MASK;
					switch (action) {
					case MotionEvent.ACTION_DOWN:
						if (downEnabled) {
							listener.onItemTouch(this, itemId, event);
							return true;
						}
						break;
					case MotionEvent.ACTION_UP:
						listener.onItemTouch(this, itemId, event);
						return true;
					case MotionEvent.ACTION_MOVE:
						if (moveEnabled) {
							listener.onItemTouch(this, itemId, event);
							return true;
						}
						break;
					default:
						break;
					}
				}
				return true;
			}
		}
		return false;
	}
}
