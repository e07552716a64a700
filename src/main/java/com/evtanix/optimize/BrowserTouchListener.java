package com.evtanix.optimize;

import android.view.MotionEvent;
import android.view.View;

import com.evtanix.android.component.Browser;

/** Gives a Browser the focus when touched (for its text fields), unless it asked not to. */
public class BrowserTouchListener implements View.OnTouchListener {
    private final Browser browser;

    public BrowserTouchListener(Browser browser) {
        this.browser = browser;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (Browser.isFocusNeeded(browser) && (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP)
                && !v.hasFocus()) {
            v.requestFocus();
        }
        return false;
    }
}
