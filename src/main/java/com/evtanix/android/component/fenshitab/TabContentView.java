/*
 * Shows one tab page at a time and caches each page built so far, keyed by tab index. initView and
 * onTabChange pick the page for currentIndex, inflate it on first use through createTabView or
 * reuse the cached one, and swap it in as the only child. The three SparseArrays (views, page
 * components and over-scroll listeners) share that index key and are filled by the ViewDataBinder
 * when a page is built. dispatchEvent and dispatchParam later reach the components through them.
 * The param stored by setParam is what onTabChange forwards to the new page.
 */
package com.evtanix.android.component.fenshitab;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evtanix.optimize.Logger;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.OverScrollListener;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.ScreenUtil;
import com.evtanix.optimize.StockEntry;
import com.evtanix.optimize.StockInfo;
import com.evtanix.optimize.TabItem;
import com.evtanix.optimize.TabListener;
import com.evtanix.optimize.TabManagerImpl;
import com.evtanix.optimize.TabSelectionState;
import com.evtanix.optimize.ViewDataBinder;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.List;

/**
 * 左右切换布局容器
 */

public class TabContentView extends LinearLayout implements TabListener {

    private List<TabItem> tabList;

    private int currentIndex;

    /**
     * Components of each built page, keyed by tab index; they receive events from dispatchEvent
     * and onTabChange.
     */
    private SparseArray<List<PageComponent>> tabEventListeners;

    /**
     * Inflated page roots keyed by index; a hit means the page is reused instead of rebuilt.
     */
    private SparseArray<ViewGroup> tabViews;

    private SparseArray<OverScrollListener> tabScrollListeners;

    private ViewDataBinder viewBinder = new TabManagerImpl();

    private String pageId;

    private String pageKey;

    /**
     * Last value from setParam; may be null, in which case dispatchParam does nothing.
     */
    private RuntimeParam param;

    public TabContentView(Context context) {
        super(context);
        tabEventListeners = new SparseArray<List<PageComponent>>();
        tabViews = new SparseArray<ViewGroup>();
        tabScrollListeners = new SparseArray<OverScrollListener>();
    }

    public TabContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabEventListeners = new SparseArray<List<PageComponent>>();
        tabViews = new SparseArray<ViewGroup>();
        tabScrollListeners = new SparseArray<OverScrollListener>();
    }

    /**
     * For a tab with a non-blank URL, the URL is treated as a format string: with a StockInfo
     * value, the first %s becomes the market stock code and the second the stock name. The URL,
     * stock and tab tag are wrapped in a new RuntimeParam; otherwise prev is returned unchanged.
     */
    private RuntimeParam applyTabParam(RuntimeParam prev) {
        if (tabList != null && tabList.get(currentIndex) != null) {
            TabItem tabItem = tabList.get(currentIndex);
            String tabUrl = tabItem.getUrl();
            if (tabUrl != null && !"".equals(tabUrl.trim())) {
                if (prev.getValue() instanceof StockInfo) {
                    String marketStockCode = ScreenUtil.getMarketStockCode(((StockInfo) prev.getValue()).stockCode,
                            ((StockInfo) prev.getValue()).marketId);
                    tabUrl = String.format(tabUrl, marketStockCode, ((StockInfo) prev.getValue()).stockName);
                }
                StockEntry entry = new StockEntry();
                entry.stock = (StockInfo) prev.getValue();
                entry.name = tabUrl;
                entry.code = tabItem.getTabTag();
                return new RuntimeParam(55, entry);
            }
        }
        return prev;
    }

    /**
     * True only for a valid index whose item reports isDataSrcOne.
     */
    private boolean isTabLoadable(int index) {
        if (isValidIndex(index)) {
            TabItem tabItem = tabList.get(index);
            if (tabItem != null && tabItem.isDataSrcOne()) {
                return true;
            }
        }
        return false;
    }

    /**
     * A negative index returns null, but an index past the end of the list throws, so callers must
     * pass an in-range or negative index.
     */
    private View createTabView(int index) {
        if (index < 0) {
            return null;
        }

        if (tabList == null || !isValidIndex(index)) {
            throw new IllegalArgumentException("Your tablist size is not below the index,"
                    + " tabList=" + tabList + ", index=" + index);
        }
        TabItem tabItem = tabList.get(index);
        if (tabItem != null) {
            try {
                // Inflating with a null root drops the root's own layout_ attributes; addView
                // later gives the page default params.
                ViewGroup view = (ViewGroup) LayoutInflater.from(getContext()).inflate(
                        tabItem.getLayoutRes(), null);
                setMinHeight(view);

                // The view is cached before binding. If inflation or binding throws anything other
                // than InflateException, the catch below removes the cached view and that index's
                // components, and null is returned.
                tabViews.put(index, view);

                // Passes the shared maps so the binder can register this page's components and
                // over-scroll listener under the index.
                viewBinder.bindViewData(view, index, tabEventListeners);

                viewBinder.bindSlideData(view, index, tabScrollListeners);

                return view;
            } catch (InflateException e) {
                // Rethrown with the layout id added, so the failing resource shows in the message.
                throw new InflateException("Error occur when inflate layout, " + "layoutid="
                        + tabItem.getLayoutRes() + "\r\n" + e.toString());
            } catch (Exception e) {
                tabViews.remove(index);
                tabEventListeners.remove(index);
                Logger.error("TabLayout", "initView():e=" + e);
            }
        }
        return null;
    }

    private boolean isValidIndex(int index) {
        return (index >= 0 && tabList != null && tabList.size() > index);
    }

    /**
     * Height of the visible window frame, which excludes areas covered by system windows such as
     * the status bar.
     */
    private int getDrawHeight() {
        Rect rect = new Rect();
        getWindowVisibleDisplayFrame(rect);
        return rect.height();
    }

    /**
     * Only ever raises the minimum height so the tab fills the visible window below title, tab bar
     * and the page's bottom bar, where it has one. Example: 1800 - 144 - 122 - 150 = 1384. Before
     * API 16 getMinimumHeight() is unavailable, so a dimension stands in.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setMinHeight(View contentView) {

        int contentMinHeight;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            contentMinHeight = contentView.getMinimumHeight();
        } else {
            contentMinHeight = getContext().getResources().getDimensionPixelSize(
                    R.dimen.fenshi_tabcontent_height);
        }
        int titleHeight = getContext().getResources().getDimensionPixelSize(
                R.dimen.titlebar_height);
        // The bottom bar height counts only when the root view contains a bottom_bar.
        int bottomHeight = getRootView().findViewById(R.id.bottom_bar) == null ? 0
                : getContext().getResources().getDimensionPixelSize(R.dimen.stock_bottom_height);
        int fenshiTabHeight = getContext().getResources().getDimensionPixelSize(
                R.dimen.fenshi_tabbar_height) + 2;
        int drawHeight = getDrawHeight();

        int tabContentHeight = drawHeight - titleHeight - fenshiTabHeight - bottomHeight;
        if (contentMinHeight < tabContentHeight) {

            contentView.setMinimumHeight(tabContentHeight);
        }
    }

    /**
     * 释放子view的内存
     */
    public void clearAll() {
        // The displayed child is not removed; after this, the next lookup rebuilds every page.
        tabViews.clear();
        tabEventListeners.clear();
        tabScrollListeners.clear();
    }

    /**
     * 当前TabView发送Event
     * 
     * @param eventId
     */
    public void dispatchEvent(int eventId) {
        // Event 3 goes to the components of every cached page in turn. Any other event goes only
        // to the current tab, whose list is null if that page was never built.
        if (eventId == 3) {
            // 事件3分发给所有缓存过的tab页
            int size = tabEventListeners.size();
            for (int i = 0; i < size; i++) {
                int key = tabEventListeners.keyAt(i);
                List<PageComponent> comps = tabEventListeners.get(key);
                viewBinder.bindDataList(3, comps);
            }
        } else {
            List<PageComponent> comps = tabEventListeners.get(currentIndex);
            viewBinder.bindDataList(eventId, comps);
        }
    }

    public void dispatchParam(RuntimeParam p) {
        // Every component of the current page gets the param as rewritten by applyTabParam; a null
        // param or an unbuilt page makes this a no-op.
        List<PageComponent> comps = tabEventListeners.get(currentIndex);
        if (comps != null && p != null) {
            int size = comps.size();
            for (int i = 0; i < size; i++) {
                comps.get(i).parseRuntimeParam(applyTabParam(p));
            }
        }
    }

    /**
     * Null when the current page was never built or has no registered listener.
     */
    public OverScrollListener getCurrentScrollListener() {
        return tabScrollListeners.get(currentIndex);
    }

    /**
     * 返回当前tab页的cbasId
     * 
     * @return
     */
    public String getCurrentTabCbasId() {
        // The tab tag, or null for an out-of-range index or a missing entry.
        if (tabList != null && currentIndex >= 0 && currentIndex < tabList.size()) {
            TabItem tab = tabList.get(currentIndex);
            if (tab != null) {
                return tab.getTabTag();
            }
        }
        return null;
    }

    public List<TabItem> getTabList() {
        return tabList;
    }

    /**
     * 初始化tab内容
     * 
     * @param tablists
     * @param defaultIndex
     * @param pageId
     * @param pageKey
     */
    public void initView(List<TabItem> tablists, int defaultIndex, String pageId, String pageKey) {

        // tab数量或页面变化时，通知并清空缓存的tab页
        if (this.tabList != null && tablists.size() != this.tabList.size()
                || !TextUtils.equals(this.pageKey, pageKey)) {
            // The test above groups as (a previous list exists and its size differs) or (the page
            // key differs). Before the caches are cleared, event 1 reaches the current tab and
            // event 3 reaches every cached page.
            dispatchEvent(1);
            dispatchEvent(3);
            // 清空所有数据
            clearAll();
        }
        // The new list and index are taken as given; defaultIndex must be in range or negative for
        // createTabView.
        this.tabList = tablists;
        this.currentIndex = defaultIndex;
        View view = tabViews.get(currentIndex);
        if (view == null) {
            view = createTabView(currentIndex);
        } else {
            // A cached page gets event 9 instead of being rebuilt.
            dispatchEvent(9);
        }

        if (view != null) {
            // The old page is removed only when a new one exists, so a failed build leaves the
            // previous page on screen.
            removeAllViews();
            addView(view);
        }

        // Null ids are stored as the text "null", which is what a later initView compares against.
        this.pageId = pageId == null ? "null" : pageId;
        this.pageKey = pageKey == null ? "null" : pageKey;

    }

    @Override
    public void onTabChange(View parent, int oldPosition, int newPosition) {
        // Re-selecting the same tab is ignored. currentIndex moves first, so createTabView,
        // dispatchParam and the lookups below all target the new tab.
        if (oldPosition != newPosition) {
            currentIndex = newPosition;

            TabItem toTab = tabList.get(currentIndex);

            // Records the new tab in the shared selection state.
            TabSelectionState.setSelectedTab(toTab);
            // 事件分发
            List<PageComponent> comps = tabEventListeners.get(oldPosition);

            // Event 1 goes to the page being left; its list is null if that page was never built.
            viewBinder.bindDataList(1, comps);

            removeAllViews();
            View view = tabViews.get(currentIndex);

            List<PageComponent> compotents = null;

            // A new page is bound inside createTabView and gets no event 9; a cached page does.
            if (view == null) {
                view = createTabView(currentIndex);

                compotents = tabEventListeners.get(currentIndex);
            } else {
                compotents = tabEventListeners.get(currentIndex);

                viewBinder.bindDataList(9, compotents);
            }

            if (view != null) {
                addView(view);
                // Order matters: the param goes first, then event 2, then event 6 when either the
                // old or the new tab is loadable.
                dispatchParam(param);

                viewBinder.bindDataList(2, compotents);
                if (isTabLoadable(oldPosition) || isTabLoadable(newPosition)) {

                    viewBinder.bindDataList(6, compotents);
                    // 清掉登录标记
                    MiddlewareProxy.setLoginMode(false);
                }

                if (toTab != null && toTab.getTabTag() != null) {
                    StockInfo info = null;
                    if (param != null && (param.getValue() instanceof StockInfo)) {
                        info = (StockInfo) param.getValue();
                    } else {
                        info = new StockInfo(null, pageId, this.pageKey);
                    }
                    toTab.getTabId();
                }
            }
        }
    }

    @Override
    public void onTabClick(View parent, int position) {

    }

    /**
     * Only stored; the param reaches components on the next onTabChange.
     */
    public void setParam(RuntimeParam p) {
        param = p;
    }

}
