/*
 * Shows the user's own stock list as a draggable landscape table and keeps it in step with the
 * request layer (RequestDispatcher) and the column set from SelfCodeSyncManager. Row data is
 * requested with the current column order, and each received row is cached under "code_market".
 * Rows are drawn from the latest table, or, when the local stock list is longer than the table,
 * from that cache or placeholder cells. onForeground reloads columns, recomputes the name, code
 * and market cell positions and copies the stock list; onBackground and onRemove hand cached data
 * to a background task. Long press opens an edit popup, and a guide popup may follow the first
 * data with rows.
 */
package com.evtanix.android.component.hangqing;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTable;
import com.evtanix.android.component.DragableListViewItem;
import com.evtanix.optimize.AhTableDataCollect;
import com.evtanix.optimize.SimpleListAdapter;
import com.evtanix.optimize.SortSetting;
import com.evtanix.optimize.SelfcodeLandscapeRefreshRunnable;
import com.evtanix.optimize.SelfcodeLandscapeReloadRunnable;
import com.evtanix.optimize.SelfcodeLandscapePushRunnable;
import com.evtanix.optimize.SelfcodeAddClickListener;
import com.evtanix.optimize.SelfcodeShareClickListener;
import com.evtanix.optimize.SelfcodeShareAltClickListener;
import com.evtanix.optimize.SelfcodeToggleClickListener;
import com.evtanix.optimize.SelfcodePopupDismissListener;
import com.evtanix.optimize.SelfcodeDataHolder;
import com.evtanix.optimize.SelfcodeDeferredRunnable;
import com.evtanix.optimize.SelfcodeItemLongClickListener;
import com.evtanix.optimize.ResultTable;
import com.evtanix.optimize.SelfCodeSyncManager;
import com.evtanix.optimize.WaitingDialog;
import com.evtanix.optimize.HqPageRequest;
import com.evtanix.optimize.RequestParam2;
import com.evtanix.optimize.StockInfo;
import com.evtanix.optimize.CurveParams;
import com.evtanix.optimize.RequestDispatcher;
import com.evtanix.optimize.BaseResponse;
import com.evtanix.optimize.DataTableSource;
import com.evtanix.optimize.SelfStockListener;
import com.evtanix.optimize.SelfStockItem;
import com.evtanix.optimize.TaskExecutor;
import com.evtanix.optimize.ScreenUtil;
import com.evtanix.optimize.Logger;
import com.evtanix.optimize.SharedPrefHelper;
import com.evtanix.optimize.StringCollector;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/*
 * 自选股表格
 */
public class HangQingSelfcodeTableLandscape extends ColumnDragableTable implements SelfStockListener{
	/**
	 * Static, so one flag is shared by every instance; when set, the next onForeground resets the
	 * list's horizontal offset and clears the flag.
	 */
	private static boolean needRestore = false;
	/**
	 * 引导是否显示过
	 */
	private static boolean guideShown = false;
	/**
	 * The edit popup is built lazily on first long press and then reused; the guide popup is
	 * rebuilt each time the guide is shown.
	 */
	private PopupWindow editPopWindow, guidePopWindow;
	/**
	 * Posted 4000 ms after the guide appears; exposed through getHideGuideTask so other classes
	 * can reach it.
	 */
	private SelfcodeDeferredRunnable hideGuideTask;
	public static final int SHOW_POP_UP_NOTICE = 1;
	public static final int DISMISS_POP_UP_NOTICE = 2;
	public static final String TIP = "landscape_tip";
	public static final String TAG = "HangQingSelfcodeTableLandscape";
	/**
	 * Titles and ids come from SelfCodeSyncManager in the same order, so position i in each array
	 * describes the same column.
	 */
	private String[] columnTitles = null;
	/**
	 * Reused buffer; buildColumnOrderString empties and refills it before each request.
	 */
	private StringBuilder columnOrderBuilder = new StringBuilder();
	public SelfCodeSyncManager selfCodeSyncPcManager;
	private View footerView;
	private ColumnDragableListView footerListView;
	/**
	 * Column ids in display order; a cell's position in a row equals its id's position here.
	 * onForeground compares a fresh copy against this array to detect a changed column set.
	 */
	private int[] columnIds8;
	private LayoutInflater inflater2;
	public static final int MOVE_TO_TOP = 1;
	public static final int MOVE_TO_BOTTOM = 2;

	private int marketType;

	/**
	 * Set by readSortType from the current page id: 1 and 3 pick the click target in onItemClick,
	 * and any other value makes clicks open nothing.
	 */
	private int clickMode;
	/**
	 * Stays -1 and is compared with the sort id saved under key 4052; a different saved id means
	 * the user has sorted the table.
	 */
	private int sortId = -1;
	/**
	 * Last response received while the model's max level was 0; handed to the push task on
	 * background and remove, and dropped when the columns change.
	 */
	private DataTableSource cachedStockData;
	// 按 代码_市场 缓存每行的数据
	private Map<String, SelfcodeDataHolder> itemCache = new HashMap<String, SelfcodeDataHolder>();
	/**
	 * Local copy of the dispatcher's stock list; its index lines up with the adapter's row index
	 * in createCustomItemView.
	 */
	private Vector<SelfStockItem> selfStockList = new Vector<SelfStockItem>();
	/**
	 * Lets onForeground replay the dispatcher's held table into this view only once per instance.
	 */
	private boolean firstLoad = true;

	/**
	 * Positions in columnIds8 whose ids appear in the inherited columnIds list; passed to rows
	 * drawn without a valid table row.
	 */
	private ArrayList<Integer> numericColumnIndexes = new ArrayList<Integer>();
	/**
	 * These stay -1 until onForeground finds their ids, and findColumnValue returns "--" while any
	 * of them is -1.
	 */
	private int codeColumnIndex = -1;
	private int nameColumnIndex = -1;
	private int signColumnIndex = -1;

	/**
	 * Stays -1 until the first touch arrives; while it is -1 the edit popup is placed from half
	 * the screen width instead.
	 */
	private float touchX = -1;//获得触摸事件的X值
	/**
	 * Both flags gate the guide popup: it is shown only while attached and not in the background.
	 */
	private boolean attached = false;
	private boolean inBackground = false;

	public HangQingSelfcodeTableLandscape(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The listener is registered here and only removed in onRemove, so each instance stays
		// registered until it is removed.
		RequestDispatcher.addSelfStockListener(this);
		selfCodeSyncPcManager = SelfCodeSyncManager.getInstance(context);
		inflater2 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		columnIds8 = selfCodeSyncPcManager.getColumnIds();
		columnTitles = selfCodeSyncPcManager.getColumnTitles();
		// The inherited columnIds list is filled with four ids, and numericColumnIndexes records
		// where those ids sit in columnIds8.
		columnIds = new ArrayList<Integer>();
		columnIds.add(HQ_CODE_4);
		columnIds.add(HQ_CODE_5);
		columnIds.add(34393);
		columnIds.add(34338);
		if (columnIds8 != null) {
			int length = columnIds8.length;
			for (int i = 0; i < length; i++) {
				if (columnIds.contains(columnIds8[i])) {
					numericColumnIndexes.add(i);
				}
			}
		}
		enabled = true;
	}

	/**
	 * 字符串拼装
	 * @param flag 1-置顶 2-置底
	 */
	private String buildSelfStockString(StockInfo stockInfo, int position,int flag) {
		int size;
		StringBuffer sb_id = null;
		StringBuffer sb_market = null;
		Vector<SelfStockItem> selfStock;
		if(stockInfo == null || TextUtils.isEmpty(stockInfo.code)) {
			return null;
		}

		selfStock = RequestDispatcher.getSelfStockItems();
		if(selfStock != null && selfStock.size() > 0) {
			sb_id = new StringBuffer();
			sb_market = new StringBuffer();
			size = selfStock.size();
			SelfStockItem selfStockItem;
			boolean isSelfStock = false;
			for(int j = 0; j < size; j++) {
				selfStockItem = selfStock.get(j);
				if(selfStockItem == null) {
					continue;
				}

				// An entry with the same code is dropped, marking the target as found, when its
				// market is blank and equals stockInfo.market, or when its market is non-blank and
				// it sits at position. Other same-code entries are kept in place.
				if(!TextUtils.isEmpty(stockInfo.code) && TextUtils.equals(stockInfo.code, selfStockItem.getCode())){
					if(!ScreenUtil.isBlank(selfStockItem.getMarket()) || !TextUtils.equals(stockInfo.market, selfStockItem.getMarket())){
						if(ScreenUtil.isBlank(selfStockItem.getMarket()) || j != position){
							sb_id.append(selfStockItem.getCode()).append("|");
							sb_market.append(selfStockItem.getMarket()==null ? "":selfStockItem.getMarket()).append("|");
							continue;
						}
					}
					isSelfStock = true;
					continue;
				}
				sb_id.append(selfStockItem.getCode()).append("|");
				sb_market.append(selfStockItem.getMarket()==null ? "":selfStockItem.getMarket()).append("|");
			}

			if(sb_id.length() <= 0 || !isSelfStock){
				return null;
			}

			// The bottom form adds the target's market with no trailing "|", while the top form
			// keeps a trailing "|" after the last market.
			if(flag == MOVE_TO_BOTTOM){
				sb_id.append(stockInfo.code).append("|");
				sb_id.append(",");
				sb_id.append(sb_market);
				sb_id.append(stockInfo.market);
			}else{//置顶
				sb_id.append(",");
				sb_id.append(stockInfo.market).append("|").append(sb_market);
				sb_id.insert(0, stockInfo.code + "|");
			}

			return sb_id.toString();
		}
		return null;
	}

	/**
	 * 查找股票名称
	 */
	private String findColumnValue(ResultTable resultTable,String code,String market) {
		String name = "--";
		if(resultTable != null && resultTable.getCells() != null && resultTable.getCells().length != 0) {
			if(code == null || codeColumnIndex == -1 || nameColumnIndex == -1 || signColumnIndex == -1) {
				return name;
			}

			String[][] stockCells = resultTable.getCells();
			for(String[] stockCell : stockCells) {
				if(!ScreenUtil.isBlank(market)) {
					if (stockCell.length == columnIds8.length && code.equals(stockCell[codeColumnIndex]) && market.equals(stockCell[signColumnIndex])) {
						name = stockCell[nameColumnIndex];
						break;
					}
				}else{
					if (stockCell.length == columnIds8.length && code.equals(stockCell[codeColumnIndex])) {
						name = stockCell[nameColumnIndex];
						break;
					}
				}
			}
		}

		return name;
	}


	/**
	 * The list structure is saved before the page request is dispatched; carid is the page id to
	 * open, and the request carries the stock and the market.
	 */
	public void perforOnItemClick(int position, int carid, View view, StockInfo stockInfo,String market) {
		if (stockInfo == null) {
			return;
		}
		saveStockListStruct(position, getModel());
		HqPageRequest callBack = new HqPageRequest(1, carid, (byte) 1, market);
		RequestParam2 param = new RequestParam2(1, stockInfo);
		param.prepare();
		callBack.setParam(param);
		RequestDispatcher.sendPageRequest(callBack);
	}

	/**
	 * 显示弹动框
	 */
	private void showEditPopWindow(View anchor,StockInfo stockInfo,int position){
		PopupWindow popWin;
		int popWinWidth;
		int popWinHeight;
		int screenWidth = ScreenUtil.getScreenWidth();
		int popOffsetX;
		int popOffsetY;//listview的长按的弹出按钮的纵向偏移

		if (editPopWindow == null) {
			createEditPopWindow();
		}
		if(stockInfo == null || !stockInfo.isValid()) {
			Logger.error(TAG, "stockInfo is null or stockcode is invaliable when showSelfcodeEditPopWindow()");
		}else{
			popWin = editPopWindow;
			View rootView = popWin.getContentView();
			if(rootView == null) {
				Logger.error(TAG, "rootView is null when showSelfcodeEditPopWindow()");
			}else{
				rootView.setBackgroundResource(R.drawable.selfcode_edit_pop_bg);
				TextView delete = (TextView) rootView.findViewById(R.id.selfcode_edit_delete);
				TextView toTop = (TextView) rootView.findViewById(R.id.selfcode_edit_totop);
				TextView toBottom = (TextView) rootView.findViewById(R.id.selfcode_edit_tobottom);
				delete.setOnClickListener(new SelfcodeAddClickListener(this,stockInfo));//删除自选股

				toTop.setOnClickListener(new SelfcodeShareClickListener(this,stockInfo,position)); //置顶

				toBottom.setOnClickListener(new SelfcodeShareAltClickListener(this,stockInfo,position)); //置底

				popWinWidth = editPopWindow.getWidth();
				popWinHeight = editPopWindow.getHeight();
				// X is centred on the touch point and clamped to [0, screenWidth - popWinWidth].
				// For example, screen 1080 and width 300 with touch 1000 gives 850, clamped to
				// 780; touch 50 gives -100, clamped to 0.
				popOffsetX = screenWidth / 2;//初始偏移量是屏幕的一半
				if(touchX != -1) {//获得touchEvent的x的值
					popOffsetX = (int) touchX - (popWinWidth / 2);
				}
				popOffsetX = Math.min(popOffsetX, screenWidth - popWinWidth);
				popOffsetX = Math.max(popOffsetX, 0);
				// showAsDropDown places the popup below the anchor, so a negative offset of anchor
				// height plus popup height minus 10 lifts it above the row, overlapping the row's
				// top by 10 px.
				popOffsetY = anchor.getHeight()+popWinHeight-10;
				// When the check below is false, the popup is moved 10 px further up.
				if (!isViewNearBottom(anchor)) {
					popOffsetY -= 10;
				}
				popWin.showAsDropDown(anchor, popOffsetX, -popOffsetY);
			}
		}
	}
	/**
	 * 判断弹窗的anchor是否是靠近屏幕底部
	 */
	private boolean isViewNearBottom(View child){
		int[] location = new int[]{0, 0};
		child.getLocationOnScreen(location);
		return (location[1]+10 >= editPopWindow.getHeight());
	}


	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		attached = false;
	}

	private void hidePopWindow(PopupWindow window){
		if (window!=null&&window.isShowing()) {
			window.dismiss();
		}
	}

	/**
	 * 拼装列顺序字符串
	 */
	private void buildColumnOrderString(){
		if(columnIds8 != null && columnIds8.length > 0){
			columnOrderBuilder.delete(0, columnOrderBuilder.length());
			for(int i = 0; i < columnIds8.length; i++){
				columnOrderBuilder.append(columnIds8[i]).append("|");
			}
		}
	}

	@Override
	public void dataSetChanged(int index) {
		// The dispatcher's page data for this instance is cleared before the parent reacts to the
		// change.
		RequestDispatcher.clearPageData(getInstanceId());
		super.dataSetChanged(index);
	}

	@Override
	public void defaultRequest() {
		// 清除table原来的header的偏移量
		setListViewXRestore();
		requestSelfStockData();
	}

	@Override
	public View getFooterView() {
		return null;
	}



	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		setLongClickable(true);
		setOnItemLongClickListener(new SelfcodeItemLongClickListener(this));
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		ResultTable table = getModel();
		AhTableDataCollect config;
		StockInfo stockInfo;
		if (table == null || (config = getBaseBaseDataCollect()) == null) {
			return;
		}
		DragableListViewItem item = (DragableListViewItem) view;
		stockInfo = item.getStockInfo();
		if (stockInfo != null && itemCache.get(stockInfo.code + "_" + stockInfo.market) != null) {
			if (stockInfo.code.equals("899001")) {
				performOnItemClickGG(position, 2225, view, stockInfo);
			} else {
				switch (clickMode) {
				case 1:
					perforOnItemClick(position, 2205, view, stockInfo, stockInfo.market);
					break;
				case 3:
					performOnItemClickGG(position, 2215, view, stockInfo);
					break;
				default:
					break;
				}
				RequestDispatcher.saveStockRecord(stockInfo);
			}
		}
	}

	@Override
	public void onBackground() {
		super.onBackground();
		inBackground = true;
		RequestDispatcher.clearPageData(getInstanceId());
		submitSelfStockSync();
		SimpleListAdapter adapter = getSimpleListAdapter();
		if (adapter != null) {
			adapter.clearData();
		}
		hidePopWindow(editPopWindow);
		hidePopWindow(guidePopWindow);
	}


	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		attached = true;
	}


	/**
	 * 第一次加载时:第一次请求到table的数据并且不处于后台，显示引导条
	 */
	@SuppressLint("NewApi")
	private void showGuidePopWindow(){
		if (guideShown) {
			return;
		}

		if(!attached || inBackground ){
			return;
		}

		guideShown = true;
		// The stored counter is raised by one and written back only when the guide is actually
		// shown; once it reaches 2 the guide never appears again.
		int showGuideTimes = SharedPrefHelper.getInt(getContext(), "_sp_selfstock_xw_tip", "sp_key_show_selfcode_guide", 0);
		if(showGuideTimes >= 2){ //显示2次后不显示了
			return;
		}

		if (guidePopWindow == null || !guidePopWindow.isShowing()) {
			showGuideTimes++;
			int guidePopWindowHeight = getResources().getDimensionPixelSize(R.dimen.selfcode_guide_pop_height);
			guidePopWindow = new PopupWindow(getContext());
			guidePopWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			guidePopWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			guidePopWindow.setFocusable(true);
			guidePopWindow.setOutsideTouchable(true);
			guidePopWindow.setBackgroundDrawable(new BitmapDrawable());
			RelativeLayout rootLayout = new RelativeLayout(getContext());
			rootLayout.setBackgroundResource(R.drawable.ggqq_yindao_bg);
			rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			ImageView imageView = new ImageView(getContext());
			/*
			 * 自选股引导,初始是第一行的高度，根据table的header的变化而变化
			 */
			RelativeLayout.LayoutParams rootParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, guidePopWindowHeight);
			/*
			 * 根据header的变化而变化
			 */
			int guidePopWindowStartOffsetY = getGuidePopWindowStartOffsetY();
			// Before Ice Cream Sandwich the view has no setY, so the same offset is applied as a
			// top margin instead.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				rootParam.topMargin = guidePopWindowStartOffsetY;
			} else {
				imageView.setY(guidePopWindowStartOffsetY);
			}
			imageView.setBackgroundResource(R.drawable.selfcode_edit_guide_image);
			rootLayout.addView(imageView, rootParam);
			rootLayout.setOnClickListener(new SelfcodeToggleClickListener(this));
			guidePopWindow.setOnDismissListener(new SelfcodePopupDismissListener(this));
			guidePopWindow.setContentView(rootLayout);
			guidePopWindow.showAtLocation(HangQingSelfcodeTableLandscape.this, Gravity.CENTER, 0, 0);
			/*
			 * 记录保存次数
			 */
			SharedPrefHelper.putInt("_sp_selfstock_xw_tip", "sp_key_show_selfcode_guide", showGuideTimes);
			hideGuideTask = new SelfcodeDeferredRunnable(this);
			// The guide is dismissed after 4 seconds unless a click or an outside touch dismisses
			// it first.
			postDelayed(hideGuideTask, 4000);
		}
	}

	public static boolean isNeedRestore() {
		return needRestore;
	}

	public static void setNeedRestore(boolean needRestore) {
		HangQingSelfcodeTableLandscape.needRestore = needRestore;
	}


	/**
	 * 返回items
	 */
	@Override
	public View createCustomItemView(int index, View convertView,
			ViewGroup parent, ResultTable table, String[] cells, int[] colors) {
		int trueIndex = 0;
		String stockCode = null;
		int stockStatus = 0;
		String strStockMarket = null;
		DragableListViewItem item;
		String stockName = null;

		if(table != null) {
			int maxLevel = table.getMaxLevel();
			if(maxLevel > 0){
				trueIndex = index - maxLevel;
			}else{
				trueIndex = index;
			}
		}

		if (convertView == null) {
			if (inflater2 == null) {
				inflater2 = LayoutInflater.from(getContext());
			}
			item = (DragableListViewItem) inflater2.inflate(R.layout.column_dragable_list_item, null);
		} else {
			item = (DragableListViewItem) convertView;
		}
		item.setFontType(fontType);
		if(isValidRowIndex(table,trueIndex)) {
			stockCode = table.getCell(trueIndex, 4);
			strStockMarket = table.getCell(trueIndex, 34338);

			// When the market cell is empty, the market is taken from the local list at index, not
			// at trueIndex.
			if(TextUtils.isEmpty(strStockMarket)){
				SelfStockItem selfStockItem = index < selfStockList.size() ? selfStockList.get(index) : null;
				if(selfStockItem != null && !TextUtils.isEmpty(selfStockItem.getMarket())){
					strStockMarket = selfStockItem.getMarket();
				}
			}
			Logger.debug("AM_REALDATA", "tit():stockcode=" + stockCode);
			// 最新一次请求到的数据
			item.setValues(table.getCells()[trueIndex], table.getValues()[trueIndex], stockCode, ColumnDragableTable.getColumnWidth(), ColumnDragableTable.getFixColumnWidth(), table.getSelectedRows(), table.getStatusCode(trueIndex), strStockMarket);
		}else if(selfStockList != null && selfStockList.size() > index){//本地自选股列表多于当前数据行数，属于只有名字但无数据的状况
			SelfStockItem selfStockItem = selfStockList.get(index);
			if(selfStockItem == null){
				item.setValues(cells, colors, null, ColumnDragableTable.getColumnWidth(), ColumnDragableTable.getFixColumnWidth(), numericColumnIndexes, 0, null);
			}else {
				stockCode = selfStockItem.getCode();
				stockName = selfStockItem.getName();
				strStockMarket = selfStockItem.getMarket();

				// A name found in the table is written back into the local list item, so later
				// lookups for that item are skipped.
				if(TextUtils.isEmpty(stockName)){
					stockName = findColumnValue(model, stockCode, strStockMarket);
					if(!"--".equals(stockName)){
						selfStockItem.setName(stockName);
					}
				}
				// fillRowValues writes the name into the given cells array itself when it has any
				// cells; a cached row for "code_market" then replaces cells, colors and status
				// entirely.
				cells = fillRowValues(cells, stockName);
				if(itemCache.get(stockCode+"_"+strStockMarket)!=null){
					SelfcodeDataHolder dataHolder = itemCache.get(stockCode+"_"+strStockMarket);
					cells = dataHolder.codes;
					colors = dataHolder.colors;
					stockStatus = dataHolder.count;
					item.setValues(cells, colors, stockCode, ColumnDragableTable.getColumnWidth(), ColumnDragableTable.getFixColumnWidth(), numericColumnIndexes, stockStatus,strStockMarket);
				}else{
					item.setValues(cells, colors, stockCode, ColumnDragableTable.getColumnWidth(), ColumnDragableTable.getFixColumnWidth(),  numericColumnIndexes, stockStatus, strStockMarket);
				}
			}
		}

		return item;
	}


	/**
	 * Returns true only when the row has a StockInfo and the popup was attempted; a null model, a
	 * negative position or another view type returns false.
	 */
	private boolean showEditPopForItem(View view, int position) {
		boolean flag = false;
		if (getModel() != null && position >= 0 && view instanceof DragableListViewItem) {
			DragableListViewItem item = (DragableListViewItem) view;
			StockInfo stockInfo = item.getStockInfo();
			if(stockInfo != null){
				showEditPopWindow(view, stockInfo, position);
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * Also requires cells and values to have the same length, since rows read both arrays at the
	 * same index.
	 */
	private boolean isValidRowIndex(ResultTable resultTable, int row){
		return (resultTable != null && row >= 0 && row < resultTable.getRowCount()
				&&resultTable.getCells() != null && resultTable.getValues() != null && resultTable.getCells().length == resultTable.getValues().length);
	}

	/**
	 * For a null or empty array with 3 columns this returns [name, "--", "--"].
	 */
	private String[] fillRowValues(String[] rowValues, String stockName){
		if(rowValues != null && rowValues.length > 0){
			rowValues[0] = stockName;
		}else{
			rowValues = new String[columnIds8.length];
			for(int i = 0; i < columnIds8.length; i++){
				if(i == 0){
					rowValues[i] = stockName;
				}else{
					rowValues[i] = "--";
				}
			}
		}

		return rowValues;
	}

	/**
	 * Returns true, and turns custom item views off, when a sort under 4052 exists with an id
	 * other than sortId, meaning the user sorted. Otherwise custom views stay on and it returns
	 * false. saveStockListStruct and onForeground branch on this.
	 */
	private boolean updateCustomItemView() {
		boolean retVal = true;
		setNeedCustomItemView(true);//设置为true,才能走createCustomItemView这个方法
		if(ColumnDragableTable.getSortStateData(4052) != null && ColumnDragableTable.getSortStateData(4052).getSortId() != sortId){
			setNeedCustomItemView(false);
		}else{
			retVal = false;
		}

		return retVal;
	}

	/**
	 * 保存此页排序数据，排序id为4052
	 */
	private void ensureSortData() {
		// A default sort is registered only when none exists, so a sort chosen by the user is
		// kept.
		if (ColumnDragableTable.getSortStateData(4052) == null) {
			ColumnDragableTable.addFrameSortData(4052, new SortSetting(0, sortId, null, "sortid=-1\nsortorder=0"));
		}
	}

	/**
	 * 根据header的变化而变化
	 */
	private int getGuidePopWindowStartOffsetY(){
		// The result is the sum of four dimensions minus 13 px; for example 48, 40, 30 and 40 px
		// give 145.
		int baseSpan = -13;//手动调节展示引导图平移的距离
		return getResources().getDimensionPixelSize(R.dimen.titlebar_height)
				+ getResources().getDimensionPixelSize(R.dimen.selfstock_tab_height)+
				getResources().getDimensionPixelSize(R.dimen.dragablelist_header_height)+
				getResources().getDimensionPixelSize(R.dimen.dragablelist_cell_height)+baseSpan;
	}



	/**
	 * 确定股票市场显示类型
	 */
	private void readSortType() {
		WaitingDialog shellManager;
		int id;
		shellManager = RequestDispatcher.getActivityHost();
		if (shellManager == null || shellManager.getCurrentPage() == null) {
			return;
		}

		id = shellManager.getCurrentPage().getPageId();
		switch (id) {
			case 2238:
				clickMode = 3;//港股
				break;
			case 2201:
				clickMode = 1;//沪深
				break;
			default:
				break;

		}

		marketType = id;
	}

	@Override
	public void syncSelfStockSuccess() {
		if(getUIHandler() != null) {
			getUIHandler().post(new SelfcodeLandscapeReloadRunnable(this));
		}
	}

	@Override
	public void selfStockChange(boolean dataUseful, String name) {
		if(getUIHandler() != null) {
			getUIHandler().post(new SelfcodeLandscapeRefreshRunnable(this));
		}
	}

	/**
	 * 在线程池中处理缓存的自选股数据
	 */
	private void submitSelfStockSync() {
		// The push task receives cachedStockData, which may be null, and runs on TaskExecutor only
		// when the dispatcher has a data holder.
		if (RequestDispatcher.getStockDataHolder() != null) {
			DataTableSource table = cachedStockData;
			TaskExecutor.getInstance().execute(new SelfcodeLandscapePushRunnable(this,table));
		}
	}

	/**
	 * 发送自选股数据请求
	 */
	private void requestSelfStockData() {
		// Sends nothing unless the dispatcher's current screen is this table's page, and
		// marketType stays 0 until readSortType has run.
		if (RequestDispatcher.getCurrentScreenId() == marketType) {
			String requestStr = getRequestText(false);
			RequestDispatcher.sendCommand(marketType, 1264, getInstanceId(), requestStr, true, false, columnIds8, null, 1);
		}
	}

	/**
	 * 复制当前的自选股列表
	 */
	private void loadSelfStockList() {
		Vector<SelfStockItem> zxgItemList;
		zxgItemList = RequestDispatcher.getSelfStockItems();
		if(zxgItemList != null){
			// The copy runs while holding the shared vector's lock so the source cannot change
			// partway through; a null source keeps the old copy.
			synchronized (zxgItemList) {
				selfStockList.clear();
				selfStockList.addAll(zxgItemList);
			}
		}
	}

	/**
	 * 删除 ，置顶  ，置底三个button的pop
	 */
	private void createEditPopWindow(){
		View rootView;
		int layoutWidth;
		int layoutHeight;
		PopupWindow editPop = new PopupWindow(getContext());
		editPop.setFocusable(true);
		// An empty bitmap drawable is set as the background so outside touches can dismiss the
		// popup.
		editPop.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		editPop.setOutsideTouchable(true);
		rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_selfcode_edit_pop_layout, null);
		editPop.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutWidth = getResources().getDimensionPixelSize(R.dimen.selfcode_edit_pop_width);
		layoutHeight = getResources().getDimensionPixelSize(R.dimen.selfcode_edit_pop_height);
		editPop.setHeight(layoutHeight);
		// This dimension width replaces the WRAP_CONTENT width set just above.
		editPop.setWidth(layoutWidth);
		editPop.setContentView(rootView);
		editPopWindow = editPop;
	}

	@Override
	public String getExtrRequestStr(boolean first) {
		StringBuffer sb = new StringBuffer();
		buildColumnOrderString();
		sb.append("columnorder=").append(columnOrderBuilder).append("\r\n");
		return sb.toString();
	}


	@Override
	public void doAfterReceiveData(BaseResponse response) {
		// The parent fills model first. The whole response is kept only when the max level is 0,
		// the row cache is rebuilt on every response, and the guide is tried only when rows exist
		// and the view is in the foreground.
		super.doAfterReceiveData(response);
		if (model != null) {
			if (model.getMaxLevel() == 0) {
				cachedStockData = (DataTableSource) response;
			}
			fillItemCache(model);
			if(model.getRowCount() > 0 && !inBackground){
				showGuidePopWindow();
			}
		}
	}


	/**
	 * 将表格中每行的数据按 代码_市场 保存到map中
	 */
	private void fillItemCache(ResultTable resultTable) {
		// The cache is emptied and rebuilt, so rows gone from the new table lose their entries.
		// Rows with a null code or market are skipped, and for a duplicate key the later row wins.
		// For example, code "A1" with market "m" is stored under "A1_m".
		itemCache.clear();
		String code;
		String market;
		for (int i = 0; i < resultTable.getRowCount(); i++) {
			code = resultTable.getCell(i, 4);
			market = resultTable.getCell(i, 34338);
			if(code != null && market != null) {
				SelfcodeDataHolder dataHolder = new SelfcodeDataHolder(this);
				dataHolder.codes = resultTable.getCells()[i];
				dataHolder.colors = resultTable.getValues()[i];
				dataHolder.count = resultTable.getStatusCode(i);
				dataHolder.title = market;
				itemCache.put(code+"_"+market, dataHolder);
			}
		}
	}

	/**
	 * 返回自选股的一些其他参数，例如反向排序
	 */
	@Override
	public AhTableDataCollect getBaseDataCollect() {
		setNeedHeaderrestoreButton(true);
		// readSortType runs first so the page id and click mode in the returned settings are
		// current.
		readSortType();
		ensureSortData();//保存排序ID
		return new AhTableDataCollect(4052, 1264, marketType, clickMode, columnIds8, columnTitles, "sortorder=0\nsortid=-1");
	}

	@Override
	public void request() {
		requestSelfStockData();
	}

	@Override
	public void onRemove() {
		// Unregisters from the dispatcher, hides only the edit popup and submits cached data; the
		// row cache is kept when ScreenUtil says the cache should stay.
		super.onRemove();
		RequestDispatcher.removeSelfStockListener(this);
		hidePopWindow(editPopWindow);
		submitSelfStockSync();
		if (!ScreenUtil.shouldKeepCache()) {
			itemCache.clear();
		}
	}

	@Override
	public void saveStockListStruct(int position, ResultTable table) {
		// The parent's version is used when the user has sorted or the local list is empty.
		// Otherwise names, codes and markets are built in local list order for the page opened
		// next.
		if (updateCustomItemView()|| selfStockList.size() <= 0) {
			super.saveStockListStruct(position, table);
			return;
		}

		String title;
		String stockCode;
		String stockMarket;
		StockInfo stockInfo;
		StringCollector title_collector = new StringCollector();
		StringCollector stockCode_collector = new StringCollector();
		StringCollector stockMarket_collector = new StringCollector();
		List<String> carouselList = new ArrayList<String>();
		CurveParams curveParams = new CurveParams();
		SelfStockItem selfStockItem;

		for(int i=0;i<selfStockList.size();i++){
			selfStockItem = selfStockList.get(i);
			if(selfStockItem == null){
				continue;
			}
			title = findColumnValue(table,selfStockItem.getCode(), selfStockItem.getMarket());

			// Names that are "--", null, "" or "null" take the table title, and a real title is
			// written back to the item.
			if("--".equals(selfStockItem.getName())|| selfStockItem.getName() == null || "".equals(selfStockItem.getName()) || "null".equals(selfStockItem.getName())){
				title_collector.add(title);
				if (!"--".equals(title)) {
					selfStockItem.setName(title);
				}
			} else {
				// When the table gives a different real name, the dispatcher's cached StockInfo is
				// renamed too, and the table name is used.
				if (!TextUtils.equals(selfStockItem.getName(), title) && !TextUtils.isEmpty(title) && !"null".equals(title) && !"--".equals(title)) {
					stockInfo = new StockInfo(selfStockItem.getName(), selfStockItem.getCode(), selfStockItem.getMarket());
					stockInfo = RequestDispatcher.getStockFromCache(stockInfo);
					if (stockInfo != null) {
						stockInfo.name = title;
					}
					title_collector.add(title);
				} else {
					title_collector.add(selfStockItem.getName());
				}
			}

			stockCode_collector.add(selfStockItem.getCode());
			// An empty market is looked up by code through the dispatcher, and an empty string is
			// used when that lookup also gives null. For A (name "--", market m1, table name
			// "Alpha") and B (name "Bee", no market), names become [Alpha, Bee].
			if(TextUtils.isEmpty(selfStockItem.getMarket())){
				stockMarket = RequestDispatcher.getStockValue(selfStockItem.getCode());
				if(stockMarket == null){
					stockMarket = "";
				}
				stockMarket_collector.add(stockMarket);
			}else{
				stockMarket_collector.add(selfStockItem.getMarket());
			}
		}

		curveParams.setPosition(position);
		curveParams.setNames(title_collector);
		curveParams.setIds(stockCode_collector);
		curveParams.setMarkets(stockMarket_collector);
		// The joined market list is set as the signature of the page state.
		curveParams.setSignature(ScreenUtil.join(stockMarket_collector));
		RequestDispatcher.dispatchPageState(curveParams);
	}

	@Override
	public void onForeground() {
		super.initColumnWidth();
		// When the user is logged in, the footer is hidden and removed; when not logged in, a
		// hidden footer is shown and added back.
		if (footerView != null && !RequestDispatcher.isNotLoggedIn()) {
			footerView.setVisibility(GONE);
			footerListView.removeFooterView(footerView);
			footerListView.setFooterDividersEnabled(true);
		} else if (footerView != null && footerView.getVisibility() == GONE) {
			footerView.setVisibility(View.VISIBLE);
			footerListView.addFooterView(footerView);
			footerListView.setFooterDividersEnabled(false);
		}

		if (isNeedRestore()) {
			setListViewXRestore();
			setNeedRestore(false);
		}
		// A changed column set makes cached rows and the cached response refer to wrong positions,
		// so both are dropped before the new ids are taken.
		if (!Arrays.equals(selfCodeSyncPcManager.getColumnIds(), columnIds8)) {
			itemCache.clear();
			cachedStockData = null;
		}
		columnIds8 = selfCodeSyncPcManager.getColumnIds();
		columnTitles  = selfCodeSyncPcManager.getColumnTitles();
		// Ids 55, 4 and 34338 give the name, code and market cell positions used by
		// findColumnValue. An index is -1 when its id is absent.
		nameColumnIndex = -1;
		codeColumnIndex = -1;
		signColumnIndex = -1;
		numericColumnIndexes.clear();
		if (columnIds8 != null) {
			for (int i = 0; i < columnIds8.length; i++) {
				if (columnIds.contains(columnIds8[i])) {
					numericColumnIndexes.add(i);
				}
				if (columnIds8[i] == 55) {
					nameColumnIndex = i;
				} else if (columnIds8[i] == HQ_CODE_4) {
					codeColumnIndex = i;
				} else if (columnIds8[i] == 34338) {
					signColumnIndex = i;
				}
			}
		}
		// inBackground is cleared before the parent's onForeground, so a response handled from
		// here on may show the guide.
		inBackground = false;
		super.onForeground();
		loadSelfStockList();
		// The dispatcher's held table is replayed into this view only on the first foreground, and
		// only while the table is unsorted.
		if (!updateCustomItemView() && RequestDispatcher.getStockDataHolder() != null && firstLoad) {
			firstLoad = false;
			DataTableSource table = RequestDispatcher.getStockDataHolder().getTable();
			if (table != null) {
				receive(table);
			}
		}
		if (header != null) {
			header.setBackgroundColorResId(R.color.global_bg);
		}
	}

	@Override
	public void onTouch(MotionEvent event) {
		// The x position of each touch event is kept for placing the next edit popup.
		super.onTouch(event);
		if(event != null){
			touchX = event.getX();
		}
	}

	/**
	 * These static helpers give the listener and runnable classes in another package access to
	 * private members of a given table.
	 */
	public static void hidePopWindowFor(HangQingSelfcodeTableLandscape table, PopupWindow window) {
		table.hidePopWindow(window);
	}

	public static PopupWindow getEditPopWindow(HangQingSelfcodeTableLandscape table) {
		return table.editPopWindow;
	}

	public static PopupWindow getGuidePopWindow(HangQingSelfcodeTableLandscape table) {
		return table.guidePopWindow;
	}

	public static Runnable getHideGuideTask(HangQingSelfcodeTableLandscape table) {
		return table.hideGuideTask;
	}

	public static String buildSelfStockStringFor(HangQingSelfcodeTableLandscape table, StockInfo stockInfo, int position,
			int flag) {
		return table.buildSelfStockString(stockInfo, position, flag);
	}

	public static boolean showEditPopForItemFor(HangQingSelfcodeTableLandscape table, View view, int position) {
		return table.showEditPopForItem(view, position);
	}

	/** The self-stock list changed: the local copy is taken again and the rows are asked for. */
	public static void reloadSelfStockList(HangQingSelfcodeTableLandscape table) {
		table.loadSelfStockList();
	}

	/**
	 * Requests row data again, subject to the same screen check as requestSelfStockData.
	 */
	public static void refreshSelfStocks(HangQingSelfcodeTableLandscape table) {
		table.requestSelfStockData();
	}
}
