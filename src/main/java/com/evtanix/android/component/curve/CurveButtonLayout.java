/*
 * Shows a header label, a selectable list and a footer button, all inflated from XML and located
 * by ID in onFinishInflate. setData copies the menu items into itemDataList and puts each item's
 * name into an OrderListItem for orderList. List position i therefore matches itemDataList index
 * i, which getItemID uses to map a position back to an ID. Tapping the footer notifies each
 * CurveButtonListener and then sends a fixed RequestMessage through MiddlewareProxy.
 * onFinishInflate must have run before setData or setHeadTitle, because both use its views without
 * a null check.
 */
package com.evtanix.android.component.curve;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.OrderList;
import com.evtanix.optimize.CurveButtonListener;
import com.evtanix.optimize.MenuItem3;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.OrderListItem;
import com.evtanix.optimize.OrderListItemClickListener;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * curve Button线性布局放着头部和尾部TextView和中间部分表
 */
public class CurveButtonLayout extends LinearLayout implements View.OnClickListener
{
	/**
	 * 数据列表
	 */
	private List<MenuItem3> itemDataList = new ArrayList<MenuItem3>();

	/**
	 * Name-only copies of the menu items, rebuilt on each setData call and handed to orderList.
	 */
	private Vector<OrderListItem> orderItems = new Vector<OrderListItem>();

	private OrderList orderList;

	/**
	 * 头部、尾部按钮
	 */
	private TextView headerView, footerView;
	/**
	 * 尾部布局
	 */
	private LinearLayout footerLayout;

	/**
	 * 尾部点击事件容器
	 */
	private List<CurveButtonListener> clickListeners = new ArrayList<CurveButtonListener>();

	public CurveButtonLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public CurveButtonLayout(Context context)
	{
		super(context);
	}

	public void setData(List<MenuItem3> mList, String headTitle, int cur, boolean isZixuanOrStockBar)
	{
		if (mList != null)
		{
			// Out-of-range selections fall back to the first entry: with three items, cur 5 or cur
			// -1 both become 0. A null list skips the whole update.
			if (cur >= mList.size() || cur < 0)
			{
				cur = 0;
			}
			setHeadTitle(headTitle);
			itemDataList.clear();
			orderItems.clear();
			for (int i = 0; i < mList.size(); i++)
			{
				MenuItem3 item = mList.get(i);
				OrderListItem orderitem = new OrderListItem();
				orderitem.setName(item.getName());
				orderItems.add(orderitem);
			}
			// This only hides the footer. Nothing in this class shows it again, so a later call
			// with true leaves it hidden.
			if (!isZixuanOrStockBar)
			{
				setCurveFooterLayouGone();
			}

			itemDataList.addAll(mList);

			orderList.setData(orderItems);
			orderList.setCurrentSelected(cur);
		}
	}

	public void setHeadTitle(String title)
	{
		this.headerView.setText(title);
	}

	/**
	 * 得到相应位置的item的ID
	 * 
	 * @param index 位置
	 * @return 返回相应的ID，找不到对应ID返回-1
	 */
	public int getItemID(int index)
	{
		// Only the upper bound is checked: with two items, index 2 or more returns -1.
		int itemID = -1;
		if (itemDataList != null && itemDataList.size() > index)
		{
			itemID = itemDataList.get(index).getId();
		}
		return itemID;
	}

	public void addClickListener(CurveButtonListener listener)
	{
		clickListeners.add(listener);
	}

	public void removeListener()
	{
		clickListeners.clear();
	}

	/**
	 * 设置尾部布局不可见
	 */
	public void setCurveFooterLayouGone()
	{
		if (this.footerLayout != null && this.footerLayout.getVisibility() != View.GONE)
		{
			this.footerLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v)
	{
		if (v == this.footerView)
		{
			// Listeners run in the order they were added, and one added twice runs twice. The
			// request below is sent even when no listener is registered.
			synchronized (clickListeners)
			{
				if (clickListeners != null && !clickListeners.isEmpty())
				{
					Iterator<CurveButtonListener> iter = clickListeners.iterator();
					while (iter.hasNext())
					{
						iter.next().onButtonClick();
					}
				}
			}
			MiddlewareProxy.sendRequestMessage(new RequestMessage(1, 1724, false));
		}
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		orderList = (OrderList) findViewById(R.id.curve_button_orderlist);
		footerView = (TextView) findViewById(R.id.curve_button_footer);
		footerView.setOnClickListener(this);
		headerView = (TextView) findViewById(R.id.curve_button_header);
		footerLayout = (LinearLayout) findViewById(R.id.curve_footer_layout);

	}

	/**
	 * 清除点击事件监听器
	 */
	public void clearOrderListItemClickListener()
	{
		if (orderList != null)
		{
			orderList.removeListener();
		}
	}

	/**
	 * 设置点击事件监听器
	 * 
	 * @param listener
	 */
	public void setOrderListItemClickListener(OrderListItemClickListener listener)
	{
		if (orderList != null)
		{
			orderList.addClickListener(listener);
		}
	}
}
