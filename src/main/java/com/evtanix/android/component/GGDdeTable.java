/*
 * Shows a scrollable ranking table that is fetched from the middleware one window of rows at a
 * time. loadSettings takes the sort key and market id from preferences, getRequestText turns the
 * visible positions into a row window, and request, dataSetChanged and onScrollPositionChanged
 * send that text. receive turns the returned DataTable into a DdeTableModel and posts a
 * DdeTableUpdateTask to the handler. The model's startRowIndex offsets every lookup, so list
 * positions outside startRowIndex to startRowIndex + rowCount - 1 have no data. A long click
 * records the row that the context menu and the self-stock actions then use.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.evtanix.android.view.SimpleTable;
import com.evtanix.optimize.CustomToast;
import com.evtanix.optimize.ClassicRequestListener;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.DataTable;
import com.evtanix.optimize.DdeTableAdapter;
import com.evtanix.optimize.DdeTableModel;
import com.evtanix.optimize.DdeTableUpdateTask;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.RequestPacket;
import com.evtanix.optimize.RequestParam2;
import com.evtanix.optimize.StockCodeUtils;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.SharedPrefHelper;
import com.evtanix.optimize.StockInfo;
import com.evtanix.optimize.StockList;
import com.evtanix.optimize.StringCollector;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class GGDdeTable extends SimpleTable implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, PageComponent, DataReceiver, ClassicRequestListener {

	/**
	 * Column order of every model row: values[row][i] and colors[row][i] in receive belong to
	 * columnIds[i]. getStockCode and getStockName ask the model for 4 and 55, and both appear in
	 * this array.
	 */
	protected static final int[] columnIds = new int[] {
			55, 10, 34313, 34821, 34370, 34371,
			34372,34373,34374, 34375, 34311, 34304,
			34305,34306,34307,34376,34377, 4
	};

	/**
	 * 34818 makes the adapter sort ascending; any other value makes it sort descending. receive
	 * replaces this value with the id saved under "zjlx_gg_order_by_id".
	 */
	public int sortOrderId;
	protected String sortKey;
	protected String defaultSortKey;
	/**
	 * Created with the view, so it is bound to the looper of the constructing thread; receive
	 * hands each new model to that thread through it.
	 */
	protected Handler handler = new Handler();
	private int lastFirstVisible;
	/**
	 * An adapter position, not a model row, set by onItemLongClick and read by the context menu
	 * and the self-stock actions.
	 */
	private int selectedPosition;
	public DdeTableAdapter adapter;
	private int marketId;

	/**
	 * Only this constructor runs init, so the adapter, the item listeners and the default sort key
	 * exist only when the view is built with exactly these two arguments.
	 */
	public GGDdeTable(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public GGDdeTable(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public GGDdeTable(Context context) {
		super(context);

	}

	private void init() {
		defaultSortKey = MiddlewareProxy.getConfigValue("313");
		adapter = new DdeTableAdapter(this);
		setAdapter(adapter);
		setOnItemClickListener(this);
		setOnItemLongClickListener(this);
		// Nothing has assigned sortOrderId yet, so it is 0 here and the adapter starts out
		// descending.
		if (sortOrderId == 34818){
			adapter.descending = false;
		}else{
			adapter.descending = true;
		}
	}

	public int OnNotifyProcess(String str) {
		return 0;
	}
	
	@Override
	protected String getStockCode(int row) {
		 DdeTableModel renderer = adapter.getModel();
		 // Converts the list position to a model row: with startRowIndex 20, position 25 reads
		 // model row 5. With no model yet it returns "".
		 return renderer == null ? "" : renderer.getValue(row -renderer.startRowIndex,4);
	}

	@Override
	protected void onScrollPositionChanged() {
		super.onScrollPositionChanged();
		if(adapter !=null ){
			 DdeTableModel renderer = adapter.getModel();
			 if(renderer != null ){
				 int firstVisiblePosition = getFirstVisiblePosition();
				 int lastVisiblePosition = getLastVisiblePosition();
				  int index = renderer.startRowIndex; 
				 // && binds tighter than ||, so a request goes out when the first visible row is
				 // above the window, or when the last visible row is past it and the window is not
				 // empty. With index 20 and rowCount 30, visible rows 25 to 40 send nothing, while
				 // a last visible row of 50 triggers a request.
				 if (firstVisiblePosition < index || lastVisiblePosition >= renderer.rowCount+index
						 && renderer.rowCount > 0) {
					 MiddlewareProxy.sendBufferedRequest(2246, 1286, getInstanceId(), getRequestText());
				 }
			 }
		}
	}
 
	@Override
	protected void deleteSelfStock(String stockcode) {
		
		// If the lookup throws, -1 is still passed on to the middleware call.
		int instanceid = -1;
		try {
			instanceid = InstanceRegistry.findInstanceId(this);
		} catch (RequestException e) {
			e.printStackTrace();
		}
		// A false result shows the "repeat" tip for 2000 ms.
		boolean add = MiddlewareProxy.deleteSelfStock(2203, instanceid, stockcode,getMarketId(selectedPosition));
		if (!add) {
			CustomToast
					.makeText(
							getContext(),
							getContext().getResources().getString(
									R.string.tip_del_selfstock_repeat),
							2000,0).show();
		}
	}

	@Override
	protected void addSelfStock(String code, String name) {
		int instanceid = -1;
		try {
			instanceid = InstanceRegistry.findInstanceId(this);
		} catch (RequestException e) {
			e.printStackTrace();
		}
		boolean add = MiddlewareProxy.addSelfStock(2203, instanceid, code,name,getMarketId(selectedPosition));
		if (!add) {
			CustomToast.makeText(
					getContext(),
					getContext().getResources().getString(
							R.string.tip_add_selfstock_repeat),
					2000,0).show();
		}
	}

	@Override
	protected boolean prepareContextMenu(ContextMenu menu) {
		// Uses the row from the most recent long click.
		String code = getStockCode(selectedPosition);
		String name = getStockName(selectedPosition);
		String marketId = getMarketId(selectedPosition);
		boolean hasMenu = false;
		if (code != null) {
			menu.setHeaderTitle(name);
			boolean special = StockCodeUtils.isSpecialCode(code, marketId);
			boolean isSelfstock = MiddlewareProxy.isSelfStock(code,marketId);
			// Walks backwards so that removing an item does not shift the indices still to be
			// visited.
			for (int i = menu.size() - 1; i >= 0; i--) {
				boolean visible = true;
				switch (menu.getItem(i).getItemId()) {
				case MENU_ADD_SELF_STOCK:
					visible = !isSelfstock;
					break;
				case MENU_DELETE_SELF_STOCK:
					visible = isSelfstock;
					break;
				// These two items stay only for codes that StockCodeUtils.isSpecialCode accepts
				// for the row's market.
				case 6029:
				case 6030:
					visible = special;
					break;
				default:
					visible = true;
					break;
				}
				if (!visible) {
					menu.removeItem(menu.getItem(i).getItemId());
				}
			}
			hasMenu = true;
		}
		return hasMenu;
	}

	@Override
	protected String getStockName(int row) {
		 DdeTableModel renderer = adapter.getModel();
		 return renderer == null ? "" : renderer.getValue(row - renderer.startRowIndex,55);
	}

	protected void loadSettings() {
		// Without a saved sort the table uses config value "313". The market id is taken from
		// "zjlx_gg_market_id", then from "gg_market_id", and finally becomes 0. -1 is the "absent"
		// sentinel, so a stored -1 also counts as missing.
		sortKey = SharedPrefHelper.getStringValue(getContext(), "_sp_hexin_table", "zjlxGgOrder");
		if (sortKey == null) {
			sortKey = defaultSortKey;
		}
		int market_id;
		market_id = SharedPrefHelper.getIntValue(getContext(),"_sp_hexin_table", "zjlx_gg_market_id", -1);
		if(market_id == -1){
			market_id =  SharedPrefHelper.getIntValue(getContext(), "_sp_hexin_table", "gg_market_id", -1);
			if(market_id == -1){
				market_id = 0;
			}else{
				market_id = SharedPrefHelper.getIntValue(getContext(), "_sp_hexin_table", "gg_market_id", -1);
			}
		}else{
			market_id = SharedPrefHelper.getIntValue(getContext(), "_sp_hexin_table", "zjlx_gg_market_id", -1);
		}
		marketId = market_id;
	}

	public void dataSetChanged() {
		// Preferences are reloaded first, so a sort that GGDdeSortLayout has just saved goes into
		// this request.
		loadSettings();
		MiddlewareProxy.sendBufferedRequest(2246, 1286, getInstanceId(), getRequestText());
	}

	public int getInstanceId() {
		int instanceid = -1;
		try {
			instanceid = InstanceRegistry.findInstanceId(this);
		} catch (RequestException e) {
			e.printStackTrace();
		}
		return instanceid;
	}

	/**
	 * Builds the window from pageChangeState, inherited from SimpleTable. With last visible 12 and
	 * 100 adapter items, state 0 gives startrow 0 and rowcount min(22,99)+1 = 23. With first 30
	 * and last 42, state 2 gives start 20 and count min(47,99)-20+1 = 28, and state 1 gives start
	 * 25 and count min(52,99)-25+1 = 28.
	 */
	protected String getRequestText() {
		int rowCount = 14;
		int startRow = 0;
		StringBuilder sb = new StringBuilder();
		int firstVisiblePosition = getFirstVisiblePosition();
		int lastVisiblePosition = getLastVisiblePosition();
		 DdeTableModel renderer = adapter.getModel();
		if (renderer == null || renderer.rowCount <= 0 || adapter == null) {
			rowCount = 14;
			startRow = 0;
		} else {
			if (pageChangeState == 0) {
				rowCount = Math.min((lastVisiblePosition + 10),
						(adapter.getCount() - 1)) - startRow + 1;
			} else if (pageChangeState == 2) {
				startRow = Math.max(firstVisiblePosition - 10, startRow);
				rowCount = Math.min((lastVisiblePosition + 5),
						(adapter.getCount() - 1)) - startRow + 1;
			} else if (pageChangeState == 1) {
				startRow = Math.max(firstVisiblePosition - 5, startRow);
				rowCount = Math.min((lastVisiblePosition + 10),
						(adapter.getCount() - 1)) - startRow + 1;
			}
		}
        // Every request asks for at least 20 rows, so the empty-table default of 14 is sent as 20.
        rowCount = Math.max(rowCount, 20);
		if (sortKey == null) {
			sortKey = defaultSortKey;
		}
		// Request body: a "rowcount=" line, a "startrow=" line, the sort key appended verbatim,
		// then "marketid=".
		sb.append("rowcount=");
		sb.append(rowCount).append("\n");
		sb.append("startrow=");
		sb.append(startRow).append("\n");
		sb.append(sortKey);
		sb.append("\nmarketid=");
		sb.append(marketId);
		return sb.toString();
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
		if (v != null) {
			// Any click flips the order and redraws the data already held, with no new request.
			adapter.descending = !adapter.descending;
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();

	}

	@Override
	public void onForeground() {
		// Only reloads preferences; data goes out later, through request or dataSetChanged.
		loadSettings();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (adapter != null) {
			 DdeTableModel renderer = adapter.getModel();
			// The bounds check keeps the model row index inside the loaded window.
			if (renderer != null && renderer != null && position >= renderer.startRowIndex && position < renderer.startRowIndex + renderer.rowCount) {
				String stockName = renderer.getValue(position-renderer.startRowIndex, 55);
				String stockCode = renderer.getValue( position-renderer.startRowIndex,4);
				StockList sl = new StockList();
				StringCollector names = new StringCollector();
				StringCollector codes = new StringCollector();
				// The stock list covers only the loaded window, and the selected index is relative
				// to it, matching the offset used for the name and code above.
				for (int i = 0; i < renderer.rowCount; i++) {
					names.add(renderer.getValue( i,55));
					codes.add(renderer.getValue( i,4));
				}
				sl.setSelectedIndex(position - renderer.startRowIndex);
				sl.setNames(names);
				sl.setCodes(codes);
				MiddlewareProxy.setStockList(sl);
				RequestPacket pack = new RequestPacket(1, 2205, (byte) 1);
				StockInfo info = new StockInfo(stockName, stockCode);
				RequestParam2 param = new RequestParam2(1, info);
				param.enable();
				pack.setParam(param);
				MiddlewareProxy.executeAction(pack);
			}
		}

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		selectedPosition = position;
        // Returning false leaves the long press unconsumed, so the list goes on to show its
        // context menu, which prepareContextMenu filters using the position stored here.
        return false;
	}

	@Override
	public void onPageFinishInflate() {
	}

	@Override
	public void onRemove() {
		// Releases the adapter and unregisters this instance from InstanceRegistry.
		if (adapter != null) {
			adapter = null;
		}
		InstanceRegistry.removeInstance(this);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		super.onScrollStateChanged(view, scrollState);
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			if (lastFirstVisible != getFirstVisiblePosition()) {
				lastFirstVisible = getFirstVisiblePosition();
			}
		}
	}

	@Override
	public void parseRuntimeParam(RuntimeParam param) {
	}

	@Override
	public void receive(QuoteBase data) {
		// Arrays are sized rows by columns; in this method rowCount holds the column count and pos
		// holds the number of rows returned.
		if (data != null && data instanceof DataTable) {
			if (columnIds != null) {
				int rowCount = columnIds.length;
				DataTable dt = (DataTable) data;
				int pos = dt.getRowCount();
				rowCount = columnIds.length;
				int renderStartIndex = dt.getDataCount();
				String wholeRequest[][] = new String[pos][rowCount];
				int colors[][] = new int[pos][rowCount];
				String instanceid[] = dt.getRowIds();
				String requestResult[] = null;
				int colorResult[] = null;
				for (int i = 0; i < rowCount && i < columnIds.length; i++) {
					int id = columnIds[i];
					requestResult = dt.getData(id);
					colorResult = dt.getDataColor(id);
					// If either the values or the colours of a column are missing, the whole
					// column is skipped: its values stay null and its colours stay 0.
					if (requestResult == null || colorResult == null) {
						continue;
					}
					for (int j = 0; j < pos; j++) {
						wholeRequest[j][i] = requestResult[j];
						colors[j][i] = colorResult[j];
					}
				}
				 DdeTableModel renderer = new  DdeTableModel(this);
				renderer.columnIds = columnIds;
				renderer.rowCount = pos;
				renderer.dataCount = renderStartIndex;
				renderer.values = wholeRequest;
				renderer.colors = colors;
				renderer.rowIds = instanceid;
				// The total and start index are taken only when the field type, masked with
				// 0x7000, equals 0x2000. A null value gives 0, and another type leaves the model's
				// own value.
				if ((dt.getFieldType(34056) & 0x7000) == 0x2000) {
					Object value = dt.getFieldValue(34056);
					renderer.totalRowCount = (value != null) ? ((Integer) value).intValue()
							: 0;
				}
				if ((dt.getFieldType(34055) & 0x7000) == 0x2000) {
					Object value = dt.getFieldValue(34055);
					renderer.startRowIndex = (value != null) ? ((Integer) value).intValue()
							: 0;
				}
				
				int markOrderId;
				// A stored 0 means no saved order, so config value "309" is parsed instead;
				// Integer.valueOf throws NumberFormatException if it is not numeric. The direction
				// changes only when the id differs and an adapter exists.
				markOrderId = SharedPrefHelper.getIntValue(getContext(),"_sp_hexin_table", "zjlx_gg_order_by_id", 0);
				if(markOrderId == 0){
					markOrderId =  Integer.valueOf(MiddlewareProxy.getConfigValue("309"));
				}
				if(markOrderId != sortOrderId && adapter != null){
					sortOrderId = markOrderId;
					if(sortOrderId == 34818){
						adapter.descending = false;
					}else{
						adapter.descending = true;
					}
				}
				
				// The model is built on the calling thread, and the update task runs on the
				// handler's thread.
				handler.post(new DdeTableUpdateTask(this, renderer));
			}
		}
	}

	@Override
	public void unlock() {
	}

	@Override
	public void request() {
		MiddlewareProxy.sendRequest(2246, 1286, getInstanceId(), getRequestText());
	}

	@Override
	public void requestClassic(int sortId, int marketId) {
		this.marketId = marketId;
		dataSetChanged();
	}

}
