/*
 * Reads the current sort choice from the adapter of a two-group expandable list and keeps it for
 * building a query. The constructor sets defaults, then calls loadGroups. loadGroups takes group
 * 0's selected index and selected id as the first group id and sort order. It takes group 1's
 * selected index, title and id as the second group id, sort name and sort id. The values change
 * only when loadGroups runs.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.TwoGroupAssociatedExpandableList;

public class SortStateHolder {

    private int sortOrder;
    private int firstGroupId;
    private int secondGroupId;
    private String sortName;
    private int sortId;
    final TwoGroupAssociatedExpandableList list;

    public SortStateHolder(TwoGroupAssociatedExpandableList twogroupassociatedexpandablelist) {
        list = twogroupassociatedexpandablelist;
        sortOrder = 0;
        firstGroupId = 0;
        sortName = "\u6da8\u5E45";
        sortId = 0x8802;// 默认给涨幅排序
        secondGroupId = 0;
        loadGroups();
    }

    public String getSortName() {
        return sortName;
    }

    public int getFirstGroupId() {
        return firstGroupId;
    }

    public int getSecondGroupId() {
        return secondGroupId;
    }

    public void loadGroups() {
        // Each group must be an ExpandableGroupModel, or the cast throws. Groups past index 1 are
        // read but ignored.
        int groupSize = TwoGroupAssociatedExpandableList.getAdapter(list).getGroupCount();
        for (int i = 0; i < groupSize; i++) {
            ExpandableGroupModel group = (ExpandableGroupModel) TwoGroupAssociatedExpandableList
                    .getAdapter(list).getGroup(i);
            String statisticsid = group.getSelectedTitle();
            int sortId = group.getSelectedIndex();
            int sortOrder = group.getSelectedId();
            switch (i) {
            case 0:
                firstGroupId = sortId;
                this.sortOrder = sortOrder;
                break;
            case 1:
                secondGroupId = sortId;
                this.sortName = statisticsid;
                this.sortId = sortOrder;
                break;
            }
        }

    }

    /**
     * For example, order 1 and id 5 give "sortorder=1", a newline, then "sortid=5".
     */
    public String toQueryString() {
        return "sortorder=" + sortOrder + "\n" + "sortid=" + sortId;
    }

    public int getSortId() {
        return sortId;
    }
}
