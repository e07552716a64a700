/*
 * Top menu click handler: for a logged-in, non-temporary user it opens the host TabActivity's
 * drawer from the start edge; for anyone else it makes a dialog request instead.
 */
package com.evtanix.optimize;

import android.view.Gravity;
import android.view.View;

import com.evtanix.android.component.zheshang.FirstPageNaviBarZszq;
import com.evtanix.plat.android.TabActivity;

// 首页顶部菜单点击事件
public class NaviBarMenuClickListener implements View.OnClickListener {
    final FirstPageNaviBarZszq navBar;
    public NaviBarMenuClickListener(FirstPageNaviBarZszq naviBarZszq) {
        navBar = naviBarZszq;
    }

    @Override
    public void onClick(View v) {
        AccountInfo2 mUserInfo = MiddlewareProxy.getUserInfo();
        if (mUserInfo != null && !mUserInfo.isTemporary()) {
            // The host activity must be a TabActivity for this cast and the drawer call to work.
            TabActivity tabActivity = (TabActivity) MiddlewareProxy.getActivityHost().getActivity();
            tabActivity.getDrawerLayout().openDrawer(Gravity.START);
        } else {
            MiddlewareProxy.requestDialog(new DialogRequest(1, 0, false));
        }
    }

}
