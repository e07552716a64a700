/*
 * Wraps one view in a plain frame layout that takes over the child's place in layout. Saved view
 * state stops at the wrapper and does not reach the wrapped child.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * {@link FrameWrapperLayout} 只是用来包裹单个 {@link View} 的帧布局
 */
class FrameWrapperLayout extends FrameLayout {
	public FrameWrapperLayout(Context context) {
		super(context);
	}

	/**
	 * 创建一个帧布局包裹 child，把 child 原有的 LayoutParams 赋给新建的帧布局，
	 * 同时把 child 的大小设为 MATCH_PARENT
	 */
	static ViewGroup wrapInFrame(View child) {
		FrameWrapperLayout wrapperView = new FrameWrapperLayout(child.getContext());
		// The params are read before the child's params are replaced below. If the child has none,
		// the wrapper gets none either, and the parent it is later added to supplies defaults.
		ViewGroup.LayoutParams childParams = child.getLayoutParams();
		if (childParams != null)
			wrapperView.setLayoutParams(childParams);
		child.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// The child must not already have a parent, or addView throws IllegalStateException.
		wrapperView.addView(child);
		return wrapperView;
	}

	/**
	 * 只恢复自身状态，不分发给子 view
	 */
	@Override
	protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
		// Paired with dispatchSaveInstanceState: the wrapped child's own state is neither saved
		// nor restored through this wrapper.
		dispatchThawSelfOnly(container);
	}

	/**
	 * 只保存自身状态，不分发给子 view
	 */
	@Override
	protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
		dispatchFreezeSelfOnly(container);
	}
}
