/*
 * Dispatches the first page's UI messages by their what code. Message 1 goes back from a visible
 * login view and refreshes a visible account switch, and message 2 reloads the list. Message 3
 * rebuilds the paged grid from a list of items, and message 4 goes back and refreshes the
 * accounts. Other codes do nothing, and message 3 with a non-list obj also does nothing.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;

import com.evtanix.android.component.zheshang.WeituoFirstPageForZs;
import com.evtanix.android.view.WrapHeightVpContentGridview;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;

public class WeituoFirstPageHandler extends Handler {

	final WeituoFirstPageForZs page;

	public WeituoFirstPageHandler(WeituoFirstPageForZs page) {
		this.page = page;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 1:
			if (WeituoFirstPageForZs.getLoginView(page).getVisibility() == View.VISIBLE) {
				page.doPageBack();
			}
			// The account switch is optional, and only a visible one is refreshed.
			if (WeituoFirstPageForZs.getAccountSwitch(page) != null && WeituoFirstPageForZs.getAccountSwitch(page).getVisibility() == View.VISIBLE)
				WeituoFirstPageForZs.getAccountSwitch(page).refreshAccount();
			break;
		case 2:
			// A list obj replaces the adapter's data; any other obj, such as the empty message
			// from SendEmptyMessageTask, only redraws the current data. The list height is then
			// recomputed from its children.
			if (msg.obj instanceof ArrayList) {
				WeituoFirstPageForZs.getListAdapter(page).setData((ArrayList) msg.obj);
			}
			WeituoFirstPageForZs.getListAdapter(page).notifyDataSetChanged();
			page.setListViewHeightBasedOnChildren(WeituoFirstPageForZs.getListView(page));
			break;
		case 3:
			if (msg.obj instanceof ArrayList) {
				ArrayList list = (ArrayList) msg.obj;
				// eight items per grid page
				int pageSize = list.size() / 8;
				// Rounds up so a partial page still gets a grid: 17 items give 17 / 8 = 2 with
				// remainder 1, so 3 pages, while 16 give exactly 2 and an empty list gives 0.
				if (list.size() % 8 != 0)
					pageSize++;

				// The old grids are cleared before the new ones are added, so a non-null list ends
				// up holding exactly pageSize grids.
				if (WeituoFirstPageForZs.getGridViews(page) != null) {
					WeituoFirstPageForZs.getGridViews(page).clear();
				}
				WeituoFirstPageForZs.getViewPager(page).removeAllViews();
				WeituoFirstPageForZs.getViewPager(page).invalidate();
				WeituoFirstPageForZs.getPagerAdapter(page).notifyDataSetChanged();
				// The new adapter reads the same grid list through the page, so it sees the grids
				// built below.
				WeituoFirstPageForZs.setPagerAdapter(page, new GridPagerAdapter(page));

				for (int i = 0; i < pageSize; i++) {
					GridView gridView = new WrapHeightVpContentGridview(page.getContext());
					gridView.setNumColumns(4);
					// Each grid gets the full item list and its page number i and shows four
					// columns.
					gridView.setAdapter(new FirstPageGridAdapter2(page, list, i));
					gridView.setClipChildren(false);
					gridView.setClickable(true);
					gridView.setFocusable(true);
					gridView.setSelector(R.color.transparent);
					WeituoFirstPageForZs.getGridViews(page).add(gridView);
				}

				// Attached only after all grids exist, so the adapter's count is pageSize.
				WeituoFirstPageForZs.getViewPager(page).setAdapter(WeituoFirstPageForZs.getPagerAdapter(page));

				// The indicator gets one dot per page, and none for an empty list.
				WeituoFirstPageForZs.getPageIndex(page).setCount(pageSize);
				WeituoFirstPageForZs.getPageIndex(page).invalidate();

				if (WeituoFirstPageForZs.getPagerAdapter(page) != null)
					WeituoFirstPageForZs.getPagerAdapter(page).notifyDataSetChanged();
			}
			break;
		case 4:
			// Goes back first, then refreshes the account list.
			page.doPageBack();
			page.refreshMutiAccount();
			break;
		}
	}
}
