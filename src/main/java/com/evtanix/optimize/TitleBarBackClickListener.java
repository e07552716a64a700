/*
 * Handles the title bar's back button. A registered back action listener takes the click;
 * otherwise a BackEvent with 1 is dispatched.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.view.TitleBar;

public class TitleBarBackClickListener implements View.OnClickListener {
    final TitleBar titleBar;

    public TitleBarBackClickListener(TitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public void onClick(View v) {
        if (TitleBar.getBackActionListener(this.titleBar) != null) {
            TitleBar.getBackActionListener(this.titleBar).onBackAction();
        } else {
            RequestDispatcher.dispatch(new BackEvent(1));
        }
    }
}
