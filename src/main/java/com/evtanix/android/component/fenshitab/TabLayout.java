/*
 * Hosts a tab bar and a tab content panel and rebuilds both from the StockInfo passed in as a
 * runtime parameter. onFinishInflate finds the two views and makes the content panel a listener
 * for tab clicks. parseRuntimeParam then resolves the market, fetches that market's tabs, applies
 * the URL-style params and initialises both views. Page lifecycle calls are forwarded to the
 * content panel as numeric events. The flags topViewMode and pageGotoTop are set by
 * applyTabParams, read by postPendingTask and by the posted tasks through the static accessors,
 * and cleared in onBackground together with any queued task. The scroll helpers walk up the parent
 * chain to the nearest FenshiFrameLayout.
 */
package com.evtanix.android.component.fenshitab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.StockInfo;
import com.evtanix.optimize.StringUtils;
import com.evtanix.optimize.TabConfigManager;
import com.evtanix.optimize.TabItem;
import com.evtanix.optimize.TabLayoutInitTask;
import com.evtanix.optimize.TabLayoutRefreshTask;
import com.evtanix.optimize.TabLayoutRedrawTask;
import com.evtanix.optimize.TabSelectionState;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.HashMap;
import java.util.List;

public class TabLayout extends LinearLayout implements PageComponent, DataReceiver {
   public static final String TAG = "TabLayout";
   /**
    * Compared against the "tabtopmode" param; only an exact "1" can turn topViewMode on.
    */
   public static final String TAB_TOP_MODE_VALUE = "1";
   /**
    * Compared against the "pagetop" param; only an exact "1" sets pageGotoTop.
    */
   public static final String PAGE_GOTO_TOP_VALUE = "1";

   private TabBar tabBar;
   private TabContentView tabContent;
   /**
    * Set by onActivity and consumed once by the next onForeground, which then scrolls the outer
    * frame to the top without animation.
    */
   private boolean needScrollToTop = false;
   private boolean topViewMode = false;
   private boolean pageGotoTop = false;

   /**
    * Last task queued by postPendingTask, kept so onBackground can remove it from the message
    * queue before it runs.
    */
   private Runnable pendingTask;

   public TabLayout(Context context) {
      super(context);
   }

   public TabLayout(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   /**
    * Recurses from root's parent upward and returns the top bar of the first FenshiFrameLayout
    * ancestor; it returns null only when the recursion reaches a null root.
    */
   private TabBar findTopBar(ViewGroup root) {
      if (root == null) {
         return null;
      } else if (root.getParent() instanceof FenshiFrameLayout) {
         FenshiFrameLayout layout = (FenshiFrameLayout)root.getParent();
         return layout.getTopBar();
      } else {
         return findTopBar((ViewGroup)root.getParent());
      }
   }

   /**
    * The outer top bar is re-themed only while it is visible; a hidden or missing one is left
    * alone.
    */
   private void initTheme() {
      tabBar.initTheme();

      TabBar topbar = findTopBar(this);
      if (topbar != null && topbar.getVisibility() == View.VISIBLE) {
         topbar.initTheme();
      }
   }

   /**
    * Uses the same parent walk as findTopBar and asks the first FenshiFrameLayout ancestor to
    * enter top-view mode, passing smoothScroll through.
    */
   private void scrollToTop(ViewGroup root, boolean smoothScroll) {
      if (root != null) {
         ViewParent parent = root.getParent();
         if (parent instanceof FenshiFrameLayout) {
            FenshiFrameLayout layout = (FenshiFrameLayout)parent;
            layout.scroll2TopViewMode(smoothScroll);
         } else {
            scrollToTop((ViewGroup)parent, smoothScroll);
         }
      }
   }
   
    /**
     * Example: params {tabid=3, tabtopmode=1} selects tab id 3, and topViewMode becomes true only
     * if TabSelectionState also reports an unlisted tab. A non-integer tabid leaves -1, so the
     * stored selection is untouched. With no params map, mode and goTop stay "" and both flags end
     * up false.
     */
    private void applyTabParams(StockInfo stockInfo) {
      int selectedTabId = -1;
      String mode = "";
      String goTop = "";
      
      HashMap<String, String> params = stockInfo.getParams();
      if (params != null) {
         String tabid = params.get("tabid");
         if (StringUtils.isInteger(tabid)) {
            selectedTabId = Integer.valueOf(tabid);
         }

         mode = params.get("tabtopmode");
         // The mode and page-top keys are removed from the map after reading, so a later read of
         // the same map no longer finds them.
         params.remove("tabtopmode");
         goTop = params.get("pagetop");
         params.remove("pagetop");
      }
      
      if (selectedTabId != -1) {
         TabSelectionState.setSelectedTabId(selectedTabId);
      }

      topViewMode = TAB_TOP_MODE_VALUE.equals(mode) && TabSelectionState.isUnlistedTab();
      pageGotoTop = PAGE_GOTO_TOP_VALUE.equals(goTop);
   }

   /**
    * topViewMode takes priority; when both flags are set, only the refresh task is posted and
    * stored for later removal.
    */
   private void postPendingTask() {
      if (topViewMode) {
         pendingTask = new TabLayoutRefreshTask(this);
         post(pendingTask);
      } else if (pageGotoTop) {
         pendingTask = new TabLayoutRedrawTask(this);
         post(pendingTask);
      }
   }
   
   /**
    * Same upward walk as scrollToTop, but this one asks the frame to scroll to its page header
    * view.
    */
   private void scrollToPageHeader(ViewGroup root) {
      if (root != null) {
         ViewParent parent = root.getParent();
         if (parent instanceof FenshiFrameLayout) {
            FenshiFrameLayout layout = (FenshiFrameLayout)parent;
            layout.scroll2PageHeaderView();
         } else {
            scrollToPageHeader((ViewGroup)parent);
         }
      }
   }

   public int OnNotifyProcess(String data) {
      return 0;
   }

   public String getCbasId() {
      // Returns null until onFinishInflate has found the content view.
      return tabContent != null ? tabContent.getCurrentTabCbasId() : null;
   }
   
   @Override
   public void lock() {}

   @Override
   public void onActivity() {
      // The content panel receives numeric event codes here and in the other lifecycle methods.
      needScrollToTop = true;
      tabBar.initTheme();
      tabContent.dispatchEvent(9);
   }

   @Override
   public void onBackground() {
      tabContent.dispatchEvent(1);
      topViewMode = false;
      pageGotoTop = false;
      if (pendingTask != null) {
          removeCallbacks(pendingTask);
          pendingTask = null;
      }
   }

   @Override
   protected void onFinishInflate() {
      super.onFinishInflate();
      tabBar = (TabBar)findViewById(R.id.tabbar);
      tabContent = (TabContentView)findViewById(R.id.tabcontent);
      // Wires tab clicks to the content panel; the other lifecycle methods expect both fields
      // found here to be non-null.
      tabBar.addTabClickListener(tabContent);
   }

   @Override
   public void onForeground() {
      initTheme();
      tabContent.dispatchEvent(2);
      
      // The flag is cleared before scrolling so that later foreground calls without a new
      // onActivity do not scroll again.
      if (needScrollToTop) {
         needScrollToTop = false;
         scrollToTop(this, false);
      }
   }

   @Override
   public void onPageFinishInflate() {}

   @Override
   public void onRemove() {
      tabBar.scrollToOrigin();
      tabContent.dispatchEvent(3);
      tabContent.clearAll();
   }

   @Override
   public void parseRuntimeParam(RuntimeParam runtimeParam) {
      StockInfo stockInfo;
      if (runtimeParam != null) {
         Object obj = runtimeParam.getValue();
         if (obj instanceof StockInfo) {
            stockInfo = (StockInfo)obj;
            if (stockInfo.stockCode == null || "".equals(stockInfo.stockCode)) {
               return;
            }
            
            String marketId = stockInfo.marketCode;
            if (marketId == null || "".equals(marketId)) {
               marketId = MiddlewareProxy.getStockValue(stockInfo.stockCode);
               stockInfo.setMarketId(marketId);
            }
            
            List<TabItem> tabs = TabConfigManager.getTabsForMarket(marketId, stockInfo.stockCode);
            // This must run before findSelectedIndex, because it may store a new selected tab id
            // taken from the params.
            applyTabParams(stockInfo);
            
            int selectedIndex = TabSelectionState.findSelectedIndex(tabs);
            tabBar.initViews(tabs, selectedIndex);
            tabContent.setParam(runtimeParam);
            tabContent.initView(tabs, selectedIndex, stockInfo.stockCode, marketId);
            tabContent.dispatchParam(runtimeParam);
            
            // Posted rather than run directly, so it executes after the views initialised above
            // have been handled by the message queue.
            post(new TabLayoutInitTask(this, tabs, selectedIndex));
         }
      }
   }

   @Override
   public void receive(QuoteBase data) {}

   @Override
   public void request() {
      tabContent.dispatchEvent(6);
   }

   @Override
   public void unlock() {}

   // Accessors for the posted tasks (TabLayoutInitTask, TabLayoutRefreshTask, TabLayoutRedrawTask).
   public static TabBar findTopBar(TabLayout layout, ViewGroup root) { return layout.findTopBar(root); }
   /**
    * These forward to private state so the task classes can read and change the layout without
    * widening its members.
    */
   public static TabContentView getTabContent(TabLayout layout) { return layout.tabContent; }
   public static void postPendingTask(TabLayout layout) { layout.postPendingTask(); }
   public static boolean isTopViewMode(TabLayout layout) { return layout.topViewMode; }
   public static void setTopViewMode(TabLayout layout, boolean mode) { layout.topViewMode = mode; }
   public static boolean isPageGotoTop(TabLayout layout) { return layout.pageGotoTop; }
   public static void setPageGotoTop(TabLayout layout, boolean goTop) { layout.pageGotoTop = goTop; }
   public static void scrollToTop(TabLayout layout, ViewGroup root, boolean smooth) { layout.scrollToTop(root, smooth); }
   public static void scrollToPageHeader(TabLayout layout, ViewGroup root) { layout.scrollToPageHeader(root); }

}
