/*
 * Popup dismiss listener that, once the popup closes, resets the background of both the period
 * image and the technical indicator image of the vertical toolbar to the kline_toolbar_up
 * drawable.
 */
package com.evtanix.optimize;

import android.widget.PopupWindow;

import com.evtanix.android.view.KlineVerticalToolBar;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class ToolBarDismissListener implements PopupWindow.OnDismissListener {
    final KlineVerticalToolBar toolBar;

    public ToolBarDismissListener(KlineVerticalToolBar bar) {
        toolBar = bar;
    }

    @Override
    public void onDismiss() {
        KlineVerticalToolBar.getPeriodImage(toolBar)
                .setBackgroundResource(
                        R.drawable.kline_toolbar_up);
        KlineVerticalToolBar.getTechImage(toolBar)
                .setBackgroundResource(
                        R.drawable.kline_toolbar_up);

    }
}
