/*
 * Lists rows of three quote fields for one stock. request asks MiddlewareProxy for page 1 of the
 * stock's data under the current screen id; receive copies each DataTable row into per-row maps
 * keyed by field code, replaces or trims the lists, and signals StockCJMXHandler with
 * UPDATE_ADAPTER to refresh the list. valueRows and colorRows are shared with the handler and
 * adapter through static accessors and are changed here only while holding dataLock. onActivity
 * clears the lists and drops the registered request, and onBackground suppresses refresh messages
 * until onForeground sends one.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.evtanix.android.component.fenshitab.CompactListView;
import com.evtanix.optimize.StockCJMXAdapter;
import com.evtanix.optimize.StockCJMXHandler;
import com.evtanix.optimize.HorizontalTouchProcess;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.StockInfo;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.DataTable;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StockCJMX extends CompactListView implements PageComponent, DataReceiver {
	public static final int UPDATE_ADAPTER =1;
	
	/**
	 * Field codes read for each row; their decimal strings, such as "10", are the keys of each
	 * row's value and color maps.
	 */
	private static final int[] fieldCodes = new int[] {
			1,
			10,
			49
	};
	//存值的容器
	private List<Map<String, String>> valueRows = null;
	//存值的容器所对应的颜色
	private List<Map<String, Integer>> colorRows = null;
	private StockCJMXAdapter adapter;
	//用户默认被点击的股票
	private StockInfo stockInfo;
	//页面是否处于后台
	private boolean inBackground = false;
	//线程控制的锁对象，同步取数据除了一次性
	private byte[] dataLock = new byte[0];
	
	public StockCJMX(Context context) {
		super(context);
	}
	
	public StockCJMX(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public StockCJMX(Context context, AttributeSet attrs) {
		super(context, attrs);
	}	
	
	/**
	 * Code reading valueRows or colorRows from outside should synchronize on this lock, since
	 * receive and clearData change the lists under it.
	 */
	public static byte[] getDataLock(StockCJMX cjmx) {
		return cjmx.dataLock;
	}
	
	public static int[] getFieldCodes() {
		return fieldCodes;
	}
	
	public static StockCJMXAdapter getAdapter(StockCJMX cjmx) {
		return cjmx.adapter;
	}
	
	public static List getValueRows(StockCJMX cjmx) {
		return cjmx.valueRows;
	}
	
	public static List getColorRows(StockCJMX cjmx) {
		return cjmx.colorRows;
	}
	
	private float touchDownY = -1;
	private float touchDownX = -1;
	private int touchSlop;	//用来过滤移动的误差距离，可理解为手指移动的距离
	{
		// Read once per instance from the platform's scaled touch slop for this context.
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}
	private Handler handler = new StockCJMXHandler(this);
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Assigns the inherited touchHandler a HorizontalTouchProcess for this list, then attaches
		// the adapter.
		touchHandler = new HorizontalTouchProcess(this);
		//加入适配器
		initAdapter();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Records the press point; -1 in either coordinate marks that no press is recorded, as
			// set again on ACTION_CANCEL.
			touchDownY = event.getY();
			touchDownX = event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
			float upY = event.getY();
			float offsetX = Math.abs(event.getX() - touchDownX);
			float offsetY = Math.abs(upY - touchDownY);
			if (touchDownY != -1 && touchDownX != -1 
					&& offsetY > touchSlop && offsetY > 2*offsetX) {
				
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			touchDownY = -1;
			touchDownX = -1;
			break;
		}
		// Every event still goes to the list's own handling, so scrolling and item taps keep
		// working alongside the tracking above.
		return super.onTouchEvent(event);
	}

	public int OnNotifyProcess(String text) {
		return 0;
	}

	public StockInfo getStockInfo() {
		return stockInfo;
	}

	@Override
	public void onPageFinishInflate() {
		
	}
	
	@Override
	public void onActivity() {
		clearData();
	}

	/**
	 * 发送股票代码，市场代码，页码请求
	 */
	@Override
	public void request() {
		if(stockInfo != null && getVisibility() == View.VISIBLE) {
			String stockcode = stockInfo.stockCode;
			if(stockcode != null && !"".equals(stockcode)) {
				StringBuffer buffer = new StringBuffer();
				// Always asks for page 1, e.g. "\r\nstockcode=600000\r\ncurrentpage=1", plus
				// "\r\nmarketcode=..." when the stock has a market code.
				buffer.append("\r\nstockcode=").append(stockcode)
				.append("\r\ncurrentpage=").append("1");
				//如果有市场代码
				if(stockInfo.hasMarketCode()) {
					buffer.append("\r\nmarketcode=").append(stockInfo.marketCode);
				}
								
				// The frame id is read from the current screen at call time; removeRequestStruct
				// looks the request up with the same read.
				MiddlewareProxy.sendCommand(getFrameId(), 1214, getInstanceid(), buffer.toString());
			}
		}
	}
	
	public void requestOnClickToVisible() {
		// Same guard and request text as request(); only the dispatch differs.
		if(stockInfo != null && getVisibility() == View.VISIBLE) {
			String stockcode = stockInfo.stockCode;
			if(stockcode != null && !"".equals(stockcode)) {
				StringBuffer buffer = new StringBuffer();
				buffer.append("\r\nstockcode=").append(stockcode)
				.append("\r\ncurrentpage=").append("1");
				//如果有市场代码
				if(stockInfo.hasMarketCode()) {
					buffer.append("\r\nmarketcode=").append(stockInfo.marketCode);
				}
				// Sends the same request text as request() through both MiddlewareProxy.sendDirect and
				// MiddlewareProxy.request.
				MiddlewareProxy.sendDirect(getFrameId(),1214,getInstanceid(),buffer.toString());
				MiddlewareProxy.request(getFrameId(),1214,getInstanceid(),buffer.toString());
			}
		}
	}
	

	@Override
	public void parseRuntimeParam(RuntimeParam param) {
		if(param != null) {
			Object obj = param.getValue();
			if(obj instanceof StockInfo) {
				stockInfo = (StockInfo)obj;
			}
		}
	}
	
	
	@Override
	public void onForeground() {
		// receive sends no refresh while in background, so one is sent here to show rows gathered
		// meanwhile.
		Message msg = new Message();
		msg.what = UPDATE_ADAPTER;
		handler.sendMessage(msg);
		inBackground = false;
		// A transparent cache color hint keeps the list's scroll cache from painting over the
		// background set next.
		setCacheColorHint(Color.TRANSPARENT);
		setBackgroundColor(ResourceUtils.getColor(getContext(), R.color.curve_bg));
	}

	@Override
	public void onBackground() {
		inBackground = true;
	}

	@Override
	public void onRemove() {
		InstanceRegistry.removeInstance(this);
	}

	@Override
	public void lock() {
		
	}

	@Override
	public void unlock() {
		
	}

	
	public void removeRequestStruct(){
		MiddlewareProxy.removeRequest(getFrameId(), 1214, getInstanceid());
	}	

	
	// ========== DataReceiver ==========
	
	@Override
	public void receive(final QuoteBase data) {
		// The lists are created lazily, so receive works even before initAdapter has run.
		if(valueRows == null) {
			valueRows = new ArrayList<Map<String, String>>();
		}
		if(colorRows == null) {
			colorRows = new ArrayList<Map<String, Integer>>();
		}
		
		if(data != null && data instanceof DataTable) {
			DataTable table = (DataTable)data;
			final int fieldSize = fieldCodes.length;
			if(fieldCodes != null && fieldSize>0) {
				final int size = table.getRowCount();
				//加锁保证总数不超过200
				synchronized (dataLock) {
					int valuerowsize =valueRows.size();
					//监控是否是第一个包
					if(table.isAppendData()){
						if((valuerowsize +size)>200){
							for(int i =0;i<Math.min(size, valuerowsize);i++){
								valueRows.remove(0);
								colorRows.remove(0);
							}
						}
					}else{
						valueRows.clear();
						colorRows.clear();
					}
					//将传过来的包的数量的数据加入到list
					for(int i=0; i<size; i++) {
						// Each table row becomes one map in each list at the same index, so
						// valueRows.get(k) and colorRows.get(k) describe the same row.
						Map<String, String> rowValueMap = new java.util.HashMap<String, String>();
						Map<String, Integer> rowColorMap = new java.util.HashMap<String, Integer>();
						String[] values;
						int[] colors;
						for (int j = 0; j < fieldSize; j++) {
							values = table.getStringRow(fieldCodes[j]);
							colors = table.getIntRow(fieldCodes[j]);
							if(values != null && values.length >0) {
								// A null cell is stored as "", and a field whose string or int row
								// is empty is left out of that row's map.
								String value = values[i]==null ? "" : values[i];
								rowValueMap.put(fieldCodes[j]+"", value);

							}
							if(colors != null && colors.length >0) {
								int color = colors[i];
								rowColorMap.put(fieldCodes[j]+"", color);
							}
						}
						valueRows.add(rowValueMap);
						colorRows.add(rowColorMap);
					}
					
					// The refresh message is sent only for a non-empty packet while in the
					// foreground.
					if(!inBackground && size > 0 ) {
						Message msg = new Message();
						msg.what = UPDATE_ADAPTER;
						handler.sendMessage(msg);
					}
				}
			}
			
			
			
		}
	}

	
	private int getInstanceid() {
		// Returns -1 when the registry throws RequestException.
		int instanceID = -1;
		try {
			instanceID = InstanceRegistry.getInstanceId(this);
		} catch (RequestException e) {
			e.printStackTrace();
		}
		return instanceID;
	}
	
	private int getFrameId(){
		return MiddlewareProxy.getCurrentScreenId();
	}
	
	private void initAdapter() {
		if(colorRows == null) {
			colorRows = new ArrayList<Map<String,Integer>>();
		}
		
		if (adapter == null) {
			adapter = new StockCJMXAdapter(this, null);
			setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Drops the registered request first, then empties both lists under the lock and hands them to
	 * the adapter so it shows no rows.
	 */
	private void clearData() {
		removeRequestStruct();
		synchronized (dataLock) {
			if (valueRows != null) {
				valueRows.clear();
			}
			
			if (colorRows != null) {
				colorRows.clear();
			}
			
			if (adapter != null) {
				StockCJMXAdapter.setData(adapter, valueRows, colorRows);
			}
		}
	}
	
}
