/*
 * Click listener that passes every click, whichever view it came from, to the personal-info page's
 * own click handling.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.zheshang.ModifyPersonalInfo;

public class ModifyInfoClickListener implements View.OnClickListener {

    final ModifyPersonalInfo page;

    public ModifyInfoClickListener(ModifyPersonalInfo page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.doClickEvent();
    }
}
