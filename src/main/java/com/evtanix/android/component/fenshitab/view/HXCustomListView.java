/*
 * Lays out children from an ItemViewProvider without view recycling. notifySelectionDataChanged,
 * with notifyAllDataChanged for the full range, asks the provider for each position using the
 * existing child as the reused view, swaps a child only when the returned view's class differs,
 * appends new positions and trims children past the item count. At most MAX_ITEM_NUM items are
 * shown. With no items every child is removed and an optional no-data TextView is shown;
 * setAdapter alone does not refresh.
 */
package com.evtanix.android.component.fenshitab.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.optimize.ItemClickCallback;
import com.evtanix.optimize.ItemViewProvider;
import com.evtanix.optimize.ListItemClickListener;
import com.evtanix.optimize.Logger;

/**
 * 用来替代ListView的线性列表控件
 */
public class HXCustomListView extends LinearLayout {

    public HXCustomListView(Context context) {
        super(context);
    }

    public HXCustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static final String TAG = "HXCustomListView";

    /** 超出此数量的数据不再显示 */
    public static final int MAX_ITEM_NUM = 1000;

    private ItemViewProvider adapter;
    private ItemClickCallback onItemClickListener;
    private boolean needShowNoDataTip = false;
    private TextView noDataTextView;

    public static ItemClickCallback getItemClickListenerOf(HXCustomListView l) {
        // Static form of getOnItemClickListener for code that holds a list reference.
        return l.onItemClickListener;
    }

    private void removeNoDataView() {
        if (noDataTextView != null)
            this.removeView(noDataTextView);
    }

    private void showNoDataView() {
        if (needShowNoDataTip && noDataTextView != null) {
            // Keeps the text view's own layout params when present and adds it only if it is not
            // already a child.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) noDataTextView.getLayoutParams();
            if (lp == null)
                lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            if (indexOfChild(noDataTextView) == -1)
                addView(noDataTextView, lp);
        }
    }

    public ItemViewProvider getAdapter() {
        return adapter;
    }

    public ItemClickCallback getOnItemClickListener() {
        return onItemClickListener;
    }

    public void notifyAllDataChanged() {
        notifySelectionDataChanged(-1, -1);
    }

    public boolean notifyDataChangedWidthPosition(int position) {
        boolean isUpdated = false;
        // Only an existing child whose position is also within the item count is updated;
        // otherwise false. Unlike the range update, no click listener is attached.
        if (position >= 0 && adapter != null && position < this.getChildCount() && position < adapter.getItemCount()) {
            // 对应的某一项
            View view = getChildAt(position);
            if (view != null) {
                View viewNew = adapter.getItemView(position, view);
                // A same-class result counts as updated in place; only a different class replaces
                // the child.
                if (view != null && viewNew != null && !view.getClass().getName().equals(viewNew.getClass().getName())) {
                    removeViewAt(position);
                    addView(viewNew, position);
                }
                isUpdated = true;
            }
        }
        return isUpdated;
    }

    public void notifySelectionDataChanged(int start, int end) {
        int max = 0;
        if (adapter != null) {
            max = adapter.getItemCount();
            if (max > MAX_ITEM_NUM) {
                max = MAX_ITEM_NUM;
            }
            // Start is clamped to 0 and a non-positive or too-large end means the whole capped
            // count, e.g. 1500 items with (-1, -1) covers 0 to 1000.
            if (start < 0) {
                start = 0;
            }
            if (end > max || end <= 0) {
                end = max;
            }
        }
        // Without an adapter max stays 0, so the list is cleared.
        if (max > 0) {
            removeNoDataView();
            int childCount = this.getChildCount();
            for (int i = start; i < end; i++) {
                // 对应的某一项
                View view = null;
                if (childCount > i) {
                    view = getChildAt(i);
                }

                View viewNew = adapter.getItemView(i, view);
                if (viewNew != null) {
                    if (onItemClickListener != null) {
                        // A fresh listener per refresh binds position i to the callback.
                        viewNew.setOnClickListener(new ListItemClickListener(this, i));
                    }
                    // Positions past the original children are appended, which stays in order
                    // because i rises from start.
                    if (childCount <= i) {
                        addView(viewNew);
                    } else {
                        if (view != null && viewNew != null && !view.getClass().getName().equals(viewNew.getClass().getName())) {
                            removeViewAt(i);
                            addView(viewNew, i);
                        } else {
                            Logger.d(TAG, "view is already exist! only update ui");
                        }
                    }
                }
            }
            // Children beyond the capped count are dropped, e.g. 10 children and 6 items removes
            // indexes 6 to 9.
            if (childCount > 0 && childCount > max) {
                removeViews(max, childCount - max);
            }
        } else {
            removeAllViews();
            showNoDataView();
        }
    }

    public void setAdapter(ItemViewProvider adapter) {
        this.adapter = adapter;
    }

    public void setIsNeedShowNoDataTip(boolean isNeed) {
        needShowNoDataTip = isNeed;
    }

    public void setNoDataTextView(TextView textView) {
        noDataTextView = textView;
    }

    public void setNoDataTextViewTextAndColor(int color, String content) {
        if (noDataTextView != null) {
            noDataTextView.setTextColor(color);
            noDataTextView.setText(content);
        }
    }

    public void setOnItemClickListener(ItemClickCallback l) {
        onItemClickListener = l;
    }

}
