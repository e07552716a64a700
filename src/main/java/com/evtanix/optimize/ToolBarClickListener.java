/*
 * Click handler that dismisses the vertical toolbar's guide popup window, whichever view was
 * clicked.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.view.KlineVerticalToolBar;

public class ToolBarClickListener implements android.view.View.OnClickListener {

    final KlineVerticalToolBar toolBar;

    public ToolBarClickListener(KlineVerticalToolBar bar) {
        toolBar = bar;
    }

    @Override
    public void onClick(View v) {
        toolBar.dismissPopUpWindow(KlineVerticalToolBar.getGuidePopWindow(toolBar));
    }
}
