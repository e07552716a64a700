/*
 * Runnable that stores a new holder in the page's group slot and redraws the list at once only
 * while the scroller is visible; otherwise it leaves mIsReceiveNewDatas set so the scroll listener
 * redraws later.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.hangqing.ExpandablePage;

/**
 * 更新表格数据，滚动停止时才刷新列表
 * */
public class ExpandableDataUpdateTask implements Runnable{
	final ExpandablePage page;
	final int index;
	final ExpandItemHolder data;
	
	public ExpandableDataUpdateTask(ExpandablePage page, int row, ExpandItemHolder data){
		this.page = page;
		this.index = row;
		this.data = data;
	}
	@Override
	public void run() {
		if(page.adapter != null){
			page.groupData[index] = data;
			page.mIsReceiveNewDatas = true;
			if(ExpandablePage.isScrollerVisible(page)){
				page.adapter.notifyDataSetChanged();
				page.mIsReceiveNewDatas = false;
			}
		}
	}
}
