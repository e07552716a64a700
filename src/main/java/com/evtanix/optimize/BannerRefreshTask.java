/*
 * Runnable that makes the share/collect banner of a CommonBrowserLayout visible once it is posted
 * to the UI thread.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.plat.android.ZheshangSecurity.R;

/** Shows the share/collect banner of a common browser page. */
public class BannerRefreshTask implements Runnable {
    private final CommonBrowserLayout page;

    public BannerRefreshTask(CommonBrowserLayout page) {
        this.page = page;
    }

    @Override
    public void run() {
        // The banner is looked up by id on each run. A layout without it gives null, and then
        // nothing changes.
        View banner = page.findViewById(R.id.share_collect_banner);
        if (banner != null) {
            banner.setVisibility(View.VISIBLE);
        }
    }
}
