/*
 * Hides the screen's custom keyboard when a touch starts on the view this listener is attached to.
 */
package com.evtanix.optimize;

import android.view.MotionEvent;
import android.view.View;

import com.evtanix.android.weituo.component.xgsgnew.WeituoStockApply;

public class ApplyTouchListener implements View.OnTouchListener {
    final WeituoStockApply screen;

    public ApplyTouchListener(WeituoStockApply weituoStockApply) {
        this.screen = weituoStockApply;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN acts, and only when a keyboard exists. The return value of hide() is
        // passed back, so a true result consumes the touch; every other case returns false.
        if (event.getAction() == MotionEvent.ACTION_DOWN && WeituoStockApply.getKeyboard(this.screen) != null) {
            return WeituoStockApply.getKeyboard(this.screen).hide();
        }
        return false;
    }
}
