/*
 * Click listener that keeps one detail view and, on every click, passes that view to a static
 * method of its class.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.xinan.ZiXunDetailXINan;

public class DetailClickListener implements View.OnClickListener {

    final ZiXunDetailXINan detailView;

    public DetailClickListener(ZiXunDetailXINan detailView) {
        super();
        this.detailView = detailView;
    }

    @Override
    public void onClick(View v) {
        // The clicked view v is not used; only the stored detail view is passed.
        ZiXunDetailXINan.d(detailView);
    }

}
