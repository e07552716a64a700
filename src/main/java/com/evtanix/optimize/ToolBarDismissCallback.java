/*
 * Popup dismiss listener that removes the toolbar's pending guide runnable from its queue, so the
 * runnable does not run after the popup closes.
 */
package com.evtanix.optimize;

import android.widget.PopupWindow;

import com.evtanix.android.view.KlineVerticalToolBar;

public class ToolBarDismissCallback implements PopupWindow.OnDismissListener {
    final KlineVerticalToolBar toolBar;

    public ToolBarDismissCallback(KlineVerticalToolBar bar) {
        toolBar = bar;
    }

    @Override
    public void onDismiss() {
        toolBar.removeCallbacks(KlineVerticalToolBar.getGuideRunnable(toolBar));
    }
}
