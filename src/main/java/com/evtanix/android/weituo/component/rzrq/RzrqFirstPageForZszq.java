/*
 * Shows a margin-trading home page in a ScrollView: a swipeable grid of icon entries, eight per
 * page in four columns, above a list of entries, both built from resource arrays in
 * onPageFinishInflate. The static requestPage opens a page through openPage, which looks the id up
 * in pageEntries to add a parameter and an optional next page before sending the trade message.
 * setListViewHeight sizes the list to the sum of its rows so it shows every row inside the scroll
 * view. onForeground asks for data from a MarketInfoReceiver, created only for runtime value 2000
 * and dropped in onBackground, and from the ZszqNewStockReceiver.
 */
package com.evtanix.android.weituo.component.rzrq;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;

import com.evtanix.android.view.WrapContentHeightViewPager;
import com.evtanix.android.view.WrapHeightVpContentGridview;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.ZszqNewStockReceiver;
import com.evtanix.optimize.ZszqEntryGridAdapter;
import com.evtanix.optimize.ZszqListAdapter;
import com.evtanix.optimize.ResultTriple;
import com.evtanix.optimize.ZszqEntryItem;
import com.evtanix.optimize.ZszqPagerAdapter;
import com.evtanix.optimize.MarketInfoReceiver;
import com.evtanix.optimize.PagerChangeListener;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RequestParam2;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RzrqFirstPageForZszq extends ScrollView implements PageComponent {
	private ViewPager viewPager;
	private ListView entryListView;
	private ZszqListAdapter listAdapter;
	/**
	 * Item size in pixels, read from dimension resources while the page is constructed and passed
	 * to adapters through getItemLayoutParams.
	 */
	private AbsListView.LayoutParams itemLayoutParams = new AbsListView.LayoutParams(getResources().getDimensionPixelSize(R.dimen.firstpage_node_entrylist_item_width),
    		getResources().getDimensionPixelSize(R.dimen.firstpage_node_entrylist_item_height));

	/**
	 * Ids not in the map are sent with no parameter and no next page. 2656 sends (5, 2656) with
	 * next page 2649, while 2659 sends (5, 2672) and keeps the default next page.
	 */
	private static final Map<Integer, ResultTriple> pageEntries;
	
	static {
		pageEntries = new ArrayMap<>();
		//页面id -> (跳转页面id, 参数键, 参数值)，跳转页面id为-1时不设置
		pageEntries.put(2648, new ResultTriple(2671, 5, 2648));
		pageEntries.put(2659, new ResultTriple(-1, 5, 2672));
		pageEntries.put(3851, new ResultTriple(-1, 50, 3851));
		pageEntries.put(2656, new ResultTriple(2649, 5, 2656));
		pageEntries.put(2657, new ResultTriple(2650, 5, 2657));
		pageEntries.put(2681, new ResultTriple(-1, 5, 2681));
	}

	public RzrqFirstPageForZszq(Context context) {
		super(context);
	}
	
	public RzrqFirstPageForZszq(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 供适配器及监听器类访问页面状态
	public static AbsListView.LayoutParams getItemLayoutParams(RzrqFirstPageForZszq page) {
		return page.itemLayoutParams;
	}

	public static void requestPage(RzrqFirstPageForZszq page, int pageId) {
		page.openPage(pageId);
	}

	public static ZszqListAdapter getListAdapter(RzrqFirstPageForZszq page) {
		return page.listAdapter;
	}

	public int OnNotifyProcess(String text) {
		return 0;
	}

	@Override
	public void lock() {
	}

	@Override
	public void onActivity() {

	}

	@Override
	public void onBackground() {
		// After this, the market request runs again only if parseRuntimeParam sees 2000 again.
		refresher = null;
	}

	@Override
	public void parseRuntimeParam(RuntimeParam param) {
		// The value must be a non-null Integer equal to 2000; otherwise refresher keeps its
		// current value.
		if (param != null && param.getType() == 0 && param.getValue() != null && param.getValue().equals(2000)) {
			refresher = new MarketInfoReceiver(this, null);
		}
	}

	@Override
	public void onForeground() {
		// refresher is null unless parseRuntimeParam saw 2000 since the last onBackground;
		// requestHandler is set with the page and never replaced here.
		if(refresher!=null){
			refresher.request();
		}
		if(requestHandler!=null){
			requestHandler.request();
		}
	}

	@Override
	public void unlock() {

	}

	@Override
	public void onPageFinishInflate() {
		//顶部图标模块
		ArrayList<ZszqEntryItem> entryItemList = new ArrayList<>();
		String[] entryNames = getResources().getStringArray(R.array.rzrq_firstpage_entrylist_name);
		String[] entryResNames = getResources().getStringArray(R.array.rzrq_firstpage_entrylist_icon);
		// The three entry arrays are indexed by position up to entryNames.length, so each needs at
		// least that many elements; getIdentifier returns 0 for an icon name with no matching
		// drawable.
		int[] entryPageIds = getResources().getIntArray(R.array.rzrq_firstpage_entrylist_pageid);
		for (int i = 0; i < entryNames.length; i++) {
			int resId = getResources().getIdentifier(entryResNames[i], "drawable", getContext().getApplicationInfo().packageName);
			entryItemList.add(new ZszqEntryItem(this, resId, entryNames[i],entryPageIds[i]));
		}

		viewPager = (WrapContentHeightViewPager) findViewById(R.id.viewpager);
		int itemCountPerPage = 8;//一页放多少个item
		// 10 entries give ceil(10 / 8) = 2 grid pages, and each grid adapter gets the full list
		// plus its page index i.
		int pageCount = (int) Math.ceil(entryItemList.size() * 1.0 / itemCountPerPage);
		ArrayList<GridView> gridViewList = new ArrayList<>();
		for (int i = 0; i < pageCount; i++) {
			GridView gridView = new WrapHeightVpContentGridview(getContext());
			gridView.setNumColumns(4);
			gridView.setAdapter(new ZszqEntryGridAdapter(this, getContext(), entryItemList, i));
			gridViewList.add(gridView);
		}
		viewPager.setAdapter(new ZszqPagerAdapter(this, gridViewList));
		viewPager.setOnPageChangeListener(new PagerChangeListener(this));


		//点击list进入对应的二级菜单模块
		String[] listNames = getResources().getStringArray(R.array.rzrq_firstpage_list_name);//图片文字名称
		int[] listPageIds = getResources().getIntArray(R.array.rzrq_firstpage_list_pageid);//图片文字对应跳转pageid
		String[] listResNames = getResources().getStringArray(R.array.rzrq_firstpage_list_icon);//图片资源名称
		ArrayList<ZszqEntryItem> listItemList = new ArrayList<>();
		for (int i = 0; i < listNames.length; i++) {
			int resId = getResources().getIdentifier(listResNames[i], "drawable", getContext().getApplicationInfo().packageName);
			listItemList.add(new ZszqEntryItem(this, resId, listNames[i],listPageIds[i]));
		}
		entryListView = (ListView) findViewById(R.id.weituo_firstpage_lv);
		listAdapter = new ZszqListAdapter(this, getContext());
		listAdapter.setItems(listItemList);
		entryListView.setAdapter(listAdapter);
		// Must come after setAdapter, since setListViewHeight returns early when the list has no
		// adapter.
		setListViewHeight(entryListView);
	}

	@Override
	public void onRemove() {

	}
	
	private void openPage(int pageId) {
		RequestMessage m = new RequestMessage(0, pageId);
		ResultTriple result= pageEntries.get(pageId);
		if(result != null) {
			m.setParam(new RequestParam2(result.second, result.payload));
			// -1 in the table means the message keeps its default next page.
			if(result.first != -1) {
				m.setNextPageId(result.first);
			}
		}

		MiddlewareProxy.sendTradeMessage(m);
	}
	
	/**
	 * Measures each row with unspecified size and sets the list height to the sum of the rows plus
	 * one divider between each pair; 3 rows of 100px with a 2px divider give 304px.
	 */
	private void setListViewHeight(ListView listView) {
		// 获取listview的adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			// 逐个获取listview的子项
			View	listItem = listAdapter.getView(i, null, listView);
			// 测量子项的高度
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		// 获取listview的布局参数
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// 设置高度：子项高度之和加上分隔线高度
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}
	
	
	private MarketInfoReceiver refresher;
	private DataReceiver requestHandler = new ZszqNewStockReceiver(this);

}
