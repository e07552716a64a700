/*
 * Opens the stock drop-down on click, passing it the object the screen returns from getWatcher(),
 * so the rows shown come from the screen.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.weituo.component.xgsgnew.WeituoStockApply;

public class SelectStockClickListener implements View.OnClickListener {
    final WeituoStockApply screen;

    public SelectStockClickListener(WeituoStockApply weituoStockApply) {
        this.screen = weituoStockApply;
    }

    @Override
    public void onClick(View v) {
        WeituoStockApply.accessShowDropDown(this.screen, WeituoStockApply.getWatcher(this.screen));
    }
}
