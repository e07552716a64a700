/*
 * Drawer listener for the first page that reacts only when the drawer is fully opened or fully
 * closed. Opening tells the activity's user center view that it is in the foreground. Closing asks
 * the title view to transform its icon, but only when it is the expected navigation bar type.
 * Slide and state changes are ignored.
 */
package com.evtanix.optimize;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.evtanix.android.component.firstpage.qs.FirstPageDynamicQs;
import com.evtanix.android.component.zheshang.FirstPageNaviBarZszq;
import com.evtanix.android.component.zheshang.UserCenterForZheshang;
import com.evtanix.plat.android.TabActivity;

/**
 * Brings the user center to the foreground when the drawer opens and
 * restores the title bar icon when it closes.
 */
public class FirstPageDrawerListener implements DrawerLayout.DrawerListener {

    final FirstPageDynamicQs firstPage;

    final TabActivity activity;

    public FirstPageDrawerListener(FirstPageDynamicQs firstPage, TabActivity activity) {
        this.firstPage = firstPage;
        this.activity = activity;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        ((UserCenterForZheshang) activity.getUserCenterView()).onForeground();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        // Other title view types are left untouched, which avoids a ClassCastException.
        if (FirstPageDynamicQs.getTitleView(firstPage) instanceof FirstPageNaviBarZszq) {
            ((FirstPageNaviBarZszq) FirstPageDynamicQs.getTitleView(firstPage)).transformIcon();
        }
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }
}
