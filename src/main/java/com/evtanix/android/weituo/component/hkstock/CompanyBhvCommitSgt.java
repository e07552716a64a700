/*
 * Builds a form that sends a declare, cancel or query request made from a right code, a behaviour
 * code, an operation type and an amount. onFinishInflate binds the views and creates the
 * CompanyBhvHandler. Server replies and the parsed right code list reach the screen only as
 * Messages posted to that handler, so inflation must come before any reply. request loads the
 * right code list unless parseRuntimeParam has already prefilled the form. The confirm button runs
 * submitDeclare, which reads the behavType and operatTypeIndex set by the mode buttons and the two
 * popups. The static From methods let the separate listener and handler objects reach the private
 * dialogs, inputs and popups.
 */
package com.evtanix.android.weituo.component.hkstock;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.weituo.component.HexinSpinnerExpandView;
import com.evtanix.optimize.CompanyBhvHandler;
import com.evtanix.optimize.CompanyBhvInfo;
import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.ConfigStore;
import com.evtanix.optimize.SgtConfirmCancelListener;
import com.evtanix.optimize.SgtDismissListener;
import com.evtanix.optimize.SgtConfirmOkListener;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.DataTable;
import com.evtanix.optimize.DialogFactory;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.NamedItem;
import com.evtanix.optimize.OperatTypeDismissListener;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.RequestBuilder;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RequestParam2;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.RightCodeDismissListener;
import com.evtanix.optimize.RightCodeItem;
import com.evtanix.optimize.RightCodeTextWatcher;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.SpinnerItemClickListener;
import com.evtanix.optimize.TipOkClickListener;
import com.evtanix.optimize.TitleBarViewFactory;
import com.evtanix.optimize.TitleButtonClickListener;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.optimize.TradeTypeParam;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 公司行为的申报操作组件 包含了添加到界面，弹出框操作等
 */
public class CompanyBhvCommitSgt extends RelativeLayout implements View.OnClickListener, View.OnTouchListener, PopupWindow.OnDismissListener, PageComponent, ComponentContainer, DataReceiver, SpinnerItemClickListener {
	// 点击按钮G位，用于申报，取消申报 
	private int behavType = 0;
	/**
	 * Control ids matched by position to the six values in submitDeclare's sgt branch: right code,
	 * operation type, behavType, behaviour code, amount and trade type. The other branch writes
	 * only the first five ids, in the same order.
	 */
	private static final int[] behavIds = new int[] { 2102, 34826, 34827, 34828, 3016, 2167 };
	// 操作类型的名称
	private static final String[] operatTypeNames = new String[] {"收购保管", "红利选择权", "配股认购" };
	/**
	 * Value sent for the operatTypeNames entry at the same index. With this table each index maps
	 * to itself, so the remapping in submitDeclare leaves operatTypeIndex unchanged.
	 */
	private static final int[] operatTypeValues = new int[] { 0, 1, 2 };
	/**
	 * Tags passed to HexinSpinnerExpandView.setAdapter so that onItemClick can tell which popup a
	 * click came from. POPUP_RIGHT_CODE is also the message code for the parsed right code list.
	 */
	private static final int POPUP_OPERAT_TYPE = 2;
	private static final int POPUP_RIGHT_CODE = 1;
	private static final int BEHAV_DECLARE_CONFRIM = 3016;
	/**
	 * Message codes posted to handler. LOAD_BEHAV_INFO carries validation errors and the text of
	 * unmatched replies, BUTTON_VISIABLE carries the whole 3016 reply item, and DECLARE_BTN_CLICK
	 * carries the subtitle of a 3004 reply.
	 */
	private static final int LOAD_BEHAV_INFO = 4;
	private static final int BUTTON_VISIABLE = 5;
	private static final int DECLARE_BTN_CLICK = 6;
	
	// 操作类型的subIndex, 默认为0
	private int operatTypeIndex = 0;
	/**
	 * Replaced by parseRuntimeParam. Only the exact value sgt selects the six-field request in
	 * submitDeclare, and sendOperatTypeQuery sends whatever value is current.
	 */
	private String tradeType = "sgt";
	
	private RelativeLayout operatTypeLayout;
	private TextView operatTypeText;
	private ImageView operatTypeArrow;
	// 公司行为代码
	private EditText behavCodeEdit;
	// 操作类型浮层
	private HexinSpinnerExpandView operatTypeListView;
	
	private Button declareBtn;
	private Button cancelBtn;
	private Button queryBtn;
	
	// 数量
	private EditText amountEdit;
	// 确认按钮
	private Button confirmBtn;
	private EditText rightCodeEdit;
	private ImageView rightCodeArrow;
	private PopupWindow operatTypeWindow;
	private PopupWindow rightCodeWindow;
	
	// 权益代码信息列表
	private List<RightCodeItem> accountList;
	// 悬浮的xy坐标需要修正的偏移量
	private float popupMarginLeft = getResources().getDimension(R.dimen.weituo_login_popwindow_margin_left);
	private float popupMarginTop = getResources().getDimension(R.dimen.weituo_login_popwindow_margin_top);
	// 界面和数据处理handler
	private CompanyBhvHandler handler;
	// 界面载入前的数据缓存
	private CompanyBhvInfo runtimeData;
	
	public CompanyBhvCommitSgt(Context context) {
		super(context);
	}
	
	public CompanyBhvCommitSgt(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// 初始化界面
		initViews();
	}
	
	// 初始化界面
	private void initViews() {
		// 权益代码
		rightCodeEdit = (EditText) findViewById(R.id.edt_right_code);
		// The watcher holds this page. It fires on typing and also on setText from a prefill, a
		// list pick or clearInputs.
		rightCodeEdit.addTextChangedListener(new RightCodeTextWatcher(this));
		rightCodeArrow = (ImageView) findViewById(R.id.right_code_arrow);
		rightCodeArrow.setOnClickListener(this);
		// 数量，申报，查询操作按钮，确认按钮
		amountEdit = (EditText) findViewById(R.id.amount_et);
		declareBtn = (Button) findViewById(R.id.shenbao_btn);
		declareBtn.setOnClickListener(this);
		cancelBtn = (Button) findViewById(R.id.chexiao_btn);
		cancelBtn.setOnClickListener(this);
		// Hides the cancel mode button when the stored setting equals ConfigStore.ON. An absent
		// key reads as 0.
		if (MiddlewareProxy.getSettingsStore().getInt("is_hide_gsxhsb_cx", 0) == ConfigStore.ON) {
			cancelBtn.setVisibility(View.GONE);
		}
		queryBtn = (Button) findViewById(R.id.query_btn);
		queryBtn.setOnClickListener(this);
		confirmBtn = (Button) findViewById(R.id.button_confirm);
		confirmBtn.setOnClickListener(this);
		// 操作类型组件
		operatTypeLayout = (RelativeLayout) findViewById(R.id.operat_type_layout);
		operatTypeLayout.setOnClickListener(this);
		// onTouch returns false, so touches still reach the click listener and open the list.
		operatTypeLayout.setOnTouchListener(this);
		operatTypeText = (TextView) findViewById(R.id.operat_type_tv);
		// The label starts at index 0 until a prefill or a pick changes it.
		operatTypeText.setText(operatTypeNames[operatTypeIndex]);
		operatTypeArrow = (ImageView) findViewById(R.id.arrow_image);
		// 公司行为代码
		behavCodeEdit = (EditText) findViewById(R.id.behav_code_tv);
		// 初始化后创建界面和数据处理的handler
		handler = new CompanyBhvHandler(this);
	}
	
	@Override
	public void parseRuntimeParam(RuntimeParam param) {
		if (param != null) {
			Object data = param.getValue();
			// A CompanyBhvInfo prefills the form. Because runtimeData is then set, request skips
			// the right code list query.
			if (data instanceof CompanyBhvInfo) {
				runtimeData = (CompanyBhvInfo) data;
				tradeType = runtimeData.tradeType;
				rightCodeEdit.setText(runtimeData.rightCode);
				behavCodeEdit.setText(runtimeData.behavCode);
				// Selects the operation type by exact name. A name not found in operatTypeNames
				// leaves the previous index and label as they were.
				for (int i = 0; i < operatTypeNames.length; i++) {
					if (TextUtils.equals(operatTypeNames[i], runtimeData.operatTypeName)) {
						operatTypeText.setText(operatTypeNames[i]);
						operatTypeIndex = i;
						break;
					}
				}
				// Puts the form into declare mode (behavType 0, amount enabled), exactly as a tap
				// on the declare button would.
				onClick(declareBtn);
			} else if (data instanceof TradeTypeParam) {
				// A TradeTypeParam changes only the trade type, so request still loads the list.
				tradeType = ((TradeTypeParam)data).tradeType;
			}
		}
	}
	
	@Override
	public void request() {
		// Only an empty form asks for the right code list, and the reply arrives in receive as a
		// DataTable. The query always sends the literal sgt in control 2167, not the current
		// tradeType.
		if (runtimeData == null) {
			StringBuilder buf = new StringBuilder();
			buf.append("ctrlcount=1\n");
			buf.append("ctrlid_0=2167\n");
			buf.append("ctrlvalue_0=sgt");
			MiddlewareProxy.request(2601, 21619, getInstanceId(), buf.toString());
		}
	}
	
	@Override
	public void lock() {
	}
	
	@Override
	public void unlock() {
	}
	
	@Override
	public void receive(QuoteBase quoteObject) {
		// NamedItem replies go to handleResponse and DataTable replies go to handleAccountData.
		// Any other type is dropped.
		if (quoteObject != null) {
			if (quoteObject instanceof NamedItem) {
				handleResponse((NamedItem) quoteObject);
			} else if (quoteObject instanceof DataTable) {
				handleAccountData((DataTable) quoteObject);
			}
		}
	}
	
	// 处理权益代码信息
	private void handleAccountData(DataTable table) {
		// An empty table posts nothing, so a right code popup built earlier stays in place.
		if (table.getRowCount() != 0) {
			String[] rightCodes = table.getStringRow(2002);
			String[] operateTypes = table.getStringRow(2001);
			String[] behaviorCodes = table.getStringRow(2137);
			List<RightCodeItem> accountInfos = new ArrayList<RightCodeItem>();
			for (int i = 0; i < table.getRowCount(); i++) {
				RightCodeItem entity = new RightCodeItem(this);
				// Each column array is read once and indexed per row. A missing column yields
				// empty strings: for example, a two-row table without column 2137 gives two items
				// whose behavCode is empty.
				entity.rightCode = rightCodes != null ? rightCodes[i] : "";
				entity.operatTypeName = operateTypes != null ? operateTypes[i] : "";
				entity.behavCode = behaviorCodes != null ? behaviorCodes[i] : "";
				accountInfos.add(entity);
			}
			Message msg = Message.obtain();
			msg.what = POPUP_RIGHT_CODE;
			msg.obj = accountInfos;
			if (handler != null) {
				handler.sendMessage(msg);
			}
		}
	}
	
	@Override
	public void onDismiss() {
		// Drops the operation type list view. showOperatTypeList inflates a new one each time it
		// runs.
		if (operatTypeListView != null) {
			operatTypeListView.clearData();
			operatTypeListView = null;
		}
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.operat_type_layout) {
			// 点击显示操作类型列表
			showOperatTypeList();
		} else if (id == R.id.shenbao_btn) {
			// The three mode buttons act as one segmented control. The tapped button gets its
			// pressed drawable, the others their normal drawable, and behavType records 0 for
			// declare, 1 for cancel and 2 for query.
			behavType = 0;
			declareBtn.setBackgroundDrawable(this.getContext().getResources().getDrawable(R.drawable.blue_btn_left_pressed));
			cancelBtn.setBackgroundDrawable(this.getContext().getResources().getDrawable(R.drawable.blue_btn_midd_normal));
			queryBtn.setBackgroundDrawable(this.getContext().getResources().getDrawable(R.drawable.blue_btn_right_normal));
			amountEdit.setBackgroundColor(this.getContext().getResources().getColor(R.color.transparent));
			amountEdit.setTextColor(this.getContext().getResources().getColor(R.color.text_dark_color));
			amountEdit.setEnabled(true);
		} else if (id == R.id.chexiao_btn) {
			behavType = 1;
			declareBtn.setBackgroundDrawable(this.getContext().getResources().getDrawable(R.drawable.blue_btn_left_normal));
			cancelBtn.setBackgroundDrawable(this.getContext().getResources().getDrawable(R.drawable.blue_btn_midd_pressed));
			queryBtn.setBackgroundDrawable(this.getContext().getResources().getDrawable(R.drawable.blue_btn_right_normal));
			amountEdit.setBackgroundColor(this.getContext().getResources().getColor(R.color.transparent));
			amountEdit.setTextColor(this.getContext().getResources().getColor(R.color.text_dark_color));
			amountEdit.setEnabled(true);
		} else if (id == R.id.query_btn) {
			behavType = 2;
			declareBtn.setBackgroundDrawable(this.getContext().getResources().getDrawable(R.drawable.blue_btn_left_normal));
			cancelBtn.setBackgroundDrawable(this.getContext().getResources().getDrawable(R.drawable.blue_btn_midd_normal));
			queryBtn.setBackgroundDrawable(this.getContext().getResources().getDrawable(R.drawable.blue_btn_right_pressed));
			// Query mode disables and greys out the amount, because submitDeclare sends an empty
			// amount when behavType is 2.
			amountEdit.setEnabled(false);
			amountEdit.setBackgroundColor(this.getContext().getResources().getColor(R.color.gray));
			amountEdit.setTextColor(this.getContext().getResources().getColor(R.color.lightgray));
		} else if (id == R.id.button_confirm) {
			// 点击确定按钮
			// 申报或撤销时需要判断数量合法性
			submitDeclare();
		} else if (id == R.id.right_code_arrow) {
			// 点击权益代码下拉箭头
			if (rightCodeWindow != null) {
				// Toggles the right code popup. Before any list has arrived, rightCodeWindow is
				// null and the tap does nothing. The negative offsets move the popup left and up
				// by the margins.
				if (!rightCodeWindow.isShowing()) {
					rightCodeWindow.showAsDropDown(rightCodeEdit, -(int) popupMarginLeft, -(int) popupMarginTop);
				} else {
					rightCodeWindow.dismiss();
				}
				
			}
		}
	}
		
	// 提交申报
	private void submitDeclare() {
		// 相关的界面元素
		String stockCode = rightCodeEdit.getText().toString();
		String behavCode = behavCodeEdit.getText().toString();
		String amount = amountEdit.getText().toString();
		
		// Checks run in this order. An empty right code is reported first. Query mode then skips
		// the amount. Declare and cancel need an amount that Float.parseFloat accepts: 100 or 12.5
		// pass, while abc or an empty field fail. The behaviour code is never checked.
		boolean isError = false;
		String errorMsg = null;
		
		if (TextUtils.isEmpty(stockCode)) {
			isError = true;
			errorMsg = "权益代码不能为空";
		} else if (behavType == 2) {
			//查询
			isError = false;
			amount = "";
		} else {
			if (amount != null && !"".equals(amount)) {
				try {
					Float.parseFloat(amount);
				} catch (NumberFormatException e) {
					isError = true;
					errorMsg = getContext().getResources().getString(R.string.declare_amount_input_error);
				}
			} else {
				isError = true;
				errorMsg = getContext().getResources().getString(R.string.declare_amount_input_error);
			}
		}
		if (isError) {
			// Validation errors reuse LOAD_BEHAV_INFO, the same code as informational server text,
			// so the handler receives both in the same form.
			sendMessage(errorMsg, LOAD_BEHAV_INFO);
		} else {
			// 更新全局符合接口定义的operatType
			operatTypeIndex = operatTypeValues[operatTypeIndex];
			// 调接口
			confirmBtn.setClickable(false);
			// confirmBtn was made unclickable just above, so a second tap cannot send a second
			// request. This class never re-enables it and only exposes it through getConfirmBtn.
			String innerCommand;
			// The sgt trade type uses RequestBuilder with behavIds, which adds control 2167
			// carrying tradeType. Any other trade type sends a hand-built five-control string with
			// the same first five ids and no trade type.
			if ("sgt".equals(tradeType)) {
				String args[] = {stockCode, Integer.toString(operatTypeIndex), Integer.toString(behavType), behavCode, amount, tradeType};
				innerCommand = RequestBuilder.build(behavIds, args).toCommandString();
			} else {
				innerCommand = String.format("ctrlcount=5\nctrlid_0=2102\nctrlvalue_0=%s\nctrlid_1=34826\nctrlvalue_1=%s\nctrlid_2=34827\nctrlvalue_2=%s\nctrlid_3=34828\nctrlvalue_3=%s\nctrlid_4=3016\nctrlvalue_4=%s", stockCode, operatTypeIndex, behavType, behavCode, amount);
			}
			// Both branches use the same request ids and this page's instance id, and the reply
			// comes back through receive.
			MiddlewareProxy.request(2604, 21621, getInstanceId(), innerCommand);
		}
	}
	
	/**
	 * Builds a new list view and PopupWindow on every call. The width is the row width plus one
	 * margin per side: a 300px row with a 10px margin gives 320px, and the negative offsets then
	 * centre the popup over the row.
	 */
	private void showOperatTypeList() {
		if (operatTypeNames != null && operatTypeNames.length > 0) {
			// The arrow points up while the list is open.
			operatTypeArrow.setImageResource(ResourceUtils.getDrawableRes(getContext(), R.drawable.jiaoyi_login_arrow_up));
			operatTypeListView = (HexinSpinnerExpandView) LayoutInflater.from(getContext()).inflate(R.layout.component_weituo_login_yyb_list, null);
			operatTypeListView.setAdapter (getContext(), operatTypeNames, POPUP_OPERAT_TYPE, this);
			operatTypeWindow = new PopupWindow(operatTypeLayout);
			operatTypeWindow.setWidth(operatTypeLayout.getWidth() + (int) (popupMarginLeft * 2));
			operatTypeWindow.setHeight(LayoutParams.WRAP_CONTENT);
			operatTypeWindow.setBackgroundDrawable(new BitmapDrawable());
			operatTypeWindow.setOutsideTouchable(true);
			operatTypeWindow.setFocusable(true);
			operatTypeWindow.setContentView(operatTypeListView);
			operatTypeWindow.showAsDropDown(operatTypeLayout, -(int) popupMarginLeft, -(int) popupMarginTop);
			operatTypeWindow.setOnDismissListener(new OperatTypeDismissListener(this));
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id, int type) {
		if (type == POPUP_OPERAT_TYPE) {
			if (operatTypeWindow != null) {
				operatTypeWindow.dismiss();
			}
			// 显示对应的操作类型名称
			this.operatTypeIndex = position;
			if (operatTypeText != null) {
				if (operatTypeNames.length > operatTypeIndex) {
					operatTypeText.setText(operatTypeNames[this.operatTypeIndex]);
				}
			}
		} else if (type == POPUP_RIGHT_CODE) {
			if (rightCodeWindow != null) {
				rightCodeWindow.dismiss();
			}
			// 设置对应的权益代码
			if (accountList != null && position < accountList.size()) {
				RightCodeItem account = accountList.get(position);
				if (account != null) {
					// 权益代码
					rightCodeEdit.setText(account.rightCode);
					// 公司行为代码
					behavCodeEdit.setText(account.behavCode);
					// 操作类型名称
					for (int i = 0; i < operatTypeNames.length; i++) {
						if (TextUtils.equals(account.operatTypeName, operatTypeNames[i])) {
							operatTypeText.setText(operatTypeNames[i]);
							this.operatTypeIndex = i;
							break;
						}
					}
				}
			}
		}
	}
	
	@Override
	public boolean getBottomVisiable() {
		return false;
	}
	
	@Override
	public TitleStruct getTitleStruct() {
		// If the factory returns anything other than a Button, the title has no right button.
		TitleStruct titleStruct = new TitleStruct();
		View rightButton = TitleBarViewFactory.createTextButton(getContext(), "公司行为信息");
		Button button = null;
		if (rightButton instanceof Button) {
			button = (Button) rightButton;
		}
		if (button != null) {
			button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.weituo_font_size_medium));
			button.setOnClickListener(new TitleButtonClickListener(this));
			titleStruct.setTitleButton(button);
		}
		return titleStruct;
	}
	
	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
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
	public void onRemove() {
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
	
	@Override
	public void onPageFinishInflate() {
	}
	
	@Override
	public void onComponentContainerBackground() {
	}
	
	@Override
	public void onComponentContainerForeground() {
	}
	
	@Override
	public void onComponentContainerRemove() {
	}
	
	// 更新权益代码列表的popupwindow
	private void updateAccountList(ArrayList<RightCodeItem> accountList) {
		// A null or empty list keeps the previous list and popup.
		if (accountList != null && !accountList.isEmpty()) {
			this.accountList = accountList;
			String[] items = new String[accountList.size()];
			for (int i = 0; i < accountList.size(); i++) {
				items[i] = accountList.get(i).rightCode;
			}
			rightCodeWindow = createAccountPopup(items);
		}
	}
	
	// 创建权益代码的popupWindow
	private PopupWindow createAccountPopup(String[] items) {
		// The width comes from rightCodeEdit's width at the moment the list arrives, plus a margin
		// on each side. It is not recomputed when the window is shown later.
		HexinSpinnerExpandView listView = (HexinSpinnerExpandView) LayoutInflater.from(getContext()).inflate(R.layout.component_weituo_login_yyb_list, null);
		listView.setAdapter (getContext(), items, POPUP_RIGHT_CODE, this);
		PopupWindow popupWindow = new PopupWindow(listView);
		popupWindow.setWidth(rightCodeEdit.getWidth() + (int) (popupMarginLeft * 2));
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOnDismissListener(new RightCodeDismissListener(this));
		return popupWindow;
	}
	
	// 处理Message返回清单
	private void handleResponse(NamedItem response) {
		// The reply's priority picks the route: 3016 sends the whole item under BUTTON_VISIABLE,
		// 3004 sends its subtitle under DECLARE_BTN_CLICK, and any other value sends its subtitle
		// under LOAD_BEHAV_INFO.
		int id = response.getPriority();
		switch (id) {
		case BEHAV_DECLARE_CONFRIM:
			sendMessage(response, BUTTON_VISIABLE);
			break;
		case 3004:
			// 提示信息
			String tips = response.getSubtitle();
			sendMessage(tips, DECLARE_BTN_CLICK);
			break;
		default:
			// ctrlid提供的信息
			sendMessage(response.getSubtitle(), LOAD_BEHAV_INFO);
			break;
		}
	}
	
	// 发送界面提示消息
	private void sendMessage(Object obj, int what) {
		// A null payload, such as a reply without a subtitle, still posts its code as an empty
		// message. handler is created in initViews, so this call needs inflation to have happened.
		if (obj != null) {
			Message msg = new Message();
			msg.what = what;
			msg.obj = obj;
			handler.sendMessage(msg);
		} else {
			handler.sendEmptyMessage(what);
		}
	}
	
	// 界面提示框
	private void showDialog(String message, final boolean isNeedClear) {
		// A null message appears as empty text. isNeedClear and the dialog are passed to the OK
		// button's TipOkClickListener.
		String ok = getResources().getString(R.string.button_ok);
		final Dialog dialog = DialogFactory.createOneButtonDialog(getContext(), "提示",
				message == null ? "" : message.toString(), ok);
		Button okBtn = (Button) dialog.findViewById(R.id.ok_btn);
		okBtn.setOnClickListener(new TipOkClickListener(this, dialog, isNeedClear));
		dialog.show();
	}
	
	// 发送携带交易类型参数的请求
	private void sendOperatTypeQuery() {
		// Sends the current tradeType together with 3199, the same number used as the message id.
		RequestMessage request = new RequestMessage(0, 3199);
		request.addParam(new RequestParam2(5, new TradeTypeParam(tradeType, 3199)));
		MiddlewareProxy.sendRequest(request);
	}
		
	// 提交申报确认框
	private void showConfirmDialogFor(NamedItem item) {
		// A title and a subtitle are both required, even though only the subtitle is shown. The
		// header comes from a string resource.
		if (item == null) {
			return;
		}
		int id = item.getPriority();
		String title = item.getTitle();
		String message = item.getSubtitle();
		if (title == null || message == null) {
			return;
		}
		// Only priorities 3016 and 3020 open the dialog, and any other item is ignored. Cancel is
		// passed before OK to createTwoButtonDialog.
		if (id == BEHAV_DECLARE_CONFRIM || id == 3020) {
			String ok = getResources().getString(R.string.label_ok_key);
			String cancel = getResources().getString(R.string.button_cancel);
			String header = getResources().getString(R.string.behav_declare_confirm_dialog_title);
			final Dialog dialog = DialogFactory.createTwoButtonDialog(getContext(), header, message, cancel, ok);
			Button okBtn = (Button) dialog.findViewById(R.id.ok_btn);
			okBtn.setOnClickListener(new SgtConfirmOkListener(this, dialog));
			Button cancelBtn = (Button) dialog.findViewById(R.id.cancel_btn);
			cancelBtn.setOnClickListener(new SgtConfirmCancelListener(this, dialog));
			dialog.setOnDismissListener(new SgtDismissListener(this));
			dialog.show();
		}
	}
		
	// 清空界面数据
	private void clearInputs() {
		// Setting empty text on rightCodeEdit also runs its RightCodeTextWatcher.
		behavCodeEdit.setText("");
		rightCodeEdit.setText("");
		amountEdit.setText("");
	}
	
	private int getInstanceId() {
		// Returns -1 when the registry throws, and that value is then sent in requests.
		int instanceId = -1;
		try {
			instanceId = InstanceRegistry.getInstanceId(this);
		} catch (RequestException e) {
			e.printStackTrace();
		}
		return instanceId;
	}
	
	public int OnNotifyProcess(String packageName) {
		return 0;
	}

	/**
	 * Static accessors let the helper objects built with this page reach its private state.
	 */
	public static void updateAccountListFrom(CompanyBhvCommitSgt page, ArrayList<RightCodeItem> list) {
		page.updateAccountList(list);
	}

	public static void showDialogFrom(CompanyBhvCommitSgt page, String message, boolean isNeedClear) {
		page.showDialog(message, isNeedClear);
	}

	public static void showConfirmDialogFrom(CompanyBhvCommitSgt page, NamedItem item) {
		page.showConfirmDialogFor(item);
	}

	public static void clearInputsFrom(CompanyBhvCommitSgt page) {
		page.clearInputs();
	}

	public static void sendOperatTypeQueryFrom(CompanyBhvCommitSgt page) {
		page.sendOperatTypeQuery();
	}

	public static int getInstanceIdFrom(CompanyBhvCommitSgt page) {
		return page.getInstanceId();
	}

	/**
	 * Returns the live button, so a caller can make it clickable again after submitDeclare has
	 * disabled it.
	 */
	public static Button getConfirmBtn(CompanyBhvCommitSgt page) {
		return page.confirmBtn;
	}

	public static ImageView getOperatTypeArrow(CompanyBhvCommitSgt page) {
		return page.operatTypeArrow;
	}

	public static EditText getBehavCodeEdit(CompanyBhvCommitSgt page) {
		return page.behavCodeEdit;
	}
}
