/*
 * Builds the two-group sort menu from resource arrays and restores the last chosen index in each
 * group from shared preferences. The constructor stores the resource ids, then loadSortState reads
 * the saved state for the given sort key, then loadLists builds the child lists and groups and
 * applies those indexes. That order matters because loadLists reads the indexes that loadSortState
 * sets. The first group's index is saved directly, while the second's is found by matching a saved
 * sort id against the second id array.
 */
package com.evtanix.optimize;

import android.content.Context;

import java.util.ArrayList;

public class SortDataModel {
    private ArrayList<ExpandableChildModel> firstChildren, secondChildren;
    private String[] groupNames, firstChildNames, secondChildNames;
    /**
     * Each id array runs parallel to its name array: id i belongs to name i.
     */
    private int[] firstChildIds, secondChildIds;
    private ArrayList<ExpandableGroupModel> groups;
    private ArrayList<ArrayList<ExpandableChildModel>> childrenLists;
    private Context context;

    private int groupNamesResId, firstNamesResId, firstIdsResId,
            secondNamesResId, secondIdsResId, sortKeyResId;

    /**
     * Fallback sort id for key 4952. It is used both when nothing is saved and in place of a saved
     * 34313.
     */
    private int defaultSortId = 34818;
    /**
     * Indexes restored into group 0 and group 1. They stay 0 when the key matches no case or the
     * saved id is not in the id array.
     */
    private int firstSelectedIndex = 0;
    private int secondSelectedIndex = 0;

    /**
     * Saved sort id for the current key, used only to look up secondSelectedIndex.
     */
    private int sortOrder;

    public SortDataModel(Context context, int groupNamesResId,
            int firstNamesResId, int firstIdsResId, int secondNamesResId,
            int secondIdsResId, int sortKeyResId) {
        this.context = context;
        this.groupNamesResId = groupNamesResId;
        this.firstNamesResId = firstNamesResId;
        this.firstIdsResId = firstIdsResId;
        this.secondNamesResId = secondNamesResId;
        this.secondIdsResId = secondIdsResId;
        this.sortKeyResId = sortKeyResId;
        loadSortState(sortKeyResId);
        loadLists();
    }

    /**
     * Reads an int from the _sp_hexin_table preferences, giving 0 when the key is absent.
     */
    private int readPref(String key) {
        return SharedPrefHelper.getInt(context, "_sp_hexin_table",
                key, 0);
    }

    private void loadSortState(int sortKey) {
        // The second id array is loaded here because the lookup below needs it before loadLists
        // runs; loadLists loads it again.
        secondChildIds = context.getResources().getIntArray(secondIdsResId);
        // Each case reads its own group-1 index key and sort-id key, and other keys leave both
        // indexes at 0. For example, with key 4828 and a saved id equal to secondChildIds[2],
        // secondSelectedIndex becomes 2. An id found nowhere leaves it at 0.
        switch (sortKey) {
        case 4828:// 个股列表排序
            firstSelectedIndex = readPref("gg_dde_group1_select_index");
            sortOrder = SharedPrefHelper.getInt(context, "_sp_hexin_table",
                    "zjlx_gg_order_by_id", 0);
            for (int i = 0; i < secondChildIds.length; i++) {
                if (sortOrder == secondChildIds[i]) {
                    secondSelectedIndex = i;
                    break;
                }
            }
            break;
        case 4829:// 板块列表排序
            firstSelectedIndex = readPref("bankuai_dde_group1_select_index");
            sortOrder = SharedPrefHelper.getInt(context, "_sp_hexin_table",
                    "zjlx_bankuai_order_by_id", 0);
            for (int i = 0; i < secondChildIds.length; i++) {
                if (sortOrder == secondChildIds[i]) {
                    secondSelectedIndex = i;
                    break;
                }
            }
            break;
        case 4830:// 实时行情排序
            firstSelectedIndex = readPref("jishi_dde_group1_select_index");
            sortOrder = SharedPrefHelper.getInt(context, "_sp_hexin_table",
                    "zjlx_liquidity_order_by_id", 0);
            for (int i = 0; i < secondChildIds.length; i++) {
                if (sortOrder == secondChildIds[i]) {
                    secondSelectedIndex = i;
                    break;
                }
            }
            break;
        case 4952:// 板块列表
            firstSelectedIndex = readPref("bankuai_group1_select_index");
            sortOrder = SharedPrefHelper.getInt(context, "_sp_hexin_table",
                    "bankuai_order_by_id", defaultSortId);
            if (sortOrder == 34313) {
                sortOrder = defaultSortId;
            }
            for (int i = 0; i < secondChildIds.length; i++) {
                if (sortOrder == secondChildIds[i]) {
                    secondSelectedIndex = i;
                    break;
                }
            }
            break;
        }

    }

    private void loadLists() {
        childrenLists = new ArrayList<ArrayList<ExpandableChildModel>>();
        // Option 1
        firstChildren = new ArrayList<ExpandableChildModel>();
        firstChildNames = context.getResources().getStringArray(
                firstNamesResId);
        firstChildIds = context.getResources().getIntArray(firstIdsResId);
        // The id array must be at least as long as the name array, or indexing it throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < firstChildNames.length; i++) {
            ExpandableChildModel child = new ExpandableChildModel(
                    firstChildIds[i], firstChildNames[i]);
            this.firstChildren.add(child);
        }
        // Option 2
        secondChildren = new ArrayList<ExpandableChildModel>();
        secondChildNames = context.getResources().getStringArray(
                secondNamesResId);
        secondChildIds = context.getResources().getIntArray(secondIdsResId);
        for (int i = 0; i < secondChildNames.length; i++) {
            ExpandableChildModel child = new ExpandableChildModel(
                    secondChildIds[i], secondChildNames[i]);
            this.secondChildren.add(child);
        }

        // 分配组列表
        this.childrenLists.add(firstChildren);
        this.childrenLists.add(secondChildren);

        // 分配组
        groupNames = context.getResources().getStringArray(groupNamesResId);
        this.groups = new ArrayList<ExpandableGroupModel>();
        // groupNames may have at most two entries, because childrenLists holds exactly two lists
        // and a third name would make get(2) throw. Group i is paired with list i.
        for (int i = 0; i < groupNames.length; i++) {
            ExpandableGroupModel groupModel = new ExpandableGroupModel(
                    this.groupNames[i], this.childrenLists.get(i));
            // 保持上次排序状态
            if (i == 0) {
                groupModel.setSelectedIndex(firstSelectedIndex);
            } else if (i == 1) {
                groupModel.setSelectedIndex(secondSelectedIndex);
            }
            this.groups.add(groupModel);
        }
    }

    /**
     * Returns the model's own list, not a copy. The adapter holds this same list, and its setGroup
     * changes it.
     */
    public ArrayList<ExpandableGroupModel> getGroups() {
        return this.groups;
    }

}
