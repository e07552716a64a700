/*
 * Feeds an expandable list from HGTPage.groupData, with one holder per group. Group views are
 * bound by the page's own methods, while child views are filled here from each holder's text and
 * trend values by data id. Counts come straight from the array and from each holder's rowCount.
 */
package com.evtanix.optimize;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.evtanix.android.component.hangqing.HGTPage;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * The 沪港通 list: one group (PageConfig column 3) whose rows show name, code, price and change %
 * with their trend colours.
 */
public class ExpandAdapter extends BaseExpandableListAdapter {

    final HGTPage page;

    /**
     * The second argument is ignored.
     */
    public ExpandAdapter(HGTPage page, Object unused) {
        this.page = page;
    }

    @Override
    public int getGroupCount() {
        return page.groupData.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose holder is still null shows no rows.
        ExpandItemHolder holder = page.groupData[groupPosition];
        return holder == null ? 0 : holder.rowCount;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return page.groupData[groupPosition];
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the group's whole holder rather than a single row; callers index the rows
        // themselves.
        return page.groupData[groupPosition];
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Recycles convertView when there is one; otherwise a new label bar is inflated without a
        // parent.
        View view = convertView != null ? convertView
                : LayoutInflater.from(page.getContext()).inflate(R.layout.hangqing_label_bar, null);
        page.bindGroupView(view, 3, groupPosition, isExpanded);
        page.bindMoreButton(view, groupPosition, isExpanded);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(page.getContext()).inflate(R.layout.hushen_listview_item, parent, false);
        ExpandItemHolder holder = page.groupData[groupPosition];
        if (holder == null) {
            // Without a holder, the row is returned as inflated or recycled, with no text set.
            return view;
        }
        TextView name = (TextView) view.findViewById(R.id.stockname);
        // Data ids fill the cells: 55 the name, 4 the code, 10 the price and 34818 the change. Any
        // id missing from the holder gives null text.
        name.setText(holder.getValue(childPosition, 55));
        name.setTextColor(page.darkTextColor);
        TextView code = (TextView) view.findViewById(R.id.stockcode);
        code.setText(holder.getValue(childPosition, 4));
        code.setTextColor(page.stockCodeColor);
        TextView price = (TextView) view.findViewById(R.id.price);
        price.setText(holder.getValue(childPosition, 10));
        // The colour comes from the cell's trend value, which is 0 when the id is absent.
        price.setTextColor(ScreenUtil.getTextColor(holder.getInt(childPosition, 10), page.getContext()));
        TextView rise = (TextView) view.findViewById(R.id.risepercent);
        // The change text passes through ScreenUtil.formatValue with a fresh buffer before it is
        // shown.
        rise.setText(ScreenUtil.formatValue(holder.getValue(childPosition, 34818), new StringBuffer()));
        rise.setTextColor(ScreenUtil.getTextColor(holder.getInt(childPosition, 34818), page.getContext()));
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every row can be selected.
        return true;
    }
}
