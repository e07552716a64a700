/*
 * Tracks list scrolling for an expandable page. The scroller is shown or hidden by comparing the
 * first visible position with the previous one. Scroll-state changes mark the scroller hidden
 * while moving; on idle they refresh the page and flush any data that was held back during the
 * scroll.
 */
package com.evtanix.optimize;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.evtanix.android.component.hangqing.ExpandablePage;

/**
 * 滚动条处理
 * */
public class ExpandableScrollListener implements OnScrollListener {
	final ExpandablePage page;
	public ExpandableScrollListener(ExpandablePage pg){
		page = pg;
	}
	
	/**
	 * 向下滚动时隐藏滚动条，向上滚动时显示
	 */
	@Override
	public void onScroll(AbsListView view,int firstVisibleItem,int visibleItemCount,int totalItemCount){
		int lastVisibleItem = firstVisibleItem + visibleItemCount;
		if(firstVisibleItem>page.selectedIndex){
			page.notifyScrollerVisibleChanged(false);
		}else if (firstVisibleItem<page.selectedIndex) {
			page.notifyScrollerVisibleChanged(true);
		}
		// selectedIndex keeps the last first-visible position; e.g. moving from 4 to 6 hides the
		// scroller, going from 6 back to 5 shows it, and an unchanged value leaves it alone.
		page.selectedIndex = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int t){
		switch(t){
		case OnScrollListener.SCROLL_STATE_IDLE:
			ExpandablePage.setScrollerVisible(page, true);
			if(page.hasRequests()){
				page.onRefresh(false, true);
			}
			Logger.info("hqinfo", "onScrollStateChanged_idel");
			if(page.mIsReceiveNewDatas){
				page.adapter.notifyDataSetChanged();
				page.mIsReceiveNewDatas = false;
			}
			
			
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			ExpandablePage.setScrollerVisible(page, false);
			Logger.info("hqinfo", "onScrollStateChanged_scroll");
			break;
		case OnScrollListener.SCROLL_STATE_FLING:
			ExpandablePage.setScrollerVisible(page, false);
			Logger.info("hqinfo", "onScrollStateChanged_fling");
			break;
		}
	}

}
