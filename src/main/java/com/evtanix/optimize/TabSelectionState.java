/*
 * Keeps the selected tab id in a static field shared by all callers. findSelectedIndex maps it to
 * an index in a tab list, falling back to the first tab, and isUnlistedTab checks it against a
 * fixed id set.
 */
package com.evtanix.optimize;

import java.util.Arrays;
import java.util.List;

public class TabSelectionState {

    public static final int[] tabIds = {3, 13, 14, 15, 6, 7, 9, 24};

    private static int selectedTabId = 0;

    static {
        // binarySearch in isUnlistedTab needs this sorted order: {3, 6, 7, 9, 13, 14, 15, 24}.
        Arrays.sort(tabIds);
    }

    public static int findSelectedIndex(List<TabItem> tabItems) {
        int defaultIndex = 0;
        for (int i = 0; i < tabItems.size(); i++) {
            TabItem item = tabItems.get(i);
            if (selectedTabId == item.getTabId()) {
                return i;
            }
        }
        // The list must be non-empty. With no match the first tab becomes the selection, so the
        // next call finds it at index 0.
        selectedTabId = tabItems.get(0).getTabId();
        return defaultIndex;
    }

    public static void resetSelectedTab() {
        selectedTabId = 0;
    }

    public static void setSelectedTabId(int selectedTabId) {
        TabSelectionState.selectedTabId = selectedTabId;
    }

    public static void setSelectedTab(TabItem pageData) {
        if (pageData != null) {
            selectedTabId = pageData.getTabId();
        } else {
            selectedTabId = 0;
        }
    }

    public static boolean isUnlistedTab() {
        // 0 means nothing is selected. For id 1 the result is true, and for 9 it is false.
        return selectedTabId != 0
                && Arrays.binarySearch(tabIds, selectedTabId) < 0;
    }
}
