/*
 * A CompactScrollView that installs a TopModeTouchProcess as its touch handler and forwards two
 * notifications to it: whether the parent has overscrolled and whether top-view mode is on.
 */
package com.evtanix.android.component.fenshitab;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.optimize.OverScrollListener;
import com.evtanix.optimize.TopModeTouchProcess;

/**
 * 新开页面顶部不跟外层滚动的scrollview
 * @see TopViewListView
 */
public class TopViewScrollView extends CompactScrollView implements OverScrollListener {

   public TopViewScrollView(Context context) {
      super(context);
   }

   public TopViewScrollView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }
   
   public TopViewScrollView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
   }

   @Override
   public void notifyParentOverScroll(boolean overScrolled) {
      ((TopModeTouchProcess)touchHandler).setParentOverScroll(overScrolled);
   }

   @Override
   public void notifyTopViewMode(boolean topViewMode) {
      ((TopModeTouchProcess)touchHandler).setInTopViewMode(topViewMode);
   }

   @Override
   protected void onFinishInflate() {
      super.onFinishInflate();
      // Assigned after super.onFinishInflate(); both notify methods cast touchHandler to this
      // type, so they expect inflation to have finished.
      touchHandler = new TopModeTouchProcess(this);
   }

}
