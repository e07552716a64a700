/*
 * Serves as the home page: it extends the node-building pull-to-refresh scroll view and reacts to
 * being shown, hidden and pulled. When it comes to the foreground it shows the next queued popup,
 * starts auto-login if needed, asks NodeDataManager for node data when a network is up, resets the
 * title background and unlocks the host TabActivity's drawer. If the left drawer was open when the
 * page last went to the background, that drawer is reopened; going to the background locks the
 * drawer closed and records that open state in the user session. A pull-to-refresh repeats the
 * data request, or shows a toast when offline. The title bar view is inflated once and reused by
 * later getTitleStruct calls.
 */
package com.evtanix.android.component.firstpage.qs;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.evtanix.android.component.firstpage.FirstpageVerticalScroller;
import com.evtanix.android.component.zheshang.FirstPageNaviBarZszq;
import com.evtanix.android.component.zheshang.UserCenterForZheshang;
import com.evtanix.optimize.ActionPacket;
import com.evtanix.optimize.ActionRouter;
import com.evtanix.optimize.BuriedPointManager;
import com.evtanix.optimize.CbasSender;
import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.FeatureFlags;
import com.evtanix.optimize.FirstPageDrawerListener;
import com.evtanix.optimize.LoginStateManager;
import com.evtanix.optimize.MenuConfig;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.NodeDataManager;
import com.evtanix.optimize.PopGuideTask;
import com.evtanix.optimize.PopupManager;
import com.evtanix.optimize.PreferenceUtils;
import com.evtanix.optimize.RefreshListener;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.optimize.CustomToast;
import com.evtanix.plat.android.TabActivity;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;

public class FirstPageDynamicQs extends FirstpageNodeCreatorQs implements RefreshListener<FirstpageVerticalScroller>, ComponentContainer{
    
    /**
     * 主页背景状态：
     * 位于前台
     */
    private boolean foreground;
    /**
     * 标题栏视图
     */
    private View titleView;
    public static final int SHOW_POP_UP_NOTICE = 1;
    
    public static final int DISMISS_POP_UP_NOTICE = 2;
    
    public static final int VIEW_ONBACKGROUND = 3;
    
    
    public FirstPageDynamicQs(Context context) {
        super(context);
    }
    
    public FirstPageDynamicQs(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    public TitleStruct getTitleStruct() {
        TitleStruct titleStruct = new TitleStruct();
        if (titleView == null) {
            // Feature flag "339" picks which of the two navibar layouts is inflated; the choice is
            // made only once, since later calls reuse titleView.
            int layoutId = FeatureFlags.isEnabled("339") 
                    ? R.layout.component_firstpage_navibar_zszq : R.layout.component_firstpage_navibar_qs;
            // Inflated with a null parent, so the view is handed to TitleStruct without being
            // attached to any parent here.
            titleView = LayoutInflater.from(getContext()).inflate(layoutId, null);
        }
        titleStruct.setLeftVisible(false);
        titleStruct.setRightVisible(false);
        titleStruct.setTitleView(titleView);
        titleStruct.setTitleViewFillParent(true);
        return titleStruct;
    }
    
    @Override
    public boolean getBottomVisiable() {
        // The bottom bar is always requested visible on this page.
        return true;
    }
    
    /**
     * 获取是否有网络连接。
     */
    public boolean isConnected(Context context){
        // Returns true only when the ConnectivityManager exists and reports an active network that
        // is connected or connecting; a missing service or no active network gives false.
        ConnectivityManager connectivity =
            (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null)
                return info.isConnectedOrConnecting();
        }
        return false;
    }
    
    /**
     * 判断是否为同一个key
     * @param currKey 当前最新的key
     */
    public boolean isNeedShowPopTips(String currKey) {
        // Compares against the key saved under sp_key_firstpage_guide in _sp_status_qs; a null or
        // empty current key gives false, and so does a key equal to the stored one. For example
        // stored "a" with current "b" gives true, current "a" gives false.
        String oldKey = PreferenceUtils.getString(getContext(), "_sp_status_qs", "sp_key_firstpage_guide");
        return !TextUtils.isEmpty(currKey) && !currKey.equals(oldKey);
    }
    
    @Override
    public void onPopGuideReady(ArrayList<?> messageList, String key) {
        if (isNeedShowPopTips(key)) {
            // Posting queues the guide task on this view's UI thread to run after the current
            // work; nothing is posted when isNeedShowPopTips says no.
            post(new PopGuideTask(this, messageList, key));
        }
    }
    
    @Override
    public void onComponentContainerBackground() {
        // Locks the drawer closed while the page is hidden, then records whether the start drawer
        // is open, which the foreground path reads back. The casts require the host activity to be
        // a TabActivity.
        foreground = false;
        ((TabActivity)MiddlewareProxy.getActivityHost().getActivity()).getDrawerLayout().setDrawerLockMode(
                DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        boolean isLeftOpen = ((TabActivity)MiddlewareProxy.getActivityHost().getActivity()).getDrawerLayout().isDrawerOpen(
                Gravity.START);
        MiddlewareProxy.getUserSession().setLeftDrawerOpened(isLeftOpen);
    }
    
    @Override
    public void onComponentContainerForeground() {
        foreground = true;
        // Each return to the foreground shows the next popup waiting in PopupManager.
        PopupManager.getInstance().showNext();
        LoginStateManager loginStateManager = LoginStateManager.getInstance();
        // Auto-login starts only when the user is not already logged in.
        if (!loginStateManager.isLoggedIn())
            loginStateManager.autoLogin();
        if (isConnected(getContext())) {
            // This page is passed to the data manager as the target of the request.
            NodeDataManager.getInstance().requestData(this);
        }
        // false selects the normal title bar background rather than the VIP one.
        setTitleBGRes(false);
        // The drawer and user-center steps run only when the host activity is a TabActivity.
        if(MiddlewareProxy.getActivityHost().getActivity() instanceof TabActivity){
            TabActivity tabActivity = (TabActivity)MiddlewareProxy.getActivityHost().getActivity();
            DrawerLayout drawerLayout = tabActivity.getDrawerLayout();
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            if(tabActivity.getUserCenterView() != null)
                ((UserCenterForZheshang)tabActivity.getUserCenterView()).onPageFinishInflate();
            // Reopens the start drawer if the background path recorded it open; otherwise, when
            // the title view is a FirstPageNaviBarZszq, its icon is transformed instead.
            if (MiddlewareProxy.getUserSession().isLeftDrawerOpened()) {
                drawerLayout.openDrawer(Gravity.START);
            } else if (titleView != null && titleView instanceof FirstPageNaviBarZszq) {
                ((FirstPageNaviBarZszq)titleView).transformIcon();
            }
        }
        
        //打点
        BuriedPointManager.getInstance(getContext()).recordPoint(MenuConfig.TAB_IDS[0],MenuConfig.TAB_LABELS[0]);
    }
    
    @Override
    public void onComponentContainerRemove() {
    }
    
    @Override
    public void onRefresh(PullToRefreshBase<FirstpageVerticalScroller> refreshView) {
        // With a network it requests fresh node data and sends the pull-to-refresh event; offline
        // it shows the network-unavailable toast for 2000 ms.
        if (isConnected(getContext())) {
            NodeDataManager.getInstance().requestData(this);
            MiddlewareProxy.getTradeManager().sendCbasWithExtras("2790.1.0.1.ptrf",1,CbasSender.getPageId(),100,100);
        } else {
            String msg = getContext().getResources().getString(R.string.network_not_avaliable);
            CustomToast.makeText(getContext(), msg, 2000, 4).show();
            onRefreshComplete();
        }
        // Runs on both branches, so the refresh indicator stops right away instead of waiting for
        // the requested data.
        onRefreshComplete();
    }
    
    @Override
    protected void onFinishInflate() {
        // Must be set before super.onFinishInflate, because the superclass builds its nodes there
        // and hands each node this listener.
        this.nodeEventListener = new ActionRouter(getContext());
        super.onFinishInflate();
        setBackgroundColor(ResourceUtils.getColor(getContext(), R.color.global_bg));
        // Pull-to-refresh gestures on this page are handled by onRefresh.
        setOnRefreshListener(this);
        // Content stays scrollable and visible while a refresh is in progress.
        setScrollingWhileRefreshingEnabled(true);
        setShowViewWhileRefreshing(true);
        TabActivity tabActivity = (TabActivity)MiddlewareProxy.getActivityHost().getActivity();
        DrawerLayout drawerLayout = tabActivity.getDrawerLayout();
        // Installs a drawer listener bound to this page and activity; the cast requires the host
        // activity to be a TabActivity.
        drawerLayout.setDrawerListener(new FirstPageDrawerListener(this,tabActivity));
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        if(tabActivity.getUserCenterView() != null)
            ((UserCenterForZheshang)tabActivity.getUserCenterView()).onPageFinishInflate();
    }

    /**
     * 设置顶部图片
     */
    public void setTitleBGRes(boolean isVip){
        // Does nothing when there is no activity host or title bar; isVip picks the VIP or normal
        // background bitmap.
        if(MiddlewareProxy.getActivityHost() != null 
                && MiddlewareProxy.getActivityHost().getTitleBar() != null){
            if(isVip){
                MiddlewareProxy.getActivityHost().getTitleBar().setBGBitmapRes(R.drawable.titlebar_vip_bg_img);
            }else {
                MiddlewareProxy.getActivityHost().getTitleBar().setBGBitmapRes(R.drawable.titlebar_normal_bg_img);
            }
        }
    }
    
    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        // Any menu item leads to this same action packet, and the event is always reported as
        // handled.
        ActionPacket packet = new ActionPacket(1, 1722);
        MiddlewareProxy.executeAction(packet);
        return true;
    }

    /**
     * Returns the page's title view, which stays null until getTitleStruct has run.
     */
    public static View getTitleView(FirstPageDynamicQs page) {
        return page.titleView;
    }
}
