/*
 * Scrolls the layout to the top when top-view mode is on and then turns the mode off, so the value
 * passed to scrollToTop is always true.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.fenshitab.TabLayout;

public class TabLayoutRefreshTask implements Runnable {

    final TabLayout layout;

    public TabLayoutRefreshTask(TabLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        if (TabLayout.isTopViewMode(layout)) {
            boolean topViewMode = TabLayout.isTopViewMode(layout);
            TabLayout.scrollToTop(layout, layout, topViewMode);
            TabLayout.setTopViewMode(layout, false);
        }
    }
}
