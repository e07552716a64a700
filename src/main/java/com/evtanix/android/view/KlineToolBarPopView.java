/*
 * Shows a horizontal row of selectable text items, each followed by a one-pixel separator view, so
 * child i*2 is item i and child i*2+1 is its trailing separator. initToolBarModel stores the names
 * and builds the row through onInitItem. A click or setShowClick moves the selection, hiding the
 * selected item's separators and restoring those of the previous one. Only clicks, through
 * postEvent, notify the registered SelectedIndexChangeListener instances with the toolbar type and
 * the new and old indexes.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.optimize.KlineToolBarInitTask;
import com.evtanix.optimize.SelectedIndexChangeListener;
import com.evtanix.optimize.StyleableIds;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;
import java.util.List;

public class KlineToolBarPopView extends LinearLayout implements View.OnClickListener {

	/**
	 * Created lazily by addStateChangeListener; it stays null until a first non-null listener is
	 * added, and postEvent does nothing while it is null.
	 */
	private List<SelectedIndexChangeListener> stateChangeListeners;
	/**
	 * Same order as itemNames, so an index in this list equals the item's position in the row.
	 */
	public List<TextView> itemList;
	/**
	 * The selected item, or null before the first selection; onClick reports its index as the old
	 * index.
	 */
	public TextView lastTextItem;
	public int bottomBarWidth;
	public int bottomBarHeight;
	public int selectBottonBarColor;
	public int itemPaddingBottom;
	public int textSize;
	protected String[] itemNames;
	protected int toolBarType;

	public KlineToolBarPopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public KlineToolBarPopView(Context context) {
		super(context);
		init(context, null);
	}

	// 设置选项两侧分隔线的可见性
	private void setSeparatorVisibility(TextView tv, int v) {
		int index = itemList.indexOf(tv);
		if (index >= 0) {
			int left = index * 2 - 1;
			int right = index * 2 + 1;
			View view = null;
			if (left > 0) {
				view = getChildAt(left);
				if (view != null && !(view instanceof TextView)) {
					view.setVisibility(v);
				}
			}

			if (right < getChildCount()) {
				view = getChildAt(right);
				if (view != null && !(view instanceof TextView)) {
					view.setVisibility(v);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (lastTextItem != null) {
			lastTextItem.setSelected(false);
		}
		// Taken before lastTextItem is replaced; with no earlier selection indexOf(null) gives -1,
		// so the first click reports oldIndex -1.
		int oldIndex = itemList.indexOf(lastTextItem);
		TextView clickTv = (TextView) v;
		setSeparatorVisibility(lastTextItem, View.VISIBLE);
		clickTv.setSelected(true);
		lastTextItem = clickTv;
		setSeparatorVisibility(clickTv, View.INVISIBLE);
		int index = itemList.indexOf(clickTv);
		postEvent(toolBarType, index, oldIndex);
	}

	public void addStateChangeListener(SelectedIndexChangeListener listener) {
		if (listener != null) {
			// Null listeners are ignored, and a listener already present is not added a second
			// time.
			if (stateChangeListeners == null) {
				stateChangeListeners = new ArrayList<SelectedIndexChangeListener>();
			} else if (stateChangeListeners.contains(listener)) {
				return;
			}
			stateChangeListeners.add(listener);
		}
	}

	public void init(Context context, AttributeSet attrs) {
		// Without attrs, as from the one-argument constructor, every dimension keeps 0, so items
		// get no padding and a text size of 0.
		if (context != null && attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs,
					StyleableIds.ToolBar);
			bottomBarWidth = (int) typedArray.getDimension(3, 0F);
			bottomBarHeight = (int) typedArray.getDimension(4, 0F);
			itemPaddingBottom = typedArray.getDimensionPixelSize(0, 0);
			textSize = typedArray.getDimensionPixelSize(1, 0);
			typedArray.recycle();
		}
	}

	public void initToolBarModel(int toolBarType, String[] itemNames) {
		if (itemNames != null && itemNames.length > 0) {
			this.itemNames = itemNames;
			this.toolBarType = toolBarType;
			// -1 matches no position, so the row is built with nothing selected.
			onInitItem(-1);
		}
	}

	public void onInitItem(int start) {
		if (itemNames != null) {
			int size = itemNames.length;
			Context context = getContext();
			itemList = new ArrayList<TextView>(size);
			for (int i = 0; i < size; i++) {
				TextView textView = new TextView(context);
				textView.setText(itemNames[i]);
				textView.setOnClickListener(this);
				if (i == start) {
					lastTextItem = textView;
					lastTextItem.setSelected(true);
				} else {
					textView.setSelected(false);
				}
				textView.setBackgroundResource(R.drawable.kline_toolbar_detail);
				// The unit is pixels because textSize was read with getDimensionPixelSize.
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				LayoutParams textLP = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				textLP.gravity = Gravity.CENTER;
				textView.setPadding(itemPaddingBottom, 0, itemPaddingBottom, 0);
				textView.setLayoutParams(textLP);
				itemList.add(textView);
				textView.setGravity(Gravity.CENTER);
				addView(textView);
				View split = new View(context);
				LayoutParams splitLP = new LayoutParams(1,
						LayoutParams.MATCH_PARENT);
				split.setLayoutParams(splitLP);
				// itemPaddingBottom serves as the items' left and right padding and, divided by 4,
				// as each separator's top and bottom margin; 20 px gives 5 px margins.
				splitLP.setMargins(0, itemPaddingBottom / 4, 0,
						itemPaddingBottom / 4);

				split.setBackgroundResource(R.color.kline_toolbar_detail_partline);
				addView(split);
			}
			invalidate();
		}
	}

	/**
	 * Every listener gets the toolBarType field, not the type argument, together with the two
	 * indexes.
	 */
	public void postEvent(int type, int newIndex, int oldIndex) {
		if (stateChangeListeners != null) {
			for (SelectedIndexChangeListener listener : stateChangeListeners) {
				listener.onSelectedIndexChange(toolBarType, newIndex, oldIndex);
			}
		}
	}

	/**
	 * Null listeners are ignored, and removing one that is not registered changes nothing.
	 */
	public void removeStateChangeListener(SelectedIndexChangeListener listener) {
		if (listener != null) {
			if (stateChangeListeners == null) {
				stateChangeListeners = new ArrayList<SelectedIndexChangeListener>();
			} else if (stateChangeListeners.contains(listener)) {
				stateChangeListeners.remove(listener);
			}
		}
	}

	public void setSelectIndex(int index) {
		// The KlineToolBarInitTask is posted to this view's message queue, so it runs later on the
		// UI thread rather than inside this call.
		Runnable runnable = new KlineToolBarInitTask(this, index);
		post(runnable);
	}

	public void setShowClick(View view) {
		// Selects like onClick but fires no listener event, and does nothing when the view is
		// already selected; view must be a TextView of this row.
		if (view != lastTextItem) {
			if (lastTextItem != null) {
				lastTextItem.setSelected(false);
			}
			setSeparatorVisibility(lastTextItem, View.VISIBLE);
			TextView tv = (TextView) view;
			tv.setSelected(true);
			setSeparatorVisibility(tv, View.INVISIBLE);
			lastTextItem = tv;
			postInvalidate();
		}
	}

}
