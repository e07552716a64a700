/*
 * Runnable that removes a given badge from the frame layout that holds the navigation bar's
 * message center icon.
 */
package com.evtanix.optimize;

import android.widget.FrameLayout;

import com.evtanix.android.component.zheshang.FirstPageNaviBarZszq;
import com.evtanix.android.view.BadgeView;

public class NaviBarBadgeRemoveRunnable implements Runnable {
    final FirstPageNaviBarZszq navBar;
    final BadgeView badge;
    public NaviBarBadgeRemoveRunnable(FirstPageNaviBarZszq naviBarZszq, BadgeView badgeView) {
        navBar = naviBarZszq;
        badge = badgeView;
    }

    /**
     * The icon's parent must be a FrameLayout, or the cast fails.
     */
    @Override
    public void run() {
        ((FrameLayout) FirstPageNaviBarZszq.getMsgCenterIcon(navBar).getParent()).removeView(badge);
    }

}
