/*
 * Builds a collateral transfer form as a LinearLayout for a margin account. The user enters a
 * stock code and a return quantity, and, when the server gives no shareholder account, an exchange
 * seat and an account; the query button sends these as one control-list request. Inflation binds
 * the views, registers the instance and links three inputs to DataCell number keyboards. After
 * that, request() checks login and asks for account data. receive() never updates views itself: it
 * wraps each response in a Message for DbpMessageHandler, and the static methods at the end expose
 * private state and parsing to such helper classes. accountType, read from the layout attribute,
 * picks ordinary (1) or credit (2) command ids throughout.
 */
package com.evtanix.android.weituo.component.rzrq;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.os.Message;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.optimize.AccountManager;
import com.evtanix.optimize.ActivateViewRunnable;
import com.evtanix.optimize.ConfigStore;
import com.evtanix.optimize.DbpConfirmDialogRunnable;
import com.evtanix.optimize.DataCell;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.DataTable;
import com.evtanix.optimize.DbpTransactionTextWatcher;
import com.evtanix.optimize.DialogFactory;
import com.evtanix.optimize.DbpDialogOkListener;
import com.evtanix.optimize.FocusItem;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.DbpMessageHandler;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.NamedItem;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.RateQueryComponent;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.StockInfo;
import com.evtanix.optimize.StockSelectionListener;
import com.evtanix.optimize.StyleableIds;
import com.evtanix.optimize.TableQuote;
import com.evtanix.optimize.TextMessageRunnable;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;

/**
 * 融资融券担保品交易
 */
public class RzrqDbpTransaction extends LinearLayout implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener, View.OnTouchListener, PageComponent, DataReceiver, StockSelectionListener {
    private Button queryButton;
    private EditText stockCodeEdit, returnQuantityEdit, ordinarySeatEdit, ordinaryAccountEdit;
    private TextView ordinaryAccountText, stockNameText, chargeAmountText, rateText;
    private RzrqChicangListComponent holdingListComponent;

    /**
     * Filled by initFocusHelpers with stock code, return quantity and shareholder account at
     * indexes 0, 1 and 2; activateView walks it to open one keyboard and close the rest.
     */
    private ArrayList<FocusItem> focusEntries;// 可编辑输入框
    private DbpMessageHandler messageHandler;
    /**
     * Read and written only through the static setSuspended and isSuspended accessors.
     */
    private boolean suspended = false;
    private int lastErrorCode = -1;
    /**
     * Stays -1 if registration in bindViews throws; request() sends this id with every account
     * query.
     */
    private int instanceId = -1;

    /**
     * Set from outside via setPrice; onClick appends it once as control 2106 for ordinary accounts
     * and then clears it.
     */
    private String price;
    /**
     * Last stock picked in the holding list; getDbphcslFromList takes the transfer charge from it,
     * and "0" is shown while it is null.
     */
    private StockInfo selectedStock = null;

    /**
     * 1 for the ordinary account and 2 for the credit account, matching the comments on the
     * request calls in onClick.
     */
    private int accountType = 1;
    /**
     * Prefix for the first line of field 2108; handleQueryResponse switches it to a credit label
     * only when is_gzzq is 1 and accountType is 2.
     */
    private String accountLabel = "普通账户：";

    /**
     * Lines of the trimmed field 2108; only the first one is shown.
     */
    private String[] accountLines;
    private String[] cachedLines = null;

    /**
     * Passed as textId for the local validation prompts, unlike server errors, which pass their
     * own priority code.
     */
    public static final int INVAILD_TEXTID = 0;
    public static final int SUCCESS_TEXTID = 3006;
    public static final int BUY_SUCC = 3004;
    /**
     * Values 1 to 6 are the what codes posted to messageHandler; receive() posts DataTable
     * responses with a literal 7 instead.
     */
    public static final int HANDLER_LOGIN_FIRST = 3;
    public static final int CLEAR_DATA = 4;
    public static final int UPDATE_CTRL_DATA = 1;
    public static final int UPDATE_TEXT_DATA = 2;
    public static final int HIDE_TWO_EDITTEXT = 5;
    public static final int SHOW_TWO_EDITTEXT = 6;

    /**
     * Created only for the credit account, so onRemove and request() check it for null.
     */
    private RateQueryComponent rateComponent;
    /**
     * Set from the is_get_dbphcsl_from_query setting; with a credit account it makes the charge
     * come from server field 36650 instead of the selected stock.
     */
    private boolean useQueryRate = false;

    /**
     * Skips init, so accountType keeps its default of 1 (ordinary account).
     */
    public RzrqDbpTransaction(Context context) {
        super(context);
    }

    public RzrqDbpTransaction(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs before inflation finishes, so accountType is already known when bindViews decides
        // whether to create the rate query.
        init(getContext(), attrs);
    }

    @Override
    protected void onFinishInflate() {
        // Child views exist only once inflation is done, so binding must happen here; bindViews
        // runs before the superclass call.
        bindViews();
        super.onFinishInflate();
    }

    public void init(Context context, AttributeSet attrs) {
        // Index 0 of the styleable is the account type; a missing attribute gives 1.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.RzrqTransaction);
        accountType = a.getInt(0, 1);
        a.recycle();
    }

    public int OnNotifyProcess(String data) {
        // Ignores its input and reports 0.
        return 0;
    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        try {
            // A RequestException is only printed, leaving instanceId at -1.
            instanceId = InstanceRegistry.register(this);
        } catch (RequestException e) {
            e.printStackTrace();
        }
        holdingListComponent = (RzrqChicangListComponent) findViewById(R.id.chicang_stock_list);
        // Selections in the holding list come back through notifySelectStock.
        holdingListComponent.addItemClickStockSelectListner(this);
        // 担保品划入划出利率查询
        if (accountType == 2) {
            // The rate query is created and fired at once for the credit account; rateText is
            // looked up only here, so it stays null otherwise and updateRate checks it.
            rateComponent = new RateQueryComponent(this);
            rateComponent.query(2604, 20111, "");
            rateText = (TextView) findViewById(R.id.dbp_rate_content);
        }
        stockNameText = (TextView) findViewById(R.id.stockname_tv);
        chargeAmountText = (TextView) findViewById(R.id.tv_charge_amount_content);

        // 股票名称
        stockNameText.setOnClickListener(this);

        // 普通账户的股东账户
        ordinaryAccountText = (TextView) findViewById(R.id.btn_ordinary_account);

        // 查询按钮
        queryButton = (Button) findViewById(R.id.btn_cx);
        queryButton.setOnClickListener(this);

        // 归还数量输入框
        returnQuantityEdit = (EditText) findViewById(R.id.ghsl_et);
        returnQuantityEdit.setOnClickListener(this);
        returnQuantityEdit.setOnKeyListener(this);
        returnQuantityEdit.setOnFocusChangeListener(this);

        // 普通账户的交易所席位输入框
        ordinarySeatEdit = (EditText) findViewById(R.id.ordinary_seat_et);
        ordinarySeatEdit.setOnClickListener(this);
        ordinarySeatEdit.setOnKeyListener(this);
        ordinarySeatEdit.setOnFocusChangeListener(this);

        // 普通账户的股东账户输入框
        ordinaryAccountEdit = (EditText) findViewById(R.id.ordinary_account_et);
        ordinaryAccountEdit.setOnClickListener(this);
        ordinaryAccountEdit.setOnKeyListener(this);
        ordinaryAccountEdit.setOnFocusChangeListener(this);

        // 股票代码输入框
        stockCodeEdit = (EditText) findViewById(R.id.stockcode_et);
        stockCodeEdit.setOnClickListener(this);
        stockCodeEdit.setOnKeyListener(this);
        stockCodeEdit.setOnFocusChangeListener(this);
        // Watches the stock code as it is typed, in addition to the click, key and focus listeners
        // set above.
        stockCodeEdit.addTextChangedListener(new DbpTransactionTextWatcher(this));

        // Must run after the edit texts are found, because each DataCell binds to one of them.
        initFocusHelpers();

        // messageHandler is null until this point and receive() uses it unchecked, so responses
        // must not arrive before inflation ends.
        messageHandler = new DbpMessageHandler(this);

        if (MiddlewareProxy.getSettingsStore().getInt("is_get_dbphcsl_from_query", 0) == ConfigStore.ON) {
            useQueryRate = true;
        }
    }

    /**
     * 初始化输入焦点帮助
     */
    private void initFocusHelpers() {
        // The list is reused and cleared, so running this again does not add duplicate entries.
        if (focusEntries == null) {
            focusEntries = new ArrayList<FocusItem>();
        }
        focusEntries.clear();
        // 股票代码和下标为0的帮助类产生对应
        DataCell stockCodeHelper = new DataCell(getContext(), 0);
        stockCodeHelper.bind(stockCodeEdit);
        FocusItem stockCodeEntry = new FocusItem(this, null);
        stockCodeEntry.view = stockCodeEdit;
        stockCodeEntry.keyboard = stockCodeHelper;
        stockCodeEntry.index = 0;
        focusEntries.add(stockCodeEntry);

        // 归还数量和下标为1的帮助类产生对应
        DataCell ghslHelper = new DataCell(getContext(), 1);
        ghslHelper.bind(returnQuantityEdit);
        FocusItem ghslEntry = new FocusItem(this, null);
        ghslEntry.view = returnQuantityEdit;
        ghslEntry.keyboard = ghslHelper;
        ghslEntry.index = 1;
        focusEntries.add(ghslEntry);

        // 股东账户和下标为2的帮助类产生对应
        DataCell ordinaryAccountHelper = new DataCell(getContext(), 2);
        ordinaryAccountHelper.bind(ordinaryAccountEdit);
        FocusItem ordinaryAccountEntry = new FocusItem(this, null);
        ordinaryAccountEntry.view = ordinaryAccountEdit;
        ordinaryAccountEntry.index = 2;
        ordinaryAccountEntry.keyboard = ordinaryAccountHelper;
        focusEntries.add(ordinaryAccountEntry);
    }

    @Override
    public void onRemove() {
        InstanceRegistry.unregister(this);
        if (rateComponent != null) {
            InstanceRegistry.unregister(rateComponent);
        }
        holdingListComponent.onRemove();
    }

    @Override
    public void lock() {
    }

    @Override
    public void onForeground() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public void parseRuntimeParam(RuntimeParam data) {
    }

    @Override
    public void request() {
        if (!AccountManager.getInstance().getSession().isLoggedIn()) {
            requestLogin();
        }
        else {
            if (accountType == 2) {
                // The credit account always uses command 2010 and then refreshes the rate.
                MiddlewareProxy.sendCommand(2604, 2010, instanceId, "");// 获得股东账户
                if (rateComponent != null) {
                    rateComponent.request();
                }
            }
            else {
                // For the ordinary account the wt_rzrq_dbpzr_table setting picks the command: 0
                // sends 20110 and any other value sends 2019.
                int isBusinessDeal = MiddlewareProxy.getSettingsStore().getInt("wt_rzrq_dbpzr_table", 0);
                if (isBusinessDeal == 0) {
                    MiddlewareProxy.sendCommand(2604, 20110, instanceId, "");// 获得股东账户
                }
                else {
                    MiddlewareProxy.sendCommand(2604, 2019, instanceId, "");// 获得股东账户
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cx:
                boolean isInputOK = validateInput();
                if (isInputOK) {// 验证合法性，发送查询信息
                    activateView(v);

                    StringBuffer inputStringBuffer = new StringBuffer();
                    // Builds newline-separated key=value text. For example, code 600000 and
                    // quantity 100 with empty seat and account give ctrlvalue_0=600000,
                    // ctrlvalue_1=100, and empty values 2 and 3.
                    inputStringBuffer.append("reqctrl=5113\nctrlcount=5\nctrlid_0=2102\nctrlvalue_0=").append(stockCodeEdit.getText().toString())
                            .append("\nctrlid_1=2111\nctrlvalue_1=").append(returnQuantityEdit.getText().toString()).append("\nctrlid_2=36640\nctrlvalue_2=")
                            .append(ordinarySeatEdit.getText().toString()).append("\nctrlid_3=36641\nctrlvalue_3=").append(ordinaryAccountEdit.getText().toString());
                    if (accountType == 1) {
                        // The price goes out only when it is non-null, non-empty and not "--", and
                        // it is cleared afterwards so a later submission does not resend it.
                        if (!"--".equals(price) && price != null && !"".equals(price)) {
                            inputStringBuffer.append("\nctrlid_4=2106\nctrlvalue_4=").append(price);
                            price = null;
                        }
                        // getInstanceId() registers again here rather than reusing instanceId.
                        MiddlewareProxy.request(2604, 1959, getInstanceId(), inputStringBuffer.toString());// 1：普通账户
                    }
                    else if (accountType == 2) {
                        // The credit request carries no price control.
                        MiddlewareProxy.request(2604, 1961, getInstanceId(), inputStringBuffer.toString());// 2：信用账户
                    }
                }
                break;
            case R.id.stockname_tv:
                // No break: a tap on the stock name moves focus to the code input and falls
                // through to its cursor and keyboard handling.
                stockCodeEdit.requestFocus();
            case R.id.stockcode_et: {
                String stockCode = stockCodeEdit.getText().toString();
                // Places the cursor after the last character so typing appends.
                stockCodeEdit.setSelection(stockCode.length());
                activateView(stockCodeEdit);
                break;
            }
            case R.id.ghsl_et:
            case R.id.ordinary_seat_et:
            case R.id.ordinary_account_et:
                activateView(v);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus opens the field's keyboard; a full six-character code is selected so the
        // next entry replaces it.
        if (hasFocus) {
            activateView(v);
            if (v == stockCodeEdit) {
                String stockcode = stockCodeEdit.getText().toString();
                if (stockcode.length() == 6) {
                    stockCodeEdit.selectAll();
                }
            }
        }
    }

    /**
     * 使指定控件成为输入焦点，并激活相应数字键盘；返回被关闭键盘对应的下标，没有则为-1
     *
     * @param inputView
     */
    private int activateView(View inputView) {
        // Opens the keyboard of the entry whose view matches and closes every other open one. The
        // result is the index of the last entry it closed, or -1. Example: with the code keyboard
        // open, activating the return quantity returns 0. Passing null matches nothing, so it
        // closes all keyboards.
        int result = -1;
        if (focusEntries != null && focusEntries.size() > 0) {
            FocusItem entry;
            for (int i = 0; i < focusEntries.size(); i++) {
                entry = focusEntries.get(i);
                if (entry != null) {
                    DataCell helper = entry.keyboard;
                    if (helper != null) {
                        if (entry.view == inputView) {
                            // Focus and display are posted to the message queue rather than done
                            // inline.
                            post(new ActivateViewRunnable(this, inputView));
                            setHelperEnabled(helper);
                            // Before Ice Cream Sandwich the raw input type is set to TYPE_NULL, so
                            // the view does not ask for a text input method and the DataCell
                            // keyboard handles entry.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                                if (inputView instanceof EditText) {
                                    EditText edit = (EditText) inputView;
                                    edit.setRawInputType(InputType.TYPE_NULL);
                                }
                            }
                        }
                        else {
                            if (releaseHelper(helper)) {
                                result = entry.index;
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * 关闭数据数字键盘
     *
     * @param helper
     */
    private boolean releaseHelper(DataCell helper) {
        // Returns true only when it actually closed an open keyboard; activateView relies on this
        // for its result.
        boolean result = false;
        if (helper.isActive()) {
            helper.deactivate();
            result = true;
        }
        return result;
    }

    /**
     * 打开数字键盘
     *
     * @param helper
     */
    private void setHelperEnabled(DataCell helper) {
        // Skips keyboards that are already open.
        if (!helper.isActive()) {
            helper.setActive(true, getContext());
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Key-up events are not consumed. Back consumes the event only if it closed a keyboard;
        // with none open it returns false, so normal back handling goes on.
        boolean result = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            result = super.onKeyDown(keyCode, event);
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                int index = activateView(null);
                result = index != -1;
            }
        }
        return result;
    }

    private boolean validateInput() {
        // Checks the stock code first and then the quantity, so only the first missing field is
        // reported; seat and account are not checked.
        boolean result = false;
        String stockCode = stockCodeEdit.getText().toString();
        String ghsl = returnQuantityEdit.getText().toString();

        if (stockCode != null && !"".equals(stockCode)) {
            if (ghsl != null && !"".equals(ghsl)) {
                result = true;
            }
            else {
                showTextMessage(INVAILD_TEXTID, "提示", getResources().getString(R.string.input_ghsl_first));
            }
        }
        else {
            showTextMessage(INVAILD_TEXTID, "提示", getResources().getString(R.string.stock_input_first));
        }

        return result;
    }

    /**
     * Used when the server returns no shareholder account, so the user must type the seat and
     * account.
     */
    private void showSeatAndAccount() {
        ordinarySeatEdit.setVisibility(View.VISIBLE);
        ordinaryAccountEdit.setVisibility(View.VISIBLE);
    }

    private void hideSeatAndAccount() {
        ordinarySeatEdit.setVisibility(View.GONE);
        ordinaryAccountEdit.setVisibility(View.GONE);
    }

    @Override
    public void receive(QuoteBase quote) {
        if (quote instanceof TableQuote) {
            TableQuote tableQuote = (TableQuote) quote;
            Message msg = new Message();
            msg.what = UPDATE_CTRL_DATA;
            msg.obj = tableQuote;
            messageHandler.sendMessage(msg);
        }
        else if (quote instanceof NamedItem) {
            NamedItem errItem = (NamedItem) quote;
            Message msg = new Message();
            msg.what = UPDATE_TEXT_DATA;
            msg.obj = errItem;
            messageHandler.sendMessage(msg);
        }
        else if (quote instanceof DataTable) {
            DataTable errItem = (DataTable) quote;
            Message msg = new Message();
            msg.what = 7;
            msg.obj = errItem;
            messageHandler.sendMessage(msg);
        }
    }

    @Override
    public void onBackground() {
        activateView(null);
    }

    /**
     * Fills the form from a query response. Each field is read by its control id, a literal "null"
     * clears the view, and the seat and account fields use only the second line of their value.
     * Visibility changes go through messageHandler instead of being made directly.
     */
    private void handleQueryResponse(TableQuote data) {
        if (data != null) {

            if (MiddlewareProxy.getSettingsStore().getInt("is_gzzq", 0) == 1) {
                if (accountType == 2) {
                    accountLabel = "信用账户:";
                }
            }

            // what stays 0 only if field 2108 is non-empty but splits into no lines.
            Message msg = new Message();
            String strValue;

            // 普通账户
            strValue = data.getStringValue(2108);
            // A non-empty account list shows its first line and hides the seat and account inputs;
            // an absent one shows them for manual entry.
            if (strValue != null && !"".equals(strValue)) {
                strValue = strValue.trim();
                accountLines = strValue.split("\n");
                if (accountLines != null && accountLines.length > 0) {
                    ordinaryAccountText.setText(accountLabel + accountLines[0]);

                    msg.what = HIDE_TWO_EDITTEXT;
                }
            }
            else {
                msg.what = SHOW_TWO_EDITTEXT;
            }
            messageHandler.sendMessage(msg);

            // 股票名称
            strValue = data.getStringValue(2103);
            if (strValue != null && !strValue.equals("")) {
                strValue = strValue.trim();
                if ("null".equals(strValue)) {
                    stockNameText.setText("");
                }
                else {
                    stockNameText.setText(strValue);
                }
            }

            // 归还数量
            strValue = data.getStringValue(2111);
            if (strValue != null && !strValue.equals("")) {
                strValue = strValue.trim();
                if ("null".equals(strValue)) {
                    returnQuantityEdit.setText("");
                }
                else {
                    returnQuantityEdit.setText(strValue);
                }
            }

            // 普通账户的交易所席位
            strValue = data.getStringValue(36640);
            if (strValue != null && !strValue.equals("")) {
                String[] lines = strValue.split("\n");
                // A one-line value leaves the seat input unchanged.
                if (lines != null && lines.length > 1) {
                    String temp = lines[1];
                    if ("null".equals(temp)) {
                        ordinarySeatEdit.setText("");
                    }
                    else {
                        ordinarySeatEdit.setText(temp);
                    }
                }
            }

            // 普通账户的股东账户
            strValue = data.getStringValue(36641);
            if (strValue != null && !strValue.equals("")) {
                String[] lines = strValue.split("\n");
                if (lines != null && lines.length > 1) {
                    String temp = lines[1];
                    if ("null".equals(temp)) {
                        ordinaryAccountEdit.setText("");
                    }
                    else {
                        ordinaryAccountEdit.setText(temp);
                    }
                }
            }
            // With a credit account and useQueryRate, the charge comes from the second line of
            // field 36650, and a literal "null" falls back to the stock list. If that field is
            // missing or has one line, the charge text is left as it was.
            if (accountType == 2 && useQueryRate) { // 信用账户
                // 划出划入费
                strValue = data.getStringValue(36650);
                if (strValue != null && !strValue.equals("")) {
                    String[] lines = strValue.split("\n");
                    if (lines != null && lines.length > 1) {
                        String temp = lines[1];
                        if ("null".equals(temp)) {
                            getDbphcslFromList();
                        }
                        else {
                            chargeAmountText.setText(temp);
                        }
                    }
                }
            }
            else {
                getDbphcslFromList();
            }
        }
    }

    /**
     * 从查询股票列表中获取划出划入费
     */
    private void getDbphcslFromList() {
        // Example: with is_guojin on, "12.75" becomes "12" by truncation; a value that cannot be
        // parsed is shown unchanged.
        if (selectedStock != null) {
            String charge = selectedStock.chargeAmount;

            if (MiddlewareProxy.getSettingsStore().getInt("is_guojin", 0) == ConfigStore.ON) { // 划出划入费取整数
                try {
                    int c = (int) Double.parseDouble(charge);
                    charge = c + "";
                }
                catch (Exception e) {
                }
            }
            chargeAmountText.setText(charge);
        }
        else {
            chargeAmountText.setText("0");
        }
    }

    /**
     * 处理业务查询返回的报错信息
     *
     * @param item
     */
    private void handleErrorResponse(NamedItem item) {
        // 3016 and 3020 open a confirm dialog with status 1960 or 1962, 3051 opens the system info
        // dialog, and any other code is shown as a text message with that code as textId.
        int errorCode = item.getPriority();
        if (3016 == errorCode) {// 融资融券
            showConfirmDialog(item, 1960);
        }
        else if (3020 == errorCode) {
            showConfirmDialog(item, 1962);
        }
        else if (item.getPriority() == 3051) {// 错误信息弹框进行显示
            showErrorDialog(item);
        }
        else {
            showTextMessage(item.getPriority(), item.getTitle(), item.getSubtitle());
        }
    }

    private void requestLogin() {
        // Posts the login-first message for the UI, then sends request 2602 without a progress
        // indicator.
        Message msg = new Message();
        msg.what = HANDLER_LOGIN_FIRST;
        messageHandler.sendMessage(msg);
        RequestMessage request = new RequestMessage(0, 2602);
        request.setShowProgress(false);
        MiddlewareProxy.dispatchRequest(request);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false lets the normal touch handling of the view go on after focus is
        // requested.
        if (v == stockCodeEdit) {
            stockCodeEdit.requestFocus();
        }
        return false;
    }

    /**
     * 显示系统信息对话框
     *
     * @param item
     */
    private void showErrorDialog(NamedItem item) {
        if (item != null) {
            String subObject = item.getSubtitle();
            // A null subtitle shows as an empty message.
            String subTitle = subObject == null ? "" : subObject.toString();

            Dialog errorDialog = DialogFactory.createDialog(getContext(), getResources().getString(R.string.system_info), subTitle, "确定");
            Button okButton = (Button) errorDialog.findViewById(R.id.ok_btn);
            // The OK button is wired with both this view and the dialog, so the listener can close
            // the dialog and call back.
            okButton.setOnClickListener(new DbpDialogOkListener(this, errorDialog));
            errorDialog.show();
        }
    }

    public void showTextMessage(int textId, CharSequence title, CharSequence content) {
        // View.post runs the message on the UI thread, so response handling can call this from any
        // thread.
        post(new TextMessageRunnable(this, title, content, textId));
    }

    public void showConfirmDialog(NamedItem item, int status) {
        String title = item.getTitle();
        String subTitle = item.getSubtitle();
        // Skipped only when both title and subtitle are null.
        if (title != null || subTitle != null) {
            post(new DbpConfirmDialogRunnable(this, title, subTitle, status));
        }
    }

    private int getInstanceId() {
        int id = -1;
        try {
            // Registers on every call; on failure it returns -1 instead of the stored instanceId.
            id = InstanceRegistry.register(this);
        } catch (RequestException e) {
            e.printStackTrace();
        }
        return id;
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void onActivity() {
    }

    /**
     * 根据小数位数来格式化数据，位数为3时原样返回
     *
     * @param data
     * @param dec
     * @return
     */
    private String formatDecimals(String data, int dec) {
        // Keeps dec digits after the point and pads whole numbers. Examples: ("12.34567", 2) gives
        // "12.34", ("12", 2) gives "12.00", and a leading point as in ".5" gives "0.00". With dec
        // 3 the input is returned unchanged.
        if (data == null || dec == 3) {
            return data;
        }
        int index = data.indexOf(".");
        if (index > 0) {
            StringBuffer dataBuffer = new StringBuffer();
            dataBuffer.append(data.substring(0, index + dec + 1));
            data = dataBuffer.toString();
        }
        else if (index < 0) {
            StringBuffer dataBuffer = new StringBuffer();
            dataBuffer.append(data).append(".");
            for (int i = 0; i < dec; i++) {
                dataBuffer.append("0");
            }
            data = dataBuffer.toString();
        }
        else {
            StringBuffer dataBuffer = new StringBuffer();
            dataBuffer.append("0.");
            for (int i = 0; i < dec; i++) {
                dataBuffer.append("0");
            }
            data = dataBuffer.toString();
        }
        return data;
    }

    /**
     * 更新利率控件显示
     *
     * @param data
     */
    private void updateRate(TableQuote data) {
        // The rate is the second line of field 36648; a missing or one-line field leaves the
        // display as it was.
        String tmp = data.getStringValue(36648);
        if (tmp == null) {
            return;
        }
        String[] result = tmp.split("\n");
        if (result == null || result.length <= 1) {
            return;
        }
        String today_hcsl = result[1];
        // With 3 decimals formatDecimals returns the value unchanged, so the text passes through
        // as is.
        today_hcsl = formatDecimals(today_hcsl, 3);
        if ("".equals(today_hcsl) || today_hcsl == null) {
            return;
        }
        double todayHcsl = -1;
        // A trailing percent sign is removed before parsing and added back for display, so "180%"
        // parses as 180 and shows as "180%".
        if ("%".equals(today_hcsl.substring(today_hcsl.length() - 1))) {
            today_hcsl = today_hcsl.substring(0, today_hcsl.length() - 1);
        }
        try {
            todayHcsl = Double.parseDouble(today_hcsl);
        } catch (Exception e) {
        }
        if (rateText != null) {
            rateText.setText(today_hcsl + "%");
            // A value that cannot be parsed keeps -1 and is shown red. Up to 150 is red, above 150
            // up to 300 black, and above 300 a fixed ARGB colour.
            if (todayHcsl <= 150) {
                rateText.setTextColor(Color.RED);
            }
            else if (todayHcsl > 150 && todayHcsl <= 300) {
                rateText.setTextColor(Color.BLACK);
            }
            else if (todayHcsl > 300) {
                rateText.setTextColor(0xff02e2f4);
            }
        }
    }

    @Override
    public void notifySelectStock(StockInfo stockinfo) {
        // stockinfo must be non-null; the handler gets its name under CLEAR_DATA, and the object
        // is kept for the charge lookup.
        this.selectedStock = stockinfo;
        Message msg = new Message();
        msg.what = CLEAR_DATA;
        msg.obj = stockinfo.name;
        messageHandler.sendMessage(msg);
    }

    @Override
    public void notifySelectItem(int pos) {
    }

    // 供辅助类访问内部状态
    public static int callActivateView(RzrqDbpTransaction transaction, View view) {
        return transaction.activateView(view);
    }

    public static EditText getStockCodeEdit(RzrqDbpTransaction transaction) {
        return transaction.stockCodeEdit;
    }

    /**
     * Returns the price it stores so callers can chain the value.
     */
    public static String setPrice(RzrqDbpTransaction transaction, String price) {
        transaction.price = price;
        return price;
    }

    public static void callHandleQueryResponse(RzrqDbpTransaction transaction, TableQuote data) {
        transaction.handleQueryResponse(data);
    }

    public static void callHandleErrorResponse(RzrqDbpTransaction transaction, NamedItem item) {
        transaction.handleErrorResponse(item);
    }

    /**
     * Returns the value it stores.
     */
    public static boolean setSuspended(RzrqDbpTransaction transaction, boolean suspended) {
        transaction.suspended = suspended;
        return suspended;
    }

    public static void callUpdateRate(RzrqDbpTransaction transaction, TableQuote data) {
        transaction.updateRate(data);
    }

    public static boolean isSuspended(RzrqDbpTransaction transaction) {
        return transaction.suspended;
    }

    public static int getAccountType(RzrqDbpTransaction transaction) {
        return transaction.accountType;
    }

    /**
     * Registers again through getInstanceId, unlike getRegisteredInstanceId, which returns the id
     * kept from bindViews.
     */
    public static int getInstanceIdOf(RzrqDbpTransaction transaction) {
        return transaction.getInstanceId();
    }

    public static int getRegisteredInstanceId(RzrqDbpTransaction transaction) {
        return transaction.instanceId;
    }

    public static RateQueryComponent getRateComponent(RzrqDbpTransaction transaction) {
        return transaction.rateComponent;
    }

    public static DbpMessageHandler getMessageHandler(RzrqDbpTransaction transaction) {
        return transaction.messageHandler;
    }

    public static TextView getStockNameText(RzrqDbpTransaction transaction) {
        return transaction.stockNameText;
    }

    public static EditText getReturnQuantityEdit(RzrqDbpTransaction transaction) {
        return transaction.returnQuantityEdit;
    }

    public static EditText getOrdinarySeatEdit(RzrqDbpTransaction transaction) {
        return transaction.ordinarySeatEdit;
    }

    public static EditText getOrdinaryAccountEdit(RzrqDbpTransaction transaction) {
        return transaction.ordinaryAccountEdit;
    }

    public static TextView getOrdinaryAccountText(RzrqDbpTransaction transaction) {
        return transaction.ordinaryAccountText;
    }

    public static TextView getChargeAmountText(RzrqDbpTransaction transaction) {
        return transaction.chargeAmountText;
    }

    public static void callHideSeatAndAccount(RzrqDbpTransaction transaction) {
        transaction.hideSeatAndAccount();
    }

    public static void callShowSeatAndAccount(RzrqDbpTransaction transaction) {
        transaction.showSeatAndAccount();
    }

    public static RzrqChicangListComponent getHoldingListComponent(RzrqDbpTransaction transaction) {
        return transaction.holdingListComponent;
    }

}
