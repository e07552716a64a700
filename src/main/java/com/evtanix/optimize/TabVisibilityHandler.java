/*
 * Shows or hides every child view of a tab widget: message 1 sets each child to GONE, and any
 * other message sets each to VISIBLE.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.evtanix.android.view.TabWidget;

public class TabVisibilityHandler extends Handler {
    final TabWidget tabWidget;

    /**
     * The no-argument Handler constructor binds this handler to the looper of the thread that
     * creates it.
     */
    public TabVisibilityHandler(TabWidget tabWidget) {
        this.tabWidget = tabWidget;
    }

    @Override
    public void handleMessage(Message msg) {
        int childCount = this.tabWidget.getChildCount();
        if (msg.what == 1) {
            for (int i = 0; i < childCount; i++) {
                this.tabWidget.getChildAt(i).setVisibility(View.GONE);
            }
            return;
        }
        for (int j = 0; j < childCount; j++) {
            this.tabWidget.getChildAt(j).setVisibility(View.VISIBLE);
        }
    }
}
