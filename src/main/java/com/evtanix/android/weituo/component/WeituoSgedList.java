/*
 * Shows one of several new-share queries as a draggable table: subscription quota, today's new
 * shares, placement rights, or the query fixed by mode 1. Rows are fetched from the server in
 * windows as the user scrolls. The fields functionId, requestCode and title choose the query.
 * init() sets them from a layout attribute and parseRuntimeParam may switch them later. request(),
 * updateVisibleData and getTitleStruct read them at the moment they are called. Replies pass
 * through receive() to a SgedListHandler created in initPageComponent.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.optimize.SgedListModel;
import com.evtanix.optimize.SgedListHandler;
import com.evtanix.optimize.BackEvent;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.DataTable;
import com.evtanix.optimize.NamedItem;
import com.evtanix.optimize.DragableListAdapter;
import com.evtanix.optimize.StyleableIds;
import com.evtanix.optimize.RequestException;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.optimize.PageJumpInfo;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * 查询可申购新股额度的table页面
 *
 */
public class WeituoSgedList extends ColumnDragableTableWeiTuo implements
		View.OnClickListener, PageComponent,DataReceiver,ComponentContainer
{
	/**
	 * The defaults select the quota query; init() and parseRuntimeParam replace functionId,
	 * requestCode and title together.
	 */
	private int functionId = 3058;
	private int requestCode = 20436;
	/**
	 * In mode 0, runtime params choose the query; in mode 1, the query set by init() stays fixed.
	 */
	private int mode = 0;
	
	private SgedListHandler handler;
	
	private SgedListModel model = new SgedListModel(this);
    
	private String title = "查询申购额度";
    
	public WeituoSgedList(Context context) 
	{
		super(context);
	}
	
	public WeituoSgedList(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// Only this constructor reads attributes, so a page built with the one-argument
		// constructor keeps mode 0 and the quota query until a runtime param changes it.
		init(context,attrs);
	}
	
	/**
	 * 获取实例，用于数据请求
	 */
	private int getInstanceId()
	{
		int instanceId = -1;
		try
		{
			instanceId = InstanceRegistry.getInstanceId(this);
		}
		catch (RequestException e)
		{
			e.printStackTrace();
		}
		return instanceId;
	}
	
	@Override
  	protected void updateVisibleData()
      {
		if(model != null)
		{
	        super.updateVisibleData();

	        int currentPostiton = listview.getFirstVisiblePosition();
	        int lastVisibleNum = listview.getLastVisiblePosition(); // 可见最后一条是第几条
	        int modelstartindex = model.startIndex; // 当前Model起始下标
	        // Because && binds before ||, a refetch runs when the first visible row is above the
	        // model's start. It also runs when the last visible row is at or past startIndex +
	        // rowCount while the model is non-empty. Example: startIndex 20 and rowCount 40 with
	        // row 60 visible triggers a refetch.
	        if (currentPostiton < modelstartindex
	                || lastVisibleNum >= modelstartindex + model.rowCount && model.rowCount > 0)
	        {
	            mBusy = true;
	            int instanceId = getInstanceId();
	            String requestText = getRequestText();
	            // Uses the query selected at this moment, so switching the mode or a runtime param
	            // also changes where scroll refetches are sent.
	            MiddlewareProxy.request(functionId, requestCode, instanceId, requestText);
	        }
   		}
     }
	
  	public String getRequestText() 
     {
		// 关于是否从服务器获取更多的数据
		int firstVisiblePosition = 0;
		int visibleCount = 100;
		if (model != null && model.rowCount > 0) 
		{
			firstVisiblePosition = listview.getFirstVisiblePosition();
			int lastVisibleNum = listview.getLastVisiblePosition(); // 可见最后一条是第几条
			// Example: rows 5 to 12 visible give 12-5+40 = 47 rows starting at max(5-20, 0) = 0.
			// The count never exceeds 100.
			visibleCount = lastVisibleNum - firstVisiblePosition + 40;

			visibleCount = Math.min(visibleCount, 100);
			firstVisiblePosition = Math.max(firstVisiblePosition - 20, 0);
		}

		HexinApplication hexinApplication = (HexinApplication) getContext().getApplicationContext();
		PageJumpInfo pageJumpInfo = hexinApplication.getPageJumpInfo();
		int wantFirstVisiblePosition = firstVisiblePosition;
		// A page jump with a position other than -1 overrides only the start row; the row count
		// stays as computed.
		if (pageJumpInfo != null && pageJumpInfo.position != -1)
		{
			wantFirstVisiblePosition = pageJumpInfo.position;
		}

		StringBuilder requestText = new StringBuilder();
		requestText.append("ctrlcount=2").append("\n").append("ctrlid_0=36694")
		.append("\n").append("ctrlvalue_0=")
		.append(wantFirstVisiblePosition).append("\n").append("ctrlid_1=36695")
		.append("\n").append("ctrlvalue_1=")
		.append(visibleCount);
		return requestText.toString();
     }

	@Override
	public void init(Context context,AttributeSet attrs) 
	{
	    TypedArray typedArray = context.obtainStyledAttributes(attrs,StyleableIds.RzrqTransaction);
		// Attribute index 0 of RzrqTransaction defaults to 1, so an inflated layout that omits it
		// ends up in mode 1.
		mode = typedArray.getInt(0, 1);
		// Mode 1 switches to function 3059, request code 20455 and a title from resources; any
		// other mode keeps the quota defaults.
		if(mode == 1)
		{
			functionId = 3059;
			title = getResources().getString(R.string.xgsg_cx_title);
			requestCode = 20455;
		}

        // The TypedArray is recycled once its single value has been read, as Android requires.
        typedArray.recycle();
	}

	public void initPageComponent() 
	{
		((Button) findViewById(R.id.btnFh)).setOnClickListener(this);
		simpleListAdapter = new DragableListAdapter(this);
		listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
		listview.setAdapter(simpleListAdapter);
		listview.setOnScrollListener(this);
		listview.setOnItemClickListener(this);
		listview.setDragableListViewTouchListener(this);
		header = (DragableListViewItemExtWeiTuo) this.findViewById(R.id.dragable_listview_header);
		header.setSortable(false);
        header.setMhandler(mHandler);

		// Created last; receive() posts to this handler, so replies must not arrive before this
		// line has run.
		handler = new SgedListHandler(this);
	}

	@Override
	public void lock() 
	{

	}

	@Override
	public void onActivity() 
	{

	}

	@Override
	public void onBackground() 
	{

	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.btnFh:
			MiddlewareProxy.executeAction(new BackEvent(1));
			break;
		default:
			break;
		}
	}

	@Override
	public void onForeground() 
	{

	}

	@Override
	public void onPageFinishInflate() 
	{
		initPageComponent();
	}

	/**
	 * 清除处理
	 */
	@Override
	public void onRemove() 
	{
	}

	@Override
	public void parseRuntimeParam(RuntimeParam param) 
	{
		// Only integer-typed params (type 5) on a mode 0 page switch the query, and mode 1 pages
		// ignore them. The value is unboxed as an Integer, so a type-5 param has to hold one.
		if(param != null && param.getValueType() == 5 && mode == 0)
		{
			switch((Integer)param.getValue())
			{
				case 3058://查询申购额度
					title = "查询申购额度";
					functionId = 3058;
					requestCode = 20436;
					break;
				// Key 3060 maps to function 3056 with code 20437, so it shares its function with
				// the placement-rights query and differs only in the request code.
				case 3060://今日新股
					title = "今日新股";
					functionId = 3056;
					requestCode = 20437;
					break;
				case 3056://查询配售权益
					title = getResources().getString(R.string.xg_psqy);
					functionId = 3056;
					requestCode = 20435;
					break;
				// Unknown keys leave the current query and title unchanged.
				default:
					break;
			}
		}
	}

	@Override
	public void receive(QuoteBase in) 
	{
		// Tables are posted as what 1 and named items as what 2; any other reply type is dropped.
		if (in instanceof DataTable)
		{
			DataTable table=(DataTable)in;
			Message  m = new Message();
			m.what = 1;
			m.obj = table;
			handler.sendMessage(m);
		}
		else if(in instanceof NamedItem)
		{
			NamedItem namedItem=(NamedItem)in;
			Message  m = new Message();
			m.what = 2;
			m.obj = namedItem;
			handler.sendMessage(m);
		}
	}

	@Override
	public void request() 
	{
        StringBuffer requestText = new StringBuffer()
							.append("ctrlcount=2").append("\n").append("ctrlid_0=36694")
							.append("\n").append("ctrlvalue_0=").append(0).append("\n")
							.append("ctrlid_1=36695").append("\n")
							.append("ctrlvalue_1=").append(20);
        // The initial load asks for 20 rows from row 0 of whichever query is selected now, so
        // parseRuntimeParam must run before this call for its choice to take effect.
        MiddlewareProxy.request(functionId, requestCode, getInstanceId(), requestText.toString());
	}

	@Override
	public void unlock() 
	{

	}
	
	/** The columns shown: all the reply's. */
	public static int[] getTableFields(WeituoSgedList list) {
		return null;
	}

  	public int OnNotifyProcess(String result)
	{
		return 0;
	}

	@Override
	public TitleStruct getTitleStruct() 
	{
		// A new TitleStruct is built on each call, so it shows the title chosen by init() or by
		// the last runtime param.
		TitleStruct titleStruct = new TitleStruct();
		titleStruct.setTitle(title);

		return titleStruct;
	}

	@Override
	public boolean getBottomVisiable() 
	{
		return false;
	}

	@Override
	public void onComponentContainerForeground() 
	{
		
	}

	@Override
	public void onComponentContainerBackground() 
	{
		
	}

	@Override
	public void onComponentContainerRemove() 
	{
		
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) 
	{
		return false;
	}
}
