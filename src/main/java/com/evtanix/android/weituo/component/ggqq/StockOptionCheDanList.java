/*
 * Shows the stock option orders that can still be cancelled, and lets the user cancel one or all
 * of them. Once the layout is inflated, its views are bound and an adapter is attached. request()
 * asks the middleware for the order table, and receive() turns each reply into ChedanRow objects
 * keyed by column id, then posts the finished list to the view's handler through
 * RowsUpdateRunnable. Tapping a row builds a confirmation text and a cancel parameter string from
 * that row's values, and shows a two-button dialog whose OK listener receives the parameter.
 * Helper listener and runnable objects reach private members through the static methods at the
 * end.
 */
package com.evtanix.android.weituo.component.ggqq;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.Lockable;
import com.evtanix.optimize.DialogFactory;
import com.evtanix.optimize.AllButtonClickListener;
import com.evtanix.optimize.PushUpdateRunnable;
import com.evtanix.optimize.RowsUpdateRunnable;
import com.evtanix.optimize.AlertOkListener;
import com.evtanix.optimize.ConfirmOkListener2;
import com.evtanix.optimize.ConfirmCancelListener3;
import com.evtanix.optimize.CdAllCancelListener;
import com.evtanix.optimize.CdAllOkListener;
import com.evtanix.optimize.RemoveRunnable;
import com.evtanix.optimize.ChedanAdapter;
import com.evtanix.optimize.ChedanRow;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.CfqStatusParam;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.DataTable;
import com.evtanix.optimize.NamedItem;
import com.evtanix.optimize.StringUtils;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 个股期权撤单列表
 */
public class StockOptionCheDanList extends RelativeLayout implements PageComponent, DataReceiver, Lockable {
	/**
	 * 撤单列表适配器
	 */
	private ChedanAdapter adapter;
	/**
	 * 一键撤单按钮
	 */
	private ImageView cdAllButton;

	/**
	 * 列表
	 */
	private StockOptionChedanView stockListView;

	/**
	 * 期权值
	 */
	private TextView qiquanView;

	/**
	 * 盈亏值
	 */
	private TextView yingkuiView;

	/**
	 * 持仓与可用值
	 */
	private TextView chicangView;

	/**
	 * 成本与最新价值
	 */
	private TextView chengbenView;

	/**
	 * Column ids used to read single cells out of a ChedanRow; each one is also listed in
	 * columnIds, which is where buildItems stores them.
	 */
	private final int nameColumnId = 3951;
	private final int operationColumnId = 2109;
	private final int priceColumnId = 2127;
	private final int positionColumnId = 4064;
	private final int quantityColumnId = 2126;
	private final int amountColumnId = 2128;
	private final int balanceColumnId = 2140;
	private final int marketColumnId = 4061;
	private final int codeColumnId = 3950;
	private final int orderIdColumnId = 2135;

	/**
	 * Function and request ids passed to MiddlewareProxy.request; cancelRequestId is read here
	 * only through getCancelRequestId.
	 */
	private static int functionId = 3616;
	private static int requestId = 22012;
	private static int cancelRequestId = 22013;
	/**
	 * Order matters: buildItems stores every id in each row, and fillItemView maps array index i
	 * to the view result{i}, so index 1 gets buy/sell coloring and index 7 a fixed color.
	 */
	private static final int[] columnIds = {
			3951, // 0
			2109, 2127, 4064,// 3
			2126, 2128, 2140,// 6
			4061, 3950, 2135 };// 9

	/**
	 * Shown in place of a cell that is null, empty or the literal text "null", both when rows are
	 * built and when they are drawn.
	 */
	private String emptyValue = "--";

	/**
	 * Bound to the looper of the thread that constructs this view; buildItems posts finished rows
	 * through it.
	 */
	private Handler handler = new Handler();

	public StockOptionCheDanList(Context context) {
		super(context);
	}

	public StockOptionCheDanList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public StockOptionCheDanList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	public int OnNotifyProcess(String message) {
		return 0;
	}

	@Override
	public void onActivity() {
	}

	@Override
	public void onBackground() {
	}

	@Override
	public void onForeground() {
	}

	@Override
	public void onPageFinishInflate() {
	}

	@Override
	protected void onFinishInflate() {
		// bindViews runs inside onFinishInflate, so the child views it looks up already exist.
		bindViews();
		super.onFinishInflate();
	}

	/**
	 * 初始化控件
	 */
	private void bindViews() {
		qiquanView = (TextView) findViewById(R.id.qiquan);
		yingkuiView = (TextView) findViewById(R.id.yingkui);
		chicangView = (TextView) findViewById(R.id.chicangandcanuse);
		chengbenView = (TextView) findViewById(R.id.chengbenandnewprice);
		stockListView = (StockOptionChedanView) findViewById(R.id.stockcodelist);

		// Created with null data; getModel reads the current rows back from this adapter, so it is
		// the one place the list lives.
		adapter = new ChedanAdapter(this, null);
		stockListView.setAdapter(adapter);
		stockListView.setOnItemClickListener(this);

		cdAllButton = (ImageView) findViewById(R.id.cd_all_btn);

		cdAllButton.setOnClickListener(new AllButtonClickListener(this));
	}

	/**
	 * 按当前主题设置文字与分割线颜色
	 */
	public void initTheme() {
		int textColor = ResourceUtils.getColor(getContext(), R.color.text_dark_color);
		int lineColor = ResourceUtils.getColor(getContext(), R.color.list_divide_color);
		qiquanView.setTextColor(textColor);
		yingkuiView.setTextColor(textColor);
		chicangView.setTextColor(textColor);
		chengbenView.setTextColor(textColor);
		cdAllButton.setBackgroundResource(ResourceUtils.getDrawableRes(getContext(), R.drawable.all_chedan_bg));
		findViewById(R.id.line1).setBackgroundColor(lineColor);
		findViewById(R.id.line2).setBackgroundColor(lineColor);
		findViewById(R.id.middle_line).setBackgroundColor(lineColor);
		findViewById(R.id.line3).setBackgroundColor(lineColor);
	}

	/**
	 * 列表行item点击事件
	 * 
	 * @param view
	 * @param position
	 */
	@Override
	public void onItemClick(View view, int position) {
		// Rows come from the adapter, which is null after onRemove; in that case, or for a
		// position past the end, the click does nothing.
		List<ChedanRow> datas = getModel();
		if (datas != null && datas.size() > 0) {
			if (position < datas.size()) {
				ChedanRow rowData = datas.get(position);

				String operation = rowData.getValue(operationColumnId);
				String beautyOpinion = "";
				String opinionName = rowData.getValue(nameColumnId);
				String beautyopinionName = "";

				String opinionCode = rowData.getValue(codeColumnId);
				String beautyopinionCode = "";
				String beautyopinionPrice = "";

				String tmp = rowData.getValue(priceColumnId);
				String opinionPrice = tmp;

				tmp = rowData.getValue(quantityColumnId);
				String beautyPrice = "";
				String opinionQuantity = tmp;

				String orderId = rowData.getValue(orderIdColumnId);

				// The operation cell text gets the "撤" prefix; for an empty cell this gives "撤--",
				// because buildItems already replaced blanks.
				beautyOpinion = "撤" + operation;
				beautyopinionName = opinionName;
				beautyopinionCode = opinionCode;
				beautyopinionPrice = opinionPrice;
				beautyPrice = opinionQuantity;

				StringBuffer strBuf = new StringBuffer();
				// Five numbered lines separated by \n: operation, name, code, price and quantity.
				strBuf.append("1、操作: ").append(beautyOpinion).append("\n2、合约名称: ").append(beautyopinionName)
						.append("\n3、合约编号: ").append(beautyopinionCode).append("\n4、合约价格: ").append(beautyopinionPrice)
						.append("\n5、合约数量: ").append(beautyPrice);

				StringBuffer sb = new StringBuffer();
				// With order id 123 this gives "ctrlcount=1\nctrlid_0=3028\nctrlvalue_0=123": one
				// control, carrying the row's order id.
				sb.append("ctrlcount=1\n").append("ctrlid_0=").append("3028\n").append("ctrlvalue_0=").append(orderId);

				String str = strBuf.toString();
				String param = sb.toString();
				showCancelDialog("确认撤单", str, param);
			}
		}
	}

	@Override
	public void onRemove() {
		// After this, getModel returns null, so row clicks are ignored; the rest of the teardown
		// runs later in RemoveRunnable on the view's queue.
		InstanceRegistry.release(this);
		adapter = null;
		post(new RemoveRunnable(this));
	}

	/**
	 * 获取当前实例id
	 * 
	 * @return 实例id，失败时为-1
	 */
	private int getInstanceId() {
		// If the registry lookup throws RequestException, the trace is printed and -1 is returned;
		// callers pass that value on to MiddlewareProxy.request unchanged.
		int instanceId = -1;
		try {
			instanceId = InstanceRegistry.getInstanceId(this);
		} catch (RequestException e) {
			e.printStackTrace();
		}

		return instanceId;
	}

	/**
	 * 返回listModel
	 * 
	 * @return
	 */
	private List<ChedanRow> getModel() {
		return adapter == null ? null : adapter.getItems();
	}

	@Override
	public void request() {
		// The empty last argument means the list query carries no extra parameters; the reply
		// arrives through receive.
		MiddlewareProxy.request(functionId, requestId, getInstanceId(), "");
	}

	@Override
	public void receive(QuoteBase data) {
		// A DataTable reply rebuilds the whole list, while a NamedItem reply is passed as type,
		// title and content to PushUpdateRunnable on the view's queue; any other type is ignored.
		if (data instanceof DataTable) {
			buildItems((DataTable) data);
		} else if (data instanceof NamedItem) {
			NamedItem item = (NamedItem) data;
			int type = item.getType();
			String titleName = item.getTitle();
			String content = item.getContent();
			post(new PushUpdateRunnable(this, type, titleName, content));
		}
	}

	/**
	 * 解析返回的表格数据
	 * 
	 * @param data
	 */
	private void buildItems(DataTable data) {
		// For row i, each column's value is element i of data.getData(id), and its color element i
		// of data.getDataColor(id). A column with no values gives a null cell, and one with no
		// colors gives -1. Example: with 2 rows, the second row's price is data.getData(2127)[1].
		int row = data.getRowCount();

		List<ChedanRow> list = new ArrayList<ChedanRow>();
		for (int i = 0; i < row; i++) {
			ChedanRow rowData = new ChedanRow(this);
			for (int j = 0, len = columnIds.length; j < len; j++) {
				String value = null;
				int color = -1;
				String[] tempResult = data.getData(columnIds[j]);
				int[] tempColor = data.getDataColor(columnIds[j]);
				if (tempResult != null && tempResult.length > 0) {
					value = tempResult[i];
					if (value == null || "".equals(value) || "null".equals(value)) {
						value = emptyValue;
					}

				}

				if (tempColor != null && tempColor.length > 0) {
					color = tempColor[i];

				}
				rowData.setValue(columnIds[j], value, color);

			}
			list.add(rowData);
		}

		// Rows are built on the calling thread and only the finished list is handed, with the row
		// count, to the handler.
		handler.post(new RowsUpdateRunnable(this, list, row));
	}

	/**
	 * 展示确认对话框(删除)
	 * 
	 * @param parmas
	 *            标题
	 * @param operation
	 *            内容
	 * @param details
	 *            撤单请求参数
	 */
	private void showCancelDialog(String parmas, String operation, String details) {
		// parmas is used as the dialog title and operation as its body; details reaches only the
		// OK listener, which is given the dialog as well.
		String cancelStr = getResources().getString(R.string.button_cancel);
		String okStr = "确认撤单";
		// The dialog layout must contain ok_btn and cancel_btn, since both lookups are cast and
		// dereferenced without checks.
		final Dialog dialog = DialogFactory.createTwoButtonDialog(getContext(), parmas, operation, cancelStr, okStr);
		((Button) dialog.findViewById(R.id.ok_btn)).setOnClickListener(new ConfirmOkListener2(this, details, dialog));
		((Button) dialog.findViewById(R.id.cancel_btn)).setOnClickListener(new ConfirmCancelListener3(this, dialog));
		dialog.show();
	}

	/**
	 * 展示提示框
	 * 
	 * @param resultType
	 * @param resultText
	 * @param resultEntrust
	 */
	private void showAlertDialog(int resultType, String resultText, String resultEntrust) {
		// For result type 3000, the caller's title and message are replaced by the system-info and
		// logged-out texts from resources. Every other type shows the given text, and the title
		// gets a trailing colon.
		if (resultType == 3000) {
			resultText = getResources().getString(R.string.system_info);
			resultEntrust = getResources().getString(R.string.weituo_login_out);
		}
		String okStr = getResources().getString(R.string.label_ok_key);
		AlertDialog dialog = new AlertDialog.Builder(getContext()).setTitle(resultText + ":").setMessage(resultEntrust)
				.setPositiveButton(okStr, new AlertOkListener(this, resultType)).create();
		dialog.show();
	}

	/**
	 * 将行数据填入列表项
	 * 
	 * @param item
	 * @param rowData
	 */
	private void fillItemView(View item, ChedanRow rowData) {
		// Index i picks view result0 to result7; indices 8 and 9, the code and order id, leave
		// control null, so those values stay in the row for onItemClick without being drawn.
		if (columnIds == null || columnIds.length <= 0 || rowData == null) {
			return;
		}
		for (int i = 0, len = columnIds.length; i < len; i++) {
			TextView control = null;
			switch (i) {
			case 0:
				control = (TextView) item.findViewById(R.id.result0);
				break;
			case 1:
				control = (TextView) item.findViewById(R.id.result1);
				break;
			case 2:
				control = (TextView) item.findViewById(R.id.result2);
				break;
			case 3:
				control = (TextView) item.findViewById(R.id.result3);
				break;
			case 4:
				control = (TextView) item.findViewById(R.id.result4);
				break;
			case 5:
				control = (TextView) item.findViewById(R.id.result5);
				break;
			case 6:
				control = (TextView) item.findViewById(R.id.result6);
				break;
			case 7:
				control = (TextView) item.findViewById(R.id.result7);
				break;
			default:
				break;

			}

			String data = rowData.getValue(columnIds[i]);
			if (data == null || "".equals(data) || "null".equals(data)) {
				data = emptyValue;
			}
			int color = rowData.getColor(columnIds[i]);
			if (i == 1) {
				// The operation column's color comes from its text rather than the server: text
				// containing "卖" gives green 0xff00ff00, anything else red 0xffff0000.
				color = data != null && data.contains("卖") ? 0xff00ff00 : 0xffff0000;
				color = StringUtils.adjustColor(color, getContext());
			}
			if (i == 7) {
				// Column index 7 always uses the new_yellow resource color, whatever color the
				// server sent.
				color = getResources().getColor(R.color.new_yellow);

			}
			if (control != null) {
				control.setText(data);
				control.setTextColor(StringUtils.adjustColor(color, getContext()));
			}

		}

	}

	/**
	 * 刷新按钮启动的请求
	 */
	public void requestByRefresh() {
		// Sends the same query as request(); parseRuntimeParam also calls it.
		MiddlewareProxy.request(functionId, requestId, getInstanceId(), "");
	}

	/**
	 * 全部撤单
	 */
	public void requestCdAll() {
		// Only shows the confirmation dialog; any request starts from CdAllOkListener.
		Dialog dialog = DialogFactory.createTwoButtonDialog(getContext(), "全部撤单", "是否确定全部撤单", "取消", "确定");

		dialog.findViewById(R.id.cancel_btn).setOnClickListener(new CdAllCancelListener(this, dialog));
		dialog.findViewById(R.id.ok_btn).setOnClickListener(new CdAllOkListener(this, dialog));
		dialog.show();

	}

	@Override
	public void parseRuntimeParam(RuntimeParam param) {
		// Only runtime params with value type 30 are read; their value is cast to CfqStatusParam,
		// and only status 6813 leads to a refresh.
		if (param.getValueType() == 30) {
			CfqStatusParam mCfqStatusParam = (CfqStatusParam) param.getValue();
			switch (mCfqStatusParam.getStatus()) {
			case 6813:
				requestByRefresh();
				break;
			default:
				break;

			}
		}
	}

	@Override
	public void lock() {

	}

	@Override
	public void unlock() {

	}

	/**
	 * Static accessors let the helper objects built with this list reach its private state.
	 */
	public static ChedanAdapter getAdapterOf(StockOptionCheDanList list) {
		return list.adapter;
	}

	public static StockOptionChedanView getListViewOf(StockOptionCheDanList list) {
		return list.stockListView;
	}

	public static void fillItemViewOf(StockOptionCheDanList list, View item, ChedanRow row) {
		list.fillItemView(item, row);
	}

	public static void showAlertDialogOf(StockOptionCheDanList list, int type, String title, String content) {
		list.showAlertDialog(type, title, content);
	}

	public static int getInstanceIdOf(StockOptionCheDanList list) {
		return list.getInstanceId();
	}

	public static int getCancelRequestId() {
		return cancelRequestId;
	}

	public static int getFunctionId() {
		return functionId;
	}
}
