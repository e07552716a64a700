/*
 * A toolbar of five image buttons for toggling, zooming and moving, all added as layerType 1
 * children. Each button reports touches to onItemTouch, which flips the expanded state for the
 * toggle and forwards every touch to the toolbar's own listener. layoutAt fixes only the bar's
 * origin and width. drawChildren then clears every button's bounds, reloads the icons, and draws
 * either all buttons spread across the width or only the toggle when collapsed.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.List;

public class CurveZoomToolBar extends CurveContainer implements
		CurveItemListener {
	private ImageTextButton toggleButton = null;
	private ImageTextButton moveLeftButton = null;
	private ImageTextButton moveRightButton = null;
	private ImageTextButton zoomUpButton = null;
	private ImageTextButton zoomDownButton = null;
	private boolean expanded = true;
	private int buttonSize = 0;

	public CurveZoomToolBar(Context context) {
		super();
		// buttonSize starts from a shared dimension table and can shrink later in layoutAt or
		// drawChildren.
		this.buttonSize = CurveResources.dimens[11];
		initButtons();
	}

	/**
	 * 初始化工具栏按钮：展开/收起，放大，缩小，左移，右移
	 */
	private void initButtons() {
		HexinApplication mAppContext = HexinApplication.getInstance();
		// One LayoutParams object is shared by all five buttons, so changing it for one changes it
		// for all.
		LayoutParams lp = new LayoutParams();
		lp.height = buttonSize;
		lp.width = buttonSize;
		lp.layerType = 1;

		toggleButton = new ImageTextButton();
		toggleButton.height = buttonSize;
		toggleButton.width = buttonSize;
		toggleButton
				.setImageBitmap(ResourceUtils
						.loadBitmap(mAppContext,
								R.drawable.btn_zoom_down_default));
		toggleButton.setLayoutParams(lp);
		toggleButton.setListener(this);
		// The toggle is identified by id 12, which onItemTouch checks; it is added first, so it is
		// drawn leftmost.
		toggleButton.itemId = 12;
		addChild(toggleButton);

		zoomUpButton = new ImageTextButton();
		zoomUpButton.height = buttonSize;
		zoomUpButton.width = buttonSize;
		zoomUpButton.setImageBitmap(ResourceUtils.loadBitmap(mAppContext,
						R.drawable.btn_zoom_up_default));
		zoomUpButton.setLayoutParams(lp);
		// The zoom and move buttons also report ACTION_DOWN, while the toggle does not set
		// downEnabled, so a press alone does not reach the listener for it.
		zoomUpButton.setDownEnabled(true);
		zoomUpButton.setListener(this);
		zoomUpButton.itemId = 7;
		addChild(zoomUpButton);

		zoomDownButton = new ImageTextButton();
		zoomDownButton.height = buttonSize;
		zoomDownButton.width = buttonSize;
		zoomDownButton.setImageBitmap(ResourceUtils.loadBitmap(mAppContext,
				R.drawable.btn_zoom_down_default));
		zoomDownButton.setLayoutParams(lp);
		zoomDownButton.setListener(this);
		zoomDownButton.setDownEnabled(true);
		zoomDownButton.itemId = 8;
		addChild(zoomDownButton);

		moveLeftButton = new ImageTextButton();
		moveLeftButton.height = buttonSize;
		moveLeftButton.width = buttonSize;
		moveLeftButton.setImageBitmap(ResourceUtils.loadBitmap(mAppContext,
				R.drawable.btn_left_move_default));
		moveLeftButton.setLayoutParams(lp);
		moveLeftButton.setDownEnabled(true);
		moveLeftButton.setListener(this);
		moveLeftButton.itemId = 9;
		addChild(moveLeftButton);

		moveRightButton = new ImageTextButton();
		moveRightButton.height = buttonSize;
		moveRightButton.width = buttonSize;
		moveRightButton.setImageBitmap(ResourceUtils.loadBitmap(mAppContext,
				R.drawable.btn_right_move_default));
		moveRightButton.setLayoutParams(lp);
		moveRightButton.setListener(this);
		moveRightButton.setDownEnabled(true);
		moveRightButton.itemId = 10;
		addChild(moveRightButton);
	}

	/**
	 * Reloads the four non-toggle icons on every draw; drawChildren sets the toggle's icon
	 * separately according to its state.
	 */
	private void refreshButtonIcons() {
		HexinApplication mAppContext = HexinApplication.getInstance();
		zoomUpButton.setImageBitmap(ResourceUtils.loadBitmap(mAppContext,
				R.drawable.btn_zoom_up_default));
		zoomDownButton.setImageBitmap(ResourceUtils.loadBitmap(mAppContext,
				R.drawable.btn_zoom_down_default));
		moveLeftButton.setImageBitmap(ResourceUtils.loadBitmap(mAppContext,
				R.drawable.btn_left_move_default));
		moveRightButton.setImageBitmap(ResourceUtils.loadBitmap(mAppContext,
				R.drawable.btn_right_move_default));

	}

	@Override
	public void onItemTouch(CurveItem item, int itemId, MotionEvent event) {
		// The toggle reports only ACTION_UP, so each tap flips expanded once; other ids simply
		// pass through.
		switch (itemId) {
		case 12: // toggle button
			if (expanded) {
				expanded = false;
			} else {
				expanded = true;
			}
			break;
		default:
			break;
		}

		// Every button touch, including the toggle's, is forwarded to the toolbar's listener when
		// one is set.
		if (listener != null) {
			listener.onItemTouch(item, itemId, event);
		}
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	/**
	 * <p>
	 * Set the size of every child, because mHeight of
	 * CurveZoomTool is not dynamic
	 * </p>
	 */
	public void setChildrenSize(int width, int height) {
		// Non-positive sizes are ignored, and the size fields are set directly without touching
		// layout params.
		if (width > 0 && height > 0) {
			List<CurveItem> childs = this.getChildren();
			if (childs != null) {
				for (CurveItem child : childs) {
					child.width = width;
					child.height = height;
				}
			}
		}
	}

	@Override
	public void drawChildren(int top, int left, Canvas canvas) {
		Logger.debug("curveview", "curveview_CurveZoomToolBar_dispatchDraw:mTop="
				+ this.top + ",mLeft=" + this.left);
		refreshButtonIcons();
		// Bounds are cleared each frame before the buttons are redrawn.
		for (CurveItem item : getChildren()) {
			item.left = 0;
			item.top = 0;
			item.width = 0;
			item.height = 0;
		}
		if (expanded) {
			Logger.debug("curveview",
					"curveview_CurveZoomToolBar_dispatchDraw:" + "open:mTop="
							+ this.top + ",mLeft=" + this.left);
			toggleButton
			.setImageBitmap(ResourceUtils.loadBitmap(HexinApplication.getInstance(),
					R.drawable.btn_pack_up_default));
			// The bar is split into five slots. If a slot is narrower than buttonSize, the buttons
			// shrink to the slot and sit edge to edge, and buttonSize stays reduced for later
			// frames. Otherwise each step is buttonSize plus twice the spacing: width 500 and
			// buttonSize 60 give slots of 100, spacing 20 and steps of 100.
			int itemWidth = this.width / 5;
			int width = itemWidth;
			// This assigns the left parameter, which then serves as the running x position for the
			// row.
			left = this.left;
			if (itemWidth < buttonSize) {
				buttonSize = itemWidth;
				setChildrenSize(buttonSize, buttonSize);
				for (CurveItem child : getChildren()) {
					((ImageTextButton) child).drawImageText(this.top, left,
							canvas);
					left = left + width;
				}
			} else {
				final int spacing = (itemWidth - buttonSize) / 2;
				for (CurveItem child : getChildren()) {
					((ImageTextButton) child).drawImageText(this.top, left,
							canvas);
					left = left + buttonSize + (spacing * 2);
				}
			}
		} else {
			// Collapsed: only the toggle is drawn, at the bar's origin, with a different icon.
			toggleButton
			.setImageBitmap(ResourceUtils.loadBitmap(HexinApplication.getInstance(),
					R.drawable.btn_deploy_default));
			toggleButton.drawImageText(this.top, this.left, canvas);
		}
	}

	public boolean isExpanded() {
		return expanded;
	}

	@Override
	public void layoutAt(int top, int left) {
		Logger.debug("curveview", "curveview_CurveZoomToolBar_dispatchMeasure:1");
		this.left = layoutParams.marginLeft + left;
		this.top = top;
		int tempW = layoutParams.width > 0 ? layoutParams.width : maxWidth;
		this.width = tempW - this.left;

		// When buttonSize exceeds the layout height, it is set to the bar's current height and
		// applied to every button.
		if (buttonSize > layoutParams.height) {
			buttonSize = this.height;
			setChildrenSize(buttonSize, buttonSize);
			Logger.debug("curveview",
					"curveview_CurveZoomToolBar_dispatchMeasure:2");
		}

	}

}
