/*
 * On click, hides the keyboard and then sends the screen's session request. There is no null
 * check, so the keyboard must already exist.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.weituo.component.xgsgnew.WeituoStockApply;

public class RequestClickListener implements View.OnClickListener {
    final WeituoStockApply screen;

    public RequestClickListener(WeituoStockApply weituoStockApply) {
        this.screen = weituoStockApply;
    }

    @Override
    public void onClick(View v) {
        WeituoStockApply.getKeyboard(this.screen).hide();
        WeituoStockApply.getSessionReceiver(this.screen).request();
    }
}
