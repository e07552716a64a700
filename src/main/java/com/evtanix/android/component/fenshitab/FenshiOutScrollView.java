package com.evtanix.android.component.fenshitab;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import com.evtanix.android.component.curve.view.CurveSurfaceView;
import com.evtanix.android.component.fenshitab.view.FenShiHeadLineView;
import com.evtanix.android.view.AbstractScrollView;
import com.evtanix.optimize.DensityUtil;
import com.evtanix.optimize.FenshiScrollBackRunnable;
import com.evtanix.optimize.FenshiScrollToEndRunnable;
import com.evtanix.optimize.MoreDataProvider;
import com.evtanix.optimize.OverScrollListener;
import com.evtanix.optimize.ScrollStatusListener;
import com.evtanix.optimize.TabListener;
import com.evtanix.optimize.TabSelectionState;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 *
 *  分时滚动View（包含TabBar、分时图、Tab内容区域）
 */
public class FenshiOutScrollView extends AbstractScrollView implements TabListener{

    public static final String TAG="FenshiOutScrollView";

    public FenshiOutScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public FenshiOutScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FenshiOutScrollView(Context context) {
        super(context);
    }

    private TabBar topBar;

    private ScrollStatusListener titleBarListener;

    private TabContentView tabContent;

    private TabLayout tabLayout;

    //判断头部元素是否已经滑过
    private boolean isScrolledPastHead = false;

    private FenShiHeadLineView headLineView;

    public static int getTabLayoutTop(FenshiOutScrollView view) {

        return view.getTopOfTabLayout();
    }

    public static int getCurveSurfaceTop(FenshiOutScrollView view) {

        return view.getTopOfCurveSurfaceView();

    }

    /**
     * Edge-triggered: listeners fire only when t crosses the headline height. With a height of
     * 200, going from 150 to 210 notifies true, and 210 to 250 notifies nothing. t equal to the
     * height counts as passed.
     */
    private void updateHeadViewStatus(int t, int oldt) {
        // 如果滚动过了首图 就通知
        if (t >= getTopOfFenShiHeadView() && !isScrolledPastHead) {
            isScrolledPastHead = true;
            updateScrollStatus(isScrolledPastHead);
            // 如果未曾滚动过首图 就取消
        } else if (t < getTopOfFenShiHeadView() && isScrolledPastHead) {
            isScrolledPastHead = false;
            updateScrollStatus(isScrolledPastHead);
        }
    }

    private void notifyOverScrollListener(boolean clampedY) {
        // tabContent must be set, which happens in onFinishInflate, before any scroll callback
        // reaches here.
        OverScrollListener listener = tabContent.getCurrentScrollListener();
        if (listener != null) {
            listener.notifyParentOverScroll(clampedY);
        }
    }

    /**
     * False when there is no current listener or it is not a MoreDataProvider.
     */
    private boolean hasMoreScrollData() {
        OverScrollListener listener = tabContent.getCurrentScrollListener();
        if (listener != null && (listener instanceof MoreDataProvider)) {
            MoreDataProvider moreDataProvider = (MoreDataProvider) listener;
            return moreDataProvider.isHasMoreData();
        }
        return false;
    }

    private void notifyTopViewModeListener(boolean isCurrentTopViewMode) {
        OverScrollListener listener = tabContent.getCurrentScrollListener();
        if (listener != null) {
            listener.notifyTopViewMode(isCurrentTopViewMode);
        }
    }

    private boolean isScrollLocked() {
        if (TabSelectionState.isUnlistedTab()) {
            return true;
        }
        return false;
    }

    private void updateScrollStatus(boolean status) {
        if (titleBarListener != null) {
            titleBarListener.notifyScrollStatusChanged(status);
        }
        if (headLineView != null) {
            headLineView.setIsNeedNotifyDataChanged(status);
        }
    }

    /**
     * 获取小图separator的位置
     */
    private int getTopOfCurveSurfaceView() {
        // Returns 0 when there is no curve view. If it sits directly in the scroll content, its
        // own top is already in scroll coordinates. Otherwise the parent's top is used, which
        // looks only one level up.
        int ret = 0;
        if (curveSurfaceView != null) {
            ViewParent parent = curveSurfaceView.getParent();
            //检查父视图是否为第一个子View
            if (parent == this.getChildAt(0)) {
                ret = curveSurfaceView.getTop();
            } else {
                if (parent instanceof View) {
                    ret = ((View) parent).getTop();
                }
            }
        }
        return ret;

    }

    private int getTopOfFenShiHeadView() {
        int ret = 0;
        if (headLineView != null) {
            // The headline height doubles as the scroll offset where the head is passed, so the
            // headline must be the first thing in the scroll content.
            ret = headLineView.getHeight();
        }
        return ret;
    }

    private int getTopOfTabLayout() {
        int ret = 0;
        if (tabLayout != null) {
            ret = tabLayout.getTop();
        }
        return ret;

    }

    @Override
    public void dismissTopView(int screenState) {
        // The local topBar is the pinned copy and this.topBar is the in-scroll bar. The selection
        // and horizontal offset are copied pinned to inner before the pinned copy is hidden.
        // Without that parent, nothing happens.
        if ((getParent() instanceof FenshiFrameLayout)) {
            FenshiFrameLayout parent = (FenshiFrameLayout) getParent();
            TabBar topBar = parent.getTopBar();
            if (topBar != null) {
                this.topBar.setIndexAndChangeBg(topBar.getSelectedIndex());
                this.topBar.setParentScrollToOnX(topBar.getParentScrollX());
            }
            parent.showTopViewAndBt(false);
        }
    }

    @Override
    public int[] initViewTops() {
        // Computed on first call and cached. Later layout changes do not refresh it, and a call
        // made before layout caches 0.
        if (viewTops == null) {
            viewTops = new int[1];
            viewTops[0] = getTopOfTabLayout();
        }
        return viewTops;
    }

    @Override
    public void notifyCurrentViewMode(boolean isCurrentTopViewMode) {
        super.notifyCurrentViewMode(isCurrentTopViewMode);
        notifyTopViewModeListener(isCurrentTopViewMode);
    }

    public void notifyTopViewMode() {
        notifyTopViewModeListener(topViewMode);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        topBar = (TabBar) findViewById(R.id.tabbar);
        tabContent = (TabContentView) findViewById(R.id.tabcontent);
        tabLayout = (TabLayout) findViewById(R.id.tabcontainer);
        curveSurfaceView = (CurveSurfaceView) findViewById(R.id.fenshi);
        topBar.addTabClickListener(this);
        headLineView = (FenShiHeadLineView) findViewById(R.id.fenshi_headline_view);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // Only a bottom clamp is forwarded. A clamp at the top has scrollY 0, so it is filtered
        // out and clampedY is always true when passed on.
        if (clampedY && scrollY > 0) {
            notifyOverScrollListener(clampedY);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // 一次滚动距离过大时回到原位置
        if (oldt >= 0 && (t - oldt) > (100.0F * DensityUtil.density) && !isScrollLocked()) {
            scrollTo(0, oldt);
        } else {
            super.onScrollChanged(l, t, oldl, oldt);
            // 改变头部
            updateHeadViewStatus(t, oldt);
        }

    }

    @Override
    public void onTabChange(View v, int index, int previousIndex) {
        notifyTopViewModeListener(topViewMode);

        // Deferred with post, so the scroll runs after this callback returns. A change from the
        // in-scroll bar scrolls back, and one from the pinned bar scrolls to the end.
        if (v == topBar) {
            post(new FenshiScrollBackRunnable(this));
        } else {
            post(new FenshiScrollToEndRunnable(this));
        }
    }

    @Override
    public void onTabClick(View v, int index) {
    }

    @SuppressLint("NewApi")
    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
            int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
            boolean isTouchEvent) {
        // Applies only while dragging downward. If the tab still has more data, over-scroll is cut
        // to 0 so the view stops at the edge. Flings are unaffected.
        if (isTouchEvent && maxOverScrollY > 0 && deltaY >= 0) {
            // 还有更多数据时不允许向下越界滚动
            if (hasMoreScrollData()) {
                maxOverScrollY = 0;
            }
        }

        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    public void setOnFenShiTitleBarTextChangeListener(ScrollStatusListener listener) {
        this.titleBarListener = listener;
    }

    @Override
    public void showTopView(int screenState) {
        // The reverse of dismissTopView: the inner bar's selection and offset are copied to the
        // pinned bar, re-themed first, before it is shown.
        if ((getParent() instanceof FenshiFrameLayout)) {
            FenshiFrameLayout parent = (FenshiFrameLayout) getParent();
            TabBar topBar = parent.getTopBar();
            if (topBar != null) {
                topBar.initTheme();
                topBar.setIndexAndChangeBg(this.topBar.getSelectedIndex());
                topBar.setParentScrollToOnX(this.topBar.getParentScrollX());
            }
            parent.showTopViewAndBt(true);
        }
    }

    public void smoothScrollToTopMode(boolean isForce) {
        // Does nothing unless the view is already in top-view mode or isForce is set.
        if (topViewMode || isForce) {
            smoothScrollTo(0, getTopOfTabLayout());
        }
    }

}
