/*
 * Shows the rights-issue query as a draggable table and fetches its rows from the server in
 * windows. onPageFinishInflate wires the list, the header and a RightsIssueHandler. request() asks
 * for the first 20 rows, and receive() forwards each DataTable or NamedItem reply to that handler
 * as message 1 or 2. As the user scrolls, updateVisibleData compares the visible rows with the
 * rows the model holds. When the model no longer covers them, it sends a new request whose row
 * window getRequestText builds around the visible rows.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.RightsIssueHandler;
import com.evtanix.optimize.RightsIssueModel;
import com.evtanix.optimize.BackEvent;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.DataTable;
import com.evtanix.optimize.NamedItem;
import com.evtanix.optimize.DragableListAdapter;
import com.evtanix.optimize.PageJumpInfo;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * 查询配股页面。
 * 
 */
public class WeituoQueryRightsIssue extends ColumnDragableTableWeiTuo implements
		View.OnClickListener, PageComponent, DataReceiver 
{
	private int[] columnIds;

	private String[] columnNames = null;
	
	private RightsIssueHandler handler;
	
	private RightsIssueModel model = new RightsIssueModel(this);
	
	public WeituoQueryRightsIssue(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

	public WeituoQueryRightsIssue(Context context) {
		super(context);
	}
	
	/**
	 * 获取实例，用于数据请求
	 * 
	 * @return int
	 */
	private int getInstanceId() {
		// Stays -1 when the registry throws, and callers still send their request with that id.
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
	
	/**
	 * These static accessors hand out the page's own arrays rather than copies, so a caller that
	 * changes an element changes it in the page too.
	 */
	public static String[] getTitles(WeituoQueryRightsIssue page) {
		return page.columnNames;
	}

	public static int[] getColumns(WeituoQueryRightsIssue page) {
		return page.columnIds;
	}

	public static int[] getTableFields(WeituoQueryRightsIssue page) {
		return page.columnIds;
	}

	public int OnNotifyProcess(String result)
	{
		return 0;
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
	        // Because && binds tighter than ||, a fetch fires when the list scrolls above the
	        // model's first row, or past its last row while the model holds any rows. Example:
	        // with startIndex 0 and rowCount 20, row 20 becoming visible triggers a fetch.
	        if (currentPostiton < modelstartindex
	                || lastVisibleNum >= modelstartindex + model.rowCount && model.rowCount > 0)
	        {
	            // The busy flag is set before the request goes out, marking a fetch in flight.
	            mBusy = true;
	            int instanceId = getInstanceId();
	            String requestText = getRequestText();
	            MiddlewareProxy.request(2683, 20435, instanceId, requestText);
	        }
   		}
     }
	
  	public String getRequestText() 
     {
		//关于是否从服务器获取更多的数据
		int firstVisiblePosition = 0;
		int visibleCount = 100;
		// With no rows in the model, the defaults ask for 100 rows starting at row 0.
		if (model != null && model.rowCount > 0) 
		{
			firstVisiblePosition = listview.getFirstVisiblePosition();
			int lastVisibleNum = listview.getLastVisiblePosition(); // 可见最后一条是第几条
			// The window is the visible rows plus 40, capped at 100, and it starts 20 rows above
			// the first visible row but never below 0. Example: rows 50 to 60 visible give
			// 60-50+40 = 50 rows from row 30; rows 10 to 100 give 130, capped to 100, from row 0.
			visibleCount = lastVisibleNum - firstVisiblePosition + 40;
			
			visibleCount = Math.min(visibleCount, 100);
			firstVisiblePosition = Math.max(firstVisiblePosition - 20, 0);
		}

		HexinApplication hexinApplication = (HexinApplication) getContext().getApplicationContext();
		PageJumpInfo pageJumpInfo = hexinApplication.getPageJumpInfo();
		int wantFirstVisiblePosition = firstVisiblePosition;
		// A pending page jump whose position is not -1 replaces the computed start row, while the
		// computed row count is kept.
		if (pageJumpInfo != null && pageJumpInfo.position != -1)
		{
			wantFirstVisiblePosition = pageJumpInfo.position;
		}	

		// The body is newline-separated key=value pairs for two controls: 36694 carries the start
		// row and 36695 the row count.
		StringBuilder requestText = new StringBuilder();
		requestText.append("ctrlcount=2").append("\n").append("ctrlid_0=36694")
		.append("\n").append("ctrlvalue_0=")
		.append(wantFirstVisiblePosition).append("\n").append("ctrlid_1=36695")
		.append("\n").append("ctrlvalue_1=")
		.append(visibleCount);
		return requestText.toString();
     }

	public void initPageComponent() {
		// The adapter, list and header are looked up in the inflated layout, so this must run
		// after inflation. The list then reports scrolls, item clicks and drag touches back to
		// this page.
		simpleListAdapter = new DragableListAdapter(this);
		listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
		listview.setAdapter(simpleListAdapter);
		listview.setOnScrollListener(this);
		listview.setOnItemClickListener(this);
		listview.setDragableListViewTouchListener(this);
		header = (DragableListViewItemExtWeiTuo) this.findViewById(R.id.dragable_listview_header);
		header.setSortable(false);
        header.setMhandler(mHandler);

		// receive() posts to this handler, so a reply that arrives before this line has run has no
		// handler to go to.
		handler = new RightsIssueHandler(this);
	}

	@Override
	public void lock() {

	}

	@Override
	public void onActivity() {

	}

	@Override
	public void onBackground() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) 
		{
		case R.id.btnFh:
			// The back button posts BackEvent(1) to the middleware.
			MiddlewareProxy.executeAction(new BackEvent(1));
			break;
		default:
			break;
		}

	}
	

	@Override
	public void onForeground() {
	}

	@Override
	public void onPageFinishInflate() {
		initPageComponent();
	}

	/**
	 * 清除处理
	 */
	@Override
	public void onRemove() {
	}

	@Override
	public void parseRuntimeParam(RuntimeParam param) {
		
	}

	@Override
	public void receive(QuoteBase in) {
		// Replies are queued on the handler as messages instead of being processed here: tables as
		// what 1, named items as what 2, and any other type is dropped.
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
	public void request() {
        // The first load always asks for 20 rows from row 0, using the same two-control body that
        // getRequestText builds.
        StringBuffer requestText = new StringBuffer()
							.append("ctrlcount=2").append("\n").append("ctrlid_0=36694")
							.append("\n").append("ctrlvalue_0=").append(0).append("\n")
							.append("ctrlid_1=36695").append("\n")
							.append("ctrlvalue_1=").append(20);
        MiddlewareProxy.request(2683, 20435, getInstanceId(), requestText.toString());

	}

	@Override
	public void unlock() {

	}

}
