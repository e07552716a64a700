/*
 * Click handler for one tab. It reports the widget's current index and this tab's index to the
 * select listener, if one is set, then moves focus to this tab.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.view.TabWidget;

public class TabClickListener implements View.OnClickListener {
    private final int index;
    final TabWidget tabWidget;

    private TabClickListener(TabWidget tabWidget, int index) {
        this.tabWidget = tabWidget;
        this.index = index;
    }

    public TabClickListener(TabWidget tabWidget, int index, TabVisibilityHandler handler) {
        this(tabWidget, index);
    }

    @Override
    public void onClick(View view) {
        if (TabWidget.getTabSelectListener(this.tabWidget) != null) {
            // The listener sees the old index, because focus moves only after this call.
            TabWidget.getTabSelectListener(this.tabWidget).onTabChanged(TabWidget.getCurrentIndex(this.tabWidget), this.index);
        }
        this.tabWidget.requestTabFocus(this.index);
    }
}
