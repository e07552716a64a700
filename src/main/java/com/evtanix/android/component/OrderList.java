/*
 * A single-choice list of order rows, backed by an adapter that every constructor builds. A click
 * stores the position in currentSelect and passes it to each registered listener in turn. setData
 * replaces the rows and checks currentSelect again. setCurrentSelected only changes the stored
 * index, which takes effect at the next setData.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evtanix.optimize.OrderListAdapter;
import com.evtanix.optimize.OrderListItem;
import com.evtanix.optimize.OrderListItemClickListener;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 挂单列表
 */
public class OrderList extends ListView implements AdapterView.OnItemClickListener{
	
	private OrderListAdapter adapter;

	/**
	 * Defaults to 0, so the first row is checked after the first non-empty setData.
	 */
	private int currentSelect=0;

	private List<OrderListItemClickListener> clickListeners=new ArrayList<OrderListItemClickListener>();

	public OrderList(Context context) {
		super(context);
		initAdapter();
	}

	public OrderList(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAdapter();
	}

	public OrderList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAdapter();
	}

	public static int getCurrentSelectOf(OrderList list) {
		return list.currentSelect;
	}

	private void initAdapter() {
		adapter = new OrderListAdapter(this);
		setChoiceMode(CHOICE_MODE_SINGLE);
		this.setOnItemClickListener(this);
		this.setAdapter(adapter);
	}
	
	public void addClickListener(OrderListItemClickListener orderListItemClickListener){
		clickListeners.add(orderListItemClickListener);
	}
	
	public int getCurrentSelect() {
		return currentSelect;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		setDivider(new ColorDrawable(ResourceUtils.getColor(getContext(),R.color.wd_divider)));      
		setDividerHeight(1);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		currentSelect = position;
		synchronized (clickListeners) {
			if(clickListeners!=null&&!clickListeners.isEmpty()){
				// Listeners run in the order they were added, and one added twice is called twice.
				for(OrderListItemClickListener orderListItemClickListener:clickListeners){
					orderListItemClickListener.onOrderItemClick(position);
				}
			}
		}
	}

	/**
	 * 移除所有点击监听
	 */
	public void removeListener() {
		clickListeners.clear();
	}

	public void setCurrentSelected(int position) {
		currentSelect = position;
	}

	/**
	 * 挂单列表填充
	 */
	public void setData(Vector<OrderListItem> bought) {
		// An empty vector leaves the current rows unchanged; a null vector throws.
		final int len=bought.size();
		if(len>0){
			adapter.clearItems();
			for(int i=0;i<len;i++){
				OrderListItem item = bought.elementAt(i);
				adapter.addItem(item);
			}
			// Setting the adapter again clears the list's checked state, so currentSelect is
			// checked afterwards.
			setAdapter(adapter);
			setItemChecked(currentSelect, true);
		}
	}
}
