/*
 * Shows the customer's query functions as a list, built from two resource arrays whose names and
 * page ids are paired by index once the page is inflated. Tapping an item opens the page whose id
 * is the item's type, except type 4002, which opens a browser page. The lifecycle and lock
 * callbacks do nothing.
 */
package com.evtanix.android.component.zheshang;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.optimize.QueryMenuAdapter;
import com.evtanix.optimize.QueryMenuItem;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RequestParam2;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * 客户查询功能列表
 *
 */
public class WeituoQueryForZheshang extends LinearLayout implements AdapterView.OnItemClickListener,PageComponent{

	private ListView listView = null;
	private QueryMenuAdapter adapter = null;

	private String[] pageNames;
	private int[] pageIds;

	public WeituoQueryForZheshang(Context context) {
		super(context);
	}

	public WeituoQueryForZheshang(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onRemove() {
	}

	@Override
	public void onBackground() {

	}

	@Override
	public void onForeground() {
	}

	@Override
	public void parseRuntimeParam(RuntimeParam data) {

	}

	@Override
	public void onActivity() {
	}

	@Override
	public void onPageFinishInflate() {

		listView = (ListView) findViewById(R.id.weituo_query_lv);
		listView.setOnItemClickListener(this);

		// The adapter is created only here, so a click before onPageFinishInflate would find it
		// null.
		adapter = new QueryMenuAdapter(this,null);

		pageNames = getContext().getResources().getStringArray(R.array.weituo_query_page);
		pageIds = getContext().getResources().getIntArray(R.array.weituo_query_pageid);
		// The count comes from the names array; pageIds must be at least as long, or the loop
		// throws ArrayIndexOutOfBoundsException, and extra ids are ignored.
		int nameLen = pageNames.length;

		QueryMenuItem[] menuItems = new QueryMenuItem[nameLen];
		for (int i = 0; i < nameLen; i++) {
			QueryMenuItem item = new QueryMenuItem(this, pageNames[i], pageIds[i]);
			menuItems[i] = item;
		}

		adapter.setMenuItems(menuItems);
		listView.setAdapter(adapter);
	}

	/**
	 * Returns 0 whatever the message.
	 */
	public int OnNotifyProcess(String message) {

		return 0;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int postion,
			long id) {

		QueryMenuItem info = (QueryMenuItem) adapter.getItem(postion);
		int type = info.type;

		RequestMessage message = null;
		// Type 4002 opens page 1727 with a type-19 browser entity whose title is filled from
		// hjg_suitably_query with the session's customer id.
		if(type == 4002){
			// 适当性查询页面
			message = new RequestMessage(0, 1727); 
			MiddlewareProxy.getUserSession();
			String title = getContext().getResources().getString(R.string.hjg_suitably_query,  MiddlewareProxy.getUserSession().getCustomerId());
			message.setParam(new RequestParam2(19,
					CommonBrowserLayout.createCommonBrowserEnity("适当性查询", title, "no")));
		}else{
			message = new RequestMessage(0, type);
			// The page reads the menu id it was opened for (type 5), e.g. the new-share list 3058/3056.
			message.setParam(new RequestParam2(5, Integer.valueOf(type)));
		}

		MiddlewareProxy.gotoPage(message);
	}

	@Override
	public void lock() {

	}

	@Override
	public void unlock() {

	}
}
