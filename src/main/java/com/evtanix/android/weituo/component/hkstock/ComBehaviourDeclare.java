/*
 * Runs a form that declares, cancels or queries an event code for a stock, then sends the entries
 * through MiddlewareProxy.sendRequest under 2604. The form holds a five-character stock code, a
 * business type picked from a resource list, an event code and an amount. Submission uses 21621
 * and the event-code lookup uses 21620. Replies come in through receive and are handed to a
 * DeclareHandler as Message objects, so display work happens wherever that handler posts. The
 * public static methods let other classes, such as the handler and the listener objects built with
 * this view, read and change private state. initViews, run from onFinishInflate, must finish
 * before any other method, because it assigns every view field, the business type ids and the
 * handler.
 */
package com.evtanix.android.weituo.component.hkstock;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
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

import java.math.BigDecimal;

import com.evtanix.android.weituo.component.HexinSpinnerExpandView;
import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.ComponentLifecycle;
import com.evtanix.optimize.ConfigStore;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.DeclareHandler;
import com.evtanix.optimize.DialogFactory;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.NamedItem;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.ProductParam;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.RequestBuilder;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RequestParam2;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.DataTable;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.StockInfo;
import com.evtanix.optimize.TitleBarViewFactory;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.optimize.DeclareConfirmOkListener;
import com.evtanix.optimize.DeclareConfirmCancelListener;
import com.evtanix.optimize.DeclareDismissListener;
import com.evtanix.optimize.DeclareOkListener;
import com.evtanix.optimize.OperatDismissListener;
import com.evtanix.optimize.BehavDismissListener;
import com.evtanix.optimize.TitleButtonListener;
import com.evtanix.optimize.StockCodeWatcher;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class ComBehaviourDeclare extends RelativeLayout implements View.OnClickListener, View.OnTouchListener, PopupWindow.OnDismissListener, PageComponent, ComponentContainer, DataReceiver,
        ComponentLifecycle {
    /**
     * The tappable row that opens the business-type popup; operatTypeView shows the chosen
     * business-type name, not the declare/cancel/query mode held in operatType.
     */
    private RelativeLayout operatTypeLayout;
    private TextView operatTypeView;
    private int operatType = 0; //0:申报，1：撤销，2：查询

    private Button queryButton;// 查询按钮

    private Button declareButton;// 申报按钮
    private Button cancelButton;//撤销按钮
    /**
     * Set to true whenever a StockInfo runtime param arrives, and otherwise changed only through
     * setCanSubmit; this class only exposes it through isSubmitAllowed.
     */
    private boolean canSubmit = true;
    private EditText stockCodeEdit;
    private EditText amountEdit;
    private TextView stockNameView;

    /**
     * One popup field is shared by both dropdowns, so opening one replaces the reference to the
     * other.
     */
    private PopupWindow popupWindow;// 弹出列表窗口
    private HexinSpinnerExpandView spinnerView;// 弹出列表显示内容
    private ImageView arrowImage;
    private Button confirmButton;

    private String[] operatTypeNames = null;
    /**
     * Indexes both operatTypeNames and businessTypeIds; it starts at 0, so the first business type
     * is used before the user picks one. submitDeclare and sendQuery read businessTypeIds at this
     * index without a bounds check, so that array must have at least as many entries as the name
     * list.
     */
    private int selectedIndex = 0;

    private int[] businessTypeIds;

	private RelativeLayout behavCodeLayout;
	private EditText behavCodeEdit;
    private ImageView arrowImage2;
	private String[] behavCodeNames = null;
	/**
	 * -1 means no event code was picked from the list; sendQuery and resetForm put it back to -1,
	 * and submitDeclare reads the edit text rather than this index.
	 */
	private int selectedBehavIndex = -1;

    /**
     * Set only by parseQueryResult and cleared only by resetForm; sendQuery nulls behavCodeNames
     * but leaves this flag as it was, which is why onClick also checks the array.
     */
    private boolean hasBehavCodes = false;

	/**
	 * Filled from a runtime param or setSelectedStock; its eventCode is used to preselect a
	 * matching entry after a query.
	 */
	private StockInfo selectedStock;

	private DeclareHandler handler;

	/**
	 * The value "sgt" switches both requests to RequestBuilder with the id arrays below; any other
	 * value, including this default, uses hand-built control text.
	 */
	private String productType = "ggt";
	//申报的参数id
	private final static int[] declareCtrlIds = { 
		2102, 34826, 34827, 34828, 3016, 2167 };
	//查询的参数id
	private final static int[] queryCtrlIds = {
        2102,34826,2167};

    public ComBehaviourDeclare(Context context) {
        super(context);
    }

    /**
     * Used when the view is inflated from XML; the child views are not looked up until
     * onFinishInflate.
     */
    public ComBehaviourDeclare(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The setters in this group return the value they store, so a caller can use the assignment as
     * an expression.
     */
    public static int setSelectedIndex(ComBehaviourDeclare declare, int selectedIndex) {
        declare.selectedIndex = selectedIndex;
        return selectedIndex;
    }

    public static EditText getStockCodeEdit(ComBehaviourDeclare declare) {
        return declare.stockCodeEdit;
    }

    public static StockInfo setSelectedStock(ComBehaviourDeclare declare, StockInfo stock) {
        declare.selectedStock = stock;
        return stock;
    }

    /**
     * parseQueryResult reads the table without a null check, so result must be non-null.
     */
    public static void dispatchQueryResult(ComBehaviourDeclare declare, DataTable result) {
        declare.parseQueryResult(result);
    }

    public static void dispatchConfirmDialog(ComBehaviourDeclare declare, NamedItem namedItem) {
        declare.showConfirmDialog(namedItem);
    }

    /**
     * A null obj is sent as an empty message that keeps the same what code.
     */
    public static void dispatchMessage(ComBehaviourDeclare declare, Object obj, int what) {
        declare.postMessage(obj, what);
    }

    public static void dispatchMessageDialog(ComBehaviourDeclare declare, String result) {
        declare.showMessageDialog(result);
    }

    public static boolean setCanSubmit(ComBehaviourDeclare declare, boolean canSubmit) {
        declare.canSubmit = canSubmit;
        return canSubmit;
    }

    public static boolean isBehavCodeReady(ComBehaviourDeclare declare) {
        return declare.hasBehavCodes;
    }

    public static boolean isSubmitAllowed(ComBehaviourDeclare declare) {
        return declare.canSubmit;
    }

    public static TextView getStockNameView(ComBehaviourDeclare declare) {
        return declare.stockNameView;
    }

    public static EditText getBehavCodeEdit(ComBehaviourDeclare declare) {
        return declare.behavCodeEdit;
    }

    public static EditText getAmountEdit(ComBehaviourDeclare declare) {
        return declare.amountEdit;
    }

    public static String[] getOperatTypeNames(ComBehaviourDeclare declare) {
        return declare.operatTypeNames;
    }

    public static int getSelectedIndex(ComBehaviourDeclare declare) {
        return declare.selectedIndex;
    }

    public static TextView getOperatTypeView(ComBehaviourDeclare declare) {
        return declare.operatTypeView;
    }

    public static Button getDeclareButton(ComBehaviourDeclare declare) {
        return declare.declareButton;
    }

    public static Button getConfirmButton(ComBehaviourDeclare declare) {
        return declare.confirmButton;
    }

    public static String getProductType(ComBehaviourDeclare declare) {
        return declare.productType;
    }

    /**
     * Returns -1 when the instance registry lookup fails.
     */
    public static int fetchInstanceId(ComBehaviourDeclare declare) {
        return declare.getInstanceId();
    }

    public static void clearForm(ComBehaviourDeclare declare) {
        declare.resetForm();
    }

    public static ImageView getArrowImage(ComBehaviourDeclare declare) {
        return declare.arrowImage;
    }

    public static ImageView getArrowImage2(ComBehaviourDeclare declare) {
        return declare.arrowImage2;
    }

    public static void sendBusinessTypeRequest(ComBehaviourDeclare declare) {
        declare.requestBusinessType();
    }

    public static void refreshQuery(ComBehaviourDeclare declare) {
        declare.sendQuery();
    }

    /**
     * Does nothing with the message and always returns 0.
     */
    public int OnNotifyProcess(String message) {
        return 0;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public TitleStruct getTitleStruct() {
        final TitleStruct struct = new TitleStruct();
        // The dimension resource is already in pixels, which is why the text size is applied with
        // COMPLEX_UNIT_PX below.
        float dimension = getContext().getResources().getDimension(R.dimen.weituo_font_size_medium);
        View view = TitleBarViewFactory.createTitleView(getContext(), "公司行为信息");
        Button titleView = view instanceof Button ? (Button) view : null;
        
        // When the factory returns something other than a Button, the struct goes back without a
        // title view or click listener.
        if (titleView != null) {
        	titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimension);
        	titleView.setOnClickListener(new TitleButtonListener(this));
            struct.setTitleView(titleView);
        }
        return struct;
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
        int id = v.getId();
        if (id == R.id.operat_type_layout) {
            // The business-type list comes from resources, so an empty array means the popup never
            // opens.
            if (operatTypeNames != null && operatTypeNames.length > 0) {
                showOperatTypePopup();
            }
        } else if (id == R.id.behav_code_layout) {
            // The event-code popup opens only after a query has produced at least one code.
            if (hasBehavCodes && behavCodeNames != null && behavCodeNames.length > 0) {
                showBehavCodePopup();
            }
        } else if (id == R.id.shenbao_btn) {
            // Each mode button marks its own segment as pressed and resets the other two; declare
            // and cancel both re-enable the amount field in case query mode disabled it.
            operatType = 0;
            declareButton.setBackgroundDrawable(getContext().getResources().getDrawable(
                            R.drawable.blue_btn_left_pressed));
            cancelButton.setBackgroundDrawable(getContext().getResources().getDrawable(
                            R.drawable.blue_btn_midd_normal));
            queryButton.setBackgroundDrawable(getContext().getResources().getDrawable(
                            R.drawable.blue_btn_right_normal));
            amountEdit.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
            amountEdit.setTextColor(getContext().getResources().getColor(R.color.text_dark_color));
            amountEdit.setEnabled(true);
        } else if (id == R.id.chexiao_btn) {
            operatType = 1;
            declareButton.setBackgroundDrawable(getContext().getResources().getDrawable(
                            R.drawable.blue_btn_left_normal));
            cancelButton.setBackgroundDrawable(getContext().getResources().getDrawable(
                            R.drawable.blue_btn_midd_pressed));
            queryButton.setBackgroundDrawable(getContext().getResources().getDrawable(
                            R.drawable.blue_btn_right_normal));
            amountEdit.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
            amountEdit.setTextColor(getContext().getResources().getColor(R.color.text_dark_color));
            amountEdit.setEnabled(true);
        } else if (id == R.id.query_btn) {
            operatType = 2;
            declareButton.setBackgroundDrawable(getContext().getResources().getDrawable(
                R.drawable.blue_btn_left_normal));
            cancelButton.setBackgroundDrawable(getContext().getResources().getDrawable(
                R.drawable.blue_btn_midd_normal));
            queryButton.setBackgroundDrawable(getContext().getResources().getDrawable(
                R.drawable.blue_btn_right_pressed));
            // Query mode disables and greys the amount field; submitDeclare also blanks the amount
            // for operatType 2, so text typed there earlier is never sent.
            amountEdit.setEnabled(false);
            amountEdit.setBackgroundColor(getContext().getResources().getColor(R.color.gray));
            amountEdit.setTextColor(getContext().getResources().getColor(R.color.lightgray));
        } else if (id == R.id.button_confirm) {
            submitDeclare();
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
    public void onDismiss() {
        if (spinnerView != null) {
            spinnerView.clearData();
            spinnerView = null;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id, int flag) {
        // Flag 0 comes from the business-type popup and flag 1 from the event-code popup, matching
        // the flags passed to setAdapter.
        popupWindow.dismiss();// 隐藏列表
        if (flag == 0) {
            // For example, picking position 2 sets selectedIndex to 2, and the query then sends
            // businessTypeIds[2]; sendQuery also clears the old event codes, because they belong
            // to the previous type.
            selectedIndex = position;
            //选择业务类别后重新查询
            sendQuery();
            if (operatTypeView != null && operatTypeNames.length > selectedIndex) {
                operatTypeView.setText(operatTypeNames[selectedIndex]);
            }
        } else if (flag == 1) {
        	selectedBehavIndex = position;
            // The chosen code goes into behavCodeEdit, which is the value submitDeclare actually
            // sends.
            if (behavCodeEdit != null && behavCodeNames.length > selectedBehavIndex) {
                behavCodeEdit.setText(behavCodeNames[selectedBehavIndex]);
            }
		}
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void onRemove() {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public void parseRuntimeParam(RuntimeParam param) {
        // A StockInfo fills the form and switches to declare mode, while a ProductParam only
        // changes the product type; any other value is ignored.
        if (param == null) {
            return;
        }
        Object obj = param.getValue();
        if (obj instanceof StockInfo) {
        	canSubmit = true;
        	stockCodeEdit.setText(((StockInfo) obj).stockCode);
        	behavCodeEdit.setText(((StockInfo) obj).manualCode);//如果直接进入，用手工代码填充事项代码
        	selectedStock = (StockInfo)obj;
        	// The stock's own product type replaces the current one, which decides the request
        	// format used later.
        	productType = selectedStock.productType;
            // Calling onClick on the declare button applies declare mode and its button styling as
            // if the user had tapped it.
            onClick(declareButton);
        } else if (obj instanceof ProductParam) {
            productType = ((ProductParam)obj).productType;
        }
    }

    @Override
    public void receive(QuoteBase dataBase) {
        // NamedItem replies go through handleResponse, and DataTable replies are posted as message
        // 1; any other QuoteBase type is dropped.
        if (dataBase != null) {
            if (dataBase instanceof NamedItem) {
                handleResponse((NamedItem) dataBase);
            } else if (dataBase instanceof DataTable) {
                postMessage(dataBase, 1);
            }
        }
    }

    @Override
    public void request() {
    }

    @Override
    public void unlock() {
    }

    /**
     * 初始化各个控件及布局
     */
    private void initViews() {
        Resources resources = getContext().getResources();
        stockCodeEdit = (EditText) findViewById(R.id.stock_code_et);
        amountEdit = (EditText) findViewById(R.id.amount_et);
        stockNameView = (TextView) findViewById(R.id.stock_name_et);
        declareButton = (Button) findViewById(R.id.shenbao_btn);
        declareButton.setOnClickListener(this);
        cancelButton = (Button) findViewById(R.id.chexiao_btn);
        cancelButton.setOnClickListener(this);
        // The cancel mode button is hidden when this config equals ConfigStore.ON.
        if(MiddlewareProxy.getFunctionConfig().getIntConfig("is_hide_gsxhsb_cx", 0) == ConfigStore.ON){
        	cancelButton.setVisibility(View.GONE);
        }
        queryButton = (Button) findViewById(R.id.query_btn);
        queryButton.setOnClickListener(this);
        confirmButton = (Button) findViewById(R.id.button_confirm);
        confirmButton.setOnClickListener(this);
        operatTypeLayout = (RelativeLayout) findViewById(R.id.operat_type_layout);
        operatTypeLayout.setOnClickListener(this);
        operatTypeLayout.setOnTouchListener(this);
        operatTypeView = (TextView) findViewById(R.id.operat_type_tv);
        arrowImage = (ImageView) findViewById(R.id.arrow_image);
        // These two resource arrays are read by position together through selectedIndex.
        operatTypeNames = getContext().getResources().getStringArray(R.array.ggt_weituo_behav_declare_type);
        businessTypeIds = resources.getIntArray(R.array.ggt_ywlx_id);
        behavCodeLayout = (RelativeLayout)findViewById(R.id.behav_code_layout);
        behavCodeLayout.setOnClickListener(this);
        behavCodeLayout.setOnTouchListener(this);
        behavCodeEdit = (EditText)findViewById(R.id.behav_code_tv);
        arrowImage2 = (ImageView)findViewById(R.id.arrow_image_2);
        // The stock code watcher is set up only when this config is 0, which is its default.
        if (MiddlewareProxy.getFunctionConfig().getIntConfig("is_ggtgsxwsb_req", 0)==0) {
        	stockCodeEdit.addTextChangedListener(new StockCodeWatcher(this));
        }
        // The handler is created last, so postMessage must not run before inflation finishes.
        handler = new DeclareHandler(this);
    }

    /**
     * 解析查询结果
     */
    private void parseQueryResult(DataTable result) {
    	// A String under key 2103 becomes the stock name; a missing or non-String value leaves the
    	// label unchanged.
    	Object nameObj = result.getObject(2103);
    	
    	if (nameObj instanceof String) {
    		stockNameView.setText((String)nameObj);
    	}
    	
    	int row = result.getRowCount();//返回结果的行数
        int[] rowsArray = result.getIndices();
        
        // With no indices the method returns before touching the code list or hasBehavCodes,
        // although the name label may already be updated.
        if (rowsArray == null) return;
        
        // The codes are taken from the first indexed row, limited to the row count, so that row
        // must hold at least row values; for example, row 3 with fields A, B, C, D gives the names
        // A, B, C.
        if (row > 0 && rowsArray.length > 0) {
    		behavCodeNames = new String[row];
    		String[] filds = result.getStringRow(rowsArray[0]);
    		if (filds != null) {
    			for (int i = 0; i < row; i++) {
    				behavCodeNames[i] = filds[i];
    			}
    		}
    		
    		// 选中与传入股票事项代码相同的一项
    		if (selectedStock != null && behavCodeNames != null && behavCodeNames.length > 0) {
    			for (int i = 0; i < behavCodeNames.length; i++) {
    				if (behavCodeNames[i].equals(selectedStock.eventCode)) {
    					behavCodeEdit.setText(behavCodeNames[i]);
    					break;
    				}
    			}
    		}
    	}
    	// When the result has no rows, behavCodeNames is still null from sendQuery, so the flag
    	// stays as it was.
    	if (behavCodeNames != null && behavCodeNames.length > 0) {
    		hasBehavCodes = true;
    	}
    }

    /**
     * 处理响应内容
     */
    private void handleResponse(NamedItem namedItem) {
        // Priority 3016 posts the whole item as message 5, while every other priority posts only
        // its subtitle text as message 4.
        int priorityId = namedItem.getPriority();
        switch (priorityId) {
            case 3016:
                postMessage(namedItem, 5);
                break;
            default:
                postMessage(namedItem.getSubtitle(), 4);
                break;
        }
    }

    /**
     * A null obj, such as a missing subtitle, becomes an empty message with the same what code.
     */
    private void postMessage(Object obj, int what) {
		if(obj != null ){
			Message msg = new Message();
			msg.what = what;
			msg.obj = obj;
			handler.sendMessage(msg);
		}else{
			handler.sendEmptyMessage(what);
		}
    }

    /**
     * 显示报文信息
     */
    private void showMessageDialog(String result) {
        String okBtnStr = getResources().getString(R.string.button_ok);
        // A null result is shown as empty text rather than failing.
        Dialog confirmDialog = DialogFactory.createMessageDialog(getContext(), "提示", result == null ? "" : result.toString(),
                okBtnStr);
        Button okBtn = (Button) confirmDialog.findViewById(R.id.ok_btn);
        okBtn.setOnClickListener(new DeclareOkListener(this, confirmDialog));
        confirmDialog.show();
    }

    /**
     * 弹出申报确认对话框
     */
    private void showConfirmDialog(NamedItem namedItem) {
        // Only priorities 3016 and 3020 open a dialog, and only when both title and subtitle are
        // present; the title is checked but only the subtitle is displayed.
        if (namedItem == null) {
            return;
        }
        int priorityId = namedItem.getPriority();
        String titleStr = namedItem.getTitle();// 返回报文头
        String contentStr = namedItem.getSubtitle();// 返回报文尾
        if (titleStr == null || contentStr == null) {
            return;
        }
        switch (priorityId) {
            case 3016:
            case 3020:
            {
                String okBtnStr = getResources().getString(R.string.label_ok_key);
                String cancelBtnStr = getResources().getString(R.string.button_cancel);
                String titleName = getResources().getString(R.string.behav_declare_confirm_dialog_title);
                
                Dialog confirmDialog = DialogFactory.createConfirmDialog(getContext(), titleName, contentStr,
                        cancelBtnStr, okBtnStr);
                
                Button okBtn = (Button) confirmDialog.findViewById(R.id.ok_btn);
                okBtn.setOnClickListener(new DeclareConfirmOkListener(this, confirmDialog));
                Button cancelBtn = (Button) confirmDialog.findViewById(R.id.cancel_btn);
                cancelBtn.setOnClickListener(new DeclareConfirmCancelListener(this, confirmDialog));
                // The dismiss listener is attached in addition to the two button listeners, so
                // closing the dialog any other way is also handled.
                confirmDialog.setOnDismissListener(new DeclareDismissListener(this));
                confirmDialog.show();
                break;
            }
            default:
                break;
        }
    }

    /**
     * 提交下单请求
     */
    private void submitDeclare() {
        // Checks run in order: empty code, code length, then the amount unless in query mode, and
        // only the first failure is reported; for example, "700" fails the five-character check.
        boolean hasError = false;
        String errorMesssage = null;
        
        String stockCode = stockCodeEdit.getText().toString();
        String behavCode = behavCodeEdit.getText().toString();
        String amountString = amountEdit.getText().toString();
        if (stockCode == null || "".equals(stockCode)) {
            errorMesssage = getContext().getResources().getString(R.string.stock_code_input_first);
            hasError = true;
        } else if (stockCode.length() != 5) {
            errorMesssage = getContext().getResources().getString(R.string.stock_code_input_error);
            hasError = true;
        } 
        else if (operatType != 2) {
            if (amountString == null || "".equals(amountString)) {
	            errorMesssage = getContext().getResources().getString(R.string.declare_amount_input_error);
	            hasError = true;
            } else {
                try {
                    // The amount is checked with a float parse and re-sent in plain decimal form with
                    // at least one decimal place, so "100" goes out as "100.0" and "1e2" also becomes "100.0".
                    float f = Float.parseFloat(amountString);
                    BigDecimal amount = new BigDecimal(amountString.trim());
                    amountString = amount.scale() < 1 ? amount.setScale(1).toPlainString() : amount.toPlainString();
                } catch (NumberFormatException e) {
                    errorMesssage = getContext().getResources().getString(R.string.declare_amount_input_error);
                    hasError = true;
                }
            }
        } 
        
		// Query mode always sends an empty amount, whatever the field holds.
		if (operatType == 2) {// 查询
			amountString = "";
		} 
		
        // Validation errors travel as message 4, the same path as server reply text.
        if (hasError) {
        	postMessage(errorMesssage, 4);
            return;
        }
        
        int businessType = businessTypeIds[selectedIndex];
		// The confirm button is made unclickable before the request goes out, and nothing in this
		// class makes it clickable again.
		confirmButton.setClickable(false);
		String content = null;
		// The sgt format sends six values, adding productType under the last id. The other format
		// sends five controls, so stock "00700", business type 5, operatType 0, code "X" and
		// amount "100.0" give ctrlvalue_0=00700 through ctrlvalue_4=100.0.
		if ("sgt".equals(productType)) {
			String[] values = new String[] {
					stockCode,
					Integer.toString(businessType),
					Integer.toString(operatType),
					behavCode,
					amountString, productType };
			content = RequestBuilder.create(declareCtrlIds, values).toRequestString();
		} else {
			content = String
					.format("ctrlcount=5\nctrlid_0=2102\nctrlvalue_0=%s\nctrlid_1=34826\nctrlvalue_1=%s\nctrlid_2=34827\nctrlvalue_2=%s\nctrlid_3=34828\nctrlvalue_3=%s\nctrlid_4=3016\nctrlvalue_4=%s",
							stockCode, businessType, operatType, behavCode,
							amountString);
		}
		
    	// If the instance lookup failed, the request goes out with id -1.
    	MiddlewareProxy.sendRequest(2604, 21621, getInstanceId(), content);
    }

    /**
     * 重置各输入框和下拉列表的内容
     */
    private void resetForm() {
        // Only the inputs and the event-code list are cleared; the business type, mode, product
        // type and selectedStock stay as they were.
        hasBehavCodes = false;
        behavCodeNames = null;
        behavCodeEdit.setText("");
        stockCodeEdit.setText("");
        amountEdit.setText("");
        stockNameView.setText("");
        selectedBehavIndex=-1;
    }

    /**
     * 发送查询
     * 股票代码不是5位时不发查询
     */
    private void sendQuery(){
    	// The old codes are dropped before the length check, so an invalid code still leaves the
    	// event-code dropdown empty.
    	behavCodeNames = null; //每次查询以后，原来的就没有用了，重新填充
        selectedBehavIndex = -1;
    	
    	String stockCode = stockCodeEdit.getText().toString();
    	if (stockCode == null || stockCode.length() != 5) {
    		return;
        }
    	
    	String content = null;
		// sgt sends three values, including productType; the other format sends only two controls,
		// for example stock "00700" with businessTypeIds[0].
		if ("sgt".equals(productType)) {
			String[] values = new String[] { 
					stockCode,
					String.valueOf(businessTypeIds[selectedIndex]), productType };
			content = RequestBuilder.create(queryCtrlIds, values).toRequestString();
		} else {
			StringBuilder builder = new StringBuilder();
			builder.append("ctrlcount=2\nctrlid_0=2102\nctrlvalue_0=")
					.append(stockCode)
					.append("\nctrlid_1=34826\nctrlvalue_1=")
					.append(businessTypeIds[selectedIndex]);
			content = builder.toString();
		}
        // Goes out under 21620, unlike the 21621 used by submitDeclare; the reply comes back to
        // receive as a DataTable.
        MiddlewareProxy.sendRequest(2604, 21620, getInstanceId(), content);
    }
    
    /**
     * 发送业务类别请求
     */
    private void requestBusinessType() {
    	// Wraps the current productType in a ProductParam under 3199; nothing inside this class
    	// calls it except the static sendBusinessTypeRequest.
    	RequestMessage requestMessage = new RequestMessage(0, 3199);
        RequestParam2 param = new RequestParam2(5, new ProductParam(productType, 3199));
        requestMessage.addParam(param);
        MiddlewareProxy.dispatchRequest(requestMessage);
    }
    

    /**
     * 显示弹出列表内容
     */
    private void showOperatTypePopup() {
        if (operatTypeNames != null && operatTypeNames.length > 0) {
            // The arrow is switched to its up image while the list is showing.
            arrowImage.setImageResource(ResourceUtils.getDrawableRes(getContext(), R.drawable.jiaoyi_login_arrow_up));
            spinnerView = (HexinSpinnerExpandView) LayoutInflater.from(getContext()).inflate(
                    R.layout.component_weituo_login_yyb_list, null);
            spinnerView.setAdapter(getContext(), operatTypeNames, 0, this);
            popupWindow = new PopupWindow(operatTypeLayout);
            float marginLeft = getResources().getDimension(R.dimen.weituo_login_popwindow_margin_left);
            float marginTop = getResources().getDimension(R.dimen.weituo_login_popwindow_margin_top);
            // The popup is widened by marginLeft on each side and shifted left by marginLeft, so
            // it overhangs evenly; for example, a 600 px row with a 10 px margin gives a 620 px
            // popup at x offset -10.
            popupWindow.setWidth(operatTypeLayout.getWidth() + (int) (marginLeft * 2));
            popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
            // A background drawable is set so that touches outside the popup can dismiss it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setContentView(spinnerView);
            popupWindow.showAsDropDown(operatTypeLayout, -(int) marginLeft, -(int) marginTop);
            // This listener replaces the view's own onDismiss for this popup.
            popupWindow.setOnDismissListener(new OperatDismissListener(this));
        }
    }
    
    /**
     * Builds the same popup as showOperatTypePopup around the event-code row, with adapter flag 1
     * so onItemClick stores the choice as an event code.
     */
    private void showBehavCodePopup() {
    	if (behavCodeNames != null && behavCodeNames.length > 0) {
    		arrowImage2.setImageResource(ResourceUtils.getDrawableRes(getContext(), R.drawable.jiaoyi_login_arrow_up));
    		spinnerView = (HexinSpinnerExpandView) LayoutInflater.from(getContext()).inflate(R.layout.component_weituo_login_yyb_list, null);
    		spinnerView.setAdapter(getContext(), behavCodeNames, 1, this);
    		popupWindow = new PopupWindow(behavCodeLayout);
    		float marginLeft = getResources().getDimension(R.dimen.weituo_login_popwindow_margin_left);
    		float marginTop = getResources().getDimension(R.dimen.weituo_login_popwindow_margin_top);
    		popupWindow.setWidth(behavCodeLayout.getWidth() + (int) (marginLeft * 2));
    		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
    		popupWindow.setBackgroundDrawable(new BitmapDrawable());
    		popupWindow.setOutsideTouchable(true);
    		popupWindow.setFocusable(true);
    		popupWindow.setContentView(spinnerView);
    		popupWindow.showAsDropDown(behavCodeLayout, -(int) marginLeft, -(int) marginTop);
    		popupWindow.setOnDismissListener(new BehavDismissListener(this));
    	}
    }
    
    /**
     * Any RequestException is printed and swallowed, so callers get -1 instead of an exception.
     */
    private int getInstanceId() {
    	int id = -1;
    	try {
			id = InstanceRegistry.findInstanceId(this);
		} catch (RequestException e) {
			e.printStackTrace();
		}
    	return id;
    }
}
