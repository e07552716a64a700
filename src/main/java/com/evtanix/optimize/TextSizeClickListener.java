package com.evtanix.optimize;

import android.view.View;

/** The text-size button of a browser page: opens the font setting dialog. */
public class TextSizeClickListener implements View.OnClickListener {
    private final View page;

    public TextSizeClickListener(View page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        RequestDispatcher.showFontDialog(page.getContext());
    }
}
