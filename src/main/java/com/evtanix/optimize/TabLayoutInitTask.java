/*
 * Builds the tab bar once the layout's top bar is found. It initializes the bar with the tab items
 * and the selected index, registers the tab content for clicks, and then posts the layout's
 * pending task. If no bar is found, none of this runs, the pending task included.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.fenshitab.TabBar;
import com.evtanix.android.component.fenshitab.TabLayout;

import java.util.List;

public class TabLayoutInitTask implements Runnable {

    final TabLayout layout;
    final List tabItems;
    final int selectedIndex;

    public TabLayoutInitTask(TabLayout layout, List tabItems, int selectedIndex) {
        this.layout = layout;
        this.tabItems = tabItems;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public void run() {
        TabBar topBar = TabLayout.findTopBar(layout, layout);
        if (topBar != null) {
            topBar.initViews(tabItems, selectedIndex);
            topBar.addTabClickListener(TabLayout.getTabContent(layout));
            TabLayout.postPendingTask(layout);
        }
    }
}
