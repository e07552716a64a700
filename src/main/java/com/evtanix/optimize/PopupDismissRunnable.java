/*
 * Runnable that asks a vertical toolbar to dismiss its guide popup window; the listener argument
 * of the public constructor is not kept.
 */
package com.evtanix.optimize;

import com.evtanix.android.view.KlineVerticalToolBar;

public class PopupDismissRunnable implements Runnable {
    final KlineVerticalToolBar toolBar;

    private PopupDismissRunnable(KlineVerticalToolBar bar) {
        toolBar = bar;
    }

    public PopupDismissRunnable(KlineVerticalToolBar bar, ToolBarDismissListener stub) {
        this(bar);
    }

    @Override
    public void run() {
        toolBar.dismissPopUpWindow(KlineVerticalToolBar.getGuidePopWindow(toolBar));
    }
}
