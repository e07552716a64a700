package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.WithDrawalsCommon;

/** The cancel button: asks the server to cancel the selected order. */
public class ConfirmClickListener implements View.OnClickListener {
    private final WithDrawalsCommon page;

    public ConfirmClickListener(WithDrawalsCommon page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        if (WithDrawalsCommon.accessAdapter(page).getCount() > 0) {
            page.sendKeyDown(WithDrawalsCommon.accessSelectedIndex(page));
        }
    }
}
