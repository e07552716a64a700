/*
 * Runnable that makes the navigation bar request its message forum data when run.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.zheshang.FirstPageNaviBarZszq;

public class NaviBarMsgForumRunnable implements Runnable {
    final FirstPageNaviBarZszq navBar;
    public NaviBarMsgForumRunnable(FirstPageNaviBarZszq naviBarZszq) {
        navBar = naviBarZszq;
    }

    @Override
    public void run() {
        navBar.requestMsgForum();
    }

}
