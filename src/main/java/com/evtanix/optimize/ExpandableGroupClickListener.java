/*
 * Toggles a group on click when the page shows expand buttons and has requests, reports the new
 * state to the page, then refreshes it.
 */
package com.evtanix.optimize;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;

import com.evtanix.android.component.hangqing.ExpandablePage;

/**
 * 通用的分组点击事件处理
 * */
public class ExpandableGroupClickListener implements OnGroupClickListener {
	final ExpandablePage page;
	public ExpandableGroupClickListener(ExpandablePage p){
		page = p;
	}
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		if(page.showExpandButton() && page.hasRequests()){
			if(!page.listView.isGroupExpanded(groupPosition)){
				page.listView.expandGroup(groupPosition);
				page.onPageChanged(true, groupPosition);
			}else{
				page.listView.collapseGroup(groupPosition);
				page.onPageChanged(false, groupPosition);
			}
			page.onRefresh(false, true);
		}
		// Returning true consumes the click, so the list never expands or collapses a group on its
		// own, even when the condition above is false.
		return true;
	}
}
