/*
 * Builds a menu list from two paired resource arrays, one of titles and one of integer ids, and
 * sends a request message carrying the tapped entry's id to the middleware. initList looks up the
 * list view, builds one QueryItem per title and installs a fresh QueryAdapter. It runs from both
 * onPageFinishInflate and onForeground, so the adapter and its items are rebuilt each time the
 * page comes to the foreground. onItemClick reads the tapped item back from that adapter.
 */
package com.evtanix.android.weituo.component.hkstock;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.QueryAdapter;
import com.evtanix.optimize.QueryItem;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RequestParam2;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class HKStockQueryFirstPage extends LinearLayout implements AdapterView.OnItemClickListener,View.OnClickListener,PageComponent{
	private ListView listView;
	protected QueryAdapter adapter;
	/**
	 * Subclasses can point these two fields at other arrays before initList runs. The arrays are
	 * matched by index, so the id array must be at least as long as the title array, or the loop
	 * in initList throws ArrayIndexOutOfBoundsException.
	 */
	protected int titleResId = R.array.ggt_firstpage_title;
	protected int idResId = R.array.ggt_firstpage_id;
	private String[] titles;
	private int[] ids;
	
	public int OnNotifyProcess(String pageId) {
		return 0;
	}

	public HKStockQueryFirstPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
	public void onPageFinishInflate() {
        initList();
    }
	protected void initList() {
		listView = (ListView) findViewById(R.id.ggt_query_firstpage_lv);
		listView.setOnItemClickListener(this);
		Resources r = getContext().getResources();
	    titles = r.getStringArray(titleResId);
	    ids = r.getIntArray(idResId);

		final int len = titles.length;

	    QueryItem[] items = new QueryItem[len];

	    for (int i = 0; i < len; i ++) {
	        QueryItem item = new QueryItem(this,titles[i],ids[i]);
	        items[i] = item;
	    }
	    adapter = new QueryAdapter(this);
	    adapter.setItems(items);
	    
	    listView.setAdapter(adapter);
	}
	public HKStockQueryFirstPage(Context context) {
		super(context);
	}
	public void lock() {
		
	}
	public void onActivity() {
		
	}
	public void onBackground() {
		
	}
	public void onClick(View view) {
		switch(view.getId()){
		default:
			break;
		}
	}
	public void onForeground() {
		initList();
	}
	/**
	 * An item id of 0 sends nothing. Ids 3186 to 3189 all target request 3186 and carry the chosen
	 * id as the type-5 param, so those four entries share one destination and differ only by
	 * param. Any other id targets itself and carries its own id as the param.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
		QueryItem item = (QueryItem) adapter.getItem(index);
        int functionId = item.id;
        if (functionId != 0) {
        	RequestMessage requestMessage = new RequestMessage(0,functionId);
        	if(functionId==3186 || functionId==3187 || functionId==3188 || functionId==3189){
        		requestMessage = new RequestMessage(0,3186);
        		requestMessage.setParam(new RequestParam2(5, Integer.valueOf(functionId)));
        	}else{
        		requestMessage.setParam(new RequestParam2(
        				5,Integer.valueOf(functionId)));
        	}
        	MiddlewareProxy.sendMessage(requestMessage);
        }
	}
	public void onRemove() {
		
	}
	public void parseRuntimeParam(RuntimeParam param) {
		
	}
	public void unlock() {
		
	}
}
