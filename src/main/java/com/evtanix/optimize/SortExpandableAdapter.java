/*
 * Expandable-list adapter for the sort menu. It builds a SortDataModel from the given resource ids
 * and shows its groups. Each group row shows the group title and its selected child's title, and
 * children are radio rows checked by the group's selection. Views are reused through holders
 * stored in the view tag. The adapter shares its group list with the model, so setGroup changes
 * the model's list too, and rows redraw only after notifyDataChanged.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;

public class SortExpandableAdapter extends BaseExpandableListAdapter {
    private LayoutInflater inflater;
    private ArrayList<ExpandableGroupModel> groups;
    private SortDataModel dataModel;

    public SortExpandableAdapter(Context context, int groupNamesResId,
            int firstNamesResId, int firstIdsResId, int secondNamesResId,
            int secondIdsResId, int sortKeyResId) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dataModel = new SortDataModel(context, groupNamesResId, firstNamesResId,
                firstIdsResId, secondNamesResId, secondIdsResId, sortKeyResId);
        // The model builds its groups once in its constructor, so calling reloadData again yields
        // the same list object.
        reloadData();
    }

    public void reloadData() {
        groups = dataModel.getGroups();
    }

    /**
     * 刷新单个组数据
     * 
     * @param groupPosition
     * @param groupModel
     */
    public void setGroup(int groupPosition, ExpandableGroupModel groupModel) {
        // Replaces the group in place without redrawing. groupPosition must be inside the list, or
        // set throws IndexOutOfBoundsException.
        groups.set(groupPosition, groupModel);
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int gp, int cp) {
        return groups.get(gp).getChild(cp);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        ChildViewHolder viewHolder;
        // A recycled view carries its holder in its tag. A newly inflated row layout must contain
        // item_title and item_radiobutton.
        if (view != null) {
            viewHolder = (ChildViewHolder) view.getTag();
        } else {
            // Inflating with a null parent drops the layout attributes on the row layout's root.
            view = inflater.inflate(R.layout.view_expandable_list_item,
                    null);
            viewHolder = new ChildViewHolder(this);
            viewHolder.titleView = (TextView) view
                    .findViewById(R.id.item_title);
            viewHolder.checkBox = (RadioButton) view
                    .findViewById(R.id.item_radiobutton);
            view.setTag(viewHolder);
        }
        ExpandableChildModel childModel = groups.get(groupPosition).getChild(
                childPosition);
        ExpandableGroupModel groupModel = groups.get(groupPosition);
        // A null child leaves the recycled view's old title and check state as they were.
        if (childModel != null) {
            viewHolder.titleView.setText(childModel.getName());
            viewHolder.checkBox.setChecked(groupModel.isChildSelected(childPosition));
        }
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getChildCount();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        View view = convertView;
        GroupViewHolder viewHolder;
        if (view != null) {
            viewHolder = (GroupViewHolder) view.getTag();
        } else {
            view = inflater.inflate(
                    R.layout.view_expandable_list_group, null);
            viewHolder = new GroupViewHolder(this);
            viewHolder.titleView = (TextView) view
                    .findViewById(R.id.group_title);
            viewHolder.selectTitleView = (TextView) view
                    .findViewById(R.id.group_selectitem_title);
            view.setTag(viewHolder);
        }
        ExpandableGroupModel group = groups.get(groupPosition);
        // A null group likewise leaves the recycled row's old texts in place.
        if (group != null) {
            viewHolder.titleView.setText(group.getTitle());
            viewHolder.selectTitleView.setText(group.getSelectedTitle());
        }
        return view;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows take click events in the list.
        return true;
    }

}
