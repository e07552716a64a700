/*
 * Expandable-list adapter for the host's menu. setMenuItems splits a flat MenuEntry array into
 * groups: an entry with menuId 0 is a header whose label becomes a group title, and the entries
 * after it, up to the next header, become its children. groupTitles and childRows are replaced
 * together, so index i in one matches index i in the other. ChildClickListener reads getChild to
 * decide what a tapped row does.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.huaxin.WeituoHostHuaxin;
import com.evtanix.android.view.ListMenuItem;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;

public class WeituoMenuAdapter extends BaseExpandableListAdapter {

	final WeituoHostHuaxin host;
	/**
	 * Group titles, matched by index to childRows.
	 */
	ArrayList<String> groupTitles = new ArrayList<String>();
	// 二维数组
	private ArrayList<ArrayList<MenuEntry>> childRows = new ArrayList<ArrayList<MenuEntry>>();

	private Context context;// 上下文

	public WeituoMenuAdapter(WeituoHostHuaxin host, Context ctx) {
		this.host = host;
		this.context = ctx;
	}

	public void setMenuItems(MenuEntry[] list){
		if (list == null) {
			// A null array leaves the current menu unchanged.
			return;
		}
		ArrayList<String> mainTitle = new ArrayList<String>();
		ArrayList<ArrayList<MenuEntry>> title = new ArrayList<ArrayList<MenuEntry>>();
		ArrayList<MenuEntry> listMenu = new ArrayList<MenuEntry>();
		for (int i = 0; i < list.length; i++) {
			Logger.log("WeituoHostHuaxin", "list[i].menuId" + list[i].menuId);
			if (list[i].menuId == 0) {
				// Each header closes the previous header's run, even when empty. So [H1, H2, c] gives
				// titles [H1, H2] and children [[], [c]].
				if (!mainTitle.isEmpty()) {
					title.add(listMenu);
				}
				listMenu = new ArrayList<MenuEntry>();
				mainTitle.add(list[i].label);
			} else {
				// Entries before the first header belong to no group and are dropped. So [a, H1, b]
				// gives children [[b]].
				listMenu.add(list[i]);
			}
			Logger.log("weituohosthuaxin", "=============================");

		}
		// Closes the last run. With no headers at all, titles stay empty but childRows gets one
		// list: [a, b] gives titles [] and children [[a, b]], so getGroupCount returns 0.
		title.add(listMenu);
		// Both lists are swapped in before notifyDataSetChanged, so a redraw sees matching titles
		// and children.
		groupTitles = mainTitle;
		childRows = title;
		notifyDataSetChanged();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childRows.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are positions only, and hasStableIds returns false.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View listview, ViewGroup arg4) {
		LayoutInflater factory = LayoutInflater.from(context);
		// A null or non-ListMenuItem recycled view is replaced by a new inflate, and a
		// ListMenuItem is reused.
		if (listview == null) {
			listview = (ListMenuItem) LayoutInflater.from(context).inflate(R.layout.view_list_menu_item, null);
		} else if (!(listview instanceof ListMenuItem)) {
			listview = (ListMenuItem) LayoutInflater.from(context).inflate(R.layout.view_list_menu_item, null);
		}
		((ListMenuItem) listview).setTag("" + groupPosition + childPosition);
		((ListMenuItem) listview).setValue(childRows.get(groupPosition).get(childPosition));
		return listview;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return childRows.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupTitles.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groupTitles.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup arg3) {
		// A new header view is inflated on every call, and the passed view is never reused.
		view = (LinearLayout) LayoutInflater.from(host.getContext()).inflate(R.layout.weituo_host_item_huaxin, null);
		TextView text = (TextView) view.findViewById(R.id.teji_title_label);
		text.setText(groupTitles.get(groupPosition));
		ImageView image = (ImageView) view.findViewById(R.id.expand_button);
		// The icon follows the expanded flag: label_expand when open and label_close when closed,
		// both resolved through ResourceUtils.
		image.setBackgroundResource(isExpanded ? ResourceUtils.resolveDrawable(host.getContext(), R.drawable.label_expand) : ResourceUtils.resolveDrawable(host.getContext(), R.drawable.label_close));
		// The tag is the group index as a string, for example "2".
		view.setTag("" + groupPosition);
		return view;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
