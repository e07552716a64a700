/*
 * On click, opens the font dialog through RequestDispatcher, using the title bar's context.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.view.TitleBar;

public class TitleBarHelpClickListener implements View.OnClickListener {
    final TitleBar titleBar;

    public TitleBarHelpClickListener(TitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public void onClick(View view) {
        RequestDispatcher.showFontDialog(this.titleBar.getContext());
    }
}
