/*
 * Runnable that shows a message count badge on the navigation bar's message center icon, reusing
 * the badge tagged "BadgeView" in the icon's FrameLayout parent or creating one.
 */
package com.evtanix.optimize;

import android.widget.FrameLayout;

import com.evtanix.android.component.zheshang.FirstPageNaviBarZszq;
import com.evtanix.android.view.BadgeView;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class NaviBarBadgeShowRunnable implements Runnable {
    final FirstPageNaviBarZszq navBar;
    final int count;

    public NaviBarBadgeShowRunnable(FirstPageNaviBarZszq naviBarZszq, int msgCount) {
        navBar = naviBarZszq;
        count = msgCount;
    }

    @Override
    public void run() {
        BadgeView badgeView = null;
        if (FirstPageNaviBarZszq.getMsgCenterIcon(navBar).getParent() instanceof FrameLayout) {
            badgeView = (BadgeView) ((FrameLayout) FirstPageNaviBarZszq.getMsgCenterIcon(navBar).getParent()).findViewWithTag("BadgeView");
        }

        // A new badge is built when none is found, which includes the case where the parent is not
        // a FrameLayout.
        if (badgeView == null) {
            badgeView = new BadgeView(navBar.getContext());
            // The cast requires the new BadgeView to already carry FrameLayout layout parameters.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) badgeView.getLayoutParams();
            int padding = (int) navBar.getContext().getResources().getDimension(R.dimen.titlebar_left_width);
            // Margins use integer division of the title bar width: 100 px gives a top margin of 20
            // and a right margin of 25.
            params.setMargins(0, padding / 5, padding / 4, 0);
            badgeView.setLayoutParams(params);
            badgeView.setBadgeViewText(count + "");
            badgeView.setTextColor(navBar.getContext().getResources().getColor(R.color.new_red));
            badgeView.setBadgeViewBg(navBar.getContext().getResources().getColor(R.color.new_while));
            badgeView.setTargetView(FirstPageNaviBarZszq.getMsgCenterIcon(navBar));
        } else {
            badgeView.setBadgeViewText(count + "");
        }
    }

}
