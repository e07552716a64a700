/*
 * When the stock drop-down popup closes, for any reason, this forwards the event to the screen's
 * accessDismissDropDown.
 */
package com.evtanix.optimize;

import android.widget.PopupWindow;

import com.evtanix.android.weituo.component.xgsgnew.WeituoStockApply;

public class PopupDismissListener4 implements PopupWindow.OnDismissListener {
    final WeituoStockApply screen;

    public PopupDismissListener4(WeituoStockApply weituoStockApply) {
        this.screen = weituoStockApply;
    }

    @Override
    public void onDismiss() {
        WeituoStockApply.accessDismissDropDown(this.screen);
    }
}
