/*
 * Scrolls the apply view up by the screen's computed keyboard offset when the keyboard shows, and
 * back to the top when it hides. The offset and view passed to the callbacks are ignored.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.weituo.component.xgsgnew.WeituoStockApply;

public class ScrollListener implements KeyboardStateListener {
    final WeituoStockApply screen;

    public ScrollListener(WeituoStockApply weituoStockApply) {
        this.screen = weituoStockApply;
    }

    @Override
    public void onKeyboardShow(int offset, View currentOffset) {
        WeituoStockApply.getApplyView(this.screen).scrollTo(0,
                WeituoStockApply.accessComputeKeyboardOffset(this.screen));
    }

    @Override
    public void onKeyboardHide(int i, View view) {
        WeituoStockApply.getApplyView(this.screen).scrollTo(0, 0);
    }
}
