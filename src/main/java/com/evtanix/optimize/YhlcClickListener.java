/*
 * View click listener that passes its YhlcRgXiNan owner to the static YhlcRgXiNan.a on each click.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.xinan.YhlcRgXiNan;

public class YhlcClickListener implements View.OnClickListener {

    final YhlcRgXiNan owner;

    public YhlcClickListener(YhlcRgXiNan owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        YhlcRgXiNan.a(owner);
    }

}
