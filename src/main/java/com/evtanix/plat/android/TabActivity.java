/*
 * Builds the shared frame of a tabbed screen from one inflated layout: a title bar, a bottom tab
 * widget, a page content area and a right-hand sliding drawer. onCreate inflates the root, and
 * initViews then looks up each child and registers this activity as the tab click listener. Tab
 * clicks come back through onTabChanged and are passed on to the subclass's onTabSelected.
 * updateDrawerVisibility keeps the drawer's visibility, its callbacks and the sliding space
 * padding mode in step.
 */
package com.evtanix.plat.android;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.evtanix.android.component.SlidePageDrawer;
import com.evtanix.android.view.AndroidSlidingSpace;
import com.evtanix.android.view.HackyDrawerLayout;
import com.evtanix.android.view.HexinBaseLayout;
import com.evtanix.android.view.TabWidget;
import com.evtanix.android.view.TitleBar;
import com.evtanix.optimize.ConfigStore;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.TabSelectListener;
import com.evtanix.plat.android.ZheshangSecurity.R;

public abstract class TabActivity extends ParentActivity implements TabSelectListener {

    protected HexinBaseLayout frameLayout;

    private TabWidget tabWidget;

    protected View rootView;

    public ViewGroup pageContent;

    protected SlidePageDrawer slidingDrawer;

    private View slidingContent;

    private AndroidSlidingSpace slidingSpace;

    /**
     * 标题栏
     */
    protected TitleBar titleBar = null;

    /**
     * Maps drawer visibility to a padding mode: VISIBLE gives mode 2, and GONE, INVISIBLE or any
     * other value gives mode 1.
     */
    private void applyPaddingMode(int visibility) {
        if (visibility == View.VISIBLE) {
            this.slidingSpace.setPaddingMode(2);
        } else {
            this.slidingSpace.setPaddingMode(1);
        }
    }

    /**
     * 初始化各个view
     */
    private void initViews() {
        // Relies on onCreate having already set rootView as content; before that, these lookups
        // return null.
        titleBar = (TitleBar) findViewById(R.id.page_title_bar);
        tabWidget = (TabWidget) findViewById(R.id.tab_widget);
        tabWidget.setFocusable(true);
        tabWidget.setClickable(true);
        tabWidget.setHXTabClickListener(this);
        tabWidget.setBackgroundResource(ResourceUtils.getDrawableRes(this, R.drawable.tabbar_bg_img));

        ConfigStore hxSettingsStore = MiddlewareProxy.getSettingsStore();
        // A missing settings store counts as a flag of 0, so the background set just above is kept
        // unless the flag equals ConfigStore.ON.
        int isGuojintaiyang = hxSettingsStore != null ? hxSettingsStore.getIntValue("is_guojin_taiyang", 0)
                : 0;
        if (isGuojintaiyang == ConfigStore.ON) {
            tabWidget.setBackgroundResource(R.drawable.titlebar_normal_bg_img);
        }

        pageContent = (ViewGroup) findViewById(R.id.page_content);
        // 右边抽屉
        slidingDrawer = (SlidePageDrawer) findViewById(R.id.sliding_drawer);
        slidingDrawer.setVisibility(View.GONE);
        slidingContent = findViewById(R.id.sliding_content);
        slidingSpace = (AndroidSlidingSpace) findViewById(R.id.sliding_space);
        // The drawer starts hidden, yet the padding mode is set as for a visible drawer until
        // updateDrawerVisibility is first called.
        applyPaddingMode(View.VISIBLE);
        if (rootView instanceof HackyDrawerLayout) {
            ((HackyDrawerLayout) rootView).setDrawerLockMode(1); // 设置右侧抽屉不能滑出来
        }
    }

    /**
     * Only turns on hardware acceleration for the window, on API 16 and up or API 11 to 13; API 14
     * or 15, for example, is left unchanged.
     */
    private void setTranslucentFlag() {
        int version = Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.JELLY_BEAN || (version >= Build.VERSION_CODES.HONEYCOMB && version < Build.VERSION_CODES.ICE_CREAM_SANDWICH)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
    }

    @Override
    public void onTabChanged(int reqway, int focusPageId) {
        // 更新当前页面id
        MiddlewareProxy.setPageType(focusPageId);
        // The page type is stored first, so onTabSelected already sees the new focused page id in
        // the middleware.
        onTabSelected(reqway, focusPageId);
    }

    /**
     * tab切换时回调
     */
    public abstract void onTabSelected(int reqway, int focusPageId);

    /**
     * 使指定tab得到焦点
     */
    public void focusTab(int pageId) {
        tabWidget.requestTabFocus(pageId);
    }

    /**
     * 增加子tab
     *
     * @param drawable 子tab图片
     */
    public void addSubtab(String subTitle, Drawable drawable) {
        tabWidget.addSubtab(subTitle, drawable);
    }

    /**
     * 更新右侧抽屉及其他状态
     */
    protected void updateDrawerVisibility(int visibility) {
        // Drawer callbacks fire only on a real change, so asking for VISIBLE twice calls
        // onForeground once; INVISIBLE leaves the drawer alone but still sets padding mode 1.
        if (visibility == View.VISIBLE && slidingDrawer.getVisibility() != View.VISIBLE) {
            this.slidingDrawer.setVisibility(visibility);
            this.slidingDrawer.onForeground();
        } else if (visibility == View.GONE && slidingDrawer.getVisibility() != View.GONE) {
            this.slidingDrawer.setVisibility(visibility);
            this.slidingDrawer.onBackground();
        }
        applyPaddingMode(visibility);
    }

    /**
     * 刷新右侧抽屉标题及背景色
     */
    public void refreshBackground() {
        if (slidingDrawer != null && slidingDrawer.getVisibility() == View.VISIBLE) {
            slidingDrawer.checkTitle();
        }
        if (slidingContent != null) {
            slidingContent.setBackgroundColor(ResourceUtils.getColor(getBaseContext(), R.color.global_bg));
        }
    }

    /**
     * @return 标题栏
     */
    public TitleBar getTitleBar() {
        return titleBar;
    }

    /**
     * @return 底部导航栏
     */
    public TabWidget getTabWidget() {
        return tabWidget;
    }

    /**
     * 通知右侧抽屉移除
     */
    protected void removeSlidingDrawer() {
        if (slidingDrawer != null) {
            slidingDrawer.onRemove();
        }
    }

    /**
     * 判断右边抽屉是否打开
     * */
    public boolean isSlidingDrawerOpen() {
        // Unlike the other drawer helpers this has no null check, so it needs initViews to have
        // run.
        return slidingDrawer.checkSlideDrawerOpenedAndForground();
    }

    public HexinBaseLayout getFrameLayout() {
        return frameLayout;
    }

    /**
     * The window flag is set before any content is added, and the root is set as content before
     * initViews searches the activity for views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentFlag();
        rootView = getLayoutInflater().inflate(R.layout.hexin_layout_frame,
                null);
        setContentView(rootView);
        frameLayout = (HexinBaseLayout) rootView.findViewById(R.id.frame_layout);
        initViews();
    }

    public SlidePageDrawer getSlidingDrawer() {
        return slidingDrawer;
    }
    
    /**
     * Returns null when the root is not a drawer layout, so callers must check the result.
     */
    public HackyDrawerLayout getDrawerLayout(){
        if(rootView instanceof HackyDrawerLayout){
            return (HackyDrawerLayout) rootView;
        }
        return null;
    }

    public View getUserCenterView() {
        if (rootView instanceof HackyDrawerLayout) {
            return rootView.findViewById(R.id.page_user_center_zs);
        }
        return null;
    }
}
