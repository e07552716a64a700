package com.evtanix.optimize;

import java.util.ArrayList;

/**
 * A sort group of an expandable option list: its title, its options and the selected one.
 */
public class ExpandableGroupModel {

    private final String title;
    private final ArrayList<ExpandableChildModel> items;
    private int selectedIndex;

    public ExpandableGroupModel(String title, ArrayList<ExpandableChildModel> items) {
        this.title = title;
        this.items = items == null ? new ArrayList<ExpandableChildModel>() : items;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<ExpandableChildModel> getItems() {
        return items;
    }

    public int getChildCount() {
        return items.size();
    }

    public ExpandableChildModel getChild(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    public int getSelectedChildIndex() {
        return selectedIndex;
    }

    public void setSelectedChildIndex(int index) {
        this.selectedIndex = index;
    }

    public boolean isChildSelected(int index) {
        return index == selectedIndex;
    }

    /** Name of the selected option, or null when none is. */
    public String getSelectedTitle() {
        ExpandableChildModel child = getChild(selectedIndex);
        return child == null ? null : child.getName();
    }

    /** Id of the selected option, or -1 when none is. */
    public int getSelectedId() {
        ExpandableChildModel child = getChild(selectedIndex);
        return child == null ? -1 : child.getId();
    }
}
