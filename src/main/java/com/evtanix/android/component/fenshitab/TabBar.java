/*
 * Lays out a horizontal row of tab headers and tracks which one is selected. initViews builds the
 * headers through TabItemFactory, sets their widths, inserts dividers and paints backgrounds.
 * onClick then moves the selection, scrolls the enclosing HorizontalScrollView so the tapped tab
 * sits near mid-screen, and notifies the registered TabListeners. The views found in
 * onFinishInflate (the content row and the top and bottom lines) are used by initViews and
 * initTheme, so inflation must finish before either runs. currentIndex holds the selection; theme
 * painting reads it, and onClick reads it to report the old index.
 */
package com.evtanix.android.component.fenshitab;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.evtanix.optimize.DensityUtil;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.ScreenUtil;
import com.evtanix.optimize.TabBarScrollRunnable;
import com.evtanix.optimize.TabItem;
import com.evtanix.optimize.TabItemFactory;
import com.evtanix.optimize.TabListener;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab导航
 */

public class TabBar extends LinearLayout implements View.OnClickListener {

    public static final String TAG = "TabBar";

    private LinearLayout contentLayout;

    private View topLine;

    private View bottomLine;

    /**
     * Index of the selected tab; initViews and setSelectIndex write it without a range check.
     */
    private int currentIndex;

    private List<BaseTabItem> tabItems;

    private List<View> dividerViews;

    /**
     * Kept in notification order; a TabContentView is inserted at the head.
     */
    private List<TabListener> tabClickListeners;

    private TabItemFactory tabItemCreator = new TabItemFactory(this);

    /**
     * Pixel form of the edge margin used by scrollToTab; zero until onFinishInflate sets it.
     */
    private int edgeOffset;

    public TabBar(Context context) {
        super(context);
    }

    public TabBar(Context context, AttributeSet attr) {
        super(context, attr);
    }

    /**
     * Fills the screen evenly when the tabs fit at their minimum width, otherwise keeps the
     * minimum so the row overflows and scrolls. Example: with a 200 px minimum on a 1080 px
     * screen, 4 tabs need 800 px, so each gets 270; 6 tabs need 1200 px, so each stays 200. Zero
     * tabs keep the minimum and skip the division.
     */
    private int calcTabWidth(int tabSize) {

        int tabWidth = getResources().getDimensionPixelSize(R.dimen.fenshi_tab_min_width);
        if (tabSize > 0) {
            int screenWidth = ScreenUtil.getScreenWidth();
            if (tabWidth * tabSize <= screenWidth) {
                tabWidth = screenWidth / tabSize;
            }
        }
        return tabWidth;
    }

    /**
     * Static accessor with the same result as getSelectedIndex; reads the field directly with no
     * range check.
     */
    public static int selectedIndexOf(TabBar o) {
        return o.currentIndex;
    }

    /**
     * 拖动Tab到适合位置
     * 
     * @param oldPos
     * @param newPos
     */
    private void scrollToTab(int oldPos, int newPos) {
        // Does nothing when the bar is not the direct child of a HorizontalScrollView.
        HorizontalScrollView parent = getParentOfHorizontalScrollView();
        if (parent != null) {
            // Screen x of the target tab, or -1 when the index has no tab.
            int tabLeft = getTabLeft(newPos);
            if (newPos > oldPos) {
                // 移到右侧的菜单，直接滚到菜单左Title出现在中右的位置
                int rightOffset = tabLeft - ScreenUtil.getScreenWidth() / 2 + edgeOffset;
                // Skips scrolling when the bar's right edge already meets the screen edge.
                if (rightOffset > 0 && !isScrolledToEnd()) {
                    int target = rightOffset + parent.getScrollX();
                    parent.smoothScrollTo(target, 0);
                }
            } else if (newPos < oldPos) {
                // 移到左侧的菜单，直接滚到菜单左Title出现在中左的位置
                int leftOffset = ScreenUtil.getScreenWidth() / 2 - tabLeft - edgeOffset;
                // The -1 check stops a missing tab from being treated as one at the far left; no
                // scroll happens when the view is already at its start.
                if (tabLeft != -1 && leftOffset > 0 && parent.getScrollX() > 0) {
                    int target = parent.getScrollX() - leftOffset;
                    parent.smoothScrollTo(target, 0);
                }
            }
        }
    }

    /**
     * 增加监听
     * 
     * @param listener
     */
    public void addTabClickListener(TabListener listener) {
        if (tabClickListeners == null) {
            tabClickListeners = new ArrayList<TabListener>();
        }

        if (listener != null && !tabClickListeners.contains(listener)) {
            if (listener instanceof TabContentView) {
                tabClickListeners.add(0, listener);
            } else {
                tabClickListeners.add(listener);
            }

        }
    }

    /**
     * Uses on-screen coordinates, so the result already reflects the parent's current scroll.
     */
    private int getTabLeft(int index) {
        View view = getTabView(index);
        int left = -1;
        if (view != null) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            left = location[0];
        }
        return left;
    }

    /**
     * Returns null for a missing list or an out-of-range index instead of throwing.
     */
    private View getTabView(int index) {
        if (tabItems != null) {
            if (tabItems.size() > index && index >= 0) {
                return tabItems.get(index);
            }
        }
        return null;
    }

    private HorizontalScrollView getParentOfHorizontalScrollView() {
        ViewParent parent = getParent();
        if (parent instanceof HorizontalScrollView) {
            return (HorizontalScrollView) parent;
        }
        return null;
    }

    /**
     * Returns 0 when there is no HorizontalScrollView parent, the same as an unscrolled one.
     */
    public int getParentScrollX() {
        HorizontalScrollView parent = getParentOfHorizontalScrollView();
        if (parent != null) {
            return parent.getScrollX();
        }
        return 0;
    }

    public int getSelectedIndex() {
        return currentIndex;
    }

    /**
     * Requires onFinishInflate to have found topLine, bottomLine and contentLayout. Repaints every
     * tab: the one at currentIndex gets its selected background and the others their default, then
     * the dividers take the border colour again.
     */
    public void initTheme() {

        int color = ResourceUtils.getColor(getContext(), R.color.fenshi_tab_border_color);

        topLine.setBackgroundColor(color);

        bottomLine.setBackgroundColor(color);
        
        int globalbg = ResourceUtils.getColor(getContext(), R.color.global_bg);
        
        contentLayout.setBackgroundColor(globalbg);
        
        setBackgroundColor(globalbg);
        
        
        if (tabItems != null) {
            int size = tabItems.size();
            for (int i = 0; i < size; i++) {
                if (i == currentIndex) {
                    tabItems.get(i).setSelectedBg();
                } else {
                    tabItems.get(i).setDefaultBg();
                }
            }
        }

        if (dividerViews != null) {
            int size = dividerViews.size();
            for (int i = 0; i < size; i++) {
                dividerViews.get(i).setBackgroundColor(color);
            }
        }
    }

    public void initViews(List<TabItem> tablists, int defaultIndex) {
        // A null or empty list leaves the existing tabs untouched.
        if (tablists == null || tablists.size() == 0) {
            return;
        }

        currentIndex = defaultIndex;
        BaseTabItem item = null;

        // The lists are reused and cleared, so a rebuild drops the old items and dividers.
        if (tabItems == null) {
            tabItems = new ArrayList<BaseTabItem>();
        } else {
            tabItems.clear();
        }

        if (dividerViews == null) {
            dividerViews = new ArrayList<View>();
        } else {
            dividerViews.clear();
        }

        int size = tablists.size();

        // A lone tab is made with factory mode 2 and its back type is ignored.
        if (size == 1 && tablists.get(0) != null) {
            item = tabItemCreator.createTabItem(0, 2, tablists.get(0)
                    .getTabName());
            tabItems.add(item);
        } else {

            for (int i = 0; i < size; i++) {
                TabItem tabItem = tablists.get(i);

                String backType = tabItem.getBackType();
                // Tabs without a back type use mode 1. The others use mode 0, and the casts below
                // require that item to be a TabItemWithBackgroundId.
                if (TextUtils.isEmpty(backType)) {

                    item = tabItemCreator.createTabItem(i, 1,
                            tabItem.getTabName());
                    tabItems.add(item);
                } else {
                    item = tabItemCreator.createTabItem(i, 0,
                            tabItem.getTabName());

                    ((TabItemWithBackgroundId) item).setBackgroundType(backType);

                    String selectBackId = tabItem.getSelectBackId();
                    // The back type also serves as the resource type for getIdentifier; a name
                    // that is not found yields 0, which TabItemWithBackgroundId treats as no
                    // background.
                    if (!TextUtils.isEmpty(selectBackId)) {
                        ((TabItemWithBackgroundId) item).setSelectBackId(getResources()
                                .getIdentifier(selectBackId, backType, getContext().getPackageName()));
                    }

                    String defaultBackId = tabItem.getUnselectBackId();
                    if (!TextUtils.isEmpty(defaultBackId)) {
                        ((TabItemWithBackgroundId) item)
                                .setDefaultBackId(getResources().getIdentifier(defaultBackId, backType,
                                getContext().getPackageName()));
                    }
                    tabItems.add(item);
                }
            }
        }
        contentLayout.removeAllViews();

        int itemSize = tabItems.size();
        int tabWidth = calcTabWidth(itemSize);
        LayoutParams lparam = null;
        int dividerHeight = getResources().getDimensionPixelSize(R.dimen.fenshi_tabbar_height);
        int color = ResourceUtils.getColor(getContext(), R.color.fenshi_tab_border_color);
        // Every tab except the last is followed by a centred divider, 1 px wide and as tall as the
        // bar. The last tab is added after the loop, so there is no trailing divider. Example: 3
        // tabs give tab, divider, tab, divider, tab, and dividerViews holds 2.
        for (int i = 0; i < itemSize - 1; i++) {
            item = tabItems.get(i);
            lparam = new LayoutParams(tabWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            contentLayout.addView(item, lparam);

            View div = new View(getContext());
            div.setBackgroundColor(color);
            lparam = new LayoutParams(1, dividerHeight);
            lparam.gravity = Gravity.CENTER;
            contentLayout.addView(div, lparam);
            dividerViews.add(div);
        }

        item = tabItems.get(itemSize - 1);
        lparam = new LayoutParams(tabWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        contentLayout.addView(item, lparam);

        // Paints the selection state now that all items exist.
        initTheme();

        // Queued on the view's message queue instead of run now, so it runs after this call
        // returns and the new children are in place.
        post(new TabBarScrollRunnable(this, tabWidth));
    }

    /**
     * Exact equality: the bar counts as scrolled to the end only when its width equals the scroll
     * offset plus the screen width, so the screen width stands in for the viewport width.
     */
    private boolean isScrolledToEnd() {
        HorizontalScrollView parent = getParentOfHorizontalScrollView();
        if (parent != null) {
            int width = getWidth();
            int screenWidth = ScreenUtil.getScreenWidth();
            if (width == parent.getScrollX() + screenWidth) {
                return true;
            }
        }
        return false;
    }

    private boolean isValidIndex(int index) {
        return (index >= 0 && tabItems != null && tabItems.size() > index);
    }

    /**
     * Only clicks on views tagged with an Integer index are handled. With no listeners registered
     * nothing happens, not even a selection change; this is how removeTabClickListener blocks
     * taps.
     */
    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof Integer) {
            int index = (Integer) tag;
            if (tabClickListeners != null && tabClickListeners.size() > 0) {
                // The old index is captured before setIndexAndChangeBg overwrites currentIndex, so
                // onTabChange receives both values.
                int oldIndex = currentIndex;
                scrollToTab(oldIndex, index);
                setIndexAndChangeBg(index);

                // Every listener gets onTabClick; onTabChange follows only when the index actually
                // changed.
                for (TabListener tabClickListener : tabClickListeners) {

                    tabClickListener.onTabClick(this, index);
                    if (oldIndex != index) {
                        tabClickListener.onTabChange(this, oldIndex, index);
                    }
                }
            }
        }

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        topLine = findViewById(R.id.topline);
        bottomLine = findViewById(R.id.bottomline);
        contentLayout = (LinearLayout) findViewById(R.id.content);
        // 分时Tab跟左右边缘对齐的偏移值 40dp
        edgeOffset = (int) (40 * DensityUtil.density);
    }

    /**
     * 移除监听，这样可以屏蔽掉Tab的点击
     */
    public void removeTabClickListener() {
        // Clears all listeners at once; see onClick for the effect.
        if (tabClickListeners != null) {
            tabClickListeners.clear();
        }
    }

    /**
     * 回到原位
     */
    public void scrollToOrigin() {
        HorizontalScrollView parent = getParentOfHorizontalScrollView();
        if (parent != null) {
            parent.scrollTo(0, 0);
        }
    }

    /**
     * Invalid indexes are ignored, and re-selecting the current tab just repaints it. currentIndex
     * must itself be valid, because its item is reset to the default background.
     */
    public void setIndexAndChangeBg(int index) {
        if (isValidIndex(index)) {
            if (index != currentIndex) {
                tabItems.get(currentIndex).setDefaultBg();

                tabItems.get(index).setSelectedBg();

                currentIndex = index;
            } else {
                tabItems.get(index).setSelectedBg();
            }
        }
    }

    /**
     * Jumps without animation; does nothing without a HorizontalScrollView parent.
     */
    public void setParentScrollToOnX(int offset) {
        HorizontalScrollView parent = getParentOfHorizontalScrollView();
        if (parent != null) {
            parent.scrollTo(offset, 0);
        }
    }

    /**
     * Changes only the index; backgrounds keep their old state until initTheme or
     * setIndexAndChangeBg repaints them.
     */
    public void setSelectIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

}
