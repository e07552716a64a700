/*
 * Provides a page for subscribing to a fund: the user fills in a fund code and an amount through
 * custom DataCell keyboards, picks a fee mode from a popup, and submits a control request.
 * initViews runs from onFinishInflate and must run first, because it creates the KfsjjSgUiHandler
 * and the fields that every later method uses. Server replies arrive in receive(), which wraps
 * them in messages for that handler; the handler calls back into forwardCtrlData and
 * forwardTableData to fill the fields, the fee list and the table, and to show a tip dialog.
 * request() sends a login sync when not logged in and otherwise asks for data. The public static
 * accessors hand private state to helper classes that are given the instance.
 */
package com.evtanix.android.weituo.component.kfsjj;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.weituo.component.BaseWebView;
import com.evtanix.android.weituo.component.HexinSpinnerExpandViewWeiTuo;
import com.evtanix.android.weituo.view.TableLayoutCtrlDataView;
import com.evtanix.optimize.AppContext;
import com.evtanix.optimize.Base64Helper;
import com.evtanix.optimize.BaseResponse;
import com.evtanix.optimize.BytesConverter;
import com.evtanix.optimize.ActionPacket;
import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.ConfirmListener;
import com.evtanix.optimize.DataCell;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.DataTableSource;
import com.evtanix.optimize.DetailInfo;
import com.evtanix.optimize.DialogRunnable;
import com.evtanix.optimize.DialogUtils;
import com.evtanix.optimize.DismissListener;
import com.evtanix.optimize.ErrorRunnable;
import com.evtanix.optimize.FocusItem;
import com.evtanix.optimize.FocusRunnable;
import com.evtanix.optimize.FundCodeWatcher;
import com.evtanix.optimize.HostSupport;
import com.evtanix.optimize.HqStockParam;
import com.evtanix.optimize.NavigationRequest;
import com.evtanix.optimize.NetDataResponse;
import com.evtanix.optimize.NetErrorResponse;
import com.evtanix.optimize.OkRetListener;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.PageLoadListener;
import com.evtanix.optimize.RequestDispatcher;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.RuntimeRequestable;
import com.evtanix.optimize.SessionPrefs;
import com.evtanix.optimize.CancelRetListener;
import com.evtanix.optimize.SpinnerRunnable;
import com.evtanix.optimize.TableDataAdapter;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.optimize.KfsjjSgUiHandler;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class KFSJJjjsg extends LinearLayout implements View.OnClickListener,
		View.OnFocusChangeListener, AdapterView.OnItemSelectedListener, PageComponent, ComponentContainer
		, DataReceiver, RuntimeRequestable
{
	private EditText fundCodeEdit; // 基金代码
	private EditText subscribeAmountEdit; // 认购金额
	private Button queryButton; // 查询
	private Button fhButton; // 返回
	private Button subscribeButton; // 申购
	private RelativeLayout feeModeLayout; // 收费方式
	/**
	 * Fee modes from the latest control response, one per line of the response text. Set to null
	 * when that response has none, in which case tapping the fee row opens no popup.
	 */
	private String[] spinnerItems;

	private TextView productNameView; // 产品名称
	private View feeModeContainer;

	private TableLayoutCtrlDataView dataTable; // 动态表格

	private Context context;
	private DetailInfo detailInfo;

	/**
	 * Updated by every getInstanceId call. It is -1 when registration threw.
	 */
	private int cachedInstanceId;
	/**
	 * Pairs each input with its own keyboard. buildFocusItems rebuilds the list and
	 * releaseKeyboards empties it, so it is empty while the page is in the background.
	 */
	private ArrayList<FocusItem> focusItems; // 焦点域集合
	/**
	 * Message code sent to the handler in onForeground and after error 3004.
	 */
	public static final int CLEAR_DATA = 7;
	/**
	 * Set by parseRuntimeParam with type 0. It is written into the fund code field on the next
	 * control response and then emptied, so it is applied only once.
	 */
	private String presetCode = "";
	/**
	 * Set from runtime parameter 7504. It makes the next logged-in request() send the four-control
	 * query once and then falls back to the plain request.
	 */
	private boolean needsExtraQuery;
	
	/**
	 * Set to true when the preset code is written into the field. Other classes read and write it
	 * through the static accessors.
	 */
	private boolean presetApplied = false;
	private String tipContent = null;
	private KfsjjSgUiHandler handler;
	
	/**
	 * Inflated again on every popup open. The shown item text is copied back in
	 * onHexinSpinnerItemClick.
	 */
	public HexinSpinnerExpandViewWeiTuo spinnerView = null;
			
	/**
	 * 错误码
	 */
	private int errorCode;
	/**
	 * Created only in showSpinnerPopup. onHexinSpinnerItemClick dismisses it, so an item click
	 * expects a popup to have been shown.
	 */
	PopupWindow popupWindow = null;

	/**
	 * 构造函数
	 *
	 * @param context
	 */
	public KFSJJjjsg(Context context) {
		super(context);
		// Kept for showHtmlDialog, which builds its dialog from this context rather than from
		// getContext().
		this.context = context;

	}

	/**
	 * 构造函数
	 *
	 * @param context
	 * @param attrs
	 */
	public KFSJJjjsg(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

	}

	/**
	 * 获取点击域的下标
	 *
	 * @param v
	 * @return
	 */
	private int getFocusIndex(View v) {
		// Walks every focus item. For the item whose view is v, it posts a focus request and shows
		// that item's keyboard. For every other item, it hides that item's keyboard if it is
		// showing and records that item's index. The result is therefore the index of the last
		// other keyboard that was closed, or -1. Example: tapping the amount field while the code
		// keyboard is open returns 0. Both callers ignore the result.
		int index = -1;
		if (focusItems != null && focusItems.size() > 0) {
			index = -1;
			for (int i = 0; i < focusItems.size(); i++) {
				FocusItem item = focusItems.get(i);
				if (item == null) {
					continue;
				}
				DataCell deliKeyBoard = item.keyboard;
				if (deliKeyBoard == null) {
					continue;
				}
				if (item.view == v) {
					post(new FocusRunnable(this, v));
					showKeyboard(deliKeyBoard);
					// Before API 14, the raw input type is set to TYPE_NULL so the system keyboard
					// does not open over the custom one.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						if (v instanceof AutoCompleteTextView) {
							AutoCompleteTextView autoText =
									(AutoCompleteTextView) v;
							autoText.setRawInputType(InputType.TYPE_NULL);
						} else if (v instanceof EditText) {
							((EditText) v).setRawInputType(InputType.TYPE_NULL);
						}
					}
				} else {
					if (hideKeyboardIfShown(deliKeyBoard)) {
						index = item.index;
					}
				}
			}
		}

		return index;
	}

    /**
     * Static accessors like this one return a private field of the given instance. They do not
     * check it for null.
     */
    public static EditText getFundCodeEdit(KFSJJjjsg inst) {
        return inst.fundCodeEdit;
    }

    /**
	 * 解析html
	 *
	 * @param content
	 * @return
	 */
	private String parseHtmlContent(String content) {
		// Returns "" for null or empty input. If "</html>" occurs past position 0, the text is cut
		// just after it, since 7 is the tag length: "<html>a</html>xyz" becomes "<html>a</html>".
		// Otherwise, text containing "htm" past position 0 is returned whole. Any other text is
		// converted with BytesConverter, read as UTF-8 and checked again; if neither check
		// matches, the original content is returned.
		String result = "";
		if (content != null && content.length() > 0) {
			String htmlStr = new String(content);
			int lastIndex = htmlStr.indexOf("</html>");
			if (lastIndex > 0) {
				result = htmlStr.substring(0, lastIndex + 7);
			} else {
				if (htmlStr.indexOf("htm") > 0) {
					result = htmlStr;
				} else {
					// If toBytes throws, the array stays empty and decodes to "". That matches
					// neither check, so the original content is returned.
					byte[] htmlByte = new byte[0];
					try {
						htmlByte = BytesConverter.toBytes(htmlStr, -1);
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						htmlStr = new String(htmlByte, "utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						htmlStr = "";
					}
					if (htmlStr != null) {
						lastIndex = htmlStr.indexOf("</html>");
						if (lastIndex > 0) {
							result = htmlStr.substring(0, lastIndex + 7);
						} else {
							if (htmlStr.indexOf("htm") > 0) {
								result = htmlStr;
							} else {
								result = content;
							}
						}
					}

				}

			}
		}
		return result;
	}

	

	/**
	 * 初始化页面
	 */
	private void initViews() {
		// The handler must exist before anything sends it messages, namely onForeground, receive
		// and requestLogin.
		handler = new KfsjjSgUiHandler(this);
		fhButton = (Button) findViewById(R.id.btnFh);
		fhButton.setOnClickListener(this);

		queryButton = (Button) findViewById(R.id.btnCx);
		queryButton.setOnClickListener(this);
		subscribeButton = (Button) findViewById(R.id.btn_sengou);
		subscribeButton.setOnClickListener(this);
		// 产品名称
		productNameView = (TextView) findViewById(R.id.productName);

		// 认购金额
		subscribeAmountEdit = (EditText) findViewById(R.id.rengou_jine_et);
		subscribeAmountEdit.setOnFocusChangeListener(this);
		subscribeAmountEdit.setOnClickListener(this);
		// The system soft keyboard is turned off on both inputs so that only the DataCell
		// keyboards built in buildFocusItems type into them.
		RequestDispatcher.disableSoftInput(subscribeAmountEdit);
		fundCodeEdit = (EditText) findViewById(R.id.found_code_et);
		fundCodeEdit.setOnClickListener(this);
		fundCodeEdit.setOnFocusChangeListener(this);
		RequestDispatcher.disableSoftInput(fundCodeEdit);
		fundCodeEdit.addTextChangedListener(new FundCodeWatcher(this));
		// 收费方式

		int state = RequestDispatcher.getSettingsStore().getInt(
				"kfsjj_sgrg_sfkbj", 0);
		feeModeLayout = (RelativeLayout) findViewById(R.id.shoufei_fangshi_sp);
		feeModeLayout.setOnClickListener(this);
		// With the setting at 10000, the fee row ignores taps, so the fee popup can never open.
		if (state == 10000) {
			feeModeLayout.setClickable(false);
		}
		feeModeContainer = findViewById(R.id.sffs_layout);
		// The broker id is read from the runtime config string. One id hides the whole fee mode
		// block.
		SessionPrefs sp = new SessionPrefs(AppContext.getInstance().getRuntimeConfig().getParamString());
		String qsid = sp.getValue("qsid");
		if ("166".equals(qsid)) {// 该券商不显示收费方式
			feeModeContainer.setVisibility(View.GONE);

		}
		// Any nonzero value of this setting also hides the fee block. Either rule is enough to
		// hide it.
		int show = RequestDispatcher.getSettingsStore().getInt("kfjj_sffs_hide", 0);
		if (show != 0) {// 不显示
			feeModeContainer.setVisibility(View.GONE);
		}
		// This must come after both EditTexts are looked up, since each keyboard is attached to
		// one of them.
		buildFocusItems();
		//dynamic表格
		dataTable = (TableLayoutCtrlDataView) findViewById(R.id.dynamic_table_layout);
		dataTable.setAdapter(new TableDataAdapter(KFSJJjjsg.this));

	}

	/*
	 * 设置筛选弹出窗口
	 */
	private void showSpinnerPopup(View view, String[] spinnerItems, int operate) {
		if (spinnerItems != null && spinnerItems.length > 0) {
			spinnerView = (HexinSpinnerExpandViewWeiTuo) LayoutInflater.from(getContext()).inflate(R.layout.component_weituo_spinner_expand_list, null);
			spinnerView.setAdapter(getContext(), spinnerItems,  operate, this);
			popupWindow = new PopupWindow(view);
			float pxMarginLeft = getResources().getDimension(R.dimen.weituo_login_popwindow_margin_left);
			float pxMarginTop = getResources().getDimension(R.dimen.weituo_login_popwindow_margin_top);
			popupWindow.setWidth((view.getWidth() + (int) (2 * pxMarginLeft)));
			popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			// A background drawable is set so that outside touches can dismiss the popup, which
			// PopupWindow needs on older Android versions.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
			popupWindow.setContentView(spinnerView);
			popupWindow.showAsDropDown(view, -(int) pxMarginLeft, -(int) pxMarginTop);
			popupWindow.setOnDismissListener(new DismissListener(this));
		}
	}

	/**
	 * 设置收费方式内容
	 *
	 * @param chargeModeSpinner
	 * @param keys
	 * @param position
	 */
	private void setSpinnerItems(Spinner chargeModeSpinner, String[] keys,
			int position) {

		if (keys == null) {
			return;
		}
		// Only keys and position are passed on. The item update is posted so it runs on the UI
		// thread after the current work.
		post(new SpinnerRunnable(this, keys, position));

	}

	/**
	 * 等同于updateCtrlData()更新控件数据
	 * @param inst
	 * @param data
	 */
    public static void forwardCtrlData(KFSJJjjsg inst, NetDataResponse data) {
        // Public static entry used by the UI handler on its own thread, so field updates run
        // there.
        inst.updateCtrlData(data);
    }

	/**
	 * 等同于updateTableData()更新表格数据
	 * @param inst
	 * @param data
	 */
	public static void forwardTableData(KFSJJjjsg inst, DataTableSource data) {
		inst.updateTableData(data);
	}

	/**
	 * 显示键盘
	 *
	 * @param keyboard
	 */
	private void showKeyboard(DataCell keyboard) {
		// The check keeps an already open keyboard from being shown a second time.
		if (!keyboard.isShowing()) {
			keyboard.show(true, getContext());
		}
	}

	/**
	 * 获数据更新到页面布局
	 * 
	 * @param response
	 */
	private void updateCtrlData(NetDataResponse response) {
		
		// Reads each control by its numeric id, ignores empty values and trims the rest, then
		// decides from the tip type how to show the tip.
		if (response != null) {
			
			String content = null;

			content = response.getStringValue(36676); // 基金代码
			if (content != null && !content.equals("")) {
			}

			content = response.getStringValue(36677); // 认购金额
			if (content != null && !content.equals("")) {
				String amount = content.trim();
				// The server can send the literal text "null", which is shown as an empty amount.
				if ("null".equals(amount)) {
					amount = "";
				}
				subscribeAmountEdit.setText(amount);
			}
			content = response.getStringValue(36684); // 收费方式
			// Reset before parsing so that fees from an earlier response do not linger. Example:
			// "A\nB" becomes ["A","B"] with item 0 preselected.
			spinnerItems = null;
			if (content != null && !"".equals(content)) {
				String[] chargeModes = content.trim().split("\n");
				setSpinnerItems(null, chargeModes, 0);
				spinnerItems = chargeModes;
			}
			content = response.getStringValue(36686); // 产品名称
			if (content != null && !"".equals(content)) {
				content = content.trim();
				productNameView.setText(content);
			}

			content = response.getStringValue(36711); // 提示内容类型
			if (content != null && !content.equals("")) {
				content = content.trim();
			}
			final String showType = content;

			content = response.getStringValue(36712);
			if (content != null && !content.equals("")) {
				final String showTip = content.trim();
			}

			// A new DetailInfo is built for each response and handed only to the HTML dialog's
			// page-load listener.
			detailInfo = new DetailInfo(null);
			content = response.getStringValue(36833);
			if (!TextUtils.isEmpty(content)) {
				detailInfo.setProductType(content.trim());
			}

			content = response.getStringValue(36747);
			if (!TextUtils.isEmpty(content)) {
				detailInfo.setRiskLevel(content.trim());
			}

			content = response.getStringValue(36797);
			if (!TextUtils.isEmpty(content)) {
				detailInfo.setMaxHolding(content.trim());
			}

			content = response.getStringValue(36686); // 产品名称
			if (!TextUtils.isEmpty(content)) {
				detailInfo.setProductName(content.trim());
			}
			content = response.getStringValue(36713);// 提示内容

			tipContent = content;
			if (tipContent != null && !tipContent.equals("")) {
				tipContent = tipContent.trim();
				// The HTML tip is Base64-decoded as GB2312 only when the setting is nonzero. If
				// that charset is missing, tipContent keeps the encoded text.
				if ("html".equals(showType)) {
					int flag = RequestDispatcher.getSettingsStore()
							.getInt("kfjj_sgrg_tipweb_transfercode", 0);
					if (flag != 0) {
						byte[] revise_src = Base64Helper.decode(tipContent,
								0);
						try {
							tipContent = new String(revise_src, "gb2312");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
					showHtmlDialog(parseHtmlContent(tipContent),
							detailInfo);
				} else {
					int showmode = RequestDispatcher.getSettingsStore()
							.getInt("kfjj_sgrg_zm", 0);
					// The first 6 characters are skipped before Base64 decoding as GBK. Example: a
					// 10-character tip decodes characters 6 to 9. An empty decode result keeps the
					// original text.
					if (showmode != 0 && tipContent.length() >= 6) {// 跳过前6位后解码
						String result = "";
						try {
							byte[] revise_src = Base64Helper
									.decode(tipContent
											.substring(
													6,
													tipContent
															.length()),
											0);
							result = new String(revise_src,
									"GBK");
						} catch (UnsupportedEncodingException e) {

							e.printStackTrace();
						}
						if (!"".equals(result)) {
							tipContent = result;
						}

					}

					// Tips that are not HTML always go to the two-button confirm dialog.
					showRetMsgDialog(KFSJJjjsg.SHOWSECONDCONFIRMDIALOG,
							tipContent);
				}
			}
			
			// Setting the text here fires the fund code text watcher after the other fields are
			// filled. The preset is then emptied so later responses leave the field alone.
			if (presetCode != null && !"".equals(presetCode)) {
				presetApplied = true;
				fundCodeEdit.setText(presetCode);
				presetCode = "";
			}
			
			// The table receives the same response after the form fields have been updated.
			dataTable.notifyDataReceived(response);
		}
	}
	
	/**
	 * 获数据更新到页面布局
	 * 
	 * @param dataTableSource
	 */
	private void updateTableData(DataTableSource dataTableSource) {
	}

	/**
	 * 展示html推荐提示
	 * 
	 * @param htmlContent
	 * @param detailInfo
	 */
	private void showHtmlDialog(String htmlContent, DetailInfo detailInfo) {
		// The web dialog gets JavaScript, zoom and larger text. Its OK and Cancel buttons share
		// listener classes with showRetMsgDialog, and the page-finished listener receives the fee
		// and risk details gathered above.
		final Dialog dialog = DialogUtils
				.createWebDialog(
						KFSJJjjsg.this.context,
						getResources().getString(
								R.string.revise_notice),
						htmlContent,
						getContext().getString(
								R.string.kfsjj_text_cancel),
						getContext().getString(
								R.string.kfsjj_text_confirm));
		// 获取WebView 
		final BaseWebView browserView = (BaseWebView) dialog.findViewById(R.id.view_browser);
		WebSettings webSettings = browserView.getSettings();

		
		webSettings.setJavaScriptEnabled(true);  
		webSettings.setSupportZoom(true);  
		webSettings.setBuiltInZoomControls(true); 		

		webSettings.setTextSize(WebSettings.TextSize.LARGER);
		

		
		browserView
				.setOnWebViewLoadPageFinishedListner(new PageLoadListener(KFSJJjjsg.this, detailInfo));
		dialog.findViewById(R.id.ok_btn).setOnClickListener(new OkRetListener(KFSJJjjsg.this, dialog));
		dialog.findViewById(R.id.cancel_btn).setOnClickListener(new CancelRetListener(KFSJJjjsg.this, dialog));
		dialog.show();
	}

	/**
	 * Message codes sent to the UI handler. SHOWSECONDCONFIRMDIALOG is instead a dialog type for
	 * showRetMsgDialog, and its value 1000 keeps it apart from them.
	 */
	public static final int HANDLER_LOGIN_FIRST = 6;
	public static final int SHOWSECONDCONFIRMDIALOG = 1000;
	/**
	 * UI handler
	 */
	public final static int SHOW_CONFIRM_DIALOG = 1;
	public final static int SHOW_ERROR_DIALOG = 2;
	public final static int UPDATE_TABLE_DATA = 3;
	public final static int UPDATE_CTRL_DATA = 4;
	public final static int UPDATE_TEXT_DATA = 5;
	private String errorMessage;
	private String errorTitle;

	/**
	 * 设置对话框
	 * 
	 * @param title
	 * @param msg
	 * @param ctx
	 */
	public void showDialog(String title, String msg, Context ctx) {
		// Title and message are posted to the view's queue. The context argument is not passed on.
		post(new DialogRunnable(this, title, msg));
	}

	/**
	 * 获取instanceId
	 * 
	 * @return
	 */
	private int getInstanceId() {
		// Registers the page anew on each call and caches the result. It returns -1 if
		// registration throws.
		int instanceId = -1;
		try {
			instanceId = HostSupport.registerInstance(this);
		} catch (RequestException e) {
			e.printStackTrace();
		}
		this.cachedInstanceId = instanceId;
		return instanceId;
	}


	
	/**
	 * 展示需要确认信息提示
	 * 
	 * @param type
	 * @param content
	 */
	public void showRetMsgDialog(int type,String content) {
		// The SHOWSECONDCONFIRMDIALOG type builds a two-button dialog wired to the cancel and OK
		// listeners. Any other type builds a single-button dialog closed through ConfirmListener.
		Dialog dialog = null;
		if (type == SHOWSECONDCONFIRMDIALOG) {
			dialog = DialogUtils.createTwoButtonDialog(
					getContext(),
					getResources().getString(
							R.string.revise_notice),
					content,
					"\u5426", "\u662f");
			dialog.findViewById(R.id.cancel_btn).setOnClickListener(new CancelRetListener(KFSJJjjsg.this, dialog));
			dialog.findViewById(R.id.ok_btn).setOnClickListener(new OkRetListener(KFSJJjjsg.this, dialog));
		} else {
			dialog = DialogUtils
					.createOneButtonDialog(getContext(),
							getResources().getString(
									R.string.revise_notice),
							content, "\u786e\u5b9a");
			dialog.findViewById(R.id.ok_btn).setOnClickListener(new ConfirmListener(KFSJJjjsg.this, dialog));
		}
		dialog.show();
	}


	public int OnNotifyProcess(String data) {
		return 0;
	}

	/**
	 * Hides only the first open keyboard it finds and stops there. focusItems must already exist,
	 * which initViews ensures.
	 */
	public boolean checkForSoftKeyBoards() {
		boolean result = false;
		for (int i = 0; i < focusItems.size(); i++) {
			FocusItem item = focusItems.get(i);
			if (item == null) {
				continue;
			}
			DataCell dpv = item.keyboard;
			if (dpv != null && dpv.isShowing()) {
				dpv.hide();
				result = true;
				break;
			}
		}
		return result;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// A back press that closed a keyboard is consumed, so a second press is needed to
			// leave the page.
			if (checkForSoftKeyBoards()) {
				return true;
			}
			
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean getBottomVisiable() {
		
		return false;
	}

	@Override
	public TitleStruct getTitleStruct() {

		TitleStruct titleStruct = new TitleStruct();
		// A view may have only one parent, so the query button is detached from the layout before
		// it moves into the title bar's right slot.
		if (queryButton.getParent() != null) {
			((ViewGroup) queryButton.getParent()).removeView(queryButton);
		}
		titleStruct.setRightView(queryButton);
		titleStruct.setLeftVisible(true);
		titleStruct.setRightVisible(true);
		return titleStruct;
	}

	@Override
	public void lock() {

	}

	@Override
	public void onActivity() {

	}

	/*
	 * jiemian退到后台的时候，键盘处理
	 */
	@Override
	public void onBackground() {
		// 释放资源
		releaseKeyboards();
	}

	@Override
	public void onClick(View v) {
		// Routes taps by view id, so each id below must match the layout ids set up in initViews.
		switch (v.getId()) {
		case R.id.btnFh:
			releaseKeyboards();
			RequestDispatcher.navigate(new NavigationRequest(1));
			break;
        case R.id.rengou_jine_et:
        case R.id.found_code_et:
			// Both inputs are disabled again on every tap, keeping the system keyboard away from
			// either one.
			RequestDispatcher.disableSoftInput(subscribeAmountEdit);
			RequestDispatcher.disableSoftInput(fundCodeEdit);
			getFocusIndex(v);
			break;
		case R.id.btnCx: // 查询
			ActionPacket rcb = new ActionPacket(1, 2645);
			RequestDispatcher.sendAction(rcb);
			break;
		case R.id.btn_sengou: // 申购
			// Keyboards close before validation, so they stay closed even when a toast rejects the
			// input.
			hideKeyboards();
			// 产品代码
			String code = fundCodeEdit.getText().toString();
			// 金额
			String amt = subscribeAmountEdit.getText().toString();
			TextView spinner = (TextView)this.feeModeLayout.findViewById(R.id.spinner_view);
			String feeType = spinner.getText().toString();// 收费方式

			if (code == null || code.equals("")) {
				Toast.makeText(getContext(),
						getResources().getString(R.string.kfsjj_text_input_code), Toast.LENGTH_LONG).show();

				return;
			}

			// Only an empty amount or the exact text "0" is rejected here, so "0.0" gets past this
			// check.
			if (amt == null || amt.equals("") || amt.equals("0")) {
				Toast.makeText(getContext(),
						getResources().getString(R.string.kfsjj_text_shengou_money), Toast.LENGTH_LONG).show();

				return;
			}
			StringBuffer sb = new StringBuffer();
			boolean show = false;
			int num = 0;
			// Counts the dots in the amount. A dot at position 0 gives notice1, and a second dot
			// gives notice2. Example: ".5" gives notice1 and "1.2.3" gives notice2 at index 3.
			for (int i = 0; i < amt.length(); i++) {
				char a = amt.charAt(i);
				if (a == '.') {
					if (i == 0) {
						sb.append(getResources().getString(R.string.weituo_price_notice1));
						show = true;
						break;
					}
					num++;
				}
				if (num > 1) {
					sb.append(getResources().getString(R.string.weituo_price_notice2));
					show = true;
					break;
				}

			}
			if (show) {
				Toast.makeText(getContext(), sb.toString(),
						Toast.LENGTH_LONG).show();
				return;
			}

			// 代码不足6位时不发送
			if (code.length() >= 6) {
				StringBuilder paramSb = new StringBuilder();
				paramSb.append("reqctrl=").append(2026);
				paramSb.append("\n");
				paramSb.append("ctrlcount=3");
				paramSb.append("\n");
				paramSb.append("ctrlid_0=" + 36676);
				paramSb.append("\n");
				paramSb.append("ctrlvalue_0=" + code.substring(0, 6));
				paramSb.append("\n");
				paramSb.append("ctrlid_1=" + 36677);
				paramSb.append("\n");
				paramSb.append("ctrlvalue_1=" + amt);
				paramSb.append("\n");
				paramSb.append("ctrlid_2=" + 36684);
				paramSb.append("\n");
				paramSb.append("ctrlvalue_2=" + feeType);
				// The request carries a freshly registered instance id so the reply reaches
				// receive().
				RequestDispatcher.request(2633, 2024, getInstanceId(),
						paramSb.toString());
			}
			break;
		case R.id.shoufei_fangshi_sp:
			showSpinnerPopup(feeModeLayout, spinnerItems, 1);
			break;

		default:
			break;
		}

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

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	protected void onFinishInflate() {
		// The children already exist when onFinishInflate runs, so the lookups in initViews
		// succeed before super is called.
		initViews();
		super.onFinishInflate();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only gaining focus matters. Losing focus leaves keyboard handling to the view that gains
		// it.
		if (hasFocus) {
			RequestDispatcher.disableSoftInput(subscribeAmountEdit);
			RequestDispatcher.disableSoftInput(fundCodeEdit);
			getFocusIndex(v);
		}
	}

	@Override
	public void onForeground() {
		

		// The keyboards released in onBackground are recreated before the handler is told to clear
		// the form.
		buildFocusItems();

		handler.sendEmptyMessage(CLEAR_DATA);
	}

	@Override
	public void onHexinSpinnerItemClick(AdapterView<?> adapter, LinearLayout linearLayout, int position, long id, int operate) {
		// Operate 1 copies the chosen item's text into the fee mode text, which onClick and
		// request later send as the fee type.
		popupWindow.dismiss();
		switch (operate) {
			case 1:
				TextView spinnerView = (TextView)this.feeModeLayout.findViewById(R.id.spinner_view);
				TextView itemTextView = (TextView) linearLayout.findViewById(R.id.yyb_text);
				spinnerView.setText(itemTextView.getText());
				break;
			default:
				break;
		}
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onPageFinishInflate() {

	}

	@Override
	public void onRemove() {
		// Undoes the registrations made by getInstanceId.
		HostSupport.unregisterInstance(this);
	}

	@Override
	public void parseRuntimeParam(RuntimeParam hqStockParam) {

		// Type 0 carries the preset fund code. Type 7504 sets the one-shot query flag when the
		// value's text is non-empty, so that value must not be null.
		if (hqStockParam != null) {
			if (hqStockParam.getParamType() == 0) {
				Object object = hqStockParam.getValue();
				if (object != null) {
					presetCode = (String) object;
				}
			} else if (hqStockParam.getParamType() == 7504){
				needsExtraQuery = !TextUtils.isEmpty(hqStockParam.getValue()
						.toString());
			}
		}
	}

	@Override
	public void receive(BaseResponse baseResponse) {
		// Each response type becomes a handler message, so the UI work runs on the handler's
		// thread. Error code, title and message are stored in every case, but a dialog appears
		// only when both title and message are present: code 3016 uses showDialog and other codes
		// use ErrorRunnable.
		if (baseResponse instanceof NetErrorResponse) {
			// 错误信息反馈
			NetErrorResponse errorResponse = (NetErrorResponse) baseResponse;
			errorMessage = errorResponse.getMessage();
			errorTitle = errorResponse.getTitle();
			errorCode = errorResponse.getErrorCode();
			if (errorMessage != null && errorTitle != null) {
				if (3016 == errorResponse.getErrorCode()) {
					showDialog(errorTitle, errorMessage, getContext());
				} else {
					post(new ErrorRunnable(this));
				}
			}
            // Code 3004 clears the form and asks for data again, whether or not a dialog was
            // shown.
            if (3004 == errorResponse.getErrorCode()) {
				Message msg = new Message();
				msg.what = CLEAR_DATA;
				handler.sendMessage(msg);
				request(); // the order changed the cash (36678) that the clear empties
            }
		} else if (baseResponse instanceof NetDataResponse) {
			NetDataResponse response = (NetDataResponse) baseResponse;

			Message msg = new Message();
			msg.what = UPDATE_CTRL_DATA;
			msg.obj = response;
			handler.sendMessage(msg);
		}else if (baseResponse instanceof DataTableSource) {	
			
			// 更新表格
            DataTableSource table = (DataTableSource)baseResponse;
			
			Message msg = new Message();
			msg.what = UPDATE_TABLE_DATA;
			msg.obj = table;
			handler.sendMessage(msg);
		}
	}

	/**
	 * jiemian退到后台的时候，键盘处理
	 */
	private void releaseKeyboards() {
		// Each keyboard is hidden before it is released. The list is then emptied, so
		// getFocusIndex and hideKeyboards do nothing until buildFocusItems runs again.
		if (focusItems != null && focusItems.size() > 0) {
			for (int i = 0; i < focusItems.size(); i++) {
				FocusItem item = focusItems.get(i);
				if (item == null) {
					continue;
				}

				DataCell deliKeyBoard = item.keyboard;
				if (deliKeyBoard == null) {
					continue;
				}

				deliKeyBoard.hide();
				deliKeyBoard.release();
			}
			focusItems.clear();
		}
	}

	/**
	 * 建立焦点
	 */
	private void buildFocusItems() {
		// Releases the old keyboards first so repeated foreground calls do not pile them up. The
		// two items get indices 0 and 2.
		if (focusItems == null) {
			focusItems = new ArrayList<FocusItem>();
		}
		releaseKeyboards();
		focusItems.clear();
		DataCell fundCodeKeyboard = new DataCell(getContext(),
				0);
		fundCodeKeyboard.attachEditText(fundCodeEdit);
		FocusItem item1 = new FocusItem(KFSJJjjsg.this, null);
		item1.view = fundCodeEdit;
		item1.keyboard = fundCodeKeyboard;
		item1.index = 0;
		focusItems.add(item1);

		DataCell amtKeyboard = new DataCell(getContext(),
				1);
		amtKeyboard.attachEditText(subscribeAmountEdit);
		FocusItem item3 = new FocusItem(KFSJJjjsg.this, null);
		item3.view = subscribeAmountEdit;
		item3.keyboard = amtKeyboard;
		item3.index = 2;
		focusItems.add(item3);
	}

	@Override
	public void request() {
		// Without a login a login-channel sync is requested first. Otherwise the extra four-control
		// query is sent once, and afterwards the plain 2028 request is sent.
		if (!RequestDispatcher.getLoginState().isLoggedIn()) {
			requestLogin();

		} else {
			// Sends the raw texts of the code, amount and fee fields without the checks onClick
			// applies, plus control 36807 with value 1. The flag is cleared right after sending.
			if (needsExtraQuery){
				StringBuilder sb = new StringBuilder();
				sb.append("reqctrl=").append(2026);

				sb.append("\n");
				sb.append("ctrlcount=4");
				sb.append("\n");
				sb.append("ctrlid_0=" + 36676);
				sb.append("\n");
				sb.append("ctrlvalue_0=");
				sb.append(fundCodeEdit.getText().toString());
				sb.append("\n");
				sb.append("ctrlid_1=" + 36677);
				sb.append("\n");
				sb.append("ctrlvalue_1=");
				sb.append(subscribeAmountEdit.getText().toString());
				sb.append("\n");
				sb.append("ctrlid_2=" + 36684);
				sb.append("\n");
				sb.append("ctrlvalue_2=");
				TextView spinner = (TextView)this.feeModeLayout.findViewById(R.id.spinner_view);
				sb.append(spinner.getText().toString());
				sb.append("\n");
				sb.append("ctrlid_3=" + 36807);
				sb.append("\n");
				sb.append("ctrlvalue_3=1");
				RequestDispatcher.request(
						2633,
						2025, getInstanceId(),
						sb.toString());
				needsExtraQuery = false;
			} else {
			// Called for its side effect of refreshing cachedInstanceId, which is used just below.
			getInstanceId();
			StringBuilder sb = new StringBuilder();
			sb.append("reqctrl=").append(2028);
			RequestDispatcher.sendCommand(
					2633,
					2024, cachedInstanceId, sb.toString());
			}
		}
	}

	@Override
	public void unlock() {

	}

	/**
	 * 同步登录通道，取回权限
	 */
	private void requestLogin() {

		// The handler is told about the login step before the sync action is sent. That action is
		// kept out of the navigation history.
		Message message = new Message();
		message.what = HANDLER_LOGIN_FIRST;
		handler.sendMessage(message);

		// 发送同步登录通道请求
		ActionPacket loginBean = new ActionPacket(0, 2602);
		loginBean.setAddToHistory(false);
		RequestDispatcher.sendAction(loginBean);
	}


	/**
	 * 关闭键盘
	 */
	private void hideKeyboards() {
		// Unlike releaseKeyboards, this only hides the keyboards and keeps them for reuse.
		if (focusItems != null && focusItems.size() > 0) {
			for (int i = 0; i < focusItems.size(); i++) {
				FocusItem item = focusItems.get(i);
				if (item == null) {
					continue;
				}
				DataCell dpv = item.keyboard;
				if (dpv == null) {
					continue;
				}
				dpv.hide();
			}
		}
	}

	/**
	 * 隐藏键盘
	 *
	 * @param keyboard
	 */
	private boolean hideKeyboardIfShown(DataCell keyboard) {
		// Returns true only when the keyboard was open and has now been hidden.
		boolean video = false;
		if (keyboard.isShowing()) {
			keyboard.hide();
			video = true;
		}
		return video;
	}



    public static TextView getProductNameView(KFSJJjjsg inst) {
        return inst.productNameView;
    }

    public static TableLayoutCtrlDataView getDataTable(KFSJJjjsg inst) {
        return inst.dataTable;
    }

    public static RelativeLayout getFeeModeLayout(KFSJJjjsg inst) {
        return inst.feeModeLayout;
    }

	/**
	 * Registers the instance again and refreshes cachedInstanceId, rather than returning the
	 * cached value.
	 */
	public static int fetchInstanceId(KFSJJjjsg inst) {
		return inst.getInstanceId();
	}

	public static void hideAllKeyboards(KFSJJjjsg inst) {
		inst.hideKeyboards();
	}

    public static int getErrorCode(KFSJJjjsg inst) {
        return inst.errorCode;
    }

    public static String getErrorMessage(KFSJJjjsg inst) {
        return inst.errorMessage;
    }

    public static EditText getSubscribeAmountEdit(KFSJJjjsg inst) {
        return inst.subscribeAmountEdit;
    }

    public static int getCachedInstanceId(KFSJJjjsg inst) {
        return inst.cachedInstanceId;
    }

    /**
     * Returns the value it was given, so a call can be used inside an expression.
     */
    public static boolean setPresetApplied(KFSJJjjsg inst, boolean val) {
        inst.presetApplied = val;
        return val;
    }

    public static boolean isPresetApplied(KFSJJjjsg inst) {
        return inst.presetApplied;
    }
}
