/*
 * Scrolls the layout to its page header once when the go-to-top flag is set, then clears the flag
 * so later runs do nothing until it is set again.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.fenshitab.TabLayout;

public class TabLayoutRedrawTask implements Runnable {

    final TabLayout layout;

    public TabLayoutRedrawTask(TabLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        if (TabLayout.isPageGotoTop(layout)) {
            TabLayout.scrollToPageHeader(layout, layout);
            TabLayout.setPageGotoTop(layout, false);
        }
    }
}
