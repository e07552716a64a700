/*
 * Builds a dragable column table from a layout and registers with HostSupport to obtain the
 * service id that every request carries. Requests target FRAME_ID and PAGE_ID with Default_Request
 * unless an overload names other values. onFinishInflate must run before any reply or removal,
 * because it creates the handler that receive and onRemove use. onRemove unregisters and discards
 * any replies still queued.
 */
package com.evtanix.android.view.base;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.optimize.BaseResponse;
import com.evtanix.optimize.ColumnListAdapter;
import com.evtanix.optimize.TableReplyHandler;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.DataTableSource;
import com.evtanix.optimize.HostSupport;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.ListModelBase;
import com.evtanix.optimize.NetDataResponse;
import com.evtanix.optimize.NetErrorResponse;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.RequestDispatcher;
import com.evtanix.optimize.RequestException;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * Table view that registers with HostSupport for replies and passes each reply to TableReplyHandler as a
 * message.
 */
public class WeiTuoColumnDragableView extends ColumnDragableTableWeiTuo implements PageComponent,
DataReceiver{
	/**
	 * Message.what codes, one for each kind of response receive forwards.
	 */
	public static final int HANDLE_TABLE_DATA = 0x01;
	public static final int HANDLE_CTRL_DATA = 0x02;
	public static final int HANDLE_TEXT_DATA = 0x03;

	
	
	protected TableReplyHandler handler;
	/**
	 * Stays -1 if registration throws, and requests then carry -1.
	 */
	protected int serviceId = -1;
	
	/**
	 * Public ids a subclass or caller sets. Until PAGE_ID is assigned, request() sends nothing.
	 */
	public int FRAME_ID = 3640;
	public int PAGE_ID = -1;
	public String Default_Request = "";
	public ListModelBase model = new ListModelBase(this);
	
	public WeiTuoColumnDragableView(Context context) {
		super(context);
	}
	
	public WeiTuoColumnDragableView(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
	@Override
	protected void onFinishInflate(){
		super.onFinishInflate();
		initViews();
	}
	
	private void initViews(){
		// The handler is created before registration, so receive already has it once replies can
		// arrive.
		handler = new TableReplyHandler(this);
		try {
			serviceId = HostSupport.register(this);
		} catch (RequestException e) {
			e.printStackTrace();
		}
		this.setOrientation(VERTICAL);
		// Inflates into this view. The layout must contain dragable_listview and
		// dragable_listview_header.
		inflate(getContext(), R.layout.component_columndragable_listview_with_header, this);
		simpleListAdapter = new ColumnListAdapter(this);
		listview = (ColumnDragableListView)findViewById(R.id.dragable_listview);
		listview.setAdapter(simpleListAdapter);
		listview.setOnScrollListener(this);
		listview.setDragableListViewTouchListener(this);
		header = (DragableListViewItemExtWeiTuo)findViewById(R.id.dragable_listview_header);
		// Header sorting is off, and the header posts to the inherited uiHandler.
		header.setSortable(false);
		header.setMhandler(uiHandler);
	}
	
	public void clearListViewData(){
		simpleListAdapter.clear();
		// Without this notification the list would keep drawing the old rows.
		simpleListAdapter.notifyDataSetChanged(); 
	}
	
	/**
	 * 发送数据请求
	 */
	@Override
	public void request(){
		// Sends only when both ids are set. PAGE_ID starts at -1, so nothing is sent until it is
		// assigned. The sendRequest overloads skip this check.
		if(FRAME_ID != -1 && PAGE_ID != -1){
		        sendRequest(Default_Request);
		}
	}
	/**
	 * Same as sendRequest(Default_Request), without the id check in request().
	 */
	public void sendRequest(){ 
		sendRequest(Default_Request);
	}
	public void sendRequest(int frameId, int pageId, String param) {
		RequestDispatcher.request(frameId, pageId, serviceId, param);
	}
	public void sendRequest(int pageId, String param) {
		RequestDispatcher.request(FRAME_ID, pageId, serviceId, param);		
	}
	public void sendRequest(String param){
		RequestDispatcher.request(FRAME_ID, PAGE_ID, serviceId, param);
	}
	public void handleCtrlDataReply(NetDataResponse respnse){		
	}

	@Override
	public void onActivity() {
		 
		
	}

	@Override
	public void onForeground() {
		 
		
	}

	@Override
	public void onBackground() {
		 
		
	}

	@Override
	public void onRemove() {
		HostSupport.unregister(this);
		// A null token removes every pending message and callback, so no reply is handled after
		// removal.
		uiHandler.removeCallbacksAndMessages(null);
		handler.removeCallbacksAndMessages(null);
		
	}

	@Override
	public void onPageFinishInflate() {
		 
		
	}

	@Override
	public void parseRuntimeParam(RuntimeParam param) {
		 
		
	}
	
    @Override
    public void lock() {
        
    }

    @Override
    public void unlock() {
        
    }

    @Override
    public void receive(BaseResponse resp) {
        // Types are tested in this order, so a response matching more than one goes to the first
        // branch. Any other response type is dropped.
        if (resp instanceof DataTableSource) {
            DataTableSource tableData = (DataTableSource) resp;
            // Posting through the handler moves handling onto the handler's looper instead of the
            // caller's thread.
            Message msg = new Message();
            msg.what = HANDLE_TABLE_DATA;
            msg.obj = tableData;
            handler.sendMessage(msg);
        } else if (resp instanceof NetDataResponse) {
            Message msg = new Message();
            msg.what = HANDLE_CTRL_DATA;
            msg.obj = resp;
            handler.sendMessage(msg);
        } else if (resp instanceof NetErrorResponse) {
            Message msg = new Message();
            msg.what = HANDLE_TEXT_DATA;
            msg.obj = resp;
            handler.sendMessage(msg);
        }
        
    }

    public int OnNotifyProcess(String source) {

        return 0;
    }

    public ColumnDragableListView getListView() {
        return listview;
    }
}
