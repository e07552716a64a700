/*
 * Abstract horizontally dragable list table that loads stock rows from a middleware data source
 * into a ResultTable and binds them into dragable row views. onFinishInflate wires the list,
 * adapter, header and footer, then onForeground fetches the subclass's AhTableDataCollect and
 * builds the model. The request methods send a text body of rowcount, startrow and sort text for
 * the rows around the visible window. receive parses a response on the calling thread and posts a
 * ReceiveDataTask to uiHandler, while scroll and touch callbacks ask for a new window when the
 * visible rows leave the loaded block. Row clicks are dispatched by dataCollect.clickMode to
 * handlers that save the list structure and send a page-jump RequestPacket or RequestMessage, and
 * the column widths, sort settings and page-id map are static and shared by every instance.
 */
package com.evtanix.android.component;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;

import com.evtanix.android.component.hangqing.HangQingAHListItemView;
import com.evtanix.optimize.DragableTouchListener;
import com.evtanix.optimize.HexinItemLongClickListener;
import com.evtanix.optimize.DragableListViewItem2;
import com.evtanix.optimize.ReceiveDataTask;
import com.evtanix.optimize.AhTableDataCollect;
import com.evtanix.optimize.SimpleListAdapter;
import com.evtanix.optimize.NotifyProcessor;
import com.evtanix.optimize.PageJumpInfo;
import com.evtanix.optimize.SortSetting;
import com.evtanix.optimize.ResultTable;
import com.evtanix.optimize.ResultTableBuilder;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.DialogFactory;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RequestPacket;
import com.evtanix.optimize.RequestParam2;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.StockInfo;
import com.evtanix.optimize.HqStockInfo;
import com.evtanix.optimize.HexinClassList;
import com.evtanix.optimize.ExtraParams;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.BaseResponse;
import com.evtanix.optimize.DataTable;
import com.evtanix.optimize.DataSetChangeListener;
import com.evtanix.optimize.StyleableIds;
import com.evtanix.optimize.StringUtils;
import com.evtanix.optimize.Logger;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 可横向拖动的表格基类
 */
@SuppressLint("UseSparseArrays")
public abstract class ColumnDragableTable extends LinearLayout implements OnScrollListener,
		OnItemClickListener, DragableTouchListener, NotifyProcessor, PageComponent, DataReceiver, DataSetChangeListener {

	/**
	 * Values for fixCountLineType: bindItemValues and bindEmptyItemValues bind a two-line fixed
	 * column for FIXCOUNT_LINE_TWO, a one-line one for FIXCOUNT_LINE_ONE, and nothing at all for
	 * any other value.
	 */
	public static final int FIXCOUNT_LINE_ONE = 1;
	public static final int FIXCOUNT_LINE_TWO = 2;

	/**
	 * fontType values; the chosen one is passed to every row view in getListItemView and to the
	 * header in onFinishInflate.
	 */
	public static final int FONT_TYPE_HANGQING = 1;
	public static final int FONT_TYPE_WEITUO = 2;
	public static final int FONT_TYPE_ZICHAN = 3;

	/**
	 * HQ_CODE_4 and HQ_CODE_34561 are the ids getFixSecondLineDataId picks for the fixed column's
	 * second line, with HQ_CODE_5 as its fallback; init also puts 4 and 5 into columnIds.
	 */
	public static final int HQ_CODE_34561 = 34561;
	public static final int HQ_STOCK_NAME_ID = 55;
	public static final int HQ_CODE_5 = 5;
	public static final int HQ_CODE_4 = 4;

	/**
	 * clickMode values checked in onItemClick; PAGE_TYPE_GZ and PAGE_TYPE_GZ_HP have no case
	 * there, so such rows only reach the onStockClick hook.
	 */
	public static final int PAGE_TYPE_GG = 1;
	public static final int PAGE_TYPE_BK = 2;
	public static final int PAGE_TYPE_HP = 3;
	public static final int PAGE_TYPE_KLINE = 4;
	public static final int PAGE_TYPE_AH = 5;
	public static final int PAGE_TYPE_V_GJS = 6;
	public static final int PAGE_TYPE_L_GJS = 7;
	public static final int PAGE_TYPE_USER_DEFINED = 8; //用于页面特殊情况的自定义点击处理
	public static final int PAGE_TYPE_POPUP_VIEW = 9; //用于弹出面版需要响应点击
	public static final int PAGE_TYPE_HGT = 10; //沪港通
	public static final int PAGE_TYPE_QIQUAN = 11; //期权
	public static final int PAGE_TYPE_GZ = 12;
	public static final int PAGE_TYPE_GZ_HP = 13;
	public static final int PAGE_TYPE_SGT = 14;

	/**
	 * Both are read by getRequestStr: a window request asks for at least MAX_REQUEST_COUNT rows
	 * and pads the visible range by OFFSET rows on each side.
	 */
	public static final int MAX_REQUEST_COUNT = 20; ///默认请求行数
	public static final int OFFSET = 8; /// 数据偏移

	public final static int SORT_ID_BY_EXTDATA = 0x8203;

	/**
	 * Sort settings shared by all tables and keyed by control id; buildRequestStr looks them up by
	 * model.type, so an entry changes the sort text of every table whose model has that type.
	 */
	public static Map<Integer, SortSetting> ctrlIdSortItemData = new HashMap<Integer, SortSetting>();
	/**
	 * Static and overwritten by initColumnWidth or initColumnWidthByStatic, so the last table to
	 * compute widths sets them for all tables.
	 */
	public static int mColumnWidth = 125; //列宽
	public static int mColumnFixWidth = 125; //固定字段列宽

	/** 列表页面id到点击后跳转页面id的映射 **/
	private static HashMap<Integer, Integer> pageIdMap = new HashMap<Integer, Integer>();
	public ColumnDragableListView listView; //列表
	public SimpleListAdapter simpleListAdapter; //列表的Adapter
	public AhTableDataCollect dataCollect; //数据采集定义封装类
	public String loadingText; //"正在加载..."
	protected LayoutInflater inflater;
	protected View footView;
	public DragableListViewItemExt header; //列表头部
	/**
	 * Rows currently loaded; its maxLevel is the list position of its first row, which
	 * getListItemView and getValueById subtract to index into it.
	 */
	public ResultTable model; //数据model
	/**
	 * Runs each ReceiveDataTask on the thread that created the table; onRemove sets it to null,
	 * after which receive posts nothing.
	 */
	public Handler uiHandler = new Handler();
	public Dialog errorDialog;
	private boolean fastScrollEnabled;
	private boolean isTouching;
	/**
	 * List position that setListState jumps to, with -1 meaning none; set from a saved
	 * PageJumpInfo in buildRequestStr, or to 0 by reductionListPosition.
	 */
	private int restorePosition = -1; //保存位置

	private boolean needCustomItemView = false;

	private int fixCountLineType = 2; /// 固定栏按行分组
	/**
	 * Stays -1 until the list first comes to rest, so onScroll issues no request before
	 * onScrollStateChanged has recorded a position.
	 */
	private int lastFirstPosition = -1; /// 最后的位置
	/**
	 * -1 until updateTheme first applies a theme.
	 */
	private int currentTheme = -1;

	/**
	 * Passed with dataCollect to ResultTableBuilder.build in parseReceiveData; init fills it with
	 * 4, 5 and 34338.
	 */
	public ArrayList<Integer> columnIds = null;

	public int fontType = FONT_TYPE_HANGQING;

	public boolean isSingleItemLongClick = false;

	/** Set by a table that takes its rows as soon as it shows (the self-stock table). */
	protected boolean enabled;
	
	/**
	 * 构造函数
	 * @param context context
	 */
	public ColumnDragableTable(Context context) {
		// With no attribute set, init falls back to its defaults (fast scroll on,
		// FONT_TYPE_HANGQING) for values the context's theme does not give.
		super(context);
		init(context, null);
	}

	/** 构造函数
	 * @param context Context
	 * @param attrs AttributeSet
	 * */
	public ColumnDragableTable(Context context, AttributeSet attrs) {

		super(context, attrs);
		init(context, attrs);
	}

	/**
	 * 初始化
	 * @param context Context
	 * @param attrs AttributeSet
	 */
	public void init(Context context, AttributeSet attrs) {
		// Attributes are read by index into StyleableIds.AndroidColumnDragableTable, so indices 1
		// and 5 must match that array's order; the TypedArray is recycled right after reading, as
		// the platform requires.
		TypedArray array = context.obtainStyledAttributes(attrs, StyleableIds.AndroidColumnDragableTable);
		fastScrollEnabled = array.getBoolean(1, true);
		fontType = array.getInt(5, FONT_TYPE_HANGQING);

		array.recycle();

		//锁定部分的显示id
		columnIds = new ArrayList<Integer>();
		// Each init call builds a fresh list holding these three ids.
		columnIds.add(HQ_CODE_4);
		columnIds.add(HQ_CODE_5);
		columnIds.add(34338);

		//列表页面点击后跳转的页面
		pageIdMap.put(2202, 2210);
		// The static map is refilled on every init; put replaces equal keys, so repeated
		// construction leaves the same entries. onItemClick looks it up by dataCollect.frameId in
		// the GG, HP and KLINE modes.
		pageIdMap.put(2239, 2224);
		pageIdMap.put(2279, 2327);
		pageIdMap.put(2315, 2216);
		pageIdMap.put(2316, 2216);
		pageIdMap.put(2321, 2216);
		pageIdMap.put(2317, 2216);
		pageIdMap.put(2318, 2216);
		pageIdMap.put(2319, 2216);
		pageIdMap.put(2320, 2216);
		pageIdMap.put(2277, 2360);
		
	}

	/**
	 * Read only by performOnItemClickKLine, where any id not above zero sends the click to the GG
	 * handler with page 2205 instead.
	 */
	private int getTechId() {
		// Only three values of dataCollect.tableType map to a tech id; any other value, or a missing
		// dataCollect, gives -1.
		int techId = -1;
		if (dataCollect != null) {
			if (dataCollect.tableType == 4083) {
				techId = 7103;
			}

			else if (dataCollect.tableType == 4084) {
				techId = 7104;
			}

			else if (dataCollect.tableType == 4092) {
				techId = 7114;
			}
		}
		return techId;
	}

	/**
	 * 不依赖实例初始化列的大小，计算时扣除股票名称两侧的留白
	 */
	public static void initColumnWidthByStatic() {
		// On pads the static widths keep whatever values they already hold.
		if (StringUtils.isPad()) {
			return;
		}
		// Reads from the application instance rather than a view, so it can run before any table
		// exists; the computation matches initColumnWidth.
		HexinApplication app = HexinApplication.getInstance();
		mColumnWidth = (int) app.getResources().getDimension(R.dimen.dragablelist_cell_width);
		mColumnFixWidth = (int) app.getResources().getDimension(R.dimen.dragablelist_fix_cell_width);
		int stockNamePaddingLeft = (int) app.getResources().getDimension(R.dimen.dragablelist_stockname_padding_left);
		// Stock-name padding on both sides is subtracted before fitting the columns.
		int scrollableColWidth = StringUtils.getScreenWidth() - stockNamePaddingLeft * 2;
		// Widths only grow: with fix width 125 and column width 125, 600 px lies between 500 and
		// 625, so 475/3 is 158 with a remainder and rounds up to 159; 1040 px is at least 625, so
		// 915/4 is 228 with remainder 3, giving 229; 500 px or less keeps 125.
		if (scrollableColWidth > 0) //必须大于零才能计算
		{
			if (scrollableColWidth > (mColumnFixWidth + 3 * mColumnWidth)
					&& scrollableColWidth < (mColumnFixWidth + 4 * mColumnWidth)) {
				if ((scrollableColWidth - mColumnFixWidth) % 3 == 0) {
					mColumnWidth = (scrollableColWidth - mColumnFixWidth) / 3;
				} else {
					mColumnWidth = (scrollableColWidth - mColumnFixWidth) / 3 + 1;
				}
			} else if (scrollableColWidth >= (mColumnFixWidth + 4 * mColumnWidth)) {
				if ((scrollableColWidth - mColumnFixWidth) % 4 == 0) {
					mColumnWidth = (scrollableColWidth - mColumnFixWidth) / 4;
				} else {
					mColumnWidth = (scrollableColWidth - mColumnFixWidth) / 4 + 1;
				}
			}
		}
	}

	/**
	 * Static accessor for the private flag set by setNeedCustomItemView; the table argument must
	 * not be null.
	 */
	public static boolean isNeedCustomItemView(ColumnDragableTable table) {
		return table.needCustomItemView;
	}

	/**
	 * Ignores ctrlID -1 and null settings; a later call for the same ctrlID replaces the earlier
	 * entry for all tables.
	 */
	public static void addFrameSortData(int ctrlID, SortSetting ssd) {
		if (ctrlID != -1 && ssd != null) {
			ctrlIdSortItemData.put(ctrlID, ssd);
		}
	}

	/**
	 * 获取列的宽度
	 * @return mColumnWidth 列的宽度
	 */
	public static int getColumnWidth() {
		return mColumnWidth;
	}

	/**
	 * 获取固定列的宽度
	 * @return mColumnFixWidth 固定列的宽度
	 */
	public static int getFixColumnWidth() {
		return mColumnFixWidth;
	}

	/**
	 * 获取排序状态数据
	 * @param ctrlID 　ctrlID
	 * @return SortStateData
	 */
	public static SortSetting getSortStateData(int ctrlID) {
		// Returns null when nothing is registered for ctrlID.
		return ctrlIdSortItemData != null ? ctrlIdSortItemData.get(ctrlID) : null;
	}

	public int OnNotifyProcess(String extern) {
		return 0;
	}

	/**
	 * 创建自定义列表项
	 * @param position 位置
	 * @param convertView
	 * @param parent 父组件
	 * @param data 数据
	 * @param text　文本
	 * @param ids ids
	 * @return View
	 */
	public View createCustomItemView(int position, View convertView, ViewGroup parent, ResultTable data, String[] text,
									 int[] ids) {
		return null;
	}

	/**
	 * 获取请求字符串
	 * @param isNeedExtras boolean是否需要额外的参数
	 * @param isReqAll 是否请求所有
	 * @return 请求字符串
	 */
	protected String getRequestStr(boolean isNeedExtras, boolean isReqAll) {
		// Asks for the window around the visible rows (isReqAll false) or for rows from 0
		// (isReqAll true), using the class defaults OFFSET and MAX_REQUEST_COUNT.
		return buildRequestStr(isNeedExtras, isReqAll, OFFSET, MAX_REQUEST_COUNT);
	}

	/**
	 * 获取请求字符串
	 * @param requestAll 是否请求所有
	 * @return 　String
	 */
	public String buildRequestStr(boolean isNeedExtras, boolean requestAll, int offset, int maxCount) {
		// Without a model, or when requestAll is set, the request starts at row 0 for maxCount
		// rows.
		int startpos = 0;
		int rowCount = maxCount;
		String sortStr = null;
		if (model != null) {
			if (ctrlIdSortItemData.containsKey(model.type)) {
				SortSetting set = ctrlIdSortItemData.get(model.type);
				if (set != null) {
					// A sort string registered for model.type replaces dataCollect.defaultSortText as the body
					// of the request in createRequestStr.
					sortStr = set.getSortText();
				}
			}

			// Example with offset 8 and maxCount 20: an adapter count of 101 gives len 100; with
			// rows 40 to 50 visible, 50 rows lie below, so startpos is 32 and rowCount is
			// max(10+16, 20) = 26. With rows 85 to 95 visible only 5 remain below, so startpos
			// becomes max(100-20, 0) = 80.
			if (listView != null && !requestAll) {
				int firstVisibility = listView.getFirstVisiblePosition();
				int lastVisibility = listView.getLastVisiblePosition();
				//有保存的页面位置时，以保存的位置为页面的start
				HexinApplication app = HexinApplication.getInstance();
				// A jump record saved by savePageState for the same table type replaces the first
				// visible position once: the record is cleared from the application and the
				// position kept in restorePosition for setListState.
				if (app != null) {
					PageJumpInfo info = app.getPageJumpInfo();
					if (info != null && info.type == model.type) {
						firstVisibility = info.position;
						restorePosition = firstVisibility;
						app.setPageJumpInfo(null);
					}
				}
				// len is the index of the last adapter item; when fewer than offset items lie past
				// the last visible one, the window is anchored to the end instead of the first
				// visible row.
				final int len = listView.getAdapter().getCount() - 1;
				if (len - lastVisibility < offset) {
					startpos = Math.max(len - maxCount, 0);
				} else {
					startpos = Math.max(firstVisibility - offset, 0);
				}
				rowCount = Math.max(lastVisibility - firstVisibility + 2 * offset, maxCount);
			}
		}
		return createRequestStr(startpos, rowCount, sortStr, isNeedExtras);
	}

	/**
	 * 初始化列的大小
	 *
	 */
	public void initColumnWidth() {
		// Same computation as initColumnWidthByStatic but through this view's resources; it writes
		// the static widths shared by all tables, and onFinishInflate calls it for each inflated
		// table.
		if (StringUtils.isPad()) {
			return;
		}
		mColumnWidth = (int) getResources().getDimension(R.dimen.dragablelist_cell_width);
		mColumnFixWidth = (int) getResources().getDimension(R.dimen.dragablelist_fix_cell_width);
		int stockNamePaddingLeft = (int) getResources().getDimension(R.dimen.dragablelist_stockname_padding_left);
		int scrollableColWidth = StringUtils.getScreenWidth() - stockNamePaddingLeft * 2;
		if (scrollableColWidth > 0) //必须大于零才能计算
		{
			if (scrollableColWidth > (mColumnFixWidth + 3 * mColumnWidth)
					&& scrollableColWidth < (mColumnFixWidth + 4 * mColumnWidth)) {
				if ((scrollableColWidth - mColumnFixWidth) % 3 == 0) {
					mColumnWidth = (scrollableColWidth - mColumnFixWidth) / 3;
				} else {
					mColumnWidth = (scrollableColWidth - mColumnFixWidth) / 3 + 1;
				}
			} else if (scrollableColWidth >= (mColumnFixWidth + 4 * mColumnWidth)) {
				if ((scrollableColWidth - mColumnFixWidth) % 4 == 0) {
					mColumnWidth = (scrollableColWidth - mColumnFixWidth) / 4;
				} else {
					mColumnWidth = (scrollableColWidth - mColumnFixWidth) / 4 + 1;
				}
			}
		}

	}

	/**
	 * 初始化列(列插入数据)
	 * @param item 列项
	 * @param position 位置
	 * @param data 数据
	 */
	protected void bindItemValues(DragableListViewItem item, int position, ResultTable data) {
		// Nothing is bound when data is null. position is already a model row index here, because
		// getListItemView subtracts maxLevel, and it must lie inside the model's rows since
		// getValues()[position] is indexed directly.
		if (data != null) {
			// The cell in column 34338 goes to the row as its market id in both layouts.
			final String marketId = data.getCell(position, 34338);

			if (fixCountLineType == FIXCOUNT_LINE_TWO) {
				final String fixLine2 = data.getCell(position, getFixSecondLineDataId()); //锁定栏第二行文本
				final String[] texts = shownCells(data, position); //该行所有文本
				// The row's raw values go through ResultTableBuilder.toOpaque to give the int ids
				// the row view takes together with its texts.
				final int[] ids = ResultTableBuilder.toOpaque(data.getValues()[position]);

				final int statusCode = data.getStatusCode(position);
				item.setValues(texts, ids, fixLine2, mColumnWidth, mColumnFixWidth, data.selectedRows, statusCode,
						marketId);
			} else if (fixCountLineType == FIXCOUNT_LINE_ONE) {
				final String[] texts = shownCells(data, position);
				final int[] ids = ResultTableBuilder.toOpaque(data.getValues()[position]);
				item.setValuesWithOneLine(texts, ids, mColumnWidth, mColumnFixWidth);
				item.setMarketId(marketId);
			}
		}
	}

	/** The row's cells under the headers (the code and market kept past them are not shown). */
	private static String[] shownCells(ResultTable data, int position) {
		String[] cells = data.getCells()[position];
		return data.headers == null || data.headers.length >= cells.length ? cells : Arrays.copyOf(cells, data.headers.length);
	}

	/**
	 * 初始化并且填充空的 列项数据
	 * @param item 列项
	 * @param position 位置
	 * @param data 数据
	 * @param text 文本
	 * @param ids id
	 */
	protected void bindEmptyItemValues(DragableListViewItem item, int position, ResultTable data, String[] text,
									   int[] ids) {
		// The first text becomes the loading text, so a row outside the loaded block shows it in
		// its first cell; getListItemView passes the array returned by data.fillRow(loadingText).
		text[0] = loadingText;
		String marketId = null;
		if (data != null) {
			marketId = data.getCell(position, 34338);
		}
		if (fixCountLineType == FIXCOUNT_LINE_TWO) {
			// Placeholder rows get no second fixed-line text and status code 0.
			item.setValues(text, ids, null, mColumnWidth, mColumnFixWidth, data.selectedRows, 0, marketId);
		} else if (fixCountLineType == FIXCOUNT_LINE_ONE) {
			item.setValuesWithOneLine(text, ids, mColumnWidth, mColumnFixWidth);
			item.setMarketId(marketId);
		}

	}

	/**
	 * Hook called from onItemClick with the clicked row's StockInfo before the clickMode dispatch;
	 * does nothing here.
	 */
	public void onStockClick(final StockInfo info, final int position) {
	}

	public void addScrollableListItems(DragableListViewItem2 item) {
		if (listView != null) {
			listView.addScrollableListItems(item);
		}
	}

	/**
	 * 初始化数据前
	 */
	protected void onPreInit() {

	}

	/**
	 * 更新主题
	 */
	public void updateTheme() {
		// Colours, divider and selector are applied again only when the theme id differs from the
		// last one applied, so repeated onForeground calls change nothing until the theme changes.
		if (currentTheme != ResourceUtils.getTheme()) {
			currentTheme = ResourceUtils.getTheme();
			setBackgroundColor(ResourceUtils.getColor(getContext(), R.color.global_bg));
			if (listView != null) {
				listView.setDivider(new ColorDrawable(ResourceUtils.getColor(getContext(), R.color.list_divide_color)));
				listView.setDividerHeight(1);
				listView.setSelector(ResourceUtils.getDrawableRes(getContext(), R.drawable.bg_common_list_item));
			}
			if (header != null) {
				header.initTheme();
			}
		}
	}

	/**
	 * 创建请求的字符串
	 * @param start 开始
	 * @param count 数量
	 * @param extras　额外参数
	 * @param requestExtras 是否包含额外字符串
	 * @return 请求字符串
	 */
	public String createRequestStr(int start, int count, String extras, boolean requestExtras) {
		// Example: start 32, count 26 and no extras give "rowcount=26\nstartrow=32\n" followed by
		// dataCollect.defaultSortText, plus a newline and the subclass's getExtrRequestStr text
		// when that is not blank. Without dataCollect the result is the empty string.
		final StringBuilder sb = new StringBuilder();
		if (dataCollect != null) {
			String ret = "";
			if (extras == null) {
				ret = dataCollect.defaultSortText;
			} else {
				ret = extras;
			}
			sb.append("rowcount=").append(count).append("\n")
					.append("startrow=").append(start).append("\n")
					.append(ret);

			final String extraString = getExtrRequestStr(requestExtras);
			if (extraString != null && !"".equals(extraString.trim())) {
				sb.append("\n").append(extraString);
			}
		}
		return sb.toString();
	}

	/**
	 * 列表滚动时执行的请求
	 */
	protected void requestOnScroll() {
		// maxLevel is the list position of the model's first row. Since && binds tighter than ||,
		// a request goes out when the first visible row is above the loaded block, or when the
		// last visible row is at or past its end while the model has rows and that row is below
		// minLevel. Example with maxLevel 32 and rowCount 26: first visible 30 requests; last
		// visible 58 requests only if minLevel is above 58.
		if (model != null && dataCollect != null && listView != null) {
			int first = listView.getFirstVisiblePosition();
			int last = listView.getLastVisiblePosition();
			int maxD = model.maxLevel;
			boolean toInvalidate = first < maxD
					|| last >= (maxD + model.rowCount) && model.rowCount > 0 && last < model.minLevel;
			if (toInvalidate) {
				//更新行情
				MiddlewareProxy.request(dataCollect.frameId, dataCollect.pageId, getInstanceId(),
						getRequestText(false));
			}
		}
	}

	@Override
	public void dataSetChanged(int dataChangeType) {
		if (model != null && dataCollect != null) {
			// Scrolls back to the top and asks for rows from 0 (requestAll true), so the old
			// visible window is not used; listView must be non-null whenever model and dataCollect
			// are set.
			listView.setSelection(0);
			MiddlewareProxy.request(dataCollect.frameId, dataCollect.pageId, getInstanceId(),
					getRequestStr(false, true));
		}
	}

	@Override
	public void defaultRequest() {
		// Sends the visible-window request including the subclass extras, through
		// getRequestText(true).
		if (dataCollect != null) {
			MiddlewareProxy.request(dataCollect.frameId, dataCollect.pageId, getInstanceId(),
					getDefaultRequestText());
		}
	}

	/**
	 * 接收到数据后，给子类添加一个处理数据的方法
	 * @param resp QuoteBase
	 */
	public void doAfterReceiveData(BaseResponse resp) {
	}

	/**
	 * 基类数据采集
	 * @return 采集的基类
	 */
	public AhTableDataCollect getBaseBaseDataCollect() {
		return dataCollect;
	}

	/**
	 * 子类必须返回一个实现的Datacollect
	 * @return 数据采集
	 */
	public abstract AhTableDataCollect getBaseDataCollect();

	/**
	 * 获得数据的规模大小
	 * 滑动到某个位置的时候
	 * @return int
	 */
	public int getDataSize() {
		// listView and model must be non-null. Outside the loaded block the size is the visible
		// count padded by OFFSET on each side, at least MAX_REQUEST_COUNT: rows 40 to 50 give
		// max(10+16, 20) = 26. Inside it the size is MAX_REQUEST_COUNT. The end test here is last
		// > maxLevel + rowCount, where requestOnScroll uses >=.
		int first = listView.getFirstVisiblePosition();
		int last = listView.getLastVisiblePosition();
		int maxD = model.getMaxLevel();

		boolean toInvalidate = first < maxD || last > (maxD + model.getRowCount());
		if (toInvalidate) {
			int size = last - first + OFFSET * 2;
			return Math.max(size, MAX_REQUEST_COUNT);
		}

		return MAX_REQUEST_COUNT;
	}

	/**
	 * 获得Datastart position
	 * @return int
	 */
	public int getDataStartPos() {
		// Pairs with getDataSize: outside the loaded block the start is OFFSET rows above the
		// first visible one, never below 0; inside it the start stays at maxLevel, the current
		// block's first position.
		int first = listView.getFirstVisiblePosition();
		int last = listView.getLastVisiblePosition();
		int maxD = model.getMaxLevel();

		boolean toInvalidate = first < maxD || last > (maxD + model.getRowCount());
		if (toInvalidate) {
			return Math.max(first - OFFSET, 0);
		}
		return maxD;
	}

	/**
	 * getDefaultRequestText
	 * @return textplainstring
	 */
	public String getDefaultRequestText() {
		return getRequestText(true);
	}

	/**
	 * 获取追加请求
	 * @param isNeedExtras boolean
	 * @return 追加请求
	 */
	public abstract String getExtrRequestStr(boolean isNeedExtras);

	/**
	 * 锁定栏第二行要显示的数据id
	 * @return int 4、34561 或 5
	 */
	protected int getFixSecondLineDataId() {
		// Scans dataCollect.columnIds from last to first and returns the first of HQ_CODE_4 or
		// HQ_CODE_34561 it meets; for example {55, 4, 34561} gives 34561, {34561, 4} gives 4, and
		// {55} or no columns gives HQ_CODE_5.
		int id = HQ_CODE_4;
		if (dataCollect != null && dataCollect.columnIds != null && dataCollect.columnIds.length > 0) {
			for (int i = dataCollect.columnIds.length - 1; i >= 0; i--) {
				if (dataCollect.columnIds[i] == HQ_CODE_4) {
					return id;
				} else if (dataCollect.columnIds[i] == HQ_CODE_34561) {
					return HQ_CODE_34561;
				}
			}
		}
		return HQ_CODE_5;
	}

	/**
	 * 获取脚部视图
	 * @return View
	 */
	public View getFootView() {
		return footView;
	}

	/**
	 * 得到列表的footer
	 * @return Footview
	 */
	public abstract View getFooterView();

	/**
	 * 获取实例的ID
	 * @return 实例的ID
	 */
	public final int getInstanceId() {
		// Registers this table with InstanceRegistry on every call and returns the id it gives, or
		// -1 when registration throws RequestException; each MiddlewareProxy.request call in this
		// class passes it.
		int retvalue = -1;
		try {
			retvalue = InstanceRegistry.register(this);
		} catch (RequestException e) {
			e.printStackTrace();
		}
		return retvalue;
	}

	/**
	 * 获取点击事件
	 * @return 点击事件
	 */
	protected boolean getItemClickAble() {
		return true;
	}

	/**
	 * 获取列项的视图
	 * @param position 位置
	 * @param convertView 转换的View
	 * @param parent 父组件
	 * @param data 数据
	 * @param values 值
	 * @param ids ids
	 * @return View 列项目的View
	 */
	public View getListItemView(int position, View convertView, ViewGroup parent, ResultTable data, String[] values,
								int[] ids) {
		// Turns the list position into a model row index by subtracting maxLevel when it is
		// positive, so position 35 with maxLevel 32 binds model row 3; indices outside 0 to
		// rowCount-1 get placeholder texts from fillRow(loadingText).
		int maxLevel = data.getMaxLevel();
		if (maxLevel > 0) {
			position -= maxLevel;
		}
		if (data instanceof ResultTable) {
			DragableListViewItem item;
			// The layout is chosen only when a new view is inflated, with isListItemEnable false
			// giving the classify layout; a recycled convertView keeps the layout it was made with
			// and is cast to DragableListViewItem.
			if (convertView == null) {
				if (!isListItemEnable(position)) {
					item = (DragableListViewItem) inflater.inflate(R.layout.column_dragable_list_item_classify, null);
				} else {
					item = (DragableListViewItem) inflater.inflate(R.layout.column_dragable_list_item, null);
				}
			} else {
				item = (DragableListViewItem) convertView;
			}
			item.setFontType(fontType);
			if (position < 0 || position >= data.getRowCount()) {
				bindEmptyItemValues(item, position, data, data.fillRow(loadingText), ids);
			} else {
				bindItemValues(item, position, data);
			}
			convertView = item;
		}
		return convertView;
	}

	/**
	 * 获取列表移动的ScrollX
	 * @return ScrollX
	 */
	public int getListMoveItemScrollX() {
		return listView != null ? listView.getItemScrollX() : 0;
	}

	/**
	 * 获取列表
	 * @return 列表
	 */
	public ColumnDragableListView getListView() {
		return listView;
	}

	public ResultTable getModel() {
		return model;
	}

	/**
	 * 获取请求text
	 * @param isNeedExtras boolean是否需要额外参数
	 * @return RequestText
	 */
	public String getRequestText(boolean isNeedExtras) {
		// Always the visible-window form (requestAll false); used by scroll-driven, plain and
		// default requests.
		return getRequestStr(isNeedExtras, false);
	}

	public SimpleListAdapter getSimpleListAdapter() {
		return simpleListAdapter;
	}

	public Handler getUIHandler() {
		return uiHandler;
	}

	/**
	 * 获取某行的某个字段值
	 * @param position 行号
	 * @param columnId 列的Id
	 * @return 自段值
	 */
	public String getValueById(int position, int columnId) {
		// Takes a list position, not a model row: maxLevel is subtracted first, and null comes
		// back when there is no model or the row is outside the loaded block, for example position
		// 10 with maxLevel 32.
		String result = null;
		if (model != null) {
			int maxLevel = model.getMaxLevel();
			if (maxLevel > 0) {
				position -= maxLevel;
			}
			if (position >= 0 && position < model.getRowCount()) {
				result = model.getCell(position, columnId);
			}
		}
		return result;
	}

	/**
	 * 初始化横屏属性
	 */
	public void initLandScapeAttr() {

	}

	/**
	 * 设置fastScrollbar的样式
	 * */
	public void initScrollType() {
		// Replaces the fast-scroll thumb through reflection on AbsListView's private mFastScroller
		// field and that object's mThumbDrawable; when a field is missing or inaccessible the
		// exception is printed and the default thumb stays.
		if (listView != null) {
			listView.setFastScrollEnabled(fastScrollEnabled);
			if (fastScrollEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) /// >= android 4.0
			{
				Field field;
				try {
					field = AbsListView.class.getDeclaredField("mFastScroller");
					field.setAccessible(true);
					Object c = field.get(this.listView);
					Field field1 = field.getType().getDeclaredField("mThumbDrawable");
					field1.setAccessible(true);
					Drawable drawable = (Drawable) field1.get(c);
					field1.set(c, this.getContext().getResources().getDrawable(R.drawable.scrollbar_handle_accelerated_anim2));
				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 行是否可点击
	 * @param position 点击的位置
	 * true 可点击 false不可点击
	 * @return true or false
	 */
	public boolean isListItemEnable(int position) {
		// Default true; getListItemView asks it with the model row index and inflates the classify
		// layout for a false answer.
		return true;
	}

	@Override
	public void lock() {

	}

	@Override
	public void onActivity() {

	}

	@Override
	public void onBackground() {
		// setSelection with the current first visible position sets the list to the position it
		// already shows before the page goes to the background; any error dialog still showing is
		// dismissed as well.
		if (listView != null) {
			int index = listView.getFirstVisiblePosition();
			listView.setSelection(index);
		}
		if (errorDialog != null && errorDialog.isShowing()) {
			errorDialog.dismiss();
		}
	}

	@Override
	protected void onFinishInflate() {
		// Order matters: the inflater exists and onPreInit runs before the adapter is built, the
		// layout must hold R.id.dragable_listview and R.id.dragable_listview_header, and the
		// footer from getFooterView is added before setAdapter. Without the list view only scroll
		// type and column widths are set up.
		super.onFinishInflate();
		inflater = LayoutInflater.from(getContext());
		onPreInit();
		simpleListAdapter = new SimpleListAdapter(this);
		listView = (ColumnDragableListView) findViewById(R.id.dragable_listview);
		header = (DragableListViewItemExt) findViewById(R.id.dragable_listview_header);
		loadingText = getResources().getString(R.string.list_loading);
		if (listView != null && simpleListAdapter != null) {
			footView = getFooterView();

			if (footView != null) {
				listView.addFooterView(footView);
			}
			listView.setAdapter(simpleListAdapter);
			// Click listening is wired only when getItemClickAble is true, so a subclass returning
			// false never reaches onItemClick.
			if (getItemClickAble()) {
				listView.setOnItemClickListener(this);
			}
			listView.setOnScrollListener(this);
			listView.setDragableListViewTouchListener(this);
			if (header != null) {
				listView.setListHeader(header);
				header.setFontType(fontType);
			}
		}
		initScrollType();
		initColumnWidth();
	}

	@Override
	public void onForeground() {
		// A subclass returning null from getBaseDataCollect gets only the theme and landscape
		// setup; the model and header are then left as they were.
		updateTheme();
		initLandScapeAttr();
		// dataCollect is fetched again on every foreground; the model is kept across foreground cycles
		// while the table type (its market, whose sort settings the requests read) stays.
		dataCollect = getBaseDataCollect();
		if (dataCollect == null) {
			Logger.error("AM_TRADE", "ColumnDragableTable sub class do not init BaseDataCollect");
			return;
		}

		if (header != null) {
			if (model == null || model.type != dataCollect.tableType) {
				model = new ResultTable(dataCollect.tableType, dataCollect.columnIds, dataCollect.columnTitles);
			}
			header.setmDragableHeaderViewOnClickLister(this);
			// The header is fed the model, its headers and its selected rows on each foreground,
			// so a kept model shows its earlier selection again.
			header.setModel(model);
			header.setValues(model.headers, model.getSelectedRows());
			//reset the selected View
			header.reSetSelectView();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
		// Nothing happens before onForeground has built the model and fetched dataCollect, or when
		// the clicked view is neither row type or carries no StockInfo.
		if (model == null || dataCollect == null) {
			return;
		}
		StockInfo info = null;
		if (view instanceof DragableListViewItem) {
			info = ((DragableListViewItem) view).getStockInfo();
		} else if (view instanceof HangQingAHListItemView) {
			info = ((HangQingAHListItemView) view).getStockInfo();
		}
		if (info == null) {
			return;
		}
		onStockClick(info, position);
		// onStockClick has already run; clickMode now picks the handler. GG, HP and KLINE start
		// from a default page id (2205, 2215, 2217) that pageIdMap overrides for the current
		// frameId, so frameId 2202 opens 2210 in GG mode.
		switch (dataCollect.clickMode) {
			case PAGE_TYPE_GG :
				// Rows are not opened for PAGE_TYPE_GG when dataCollect.tableType is 4094.
				if (dataCollect.tableType != 4094) {
					int destPageId = 2205;
					// pageIdMap, keyed by dataCollect.frameId, overrides the default destination page.
					if (pageIdMap.containsKey(dataCollect.frameId)) {
						destPageId = pageIdMap.get(dataCollect.frameId);
					}
					performOnItemClickGG(position, destPageId, view, info);
				}
				break;
			case PAGE_TYPE_BK :
				performOnItemClickBK(position, view, info);
				break;
			case PAGE_TYPE_HP :
				int destPageId = 2215;
				if (pageIdMap.containsKey(dataCollect.frameId)) {
					destPageId = pageIdMap.get(dataCollect.frameId);
				}
				performOnItemClickGG(position, destPageId, view, info);
				break;

			case PAGE_TYPE_QIQUAN : // 期权
				performOnItemClickQiQuan(position, 4002, view, info);
				break;

			// klineId is used only when getTechId gives a positive id; otherwise
			// performOnItemClickKLine opens 2205 through the GG handler.
			case PAGE_TYPE_KLINE :
				int klineId = 2217;
				if (pageIdMap.containsKey(dataCollect.frameId)) {
					klineId = pageIdMap.get(dataCollect.frameId);
				}
				performOnItemClickKLine(position, klineId, view, info);
				break;
			// HGT and SGT share one handler and page 2205.
			case PAGE_TYPE_HGT :
			case PAGE_TYPE_SGT :
				performOnItemClickHGT(position, 2205, view, info);
				break;
			case PAGE_TYPE_AH :
				performOnItemClickAH(position, 2205, view, info);
				break;
			case PAGE_TYPE_V_GJS :
				performOnItemClickGJS(position, 2351, view);
				break;
			case PAGE_TYPE_L_GJS :
				performOnItemClickGJS(position, 2354, view);
				break;
			case PAGE_TYPE_USER_DEFINED :
				performOnItemClickUserDefined(parent, view, position, id, info);
				break;
			case PAGE_TYPE_POPUP_VIEW :
				performOnItemClickPopView(parent, view, position, id, info);
				break;
		}
	}

	@Override
	public void onPageFinishInflate() {

	}

	@Override
	public void onRemove() {
		if (uiHandler != null) {
			uiHandler.removeCallbacksAndMessages(null);
			uiHandler = null;
		}
		// Pending posts are dropped and uiHandler is nulled before unregistering, so results that
		// arrive afterwards are not posted; the remaining references are then cleared, and later
		// calls find listView, header and model null.
		InstanceRegistry.unregister(this);
		if (header != null) {
			header.clearmDragableHeaderViewOnClickListener();
			header = null;
		}
		if (this.simpleListAdapter != null) {
			this.simpleListAdapter = null;
		}
		if (model != null) {
			model = null;
		}
		if (this.listView != null) {
			this.listView = null;
		}

		if (dataCollect != null) {
			dataCollect = null;
		}
	}

	@Override
	public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount,
						 final int totalItemCount) {
		// Requests only when no finger is down, a rest position has been recorded and the first
		// visible row has changed; the new first row is stored before requesting so the same
		// position does not request twice.
		if (!isTouching && this.lastFirstPosition != -1 && firstVisibleItem != this.lastFirstPosition) {
			this.lastFirstPosition = firstVisibleItem;
			requestOnScroll();
		}
	}

	@Override
	public void onScrollStateChanged(final AbsListView view, final int scrollState) {
		switch (scrollState) {
			case OnScrollListener.SCROLL_STATE_FLING :
				break;
			// On coming to rest a changed first row is recorded and requested; this is where
			// lastFirstPosition first leaves -1.
			case OnScrollListener.SCROLL_STATE_IDLE : //At rest.
				if (listView == null)// avoid listView being null
				{
					return;
				}
				if (listView.getFirstVisiblePosition() != this.lastFirstPosition) {
					this.lastFirstPosition = listView.getFirstVisiblePosition();
					requestOnScroll();
				}

				break;

			case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL : //The user is scrolling using touch, and their finger is still on the screen.
				break;
		}
	}

	@Override
	public void onTouch(MotionEvent e) {
		// While a finger is down onScroll requests nothing; on up or cancel the current first row
		// is pushed through onScroll, so a move made during the touch is requested once. With no
		// list view -1 is passed.
		switch (e.getAction()) {
			case MotionEvent.ACTION_CANCEL :
			case MotionEvent.ACTION_UP :
				isTouching = false;
				int firstPos = listView == null ? -1 : listView.getFirstVisiblePosition();
				onScroll(listView, firstPos, 0, 0);
				break;
			case MotionEvent.ACTION_DOWN :
				isTouching = true;
				break;
			case MotionEvent.ACTION_MOVE :
				isTouching = true;
				break;
		}
	}

	/**
	 * 解析收到的数据
	 * @param resp QuoteBase
	 * @return ResultTable
	 */
	public ResultTable parseReceiveData(QuoteBase resp) {
		// Builds the result from the response with dataCollect and the fixed columnIds filled by
		// init.
		return ResultTableBuilder.build(resp, dataCollect, columnIds);
	}

	@Override
	public void parseRuntimeParam(RuntimeParam param) {

	}

	/**
	 * 提供给子类重写用,有子类来控制跳转
	 * @param id Id
	 */
	public void performMenuItemClickExt(int id) {

	}

	/**
	 * 处理列表点击事件中的Ah事件
	 * @param pos 点击 位置 
	 * @param pageId 页面Id
	 * @param v View
	 * @param mStockInfo StockInfo
	 */
	public final void performOnItemClickAH(int pos, int pageId, View v, StockInfo mStockInfo) {
		// Saves the list structure, then opens pageId with the StockInfo as a type 1 parameter;
		// the packet market is set to "73" only when dataCollect.clickMode is PAGE_TYPE_HGT.
		if (mStockInfo != null) {
			saveStockListStruct(pos, this.model);

			RequestPacket rp = new RequestPacket(1, pageId, (byte) 1,
					null);
			RequestParam2 rp2 = new RequestParam2(1, mStockInfo);
			rp2.prepare();
			rp.setParam(rp2);
			if (dataCollect != null && dataCollect.clickMode == PAGE_TYPE_HGT) {
				rp.setMarket("73");
			}
			MiddlewareProxy.executeAction(rp);
		}
	}

	/**
	 * 处理列表的点击事件
	 * @param pos 点击的位置
	 * @param v view
	 */
	public final void performOnItemClickBK(int pos, View v, StockInfo mStockInfo) {
		// Reads the StockInfo from the view again instead of the argument, so v must be a
		// DragableListViewItem; page 2210 gets an HqStockInfo with the row's name, code and
		// market, and dataCollect.tableType as its stock kind.
		if (model == null) {
			return;
		}
		DragableListViewItem myView = (DragableListViewItem) v;
		final StockInfo info = myView.getStockInfo();
		if (info == null) {
			return;
		}
		RequestPacket rp = new RequestPacket(1, 2210,
				(byte) 1, null);
		rp.setMarket(info.getMarketId());
		HqStockInfo hqsInfo = new HqStockInfo(info.getStockName(), info.getStockCode(), info.getMarketId());
		hqsInfo.setStockKind(dataCollect.tableType);

		saveStockListStruct(pos, this.model);
		RequestParam2 rp2 = new RequestParam2(1, hqsInfo);
		rp2.prepare();
		rp.setParam(rp2);
		MiddlewareProxy.executeAction(rp);
	}

	/**
	 * 处理列项的点击事件
	 * @param pos 点击的位置
	 * @param pageId 页面Id
	 * @param v View
	 * @param mStockInfo 锁定栏
	 */
	public void performOnItemClickGG(int pos, int pageId, View v, StockInfo mStockInfo) {
		//保存股票列表结构
		if (mStockInfo != null) {
			saveStockListStruct(pos, this.model);
			// Overwrites mStockInfo's market id with the model's 34338 cell for list position pos before
			// building the packet.
			mStockInfo.setMarketId(getValueById(pos, 34338));
			// When pos lies outside the loaded block getValueById returns null, which then becomes
			// both the market id and the packet's market argument.
			RequestPacket rp = new RequestPacket(1, pageId, (byte) 1,
					mStockInfo.getMarketId());
			RequestParam2 rp2 = new RequestParam2(1, mStockInfo);
			rp2.prepare();
			rp.setParam(rp2);
			MiddlewareProxy.executeAction(rp);
		}
	}

	/**
	 * 处理列表的点击事件中的Gjs事件
	 * @param pos 点击的位置
	 * @param pageId 页面Id
	 * @param v View
	 */
	public final void performOnItemClickGJS(int pos, int pageId, View v) {
		// v must be a DragableListViewItem; the view's own StockInfo supplies both the parameter
		// and the packet market, with no lookup in the model.
		DragableListViewItem myView = (DragableListViewItem) v;
		StockInfo info = myView.getStockInfo();
		if (info == null) {
			return;
		}
		//保存股票列表结构
		saveStockListStruct(pos, this.model);

		RequestPacket rp = new RequestPacket(1, pageId, (byte) 1, null);
		rp.setMarket(info.getMarketId());
		RequestParam2 rp2 = new RequestParam2(1, info);
		rp2.prepare();
		rp.setParam(rp2);
		MiddlewareProxy.executeAction(rp);
	}

	/**
	 * 处理列表的点击事件中的Hgt事件
	 * @param pos 点击的位置
	 * @param pageId 页面Id
	 * @param v View
	 * @param mStockInfo StockInfo
	 */
	public final void performOnItemClickHGT(int pos, int pageId, View v, StockInfo mStockInfo) {
		//保存股票列表结构
		if (mStockInfo != null) {
			saveStockListStruct(pos, this.model);

			// The cell in column 34338 at list position pos, null outside the loaded block, is
			// given both to the packet and to mStockInfo as market id.
			String stockCode = getValueById(pos, 34338);
			RequestPacket rp = new RequestPacket(1, pageId, (byte) 1,
					stockCode);
			mStockInfo.setMarketId(stockCode);
			RequestParam2 rp2 = new RequestParam2(1, mStockInfo);
			rp2.prepare();
			rp.setParam(rp2);

			MiddlewareProxy.executeAction(rp);
		}
	}

	/**
	 * 处理列表的点击事件中的KLine事件
	 * @param pos 点击的位置
	 * @param pageId 页面Id
	 * @param v View
	 * @param mStockInfo StockInfo
	 */
	public final void performOnItemClickKLine(int pos, int pageId, View v, StockInfo mStockInfo) {
		// A positive tech id opens pageId with a type 21 parameter built by
		// StringUtils.createTechParams from a HexinClassList of the stock's code, name and market,
		// unlike the type 1 StockInfo parameter of the other handlers.
		int techId = getTechId();
		if (techId <= 0) {
			performOnItemClickGG(pos, 2205, v, mStockInfo);
			return;
		}

		if (mStockInfo != null) {
			saveStockListStruct(pos, this.model);
			String stockCode = mStockInfo.getMarketId();
			RequestPacket rp = new RequestPacket(1, pageId, (byte) 1,
					stockCode);
			HexinClassList hexinClassList = new HexinClassList(mStockInfo.getStockCode(), mStockInfo.getStockName(), stockCode,
					1);
			ExtraParams params = StringUtils.createTechParams(hexinClassList, techId);
			rp.setParam(new RequestParam2(21, params));
			MiddlewareProxy.executeAction(rp);
		}
	}

	/**
	 * 弹出面版的item的点击事件处理
	 * @param parent AdapterView<?>
	 * @param view View
	 * @param position int
	 * @param id long
	 * @param info StockInfo
	 */
	public void performOnItemClickPopView(AdapterView<?> parent, View view, int position, long id, StockInfo info) {

	}

	/**
	 * 股票期权的跳转
	 * @param pos 点击的位置
	 * @param pageId 页面Id
	 * @param v View
	 * @param mStockInfo StockInfo
	 */
	public final void performOnItemClickQiQuan(int pos, int pageId, View v, StockInfo mStockInfo) {
		// Sends a RequestMessage rather than a RequestPacket, so no market is attached.
		if (mStockInfo != null) {
			saveStockListStruct(pos, this.model);
			RequestMessage rm = new RequestMessage(1, pageId);
			RequestParam2 rp2 = new RequestParam2(1, mStockInfo);
			rp2.prepare();
			rm.setParam(rp2);
			MiddlewareProxy.executeAction(rm);
		}
	}

	/**
	 * 用于页面特殊定制跳转
	 * @param parent AdapterView<?>
	 * @param view View
	 * @param position int
	 * @param id long
	 * @param info StockInfo
	 */
	public void performOnItemClickUserDefined(AdapterView<?> parent, View view, int position, long id, StockInfo info) {

	}

	@Override
	public void receive(QuoteBase resp) {
		// Responses that are not a DataTable, or that arrive before dataCollect and its columns
		// exist, are dropped. Parsing runs on the calling thread; only the ReceiveDataTask that
		// applies the result is posted.
		if (dataCollect == null || !(resp instanceof DataTable) || dataCollect.columnIds == null) {
			return;
		}
		ResultTable result = parseReceiveData(resp);
		// uiHandler is read once into a local so the null check and the post use the same
		// reference, even if onRemove clears the field between them.
		Handler handler = uiHandler;
		if (result != null && handler != null) {
			handler.post(new ReceiveDataTask(this, result, resp));
		}
	}

	public void reductionListPosition() {
		// The next setListState then selects row 0.
		restorePosition = 0;
	}

	public void removeScrollableListItems(DragableListViewItem2 item) {
		if (listView != null) {
			listView.removeScrollableListItems(item);
		}
	}

	@Override
	public void request() {
		// Skipped while dataCollect is missing or either of its ids is -1.
		if (dataCollect == null || dataCollect.frameId == -1 || dataCollect.pageId == -1) {
			return;
		}
		MiddlewareProxy.request(dataCollect.frameId, dataCollect.pageId, getInstanceId(),
				getRequestText(false));
	}

	/**
	 * 保存列表位置信息到HexinApplication
	 */
	@Override
	public void savePageState() {
		// Stores the first visible position and model.type in the application, and buildRequestStr
		// consumes it only for a model of the same type; listView must be non-null whenever model
		// is. Without a model any saved record is cleared.
		if (model != null) {
			PageJumpInfo info = new PageJumpInfo();
			info.position = listView.getFirstVisiblePosition();
			Logger.debug("AM_HQ_TABLE", "ColumnDragableTable savePageState " + info.position);
			info.type = model.type;
			HexinApplication app = (HexinApplication) getContext().getApplicationContext();
			app.setPageJumpInfo(info);
		} else {
			((HexinApplication) getContext().getApplicationContext())
					.setPageJumpInfo(null);
		}
	}

	/**
	 * 保存股票列表结构
	 * @param pos 保存股票列表的位置
	 * @param model　ResultTable
	 */
	public void saveStockListStruct(int pos, ResultTable model) {
		if (model != null) {
			// Each click handler calls this with the list position as given before its page jump;
			// a null model is skipped.
			model.submit(pos, true);
		}
	}

	/**
	 * 设置排序图标不可点击的id
	 * @param ids int[]
	 */
	public void setDisableSortIds(int[] ids) {
		if (header != null) {
			header.setDisableSortIds(ids);
		}
	}

	/**
	 * 行情二行显示，如果要支持显示一行设置为1
	 * @param type 锁定栏按行类型
	 */
	public void setFixCountLineType(int type) {
		// Only FIXCOUNT_LINE_ONE and FIXCOUNT_LINE_TWO lead to binding, and the value applies to
		// rows bound after the call.
		fixCountLineType = type;
	}

	/**
	 * 设置固定列是否显示
	 * @param isVisible boolean
	 */
	public void setHeaderFixColumnVisisble(boolean isVisible) {
		if (header != null) {
			header.setFixColumnVisisble(isVisible);
		}
	}

	/**
	 * @param model
	 */
	public void setHeaderModel(ResultTable model) {
		if (header != null) {
			header.setModel(model);
		}
	}

	/**
	 * 设置头部是否可以点击排序
	 * @param isSortAble boolean
	 */
	public void setHeaderSortAble(boolean isSortAble) {
		if (header != null) {
			header.setSortable(isSortAble);
		}
	}

	/**
	 * 初始化列项值
	 * @param text 文本
	 */
	public void setHeaderValues(String[] text) {
		if (header != null) {
			header.setValues(text);
		}
	}

	public void setHeaderValues(String[] text, ArrayList<Integer> selectedRow) {
		if (header != null) {
			header.setValues(text, selectedRow);
		}
	}

	public void setHeaderValues(String[] text, int[] stateInfo) {
		if (header != null) {
			header.setValues(text, stateInfo);
		}
	}

	/**
	 * 设置头部的可见性
	 * @param visible 是否可见
	 */
	public void setHeaderViewVisibility(int visible) {
		if (header != null) {
			header.setVisibility(visible);
		}
	}

	/**
	 * 设置 list 的位置
	 */
	public void setListState() {
		// Applies restorePosition once and resets it to -1, so a saved position or
		// reductionListPosition affects only the next call; listView must be non-null while a
		// position is pending.
		if (restorePosition != -1) {
			listView.setSelection(restorePosition);
		}
		restorePosition = -1;
	}

	/**
	 * 设置横向回到最前置
	 */
	public void setListViewXRestore() {
		if (listView != null) {
			// Returns the list both to its first row and to its leftmost horizontal scroll.
			listView.setSelection(0);
			listView.scrollXRestore();
		}
	}

	@Override
	public void setLongClickable(boolean longClick) {
		if (listView != null) {
			listView.setLongClickable(longClick);
		}
	}

	public void setNeedCustomItemView(boolean needCustomItemView) {
		this.needCustomItemView = needCustomItemView;
	}

	public void setNeedHeaderrestoreButton(boolean value) {
		if (header != null) {
			header.setRestoreButtonVisibility(value);
		}
	}

	/**
	 * 设置列表项的长按监听
	 */
	public void setOnItemLongClickListener(HexinItemLongClickListener listener) {
		if (listView != null) {
			listView.setOnHexinItemLongClickListener(listener);
		}
	}

	/**
	 * 显示错误信息Dialog
	 * @param title String
	 * @param content String
	 */
	public void showErrorDialog(String title, String content) {
		// A dialog still showing is dismissed before the field is replaced, so only the latest
		// stays on screen; the created dialog must contain R.id.ok_btn, whose click dismisses
		// whichever dialog the field holds at that moment.
		if (errorDialog != null && errorDialog.isShowing()) {
			errorDialog.dismiss();
		}
		errorDialog = DialogFactory.createDialog(getContext(), title, content, getResources().getString(R.string.button_ok));
		errorDialog.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (errorDialog != null) {
					errorDialog.dismiss();
				}
			}
		});
		errorDialog.show();
	}

	/**
	 * 吸附到屏幕最左端
	 */
	public void snapToTheFirstColumn() {
		if (listView != null) {
			listView.snapToTheFirstColumn();
		}
	}

	/**
	 * 吸附到屏幕最右端
	 */
	public void snapToTheLastColumn() {
		if (listView != null) {
			listView.snapToTheLastColumn();
		}
	}

	@Override
	public void unlock() {

	}

}
