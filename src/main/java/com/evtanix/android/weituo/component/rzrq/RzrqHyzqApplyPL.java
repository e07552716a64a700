/*
 * Shows a page of margin-trading debt contracts that can be extended in a batch: reloadList
 * requests the contract list, bindData turns each returned row into an RzrqHyzqApplyItem, and the
 * user ticks items and day counts through the adapter and the select-all box. The OK button opens
 * a confirmation dialog that lists the selected items, and getRequestStr builds the submit string
 * from the same items. Screen changes are posted as numbered messages to RzrqHyzqApplyHandler.
 * Settings decide whether day counts can be edited or shown, and a control-data reply can raise or
 * lower maxDays. The static accessors at the end give the handler, adapter and listeners reach
 * into private state.
 */
package com.evtanix.android.weituo.component.rzrq;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evtanix.android.view.base.MTabRelativeLayoutC;
import com.evtanix.optimize.ConfigStore;
import com.evtanix.optimize.DialogFactory;
import com.evtanix.optimize.FilterHelper;
import com.evtanix.optimize.FilterableListAdapter;
import com.evtanix.optimize.HyzqPlCancelListener;
import com.evtanix.optimize.HyzqPlConfirmListener;
import com.evtanix.optimize.HyzqPlItemAdapter;
import com.evtanix.optimize.HyzqPlSubmitListener;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.NamedItem;
import com.evtanix.optimize.RequestBuilder;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.RzrqHyzqApplyHandler;
import com.evtanix.optimize.RzrqHyzqApplyItem;
import com.evtanix.optimize.TableQuote;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * class RzrqHyzqApplyPL
 *
 * 融资融券合约展期批量申请页.
 */
public class RzrqHyzqApplyPL extends MTabRelativeLayoutC implements View.OnClickListener {
	/**
	 * 负债类型
	 */
	public static final int ID_FZ_TYPE = 2109;
	/**
	 * 证券代码
	 */
	public static final int ID_STOCK_CODE = 2102;
	/**
	 * 证券名称
	 */
	public static final int ID_STOCK_NAME = 2103;
	/**
	 * 负债截止日期
	 */
	public static final int ID_FZJZRQ = 2278;
	/**
	 * 负债合约编号
	 */
	public static final int ID_FZHYBH = 2135;
	/**
	 * 负债发生日期
	 */
	public static final int ID_FZFSRQ = 2143;
	
	/**
	 * Replaced only by a positive value parsed in handleCtrlDataReply. It sets the day count used
	 * by select-all and by fixed mode, and it is the upper bound checked in isInputValid.
	 */
	private int maxDays = 180; 		//申请合约最大可展期天数，可由控制数据更新
	/**
	 * Never changed in this class and only read through defaultDaysOf.
	 */
	private int defaultDays = 180;
	private boolean tipRequested = false;  //是否已请求提示信息
	private boolean dayAdjustable = true;  //是否可调整延期天数
	
	private boolean dayCountShown = true;  //是否显示展期天数
	/**
	 * Created with the page and set to null in onRemove, so code run after removal sees no
	 * handler.
	 */
	private RzrqHyzqApplyHandler handler = new RzrqHyzqApplyHandler(this);
	
	private LinearLayout noDataLayout;
	private RelativeLayout contentArea;
	private Button okButton;
	private CheckBox selectAllBox;
	
	/**********************  数据  ***********************/
	private RzrqHyzqApplyItem[] items;
	
	
	public RzrqHyzqApplyPL(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	
	/**********************  请求相关  ***********************/
	/**
	 * 请求一次提示信息.
	 */
	private void requestTipOnce() {
		// The flag is set before the setting is checked, so the tip query is tried at most once
		// per instance even when the setting is off at that moment.
		if (!tipRequested) {
			tipRequested = true;
			if (MiddlewareProxy.getSettingsStore().getInt("rzrq_hyzq_tip_request_pl", 0) == ConfigStore.ON) {
				RequestBuilder builder = new RequestBuilder();
				builder.addParam(6216, "tips");
				MiddlewareProxy.request(2695, 20040, 
						getInstanceId(), builder.build());
			}
		}
	}
	
	
	/**********************  UI  *********************************/
	/**
	 * 刷新是否全选的状态.
	 */
	private void refreshSelectAllState() {
		boolean hasSelection = false;
		// Every item is scanned. Any selected item leads to message 2, and none leads to message
		// 3.
		for (int i = 0, len = items.length; i < len; i++) {
			if (items[i].selected) {
				hasSelection = true;
			}
		}
		if (hasSelection) {
			handler.sendEmptyMessage(2);
		}
		else {
			handler.sendEmptyMessage(3);
		}
	}
	
	/**********************  内部方法  **************************/
	/**
	 * 拼接所选合约的展期请求串.
	 * @return 请求串
	 */
	private String getRequestStr() {
		// Ids and day counts are appended in the same loop, so the nth id pairs with the nth
		// count. For example, A1 selected with 30 days, B2 unselected and C3 selected with 60 days
		// give 6218="A1,C3" and 6217="30,60". With no qualifying item, both parameters are empty
		// strings.
		StringBuffer ids = new StringBuffer("");
		StringBuffer days = new StringBuffer("");
		for (int i = 0, len = items.length; i < len; i++) {
			if (items[i].selected && items[i].days > 0) {  //如果展期天数>0 则加入请求
				ids.append(items[i].contractNo).append(",");
				days.append(items[i].days).append(",");
			}
		}
		
		RequestBuilder builder = RequestBuilder.create();
		builder.addParam(6218,trimTrailingComma(ids));
		builder.addParam(6217,trimTrailingComma(days));
		
		return builder.build();
	}
	
	
	/**
	 * In adjustable mode, checking gives every item maxDays and unchecking gives 0. In fixed mode
	 * every item keeps maxDays and only the selected flag follows the box.
	 */
	private void applySelection(boolean checked) {
		for (int i = 0, len = items.length; i < len; i++) {
			if(dayAdjustable)
			items[i].days = checked ? maxDays : 0;
			else
				items[i].days = maxDays;
			
			items[i].selected = checked;

			// The deadline is recomputed from the item's date, which bindData fills from the debt
			// end date field, so it always reflects the current day count.
			items[i].deadline = addDays(items[i].date, items[i].days);

		}
	}
	
	
	/**
	 * 给指定日期加(减)指定的天数后，返回字符串格式的日期.
	 * @param startdate : yyyyMMdd 格式的起始日期
	 * @param days : 指定的天数
	 * @return String 字符串格式的日期
	 */
	private static String addDays(String startdate, int days) {
		// Parses a yyyyMMdd string, adds the days through Calendar so month and year rollover are
		// handled, and formats the result again. For example, "20120321" plus 15 gives "20120405".
		// If parsing fails, the empty string initialised here is returned.
		DateFormat formatter = new SimpleDateFormat("yyyyMMdd");   
		String date = "";
		try {
			Date d = formatter.parse(startdate);
			//add days
			Calendar tmpCalendar = Calendar.getInstance();
			tmpCalendar.setTime(d);
			tmpCalendar.add(Calendar.DAY_OF_MONTH, days);
			//format as 20120321
			date = formatDate(tmpCalendar.get(Calendar.YEAR), tmpCalendar.get(Calendar.MONTH),
					tmpCalendar.get(Calendar.DAY_OF_MONTH));
		} catch (ParseException e1) {
			e1.printStackTrace();
		}  
		return date;
	}
	
	
	/**
	 * 将日期格式化为 20120308.
	 * @return yyyyMMdd 格式的字符串
	 */
	private static String formatDate(int year, int month, int date) {
		// Calendar.MONTH counts from 0, hence the +1. For example, (2012, 2, 8) becomes
		// "20120308".
		return year + padTwoDigits(month + 1) + padTwoDigits(date);
	}
	
	
	// 9 -> 09
	private static String padTwoDigits(int digit) {
		return (digit < 10 ? "0" : "") + String.valueOf(digit);
	}
	
	
	/**
	 * 除掉串最后的“,”.
	 * @param buf : 字符缓存
	 * @return 新生成的串
	 */
	private String trimTrailingComma(StringBuffer buf) {
		String arg = buf.toString();
		String ret = "";
		try {
			// An empty buffer yields "" instead of calling substring with an end of -1.
			if (arg.length() > 0) {
				ret = arg.substring(0, arg.length() - 1);
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	
	/**
	 * 确保天数输入数据的合法性.
	 * @return boolean: true 表示可以提交委托; false 表示有数据是非法数据,则不能提交委托
	 */
	private boolean isInputValid() {
		// In adjustable mode, input fails if a selected item has fewer than 1 day or if any item,
		// selected or not, exceeds maxDays. For example, with maxDays 180, a selected item at 0
		// days or any item at 181 days fails. In fixed mode every input passes.
		if(dayAdjustable){
		for (int i = 0; i < items.length; i++) {
			if ((items[i].selected && items[i].days < 1)
					|| items[i].days > maxDays) {
				return false;
			}
		}
		return true;}
		else
			return true;
	}
	
	
	/**
	 * 显示在界面上的“确定”按钮是否可用.
	 * @param enable : true为有效，否则为 false
	 */
	private void setOkButtonEnable(boolean enable) {
		// The button exists only after onFinishInflate, so earlier calls do nothing.
		if (okButton != null) {
			okButton.setEnabled(enable);
			if (enable) {
				okButton.setBackgroundResource(R.color.micro_loan_orange);  //确定按钮可用
			}
			else {
				okButton.setBackgroundResource(R.color.gray); 				//确定按钮不可用
			}
		}
	}
	
	
	/**
	 * 显示提示框.
	 * @param text   : 提示信息
	 * @param toggle : 决定确定按钮是否可用
	 */
	public void showMsgDialog(String text, boolean toggle) {
		// A null text is shown as an empty message.
		Dialog dialog = DialogFactory.createDialog(getContext(), getResources().getString(R.string.revise_notice),
				(text == null ? "" : text.toString()), "确定");

		Button OKButton = (Button) dialog.findViewById(R.id.ok_btn);
		// The toggle goes to the confirm listener, which handles the OK button state once the
		// dialog is dismissed.
		OKButton.setOnClickListener(new HyzqPlConfirmListener(this, dialog, toggle));
		
		dialog.show();
	}
	
	//确认提交委托对话框
	private void showConfirmDialog()
	{
		String btnOkStr = getResources().getString(R.string.button_ok);
		String btnCancelStr = getResources().getString(R.string.button_cancel);
		
		StringBuffer btnConfirmTxt = new StringBuffer("");
		for (int i = 0; i < items.length; i++) {
			// Uses the same filter as getRequestStr, so the contracts listed here are exactly the
			// ones submitted.
			if (items[i].selected && items[i].days > 0) {  //如果展期天数>0 则在确认框中显示
				btnConfirmTxt.append("合约编号    ").append(items[i].contractNo).append("\n");
				btnConfirmTxt.append("证券名称    ").append(items[i].stockName).append(" ").append(items[i].stockCode).append("\n");
				if(dayCountShown)
				btnConfirmTxt.append("申请展期天数     ").append(items[i].days).append("\n");
				btnConfirmTxt.append("预计负债截止日    ").append(items[i].deadline).append("\n\n");
			}
		}
		btnConfirmTxt.append("是否确认以上委托？");
		Dialog dialog = DialogFactory.createDialog(getContext(), "合约展期确认",btnConfirmTxt.toString(), btnCancelStr, btnOkStr);
		Button ok = (Button)dialog.findViewById(R.id.ok_btn);
		ok.setOnClickListener(new HyzqPlSubmitListener(this,dialog));
		Button cancel = (Button)dialog.findViewById(R.id.cancel_btn);
		cancel.setOnClickListener(new HyzqPlCancelListener(this,dialog));
		dialog.show();
	}
	
	
	//列表无数据时回调，交给handler处理
	@Override
	protected void onEmptyData() {
		handler.sendEmptyMessage(4);
	}
	
	//列表绑定数据
	@Override
	protected void bindData(FilterHelper helper, int count) {
		// A count of zero leaves the previous items array untouched, and the no-data case arrives
		// through onEmptyData instead.
		if (count > 0) {
			items = new RzrqHyzqApplyItem[count];
			for (int i = 0; i < count; i++) {
				RzrqHyzqApplyItem element = new RzrqHyzqApplyItem(this, null);
				//是否展期/展期天数
				element.days = 0;
				element.selected = false; 
				//证券代码/证券名称
				element.stockCode = helper.getValueOrDefault(i, ID_STOCK_CODE, "");
				element.stockName = helper.getValueOrDefault(i, ID_STOCK_NAME, "");
				//合约编号/截止日期
				element.contractNo = helper.getValueOrDefault(i, ID_FZHYBH, "");
				element.date = helper.getValueOrDefault(i, ID_FZJZRQ, "");
				// In adjustable mode an item starts at 0 days with no deadline until the user or
				// select-all sets one. In fixed mode maxDays is applied at bind time, so a later
				// change to maxDays does not reach items already bound.
				if(!dayAdjustable){
				element.days = maxDays;
				element.deadline = addDays(element.date, element.days);}
				
				items[i] = element; 
			}
			handler.sendEmptyMessage(5);
		}
	}
	
	
	@Override
	protected FilterableListAdapter createAdapter(Context context) {
		return new HyzqPlItemAdapter(
				this, getContext(), R.layout.view_weituo_rzrq_hyzq_pl_list_item);
	}

	
	/**********************  委托框架函数回调  *******************/
	@Override
	public void handleCtrlDataReply(TableQuote tableQuo) {
		// Field 6219 is parsed as an integer. A non-numeric or non-positive value leaves maxDays
		// unchanged.
		String msg = tableQuo.getStringValue(6219);
		int dayCountFromHostJes = 0;
		try {
			dayCountFromHostJes = Integer.parseInt(msg);
		} 
		catch (NumberFormatException e) {
			e.printStackTrace();
		}
		if (dayCountFromHostJes > 0) {
			maxDays = dayCountFromHostJes;
		}
	}

	
	@Override
	public boolean handleTextDataReply(NamedItem namedItem) {
		int priority = namedItem.getPriority();
		// Priority 3004 opens the dialog with toggle true, and any other priority with false. The
		// reply is always reported as handled.
		switch (priority) {
		case 3004:
			showMsgDialog(namedItem.getSubtitle(), true);
			break;
		default:
			showMsgDialog(namedItem.getSubtitle(), false);
			break;
		}
		return true;
	}

	@Override
	public void initRequest() {
		//申请合约最大可展期天数		
		if (MiddlewareProxy.getSettingsStore().getInt("rzrq_hyzq_is_max_day_from_net", 0) == ConfigStore.ON) {
			// The max-days query is sent only when its setting is on, and the tip query follows.
			// Both use frame 2695 and page 20040 and differ only in the 6216 value.
			RequestBuilder builder = new RequestBuilder();
			builder.addParam(6216, "max_extention_day");
			MiddlewareProxy.request(2695, 20040, 
					getInstanceId(), builder.build());
		}
		//请求提示信息
		requestTipOnce();
	}
	
	@Override
	public void onClick(View view) {
		int btnId = view.getId();
		if (btnId == R.id.btn_ok) {  //确认提交委托
			showConfirmDialog();
		}
		else if (btnId == R.id.chk_select_all) {
			// Items are updated before messages 0 or 2 (checked), or 1 or 3 (unchecked), are
			// posted. Message 6 follows in both cases, so the handler sees the new item state.
			if (selectAllBox.isChecked()) {  //当前状态为选中
				applySelection(true);
				handler.sendEmptyMessage(0);
				handler.sendEmptyMessage(2);
			}
			else {
				applySelection(false);
				handler.sendEmptyMessage(1);
				handler.sendEmptyMessage(3);
			}
			handler.sendEmptyMessage(6);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		noDataLayout = (LinearLayout) findViewById(R.id.llyt_hyzq_nodata);
		contentArea = (RelativeLayout) findViewById(R.id.rlyt_hyzq_pl_content_area);
		//确定按钮
		okButton = (Button) findViewById(R.id.btn_ok);
		okButton.setOnClickListener(this);
		// OK starts disabled until the handler enables it after a selection.
		setOkButtonEnable(false);
		//全选复选框
		selectAllBox = (CheckBox) findViewById(R.id.chk_select_all);
		selectAllBox.setOnClickListener(this);
		
		//读配置，确定展期天数的模式
		int editableMode = MiddlewareProxy.getSettingsStore().getInt("rzrq_hyzq_is_extention_day_editable", 0);
		//展期天数不可调整
		if (editableMode == ConfigStore.ON) {
			// A setting equal to ConfigStore.ON fixes the day count. A setting of 1 also hides it
			// in the confirmation text. Any other value keeps both defaults.
			dayAdjustable = false;
		}
		//展期天数不可调整且不显示
		else if(editableMode == 1){
			dayCountShown = false;
			dayAdjustable = false;
		}
	}

	@Override
	public void onForeground() {
		// Each return to the foreground clears the list and selection and asks again.
		reloadList(true);
	}

	@Override
	public void onRemove() {
		super.onRemove();
		// After removal the accessors below return null for the handler and items.
		handler = null;
		items = null;
	}

	@Override
	public void parseRuntimeParam(RuntimeParam param) {
	}
	
	
	private void reloadList(boolean reset) {
		if (reset) {
			// Reset clears old rows, disables OK and unticks select-all before the new list
			// request, so a stale selection cannot be submitted.
			listAdapter.clear();  //重置filter状态为显示所有项，清空原来数据
			setOkButtonEnable(false);
			selectAllBox.setChecked(false);
		}
		RequestBuilder builder = new RequestBuilder();//拼特征串
		builder.addParam(6216, "pl");
		String reqStr = builder.build();
		sendRequest(2695, 20039, reqStr);
	}

	/*******************  供handler、适配器及监听器访问  *******************/
	public static String requestStrOf(RzrqHyzqApplyPL page) {
		// These static bridges let the handler, adapter and dialog listeners read and drive
		// private members without those members becoming public.
		return page.getRequestStr();
	}

	public static String computeDeadline(String startdate, int days) {
		return addDays(startdate, days);
	}

	public static void reloadListOf(RzrqHyzqApplyPL page, boolean reset) {
		page.reloadList(reset);
	}

	public static void setOkButtonEnableOf(RzrqHyzqApplyPL page, boolean enable) {
		page.setOkButtonEnable(enable);
	}

	public static RzrqHyzqApplyItem[] itemsOf(RzrqHyzqApplyPL page) {
		return page.items;
	}

	public static int maxDaysOf(RzrqHyzqApplyPL page) {
		return page.maxDays;
	}

	public static RzrqHyzqApplyHandler handlerOf(RzrqHyzqApplyPL page) {
		return page.handler;
	}

	public static boolean isDayAdjustable(RzrqHyzqApplyPL page) {
		return page.dayAdjustable;
	}

	public static CheckBox selectAllBoxOf(RzrqHyzqApplyPL page) {
		return page.selectAllBox;
	}

	public static boolean isDayCountShown(RzrqHyzqApplyPL page) {
		return page.dayCountShown;
	}

	public static int defaultDaysOf(RzrqHyzqApplyPL page) {
		return page.defaultDays;
	}

	public static void refreshSelectAllStateOf(RzrqHyzqApplyPL page) {
		page.refreshSelectAllState();
	}

	public static Button okButtonOf(RzrqHyzqApplyPL page) {
		return page.okButton;
	}

	public static boolean isInputValidOf(RzrqHyzqApplyPL page) {
		return page.isInputValid();
	}

	public static RelativeLayout contentAreaOf(RzrqHyzqApplyPL page) {
		return page.contentArea;
	}

	public static LinearLayout noDataLayoutOf(RzrqHyzqApplyPL page) {
		return page.noDataLayout;
	}
}
