/*
 * Lays out, draws and routes touches for a tree of CurveItem children, and is itself a CurveItem
 * so containers can nest. layoutAt first offsets the container by its margins. It then either
 * forces layerType 0 children to a preset size (layoutFixedHeight) or stacks them vertically or
 * horizontally by layoutMode (layoutChildren), growing the container's own width and height as it
 * goes. Finally applyAnchor pins one layerType 1 child to the container's edges. setMaxSize must
 * run before layout, because MATCH_PARENT and percentage sizes come from maxWidth and maxHeight,
 * and drawChildren paints layerType 1 children after layerType 0 ones.
 */
package com.evtanix.optimize;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;
import java.util.List;

public class CurveContainer extends CurveItem {
	/**
	 * When true, draw paints a nine-patch background across the screen width and this container's
	 * height before the children are drawn.
	 */
	private boolean showBackground = false;
	/**
	 * A value of 1 stacks children top to bottom in layoutChildren; any other value, including the
	 * default 2, lines them up left to right.
	 */
	public int layoutMode = 2;
	/**
	 * Order matters: layout and drawing walk the list in sequence, and the stacking loops stop at
	 * the first child whose layerType is not 0.
	 */
	private List<CurveItem> children = new ArrayList<CurveItem>();

	/**
	 * Sums a child's margins along the layout axis: mode 1 gives top plus bottom and any other
	 * mode gives left plus right, while a GONE child adds nothing.
	 */
	private int getChildSize(CurveItem curveItem, int mode) {
		if (curveItem.getVisibility() == View.GONE) {
			return 0;
		}
		if (mode == 1) {
			return curveItem.layoutParams.marginTop
					+ curveItem.layoutParams.marginBottom;
		} else {
			return curveItem.layoutParams.marginLeft
					+ curveItem.layoutParams.marginRight;
		}

	}

	/**
	 * Used when the container already has a positive height or width. With a height, each
	 * layerType 0 child is forced to that height and the container widens to the widest child.
	 * Otherwise each child is forced to the container's width and the container grows to the
	 * tallest child. All children share the same top and left here instead of being stacked.
	 */
	private void layoutFixedHeight(int top, int left) {
		if (height > 0) {
			for (int i = 0; i < children.size(); i++) {
				if (children.get(i).layoutParams.layerType == 0) {
					CurveItem last = children.get(i);
					last.layoutParams.height = height;
					if (last instanceof CurveContainer) {
						// A nested container also keeps its own height field in step with the
						// forced value.
						last.height = last.layoutParams.height;
					}
					last.applyLayoutParams(top, left);
					width = last.getWidth() > width ? last.getWidth() : width;
				}
			}
		} else if (width > 0) {
			for (int i = 0; i < children.size(); i++) {
				if (children.get(i).layoutParams.layerType == 0) {
					CurveItem last = children.get(i);
					last.layoutParams.width = width;
					last.applyLayoutParams(top, left);
					height = last.height > height ? last.height : height;
				}
			}
		}
	}

	/**
	 * Reached only when width and height are not positive, so after resetLayout they serve as
	 * running offsets that start at zero. The loop stops at the first child that is not layerType
	 * 0, so anchored children must come after all stacked ones.
	 */
	private void layoutChildren(int top, int left) {
		if (layoutMode == 1) {
			for (int i = 0; i < children.size(); i++) {
				if (children.get(i).layoutParams.layerType != 0) {
					break;
				}
				final CurveItem child = children.get(i);
				// The last stacked child absorbs the leftover space. With a nonzero weight and a
				// MATCH_PARENT height, the target height is weight percent of maxHeight, and the
				// child gets what remains after earlier children and its own margins: weight 50,
				// maxHeight 800, 300 used and 20 of margin give 400 - 300 - 20 = 80.
				if (i == children.size() - 1) {
					if (layoutParams.weight != 0
							&& layoutParams.height == LayoutParams.MATCH_PARENT) {
						int tempHeight = layoutParams.weight
								* maxHeight / 100;
						child.layoutParams.height = tempHeight - height
								- getChildSize(child, 1);
						if (child instanceof CurveContainer) {
							child.height = child.layoutParams.height;
						}
					}
				}
				// A nested container that is not VISIBLE is skipped with no change to the running
				// size, whereas a hidden plain item still goes through applyLayoutParams.
				if (child instanceof CurveContainer) {
					if (child.getVisibility() != View.VISIBLE) {
						continue;
					}
					((CurveContainer) child).layoutAt(top + height, left);
				} else {
					child.applyLayoutParams(top + height, left);
				}

				// The running height becomes the child's bottom edge plus its bottom margin,
				// measured from this container's top, so the next child starts below it.
				height = child.getBottom() + child.layoutParams.marginBottom
						- this.top;
				width = child.getWidth() > width ? child.getWidth() : width;
			}
			// Centering is a second pass because it needs the final container height; it moves
			// only the top of children flagged centerVertical.
			for (int i = 0; i < children.size(); i++) {
				if (children.get(i).layoutParams.layerType != 0) {
					break;
				}
				final CurveItem child = children.get(i);
				if (child.layoutParams.centerVertical) {
					child.top = this.top + height / 2 - child.height / 2;
				}
			}
		} else {
			// Set when the last child is pinned to the right of maxWidth; it then triggers
			// resizing of the child before it.
			boolean hasRight = false;
			for (int i = 0; i < children.size(); i++) {
				if (children.get(i).layoutParams.layerType != 0) {
					break;
				}
				final CurveItem child = children.get(i);
				if (i == children.size() - 1) {
					// Horizontal form of the weight rule, using widthPercent of maxWidth: 50
					// percent of 1000 with 300 already used and 20 of margin leaves 180 for the
					// last child.
					if (layoutParams.widthPercent != 0
							&& layoutParams.width == LayoutParams.MATCH_PARENT) {
						int parentW = maxWidth;
						int tempWidth = layoutParams.widthPercent * parentW
								/ 100;
						child.layoutParams.width = tempWidth
								- width
								- getChildSize(child, 2);
						if (child instanceof CurveContainer) {
							child.width = (tempWidth
									- width
									- getChildSize(child, 2));
						}
					}
					// A rightOfParent last child is pushed right by jumping the running width to
					// maxWidth minus the child's width and horizontal margins.
					if (child.layoutParams.rightOfParent
							&& child instanceof CurveItem) {
						width = maxWidth - child.layoutParams.width
								- getChildSize(child, 2);
						hasRight = true;
					}
				}
				if (child instanceof CurveContainer) {
					if (child.getVisibility() != View.VISIBLE) {
						continue;
					}
					((CurveContainer) child).layoutAt(top, left + width);
				} else {
					child.applyLayoutParams(top, left + width);
				}

				// Width and height only grow, reaching the farthest right and bottom edges
				// measured from this container's left and top.
				int right = child.getRight() + child.layoutParams.marginRight;
				width = right - left > width ? right - left : width;
				int bottom = child.getBottom() + child.layoutParams.marginBottom;
				height = bottom - top > height ? bottom - top : height;
				// After a right-pinned child is placed, the previous child's layout width is
				// stretched to reach it; only layoutParams changes, so the new width applies on
				// the next layout pass.
				if (hasRight && children.size() > 1) {
					CurveItem item = children.get(i - 1);
					item.layoutParams.width = maxWidth - item.left - child.width
							- getChildSize(child, 2);
				}
			}

			for (int i = 0; i < children.size(); i++) {
				if (children.get(i).layoutParams.layerType != 0) {
					break;
				}
				final CurveItem child = children.get(i);
				if (child.layoutParams.centerVertical) {
					child.top = this.top + height / 2 - child.height / 2;
				}
			}
		}
	}

	/**
	 * Places the last layerType 1 child against this container's edges. Setting both opposite
	 * edge flags throws.
	 */
	private void applyAnchor(int top, int left) {
		// The loop keeps overwriting anchor, so only the last layerType 1 child is positioned
		// here.
		CurveItem anchor = null;
		for (int i = 0; i < children.size(); i++) {
			if (children.get(i).layoutParams.layerType != 1) {
				continue;
			}
			anchor = children.get(i);
		}
		if (anchor != null && anchor.getLayoutParams() != null) {
			final LayoutParams lp = anchor.getLayoutParams();
			if (lp.topOfParent && lp.bottomOfParent) {
				throw new IllegalArgumentException(
						"can not both topOfParent and bottomOfParent");
			}
			if (lp.leftOfParent && lp.rightOfParent) {
				throw new IllegalArgumentException(
						"can not both leftOfParent and rightOfParent");
			}

			// Offsets use this container's finished width and height, so anchoring must follow the
			// stacking pass: bottomOfParent with container height 200, child height 40, bottom
			// margin 10 and top 100 gives 250.
			int tempTop = 0;
			int tempLeft = 0;
			if (lp.topOfParent) {
				tempTop = lp.marginTop + top;
			} else if (lp.bottomOfParent) {
				tempTop = this.height - lp.height - lp.marginBottom + top;
			}
			if (lp.leftOfParent) {
				tempLeft = lp.marginLeft + left;
			} else if (lp.rightOfParent) {
				tempLeft = this.width - lp.width - lp.marginRight + left;
			}

			// A computed value of zero counts as no edge flag, so the incoming top or left is kept
			// in that case.
			if (tempTop != 0) {
				top = tempTop;
			}
			if (tempLeft != 0) {
				left = tempLeft;
			}

			if (anchor instanceof CurveContainer) {
				((CurveContainer) anchor).layoutAt(top, left);
			} else {
				anchor.applyLayoutParams(top, left);
			}
		}
	}

	/**
	 * Zeroes position and size recursively so the next layoutAt takes the stacking path instead of
	 * layoutFixedHeight.
	 */
	public void resetLayout() {
		this.height = 0;
		this.width = 0;
		this.left = 0;
		this.top = 0;
		if (children != null) {
			for (CurveItem curveItem : children) {
				if (curveItem instanceof CurveContainer) {
					CurveContainer c = (CurveContainer) curveItem;
					c.resetLayout();
				} else {
					curveItem.height = 0;
					curveItem.width = 0;
					curveItem.left = 0;
					curveItem.top = 0;
				}
			}
		}
	}

	public int getChildCount() {
		return (children == null) ? 0 : children.size();
	}

	public List<CurveItem> getChildren() {
		return children;
	}

	/**
	 * Loads the bitmap on every draw and paints nothing if it is missing or recycled; the
	 * rectangle starts at the canvas origin.
	 */
	@Override
	protected void draw(int top, int left, Canvas canvas) {
		if (showBackground) {
			HexinApplication app = HexinApplication.getInstance();
			Bitmap background = ResourceUtils.loadBitmap(app,
					0,
					R.drawable.bg_kline_title);

			if (background == null || background.isRecycled()) {
				return;
			}
			NinePatch p = new NinePatch(background,
					background.getNinePatchChunk(), null);
			p.draw(canvas, new RectF(0, 0, StringUtils.getScreenWidth(),
					height));
		}
	}

	/**
	 * <p>
	 * 分发touch事件
	 * </p>
	 */
	@Override
	public boolean dispatchTouch(MotionEvent event) {
		// Children are asked in list order, and the first that consumes the event ends the search;
		// this container's own bounds are not checked here.
		for (final CurveItem child : children) {
			if (child.dispatchTouch(event)) {
				return true;
			}
		}
		return false;
	}

	public void drawChildren(int top, int left, Canvas canvas) {
		// Has the same preconditions as layoutAt: layout params must be set and there must be at
		// least one child, or this throws. Nothing is drawn unless the container is VISIBLE.
		if (layoutParams == null) {
			throw new IllegalStateException("CurveLayoutParams 不能为空!");
		}
		if (children == null || children.size() == 0) {
			throw new IllegalStateException("mChilds 不能为空!");
		}

		if (getVisibility() == View.VISIBLE) {
			draw(top, left, canvas);
			for (int i = 0; i < children.size(); i++) {
				if (children.get(i).layoutParams.layerType == 0) {
					final CurveItem child = children.get(i);

					if (child instanceof CurveContainer) {
						((CurveContainer) child).drawChildren(top, left, canvas);
					} else {
						// Plain layerType 0 children draw only when VISIBLE, while layerType 1
						// children below draw whatever their visibility.
						if(child.visibility == View.VISIBLE){
							child.draw(top, left, canvas);
						}
					}
				}
			}
			// This second pass draws layerType 1 children after all layerType 0 ones, so they
			// paint on top.
			for (int i = 0; i < children.size(); i++) {
				if (children.get(i).layoutParams.layerType == 1) {
					final CurveItem child = children.get(i);
					if (child instanceof CurveContainer) {
						((CurveContainer) child).drawChildren(top, left, canvas);
					} else {
						child.draw(top, left, canvas);
					}
				}
			}
		}
	}

	public void addChild(CurveItem child) {
		if (children == null) {
			children = new ArrayList<CurveItem>();
		}
		children.add(child);
	}

	@Override
	public void setMaxSize(int maxW, int maxH) {
		// Every child gets the same maximum; the base method throws on non-positive values.
		super.setMaxSize(maxW, maxH);
		for (CurveItem child : children) {
			child.setMaxSize(maxW, maxH);
		}
	}

	/**
	 * Synchronized so layout passes on one container do not interleave.
	 */
	public synchronized void layoutAt(int top, int left) {
		if (layoutParams == null) {
			throw new IllegalStateException("CurveLayoutParams 不能为空!");
		}
		if (children == null || children.size() == 0) {
			throw new IllegalStateException("mChilds 不能为空!");
		}

		this.top = layoutParams.marginTop + top;
		this.left = layoutParams.marginLeft + left;
		// A preset positive size selects the fixed layout; otherwise the children are stacked and
		// determine the container's size.
		if (height > 0 || width > 0) {
			layoutFixedHeight(this.top, this.left);
		} else {
			layoutChildren(this.top, this.left);
		}
		applyAnchor(this.top, this.left);
	}
	public void setShowBackground(boolean showBackground) {
		this.showBackground = showBackground;
	}

	public void setLayoutMode(int layoutMode) {
		this.layoutMode = layoutMode;
	}
}
