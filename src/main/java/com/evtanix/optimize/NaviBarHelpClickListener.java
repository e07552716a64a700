/*
 * Click handler for the navigation bar's help button that calls ZsUtils.openXiaoAi with the bar's
 * context.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.zheshang.FirstPageNaviBarZszq;

public class NaviBarHelpClickListener implements View.OnClickListener {
    final FirstPageNaviBarZszq navBar;
    public NaviBarHelpClickListener(FirstPageNaviBarZszq naviBarZszq) {
        navBar = naviBarZszq;
    }

    @Override
    public void onClick(View v) {
        ZsUtils.openXiaoAi(navBar.getContext());
    }
}
