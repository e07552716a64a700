/*
 * A container of sort choices: an ExpandableListView whose groups each remember one selected
 * child, stored in an ExpandableGroupModel held by a SortExpandableAdapter. The list, the adapter
 * and a SortStateHolder are created only by the attribute constructor, and only when all five
 * resource ids are nonzero. Otherwise these fields stay null. Clicking a group collapses the other
 * expanded groups and toggles the clicked one. Clicking a child other than the current selection
 * stores the new index and refreshes the adapter.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.evtanix.optimize.ExpandableGroupModel;
import com.evtanix.optimize.SortExpandableAdapter;
import com.evtanix.optimize.SortStateHolder;
import com.evtanix.optimize.StyleableIds;

public class TwoGroupAssociatedExpandableList extends LinearLayout implements ExpandableListView.OnChildClickListener,
		ExpandableListView.OnGroupClickListener {

	/**
	 * Public, and null whenever init did not build the list.
	 */
	public ExpandableListView mList;

	private SortExpandableAdapter mAdapter;

	private SortStateHolder selectItemInfo;

	public TwoGroupAssociatedExpandableList(Context context) {
		super(context);
	}

	public TwoGroupAssociatedExpandableList(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	/** The sort chooser's adapter (SortStateHolder reads the groups' selections from it). */
	public static SortExpandableAdapter getAdapter(TwoGroupAssociatedExpandableList list) {
		return list.mAdapter;
	}

	public SortStateHolder getSelectItemInfo() {
		return selectItemInfo;
	}

	/**
	 * The styled values are read by position: 0 is the text id, 1 the group name, 2 the child
	 * list, 3 the group item layout, 4 the child item layout and 5 the initially selected child.
	 * Attribute 5 must hold an integer string, since parseInt throws otherwise. The TypedArray is
	 * still recycled in finally.
	 */
	public void init(Context context, AttributeSet attrs) {
		int groupNameResId = 0;
		int childListResId = 0;
		int groupItemResId = 0;
		int childItemResId = 0;
		int textIdResId = 0;

		int childSelectedId = -1;
		if (attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.TwoGroupAssociatedExpandableList, 0, 0);
			try {
				textIdResId = typedArray.getResourceId(0, 0);
				groupNameResId = typedArray.getResourceId(1, 0);
				childListResId = typedArray.getResourceId(2, 0);
				groupItemResId = typedArray.getResourceId(3, 0);
				childItemResId = typedArray.getResourceId(4, 0);
				String temp = typedArray.getString(5);
				childSelectedId = Integer.parseInt(temp);
			} finally {
				typedArray.recycle();
			}
			// If any of the five ids is 0, no list or adapter is created and getSelectItemInfo
			// returns null.
			if (groupNameResId != 0 && childListResId != 0 && groupItemResId != 0 && childItemResId != 0
					&& textIdResId != 0) {
				mList = new ExpandableListView(getContext());
				mList.setCacheColorHint(Color.TRANSPARENT);
				addView(mList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

				mAdapter = new SortExpandableAdapter(getContext(), textIdResId, groupNameResId, childListResId,
						groupItemResId, childItemResId, childSelectedId);

				mList.setOnChildClickListener(this);
				mList.setOnGroupClickListener(this);

				mList.setAdapter(mAdapter);

				// The holder is built last, once the adapter already exists and is attached.
				selectItemInfo = new SortStateHolder(this);
			}
		}
	}

	/**
	 * Only a ViewGroup row counts. Returning true only when the selection changes means tapping
	 * the already-selected child falls through to the list's default handling. Example: group 0
	 * has child 1 selected and child 2 is tapped, so index 2 is stored, the adapter is notified
	 * and true is returned.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		if (v instanceof ViewGroup) {
			ExpandableGroupModel model = (ExpandableGroupModel) mAdapter.getGroup(groupPosition);

			int selectChild = model.getSelectedChildIndex();
			if (selectChild != childPosition) {
				model.setSelectedChildIndex(childPosition);
				mAdapter.setGroup(groupPosition, model);
				mAdapter.notifyDataChanged();
				return true;
			}
		}
		return false;
	}

	/**
	 * The loop treats every index from 0 up to the list's current child-view count as a group
	 * position and collapses each expanded one except the clicked group. Returning true consumes
	 * the click, so the list does not toggle the group a second time.
	 */
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		int count = parent.getChildCount();
		for (int i = 0; i < count; i++) {
			if (groupPosition != i) {
				if (parent.isGroupExpanded(i)) {
					parent.collapseGroup(i);
				}
			}
		}
		if (parent.isGroupExpanded(groupPosition)) {
			parent.collapseGroup(groupPosition);
		} else if (!parent.isGroupExpanded(groupPosition)) {
			parent.expandGroup(groupPosition);
		}
		return true;
	}

}
