/*
 * Implements the margin-account repayment page, which has two modes: repaying debt with an amount
 * of money, or returning borrowed securities by stock code and quantity. A type 5 runtime
 * parameter picks the mode by page id, and the zjhqMode flag then decides the title, the request
 * that request() sends and which controls setCtrlStruct fills. Replies from the middleware arrive
 * in receive() and are passed as messages to a ZjhkHandler instead of being applied to views
 * there. Each input field is paired with a custom keyboard cell in focusItems. onBackground
 * releases those cells and onForeground rebuilds them, so the two calls must stay paired. The
 * static accessors at the end expose private state and steps to the page's helper classes, which
 * share the same handler and fields.
 */
package com.evtanix.android.weituo.component.rzrq;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.optimize.AccountManager;
import com.evtanix.optimize.BackEvent;
import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.ConfigStore;
import com.evtanix.optimize.DataCell;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.DataTable;
import com.evtanix.optimize.DialogFactory;
import com.evtanix.optimize.FocusItem;
import com.evtanix.optimize.ImeActionListener;
import com.evtanix.optimize.InnerTableListener;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.KeyboardHelper;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.MsgDialogOkListener;
import com.evtanix.optimize.NamedItem;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.ResultDialogOkListener;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.RzrqZjhqRequester;
import com.evtanix.optimize.SearchLayoutAnimationListener;
import com.evtanix.optimize.SelfStockSearchLogAdapter;
import com.evtanix.optimize.ZjhkConfirmRunnable;
import com.evtanix.optimize.StockCodeTextWatcher;
import com.evtanix.optimize.StockInfo;
import com.evtanix.optimize.StockListAdapter2;
import com.evtanix.optimize.StringUtils;
import com.evtanix.optimize.SystemInfoDialogOkListener;
import com.evtanix.optimize.TableQuote;
import com.evtanix.optimize.TitleBarViewFactory;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.optimize.ValueWrapFilter;
import com.evtanix.optimize.ViewFocusRunnable;
import com.evtanix.optimize.WeituoQueryClickListener;
import com.evtanix.optimize.ZjhkHandler;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The page is a LinearLayout that acts as its own listener for clicks, focus, keys, touches, list
 * items, radio changes, IME actions and data replies. It is built from XML, so its views are bound
 * in onFinishInflate and not in the constructors.
 */
public class RzrqZjhk extends LinearLayout implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener, View.OnTouchListener, AdapterView.OnItemClickListener, KeyboardHelper, PageComponent, RadioGroup.OnCheckedChangeListener, ComponentContainer, DataReceiver, ImeActionListener, ValueWrapFilter, InnerTableListener {
    private static final int LEAVING_CONTENT = 1;
    private static final int ON_CTRL_REQUEST = 2;
    private static final int ON_UI_REQUEST = 3;
    private static final int ON_TRADE_LIMIT = 4;
    private static final int SELECT_STOCK = 5;
    private static final int ON_STOCK_SEARCH_DATA_REQUEST = 7;
    private static final int ON_PARSING_ERROR = 9;
    //页面id
    private static final int PAGEID_ZJHK = 2655;
    private static final int PAGEID_ZJHQ = 2681;
    private final int[] ctrlIds = {2103, 2131, 3664, 2128, 3642, 3663, 2143,3668};

    private boolean zjhqMode = false;// 是否为“买券还券、现金还券”模式，false为现金还款模式

    private LinearLayout upHkLayout;
    private LinearLayout upHqLayout;
    private LinearLayout zjhqListLayout;
    private LinearLayout zjhqNormalLayout;
    private LinearLayout searchCodeLayout;

    private Button zjhkButton;// 还款
    private Button zjhqButton;// 还券
    private Button backButton;// 返回
    private Button maxAmountButton;// 申请最大还款金额


    private TextView naviTitleText=null;

    private TextView debtSumMoneyText;// 负债总额
    private TextView debtSumInterestText;// 负债总利息
    private TextView availableBalanceText;// 可用余额
    private TextView availableAmountText;// 可用数量
    private TextView debtAmountText;// 负债数量
    private TextView debtNeedText;
    private TextView stockNameText;// 证券名称

    private EditText agreementNumEdit;// 合约编号
    private EditText zjhkAmountEdit;// 还款金额
    private EditText quantityEdit;// 还券数量

    private AutoCompleteTextView stockCodeEdit;// 证券代码

    private RadioGroup zjhkRadioGroup;
    private LinearLayout fzMoneyLayout;// 负债金额
    private TextView fzMoneyText;
    private TextView fzInterestText;
    private LinearLayout zjhkListLayout;
    private RzrqDebtQueryPage debtQueryPage;// 负债查询
    private RzrqWeituoRecord stockListRecord;

    private StockListAdapter2 stockSuggestAdapter;// 列表下拉提示
    private Animation pushLeftOutAnim;
    private SelfStockSearchLogAdapter historyAdapter;
    private ListView historyListView;// 搜索历史列表

    /**
     * Created in initViews and cleared in onRemove. setCachedValueMap can swap in another map, and
     * onRemove then clears whichever map is current at that time.
     */
    private HashMap<String, Integer> cachedValueMap;
    /**
     * Reset to false whenever a stock is chosen through notifySelectColumn or a type 0 runtime
     * parameter. Helpers read and set it through the static accessors.
     */
    private boolean selectionPending = false;
    private String stockCode;
    /**
     * Tracks the radio group. When it is true, the repay request carries the agreement number as a
     * second control.
     */
    private boolean byStockChecked = false;
    /**
     * Stores the title of the latest reply. showResultDialog reads this field for the dialog
     * title, whatever title argument it is given.
     */
    private String promptText;
    private String replyText;

    private String[] columnNames;
    private String[] columnValues;
    private String selectedValue;

    private ArrayList<FocusItem> focusItems;
    private boolean inputActive = false;
    private String lastSearchText;// 记录上个搜索字符串

    private RzrqZjhqRequester zjhqRequester;
    private RelativeLayout fzTotalLayout;
    private RelativeLayout repayAmountLayout;

    private ZjhkHandler handler;

    public RzrqZjhk(Context context) {
        super(context);
    }

    public RzrqZjhk(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Opens the keyboard cell of the item whose view is v and hides the cells of all other items.
     * It returns the index of the last item whose cell had to be hidden, or -1 if none was
     * showing. Passing null matches no item, so the call just closes any open panel. This is how
     * hideSoftKeyboard, onKey and the touch handlers use it. Example: with the amount panel open,
     * checkFocusedView(null) hides it and returns 1.
     */
    private int checkFocusedView(View v) {
        int position = -1;
        if (focusItems != null && focusItems.size() > 0) {
            for (int i = 0; i < focusItems.size(); i++) {
                FocusItem item = focusItems.get(i);
                if (item == null)
                    continue;
                DataCell m = item.keyboard;
                if (m == null)
                    continue;
                if (item.view == v) {
                    // The focus request is posted so that it runs after the current event
                    // finishes, not during it.
                    post(new ViewFocusRunnable(this,v));
                    openInputPanel(m);
                    // Before Ice Cream Sandwich, setting the raw input type to TYPE_NULL stops the
                    // system soft keyboard from appearing on top of the custom keyboard cell.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        if (v instanceof AutoCompleteTextView) {
                            ((AutoCompleteTextView) v).setRawInputType(InputType.TYPE_NULL);
                        } else if (v instanceof EditText) {
                            ((EditText) v).setRawInputType(InputType.TYPE_NULL);
                        }
                    }
                } else {
                    // Only cells that were actually showing count toward the returned index. A
                    // hidden cell leaves the position unchanged.
                    if (closeInputIfShown(m)) {
                        position = item.index;
                    }
                }
            }
        }
        return position;
    }

    /**
     * Looks up and wires every view, reads two settings switches, and creates the adapters,
     * handler, keyboard cells and requester. The order matters: initFocusItems needs the edit
     * texts that are bound above it, and onRemove expects zjhqRequester and cachedValueMap to
     * exist.
     */
    private void initViews() {
        upHkLayout = (LinearLayout) findViewById(R.id.up_hk_layout);
        upHqLayout = (LinearLayout) findViewById(R.id.up_hq_layout);
        zjhqListLayout = (LinearLayout) findViewById(R.id.zjhq_list_layout);
        zjhqNormalLayout = (LinearLayout) findViewById(R.id.zjhq_normal_layout);
        searchCodeLayout = (LinearLayout) findViewById(R.id.search_code_layout);
        backButton = (Button) findViewById(R.id.btnFh);
        backButton.setOnClickListener(this);

        maxAmountButton = (Button) findViewById(R.id.btn_zjhk_sqzje);
        maxAmountButton.setOnClickListener(this);
        zjhkButton = (Button) findViewById(R.id.btn_zjhk);
        zjhkButton.setOnClickListener(this);
        zjhqButton = (Button) findViewById(R.id.btn_zjhq);
        zjhqButton.setOnClickListener(this);
        debtNeedText = (TextView) findViewById(R.id.debt_need_sjje_tv);
        naviTitleText = (TextView)findViewById(R.id.rzrq_zjhk_navi_title);
        debtSumMoneyText = (TextView) findViewById(R.id.debt_sum_money_tv);
        debtSumInterestText = (TextView) findViewById(R.id.debt_sum_interest_tv);
        availableBalanceText = (TextView) findViewById(R.id.available_balance_tv);
        debtAmountText = (TextView) findViewById(R.id.debt_amount_tv);
        availableAmountText = (TextView) findViewById(R.id.avaliable_amount_tv);
        stockNameText = (TextView) findViewById(R.id.stock_name_tv);
        stockListRecord = (RzrqWeituoRecord) findViewById(R.id.rqwch_stock_list);
        // stockListRecord is the only looked-up view that is checked for null here. Every other
        // view is assumed to be present in the layout.
        if(stockListRecord!=null){
            stockListRecord.setInnerTableListener(this);
            stockListRecord.setInZJHQPage(true);
        }
        agreementNumEdit = (EditText) findViewById(R.id.agreement_num);
        // The agreement number is never typed in directly. It is disabled and is only filled in or
        // cleared in code.
        agreementNumEdit.setEnabled(false);
        agreementNumEdit.setOnFocusChangeListener(this);
        zjhkAmountEdit = (EditText) findViewById(R.id.et_zjhk);
        zjhkAmountEdit.setOnClickListener(this);
        zjhkAmountEdit.setOnKeyListener(this);
        zjhkAmountEdit.setOnFocusChangeListener(this);
        quantityEdit = (EditText) findViewById(R.id.et_zjhq_hqsl);
        quantityEdit.setOnClickListener(this);
        quantityEdit.setOnKeyListener(this);
        quantityEdit.setOnFocusChangeListener(this);
        stockCodeEdit = (AutoCompleteTextView) findViewById(R.id.et_zjhq_zqdm);
        stockCodeEdit.setOnTouchListener(this);
        stockCodeEdit.setOnItemClickListener(this);
        stockCodeEdit.setOnKeyListener(this);
        stockCodeEdit.setOnClickListener(this);
        stockCodeEdit.setOnFocusChangeListener(this);
        stockCodeEdit.addTextChangedListener(new StockCodeTextWatcher(this));
        fzTotalLayout = (RelativeLayout)findViewById(R.id.layout_fzze);
        repayAmountLayout = (RelativeLayout)findViewById(R.id.layout_xhkje);

        // When this switch is ON, the layout_xhkje row replaces the layout_fzze row. With the
        // default value 0, the XML visibility of both rows is kept.
        if(MiddlewareProxy.getSettingsStore().getInt("rzrq_zjhk_is_show_zhongtou",0) == ConfigStore.ON) {
            repayAmountLayout.setVisibility(VISIBLE);
            fzTotalLayout.setVisibility(GONE);
        }
        // The suggestion adapter starts with no cursor and has its history turned off. Recent
        // searches are shown separately in historyListView, which is fed from getSearchLogCursor.
        stockSuggestAdapter = new StockListAdapter2(getContext(), null, true);
        stockSuggestAdapter.setShowHistory(false);
        stockSuggestAdapter.setKeyboardController(this);
        stockCodeEdit.setAdapter(stockSuggestAdapter);

        historyListView = (ListView) findViewById(R.id.history_listView);
        Cursor cursor = getSearchLogCursor();
        historyAdapter = new SelfStockSearchLogAdapter(getContext(), cursor);
        historyListView.setAdapter(historyAdapter);
        historyListView.setOnItemClickListener(this);
        historyListView.setOnTouchListener(this);
        pushLeftOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.push_left_out);
        // The handler must exist before any reply can arrive, because receive, parseRuntimeParam
        // and the click handlers all post to it.
        handler = new ZjhkHandler(this);
        initFocusItems();
        zjhkRadioGroup = (RadioGroup) findViewById(R.id.zjhk_radiogroup);
        zjhkRadioGroup.setOnCheckedChangeListener(this);
        // The default here is ON, so unless the setting is explicitly changed the radio group
        // stays hidden. byStockChecked then stays false, and repayment is by amount only.
        if(MiddlewareProxy.getSettingsStore().getInt("rzrq_zjhk_is_show_abhk",ConfigStore.ON)==ConfigStore.ON){
            zjhkRadioGroup.setVisibility(GONE);
        }
        fzMoneyLayout = (LinearLayout) findViewById(R.id.fz_money_and_interest);
        zjhkListLayout = (LinearLayout) findViewById(R.id.zjhk_list_layout);
        debtQueryPage = (RzrqDebtQueryPage) findViewById(R.id.rzfzmx_stock_list);
        // 2681 is the same value as PAGEID_ZJHQ.
        debtQueryPage.setTableModel(2681);
        zjhqRequester = new RzrqZjhqRequester(this);
        fzMoneyText = (TextView) findViewById(R.id.fz_money_tv);
        fzInterestText = (TextView) findViewById(R.id.fz_interest_tv);
        cachedValueMap = new HashMap<>();
    }

    /**
     * Handles a column tap in an inner table. It stores the matching entry of columnValues as
     * selectedValue and posts SELECT_STOCK with the column name, but only when that name is
     * non-empty.
     */
    @Override
    public void notifySelectColumn(int col) {
        selectionPending = false;
        String value = columnNames[col];
        if (columnValues != null && columnValues.length >= col) {
            selectedValue = columnValues[col];
        }
        if (value != null && !"".equals(value)) {
            Message msg = new Message();
            msg.what = SELECT_STOCK;
            msg.obj = value;
            handler.sendMessage(msg);
        }
    }

    /**
     * Queries record set 10 through MiddlewareProxy. The cursor feeds the search-history list and
     * is requeried after each stock pick.
     */
    public Cursor getSearchLogCursor() {
        return MiddlewareProxy.queryRecord(10);
    }

    @Override
    public void unlock() {
    }

    /**
     * Unregisters the instance id obtained in getInstanceId, releases the agreement requester and
     * detaches the inner-table listener. The requester is set to null, so a later resetForm or
     * radio change would no longer find it.
     */
    @Override
    public void onRemove() {
        InstanceRegistry.unregister(this);
        if(zjhqRequester != null) {
            zjhqRequester.release();
            zjhqRequester = null;
        }
        cachedValueMap.clear();
        if(stockListRecord!=null) {
            stockListRecord.removeInnerTableListener();
        }
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void lock() {
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    /**
     * A type 5 parameter carries a page id. 2681 switches on securities-repay mode, 2655 switches
     * it off, and in both cases LEAVING_CONTENT is handled. Any other id only clears the mode. A
     * type 0 parameter carries a stock code, forces securities-repay mode and posts SELECT_STOCK
     * with that code.
     */
    @Override
    public void parseRuntimeParam(RuntimeParam params) {
        if (params == null)
            return;
        int type = params.getType();
        if (type == 5) {
            if (PAGEID_ZJHK == (Integer) params.getValue() || PAGEID_ZJHQ == (Integer) params.getValue()) {
                zjhqMode = PAGEID_ZJHQ == (Integer) params.getValue();
                Message message = new Message();
                message.what = LEAVING_CONTENT;
                // handleMessage is called directly, so LEAVING_CONTENT runs at once on the calling
                // thread instead of being queued behind other messages.
                handler.handleMessage(message);
            }else{
                zjhqMode = false;
            }
        }
        if (type == 0) {
            selectionPending = false;
            zjhqMode = true;
            String stockCode = (String) params.getValue();
            Message msg = new Message();
            msg.what = SELECT_STOCK;
            msg.obj = stockCode;
            handler.sendMessage(msg);
        }
    }

    /**
     * Shows the cell only if it is hidden, so repeated focus events do not show it again.
     */
    private void openInputPanel(DataCell m) {
        if (!m.isShowing()) {
            m.show(true, this.getContext());
        }
    }

    /**
     * Returns whether a panel was actually closed. checkFocusedView relies on this to report which
     * field had an open keyboard.
     */
    private boolean closeInputIfShown(DataCell m) {
        boolean returnValue = false;
        if (m.isShowing()) {
            m.hide();
            returnValue = true;
        }
        return returnValue;
    }

    /**
     * Rebuilds the four field and keyboard pairs from scratch. The indexes are 0 for the stock
     * code, 1 for the amount, 2 for the quantity and 3 for the agreement number. Clearing the list
     * first means that calling this again from onForeground replaces the cells that onBackground
     * released, instead of adding more.
     */
    private void initFocusItems() {
        if (focusItems == null) {
            focusItems = new ArrayList<FocusItem>();
        }
        focusItems.clear();
        // Only the stock-code cell gets the IME action listener, so onImeAction can fire only from
        // the stock-code keyboard.
        DataCell cell0 = new DataCell(getContext(), 0);
        cell0.setImeActionListener((ImeActionListener) this);
        cell0.attachView(stockCodeEdit);
        FocusItem item = new FocusItem(this, null);
        item.view = stockCodeEdit;
        item.keyboard = cell0;
        item.index = 0;
        focusItems.add(item);

        DataCell m = new DataCell(getContext(), 1);
        m.attachView(zjhkAmountEdit);
        item = new FocusItem(this, null);
        item.view = zjhkAmountEdit;
        item.keyboard = m;
        item.index = 1;
        focusItems.add(item);
        m = new DataCell(getContext(), 2);
        m.attachView(quantityEdit);
        item = new FocusItem(this, null);
        item.view = quantityEdit;
        item.index = 2;
        item.keyboard = m;
        focusItems.add(item);
        // The agreement number uses the same cell type, 2, as the quantity field.
        m = new DataCell(getContext(), 2);
        m.attachView(agreementNumEdit);
        item = new FocusItem(this,null);
        item.view = agreementNumEdit;
        item.index = 3;
        item.keyboard= m;
        focusItems.add(item);
    }

    /**
     * Hides and then releases every keyboard cell. After this the cells cannot be reused until
     * initFocusItems builds new ones. Both onBackground and the back button call it.
     */
    private void releaseFocusItems() {
        if (focusItems != null && focusItems.size() > 0) {
            for (int i = 0; i < focusItems.size(); i++) {
                FocusItem item = focusItems.get(i);
                if (item == null)
                    continue;

                DataCell m = item.keyboard;
                if (m == null)
                    continue;

                m.hide();
                m.release();
            }
        }
    }

    /**
     * Hides every keyboard cell without releasing it. The submit buttons call this so that no
     * panel covers the dialogs that follow.
     */
    private void hideAllInputs() {
        if (focusItems != null && focusItems.size() > 0) {
            for (int i = 0; i < focusItems.size(); i++) {
                FocusItem item = focusItems.get(i);
                if (item == null)
                    continue;

                DataCell m = item.keyboard;
                if (m == null)
                    continue;
                m.hide();
            }
        }
    }

    /**
     * Closes any open keyboard first, then posts the text with the given message code. A null text
     * only closes the keyboard.
     */
    protected void relayTextMessage(String stockStr, int tag) {
        checkFocusedView(null);
        if (stockStr != null) {
            Message m = new Message();
            m.what = tag;
            m.obj = stockStr;
            handler.sendMessage(m);
        }
    }

    /**
     * Registers this page each time it is called and returns the id used to route replies. If
     * registration throws, the exception is printed and -1 is returned. Every request call goes
     * through this method.
     */
    private int getInstanceId(){
        int iid = -1;
        try {
            iid = InstanceRegistry.register(this);
        } catch (RequestException e) {
            e.printStackTrace();
        }
        return iid;
    }

    /**
     * In securities-repay mode the title bar gets a right-hand "委托查询" text button with a
     * WeituoQueryClickListener. Cash-repay mode shows only the title.
     */
    @Override
    public TitleStruct getTitleStruct() {
        TitleStruct titleStruct;
        if(zjhqMode){
            titleStruct = new TitleStruct();
            titleStruct.setTitle(getContext().getResources().getString(R.string.rzrq_zjhq));
            View view = TitleBarViewFactory.createTextButton(getContext(),"委托查询");
            titleStruct.setRightView(view);
            view.setOnClickListener(new WeituoQueryClickListener(this));
        }else{
            titleStruct = new TitleStruct();
            titleStruct.setTitle(getContext().getResources().getString(R.string.rzrq_zjhk));
        }
        return titleStruct;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    /**
     * Only closes the custom keyboard panels. It always reports false to the caller.
     */
    @Override
    public boolean hideSoftKeyboard() {
        checkFocusedView(null);
        return false;
    }

    @Override
    public void onActivity() {
    }

    /**
     * The cells are released here, and onForeground builds new ones. Without that pairing the
     * fields would come back with released keyboards.
     */
    @Override
    public void onBackground() {
        releaseFocusItems();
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

    /**
     * The views are bound before the superclass call, and nothing is bound in the constructors.
     */
    @Override
    protected void onFinishInflate() {
        initViews();
        super.onFinishInflate();
    }

    /**
     * Rebuilds the keyboard cells. In securities-repay mode it also refreshes the stock list
     * through stockListRecord.request().
     */
    @Override
    public void onForeground() {
        initFocusItems();
        if(zjhqMode){
               stockListRecord.request();
        }
    }

    /**
     * Chooses how to present a reply by its id. Ids 3004 and 3006 show a result dialog. 3016 and
     * 3020 show a confirmation with dialog types 1967 and 1969. 3051 shows a system-info dialog.
     * Any other id first sends empty message 8 to the handler and then shows a result dialog.
     */
    private void dispatchReply(NamedItem item) {
        switch (item.getId()) {
            case 3004:
            case 3006: {
                promptText = item.getTitle();
                replyText = item.getSubtitle();
                showResultDialog(promptText, replyText);
            }
            break;
            case 3016: {
                showDialog(item, 1967);
            }
            break;
            case 3020: {
                showDialog(item, 1969);
            }
            break;
            case 3051: {
                showSystemInfoDialog(item);
            }
            break;
            default: {
                handler.sendEmptyMessage(8);
                promptText = item.getTitle();
                replyText = item.getSubtitle();
                showResultDialog(promptText, replyText);
            }
            break;
        }
    }

    /**
     * Posts ON_TRADE_LIMIT to the handler first, then sends request 2602 with the waiting
     * indicator turned off. request() calls this when the current account is not logged in.
     */
    private void requestTradeLimit() {
        Message msg = new Message();
        msg.what = ON_TRADE_LIMIT;
        handler.sendMessage(msg);
        RequestMessage rm = new RequestMessage(0,2602);
        rm.setShowWaiting(false);
        MiddlewareProxy.sendRequest(rm);
    }

    /**
     * A null subtitle is shown as an empty message. A null item shows nothing at all.
     */
    private void showSystemInfoDialog(NamedItem item) {
        if (item != null) {
            String subTitle = item.getSubtitle();
            final Dialog dialog = DialogFactory.createOkDialog(getContext(), getResources().getString(R.string.system_info), subTitle == null ? "" : subTitle.toString(), "确定");
            Button okBtn = (Button) dialog.findViewById(R.id.ok_btn);
            okBtn.setOnClickListener(new SystemInfoDialogOkListener(this,dialog));
            dialog.show();
        }
    }

    // The dialog title is always taken from the last reply title
    private void showResultDialog(String title, String content) {
        String okButton = getResources().getString(R.string.button_ok);
        final Dialog dialog = DialogFactory.createOkDialog(getContext(), promptText == null ? "" : promptText.toString(), content == null ? "" : content.toString(), okButton);
        Button okBtn = (Button) dialog.findViewById(R.id.ok_btn);
        okBtn.setOnClickListener(new ResultDialogOkListener(this,dialog));
        dialog.show();
    }


    @Override
    public void requestHelp(QuoteBase data) {
    }

    /**
     * Copies control values from a table reply into the views of the current mode. Each value is
     * stored as a label and a value joined by a newline, and only the text after the first newline
     * is used. Example: "X\n1200.50" is split into two parts and "1200.50" is shown. A value with
     * no newline leaves its view unchanged. A null table is ignored.
     */
    private void setCtrlStruct(TableQuote table) {
        if (table == null) {
            return;
        }
        if (!zjhqMode) {

            String debtSumMoney = table.getCtrlData(36696);
            if (debtSumMoney != null) {
                String[] values = debtSumMoney.split("\n");
                if (values.length > 1) {
                    debtSumMoney = values[1];
                    if (debtSumMoney != null) {
                        debtSumMoneyText.setText(debtSumMoney);
                    }
                }
            }

            String debtSumInterest = table.getCtrlData(36700);
            if (debtSumInterest != null) {
                String[] values = debtSumInterest.split("\n");
                if (values.length > 1) {
                    debtSumInterest = values[1];
                    if (debtSumInterest != null) {
                        debtSumInterestText.setText(debtSumInterest);
                    }
                }
            }

            String existingFund = table.getCtrlData(36643);
            if (existingFund != null) {
                String[] values = existingFund.split("\n");
                if (values.length > 1) {
                    existingFund = values[1];
                    if (existingFund != null) {
                        availableBalanceText.setText(existingFund);
                    }
                }
            }

            // This runs whenever control 36643 exists. When that value had no newline, the debt
            // query page receives the raw, unsplit text.
            if (existingFund != null) {
                debtQueryPage.setValue(existingFund);
            }

            String applyLimit = table.getCtrlData(36697);
            if (applyLimit != null) {
                String[] values = applyLimit.split("\n");
                if (values.length > 1) {
                    applyLimit = values[1];
                    if (applyLimit != null) {
                        maxAmountButton.setText(applyLimit);
                        maxAmountButton.setVisibility(VISIBLE);
                    }
                }
            }

            String endAmount = table.getCtrlData(36645);
            if (endAmount != null) {
                String[] values = endAmount.split("\n");
                if (values.length > 1) {
                    endAmount = values[1];
                    // The literal text "null" is treated as a missing value, so it is not written
                    // into the amount field.
                    if (endAmount != null && !"null".equals(endAmount)) {
                        zjhkAmountEdit.setText(endAmount);
                    }
                }
            }

            String debtEndAmount = table.getCtrlData(36865);
            if (debtEndAmount != null) {
                String[] values = debtEndAmount.split("\n");
                if (values.length > 1) {
                    debtEndAmount = values[1];
                    if (debtEndAmount != null && !"null".equals(debtEndAmount)) {
                        debtNeedText.setText(debtEndAmount);
                    }
                }
            }


        } else {
            // In securities-repay mode, the value of control 2102 is only stored in the stockCode
            // field. No view is updated from it here.
            stockCode = table.getCtrlData(2102);
            if (stockCode != null) {
                String[] values = stockCode.split("\n");
                if (values.length > 1) {
                    stockCode = values[1];
                    if (stockCode != null && !"null".equals(stockCode)) {

                    }
                }
            }

            String stockName = table.getCtrlData(2103);
            if (stockName != null) {
                String[] values = stockName.split("\n");
                if (values.length > 1) {
                    stockName = values[1];
                }
                // This check sits outside the length test. A stock name with no newline is
                // therefore shown as it is, unlike the other controls.
                if (stockName != null && !"null".equals(stockName)) {
                    if (stockNameText != null) {
                        stockNameText.setText(stockName);
                    }
                }
            }

            String existingFund = table.getCtrlData(36728);
            if (existingFund != null) {
                String[] values = existingFund.split("\n");
                if (values.length > 1) {
                    existingFund = values[1];
                    if (existingFund != null) {
                        availableAmountText.setText(existingFund);
                    }
                }
            }

            String debtEndAmount = table.getCtrlData(36638);
            if (debtEndAmount != null) {
                String[] values = debtEndAmount.split("\n");
                if (values.length > 1) {
                    debtEndAmount = values[1];
                    if (debtEndAmount != null && !"null".equals(debtEndAmount)) {
                        debtAmountText.setText(debtEndAmount);
                    }
                }
            }

            String quantity = table.getCtrlData(2111);
            if (quantity != null) {
                String[] values = quantity.split("\n");
                if (values.length > 1) {
                    quantity = values[1];
                    if (quantity != null && !"null".equals(quantity)) {
                        quantityEdit.setText(quantity);
                    }
                }
            }

        }
    }

    /**
     * Routes each reply to the handler by its type. Table quotes become ON_CTRL_REQUEST, named
     * items become ON_UI_REQUEST and data tables become ON_PARSING_ERROR. Any other type, and
     * null, is dropped.
     */
    @Override
    public void receive(QuoteBase quote) {
        if (quote == null) {
            return;
        }
        if (quote instanceof TableQuote) {
            TableQuote table = (TableQuote) quote;
            Message msg = new Message();
            msg.what = ON_CTRL_REQUEST;
            msg.obj = table;
            handler.sendMessage(msg);
        } else if (quote instanceof NamedItem) {
            NamedItem namedItem = (NamedItem) quote;
            Message msg = new Message();
            msg.what = ON_UI_REQUEST;
            msg.obj = namedItem;
            handler.sendMessage(msg);
        } else if (quote instanceof DataTable) {
            DataTable dat = (DataTable) quote;
            Message msg = new Message();
            msg.what = ON_PARSING_ERROR;
            msg.obj = dat;
            handler.sendMessage(msg);
        }

    }

    /**
     * With no logged-in account, this only asks for trade limits. Cash-repay mode asks for page
     * 2604/1966 with reqctrl=5118. Securities-repay mode reloads the stock list instead.
     */
    @Override
    public void request() {
        if (!AccountManager.getInstance().getCurrentAccount().isLoggedIn()) {
            requestTradeLimit();
        } else if (!zjhqMode) {
            MiddlewareProxy.request(2604, 1966, getInstanceId(), "reqctrl=5118");
        } else {
            stockListRecord.request();
        }
    }

    @Override
    public void requestNextPage(int page) {

    }

    /**
     * Does nothing for a null info. Otherwise it passes the stock to
     * MiddlewareProxy.removeSelfStockItem and reloads the history list from a fresh cursor.
     */
    private void addSearchHistory(StockInfo info) {
        if (info != null) {
            MiddlewareProxy.removeSelfStockItem(info);
            historyAdapter.updateCursor(getSearchLogCursor());
        }
    }

    @Override
    public void notifyDialogClick(boolean leftClick, int type) {
    }

    /**
     * The dialog is posted through ZjhkConfirmRunnable, so it is created after the current call
     * returns. It is skipped only when both the title and the subtitle are null.
     */
    public void showDialog(NamedItem item, int type) {
        String title = item.getTitle();
        String subTitle = item.getSubtitle();
        if (title != null || subTitle != null) {
            post(new ZjhkConfirmRunnable(this, title, subTitle, type));
        }
    }

    /**
     * The dialog title is always the revise_notice string. A null message is shown as empty text.
     */
    public void showMsgDialog(int title, String Msg) {
        String okButton = getResources().getString(R.string.button_ok);
        final Dialog dialog = DialogFactory.createOkDialog(getContext(), getResources().getString(R.string.revise_notice), Msg == null ? "" : Msg.toString(), okButton);
        Button okBtn = (Button) dialog.findViewById(R.id.ok_btn);
        okBtn.setOnClickListener(new MsgDialogOkListener(this,dialog));
        dialog.show();
    }

    /**
     * Rejects empty text with the no-money message. Otherwise it scans for dots. Only the position
     * and the number of dots are checked, and other characters pass. Examples: ".5" fails on a
     * leading dot with notice1. "1.2.3" reaches a second dot and fails with notice2. "12.5"
     * passes.
     */
    private boolean validatePrice(String text) {
        String price = text;
        if (price == null || "".equals(price)) {
            showMsgDialog(0, getResources().getString(R.string.rzrq_text_zjhk_no_money));
            return false;
        } else {
            int index = 0;
            int indexDotRepeated = 0;
            boolean dotRepeatedError = false;
            StringBuffer sb = new StringBuffer();
            for (; index < price.length(); index++) {
                // A dot at index 0 stops the scan at once, so a leading dot reports notice1 even
                // if more dots follow.
                if (price.charAt(index) == '.') {
                    if (index == 0) {
                        sb.append(getResources().getString(R.string.weituo_price_notice1));
                        dotRepeatedError = true;
                        break;
                    } else {
                        indexDotRepeated++;
                    }
                }
                if (indexDotRepeated > 1) {
                    sb.append(getResources().getString(R.string.weituo_price_notice2));
                    dotRepeatedError = true;
                    break;
                }
            }
            if (dotRepeatedError) {
                showMsgDialog(0, sb.toString());
                return false;
            }
        }
        return true;
    }

    /**
     * Clears the cash-repay fields and reloads the page. In by-stock cash-repay mode it also
     * reloads the agreement list.
     */
    private void resetForm() {
        debtSumMoneyText.setText("");
        debtSumInterestText.setText("");
        maxAmountButton.setText("");
        zjhkAmountEdit.setText("");
        availableBalanceText.setText("");
        agreementNumEdit.setText("");
        fzMoneyText.setText("");
        fzInterestText.setText("");
        // The record's request flag is cleared before request() runs. In securities-repay mode,
        // request() then calls stockListRecord.request().
        stockListRecord.setHasRequest(false);
        request();
        if(!zjhqMode && zjhkRadioGroup.getCheckedRadioButtonId() == R.id.zjhk_by_stock) {
            zjhqRequester.request();
        }

    }

    /**
     * Makes the normal input area visible again. If the search area is still showing, it slides it
     * out with pushLeftOutAnim, and the listener receives the flag.
     */
    private void showSearchLayout(boolean isQuantityNonEmpty) {
        zjhqNormalLayout.setVisibility(VISIBLE);
        LinearLayout search_code_layout = (LinearLayout) findViewById(R.id.search_code_layout);
        if (search_code_layout.getVisibility() == VISIBLE) {
            pushLeftOutAnim.setAnimationListener(new SearchLayoutAnimationListener(this, search_code_layout, isQuantityNonEmpty));
            search_code_layout.startAnimation(pushLeftOutAnim);
        }
    }

    /**
     * Returns true only when the normal area was hidden, meaning the search area was in front.
     * onKey uses that result to decide whether the back key was consumed.
     */
    private boolean restoreNormalLayout(boolean flag) {
        boolean result = false;
        if (zjhqNormalLayout.getVisibility() == GONE) {
            result = true;
            showSearchLayout(flag);
        }
        return result;
    }

    /**
     * Acts only when the stock-code field's IME action id is 0x0007 and its text passes
     * StringUtils.isStockCode. It then posts ON_STOCK_SEARCH_DATA_REQUEST with that text. The
     * actionId argument is not read.
     */
    @Override
    public void onImeAction(int actionId) {
        if (stockCodeEdit != null && stockCodeEdit.getImeActionId() == 0x0007) {
            String text = stockCodeEdit.getText().toString();
            boolean validate = StringUtils.isStockCode(text);
            if (validate) {
                Message msg = new Message();
                msg.what = ON_STOCK_SEARCH_DATA_REQUEST;
                msg.obj = text;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Switches between repaying by amount and repaying by agreement. Choosing by stock shows the
     * agreement fields and requests the agreement list. Both choices clear the amount, so an
     * amount entered under the other mode is never sent.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.zjhk_by_money: {
                agreementNumEdit.setVisibility(GONE);
                fzMoneyLayout.setVisibility(GONE);
                zjhkListLayout.setVisibility(GONE);
                zjhkAmountEdit.setText("");
                byStockChecked = false;
            }
            break;

            case R.id.zjhk_by_stock: {
                agreementNumEdit.setVisibility(VISIBLE);
                fzMoneyLayout.setVisibility(VISIBLE);
                zjhkListLayout.setVisibility(VISIBLE);
                zjhqRequester.request();
                byStockChecked = true;
                zjhkAmountEdit.setText("");
            }
            break;

            default:
                break;
        }
    }

    /**
     * Dispatches by view id: back, the two submit buttons, the fill-in-maximum button and taps on
     * the three input fields.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnFh: {
                // The keyboard cells are released before the back event is posted.
                releaseFocusItems();
                MiddlewareProxy.postEvent(new BackEvent(1));
            }
            break;

            // Sends, for example, amount "100.5" as
            // "reqctrl=5113\nctrlcount=1\nctrlid_0=36645\nctrlvalue_0=100.5". In by-stock mode the
            // agreement number is added as control 36760 and the count is 2.
            case R.id.btn_zjhk: {
                hideAllInputs();
                String amount = zjhkAmountEdit.getText().toString();
                String arrementNum = agreementNumEdit.getText().toString();

                if (validatePrice(amount)) {
                    String params = "reqctrl=5113\n" + "ctrlcount=" + (byStockChecked ? 2 : 1) + "\n" + "ctrlid_0=36645\n" + "ctrlvalue_0=" + amount;

                    if(byStockChecked) {
                           params += "\n" + "ctrlid_1=" + "36760\n" + "ctrlvalue_1=" + arrementNum;
                    }
                    MiddlewareProxy.request(2604, 1966,
                            getInstanceId(), params);
                }
            }
            break;

            // Copies the text of the maximum-amount button into the amount field and moves the
            // cursor to the end. Example: "5000.00" leaves the cursor at position 7. Empty text
            // changes nothing.
            case R.id.btn_zjhk_sqzje: {
                String hkje = maxAmountButton.getText().toString();
                if (!"".equals(hkje) && hkje != null) {
                    zjhkAmountEdit.setText(hkje);
                    Editable etext = zjhkAmountEdit.getText();
                    if (etext != null) {
                        Selection.setSelection(etext, hkje.length());
                    }
                }
            }
            break;

            // Tapping the code field swaps the normal area for the search area, opens its keyboard
            // and moves the cursor to the end of the current text.
            case R.id.et_zjhq_zqdm: {
                zjhqNormalLayout.setVisibility(GONE);
                searchCodeLayout.setVisibility(VISIBLE);
                checkFocusedView(v);
                String text = stockCodeEdit.getText().toString();
                stockCodeEdit.setSelection(text.length());
            }
            break;

            case R.id.et_zjhk:
            case R.id.et_zjhq_hqsl: {
                checkFocusedView(v);
            }
            break;

            // Checks, in this order, for an empty code, an empty quantity and a code shorter than
            // 6 characters. The first failure shows its message. Only when all three pass does
            // validatePrice run on the quantity, and only then is the request sent.
            case R.id.btn_zjhq: {
                hideAllInputs();
                int errorType = 1;
                int errorText = 0;
                String code = stockCodeEdit.getText().toString();
                String quantity = quantityEdit.getText().toString();
                if (code == null || "".equals(code)) {
                    errorText = R.string.security_input_first;
                } else if (quantity == null || "".equals(quantity)) {
                    errorText = R.string.security_repay_amount;
                } else if (code.length() < 6) {
                    errorText = R.string.rzrq_text_zjhq_code_illegal;
                } else {
                    errorType = 0;
                }
                if (errorType!=0) {
                    showMsgDialog(0, getContext().getResources().getString(errorText));
                } else {
                    if (validatePrice(quantity)) {
                        // Only the first 6 characters of the code are sent. Example: "6000001" is
                        // sent as ctrlvalue_0=600000. This request goes to 1968, while cash
                        // repayment goes to 1966.
                        String params = "reqctrl=5113\n" + "ctrlcount=2\n" + "ctrlid_0=2102\n" + "ctrlvalue_0=" + code.substring(0, 6)
                                + "\n" + "ctrlid_1=2111\n" + "ctrlvalue_1=" + quantity;
                        MiddlewareProxy.request(2604, 1968,
                                getInstanceId(), params);
                    }
                }
            }
           break;

            default:
                break;
        }
    }

    /**
     * Gaining focus opens the field's keyboard and hides the others. Losing focus does nothing.
     */
    @Override
    public void onFocusChange(View v, boolean isFocus) {
        if (isFocus) {
            checkFocusedView(v);
            if (v == stockCodeEdit) {
                zjhqNormalLayout.setVisibility(GONE);
                searchCodeLayout.setVisibility(VISIBLE);
                String str = stockCodeEdit.getText().toString();
                // Codes of 6 or more characters are selected in full, so typing a new code
                // replaces the old one.
                if (str.length() >= 6) {
                    stockCodeEdit.selectAll();
                }
            }
        }
    }

    /**
     * Handles only key-down events and returns false for everything else. For back, closing an
     * open keyboard consumes the key. If no keyboard was open, the key is consumed only if the
     * search area was in front and is now being closed.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean rtnVal;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // For keys other than back, the result comes from the LinearLayout's own onKeyDown.
            rtnVal = super.onKeyDown(keyCode, event);
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                int step = checkFocusedView(null);
                if (step == -1) {
                    rtnVal = restoreNormalLayout(false);
                } else {
                    rtnVal = true;
                }
            }
            return rtnVal;
        }
        return false;
    }

    /**
     * Gets the code from the history list or from the suggestion list, records the pick in search
     * history, and then relays it as SELECT_STOCK. That relay also closes any open keyboard. A
     * missing adapter returns without doing anything.
     */
    @Override
    public void onItemClick(AdapterView<?> listView, View v, int position, long id) {
        String stockCode = "";
        if (listView == historyListView) {
            if (historyAdapter == null) {
                return;
            }
            stockCode = historyAdapter.getTitle(position);
            StockInfo tempInfo = (StockInfo) historyAdapter.getItem(position);
            addSearchHistory(tempInfo);
        } else {
            if (stockSuggestAdapter == null) {
                return;
            }
            stockCode = stockSuggestAdapter.getCodeAt(position);
            int marketId = stockSuggestAdapter.getMarketAt(position);
            // Suggestions carry no name, so the history entry gets an empty name and the market id
            // converted to a string.
            addSearchHistory(new StockInfo("", stockCode, "" + marketId));
        }
        relayTextMessage(stockCode, SELECT_STOCK);
    }

    /**
     * Touching the code field requests focus, which leads to onFocusChange. Scrolling the history
     * list closes any open keyboard. It always returns false, so the views still handle the touch
     * themselves.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (v == stockCodeEdit) {
            stockCodeEdit.requestFocus();
        }
        if (v == historyListView && MotionEvent.ACTION_MOVE == (action)) {
            checkFocusedView(null);
        }
        return false;
    }

    /**
     * Always returns 0, whatever the message.
     */
    public int OnNotifyProcess(String message) {
        return 0;
    }

    /**
     * Posts SELECT_STOCK with the code and the market joined by a colon, in the form stockCode +
     * ":" + marketId. A null info is ignored.
     */
    @Override
    public void onTableItemClick(StockInfo info) {
        if(info != null){
            Message msg = Message.obtain();
            msg.what = SELECT_STOCK;
            msg.obj = info.stockCode + ":" + info.marketId;
            handler.sendMessage(msg);
        }
    }

    // Accessors used by the helper classes of this page
    public static AutoCompleteTextView getStockCodeEdit(RzrqZjhk zjhk) {
        return zjhk.stockCodeEdit;
    }

    /**
     * The setters in this group return the value they were given, so a caller can assign and use
     * it in one expression.
     */
    public static String setLastSearchText(RzrqZjhk zjhk, String text) {
        zjhk.lastSearchText = text;
        return text;
    }

    /**
     * The new map replaces the one created in initViews. onRemove clears the map that is current
     * at that time.
     */
    public static HashMap setCachedValueMap(RzrqZjhk zjhk, HashMap map) {
        zjhk.cachedValueMap = map;
        return map;
    }

    public static void setCtrlStructOf(RzrqZjhk zjhk, TableQuote table) {
        zjhk.setCtrlStruct(table);
    }

    public static void dispatchReplyOf(RzrqZjhk zjhk, NamedItem item) {
        zjhk.dispatchReply(item);
    }

    public static void relayTextMessageOf(RzrqZjhk zjhk, String text, int what) {
        zjhk.relayTextMessage(text, what);
    }

    public static boolean setSelectionPending(RzrqZjhk zjhk, boolean pending) {
        zjhk.selectionPending = pending;
        return pending;
    }

    public static String setSelectedValue(RzrqZjhk zjhk, String value) {
        zjhk.selectedValue = value;
        return value;
    }

    public static boolean isInputActive(RzrqZjhk zjhk) {
        return zjhk.inputActive;
    }

    public static boolean setInputActive(RzrqZjhk zjhk, boolean active) {
        zjhk.inputActive = active;
        return active;
    }

    public static EditText getQuantityEdit(RzrqZjhk zjhk) {
        return zjhk.quantityEdit;
    }

    /**
     * Returns true only when the search area was in front and the normal area is being restored.
     */
    public static boolean restoreNormalLayoutOf(RzrqZjhk zjhk, boolean flag) {
        return zjhk.restoreNormalLayout(flag);
    }

    public static void resetFormOf(RzrqZjhk zjhk) {
        zjhk.resetForm();
    }

    /**
     * Changing the mode here affects the next request(), getTitleStruct() and setCtrlStruct()
     * calls, but it does not refresh the views already shown.
     */
    public static boolean setZjhqMode(RzrqZjhk zjhk, boolean mode) {
        zjhk.zjhqMode = mode;
        return mode;
    }

    /**
     * Registers the page again on each call, like the internal method does.
     */
    public static int getInstanceIdOf(RzrqZjhk zjhk) {
        return zjhk.getInstanceId();
    }

    public static ZjhkHandler getHandler(RzrqZjhk zjhk) {
        return zjhk.handler;
    }

    public static LinearLayout getUpHkLayout(RzrqZjhk zjhk) {
        return zjhk.upHkLayout;
    }

    public static LinearLayout getUpHqLayout(RzrqZjhk zjhk) {
        return zjhk.upHqLayout;
    }

    public static LinearLayout getZjhqListLayout(RzrqZjhk zjhk) {
        return zjhk.zjhqListLayout;
    }

    public static TextView getNaviTitleText(RzrqZjhk zjhk) {
        return zjhk.naviTitleText;
    }

    public static RadioGroup getZjhkRadioGroup(RzrqZjhk zjhk) {
        return zjhk.zjhkRadioGroup;
    }

    public static boolean isByStockChecked(RzrqZjhk zjhk) {
        return zjhk.byStockChecked;
    }

    public static EditText getAgreementNumEdit(RzrqZjhk zjhk) {
        return zjhk.agreementNumEdit;
    }

    public static TextView getFzMoneyText(RzrqZjhk zjhk) {
        return zjhk.fzMoneyText;
    }

    public static TextView getFzInterestText(RzrqZjhk zjhk) {
        return zjhk.fzInterestText;
    }

    public static EditText getZjhkAmountEdit(RzrqZjhk zjhk) {
        return zjhk.zjhkAmountEdit;
    }

    public static TextView getDebtAmountText(RzrqZjhk zjhk) {
        return zjhk.debtAmountText;
    }

    public static String getSelectedValue(RzrqZjhk zjhk) {
        return zjhk.selectedValue;
    }

    public static boolean isSelectionPending(RzrqZjhk zjhk) {
        return zjhk.selectionPending;
    }

    public static TextView getStockNameText(RzrqZjhk zjhk) {
        return zjhk.stockNameText;
    }

    /**
     * Hides the keyboard cells without releasing them, so they can be shown again.
     */
    public static void hideAllInputsOf(RzrqZjhk zjhk) {
        zjhk.hideAllInputs();
    }

    public static HashMap getCachedValueMap(RzrqZjhk zjhk) {
        return zjhk.cachedValueMap;
    }

    public static RzrqWeituoRecord getStockListRecord(RzrqZjhk zjhk) {
        return zjhk.stockListRecord;
    }

    public static TextView getAvailableAmountText(RzrqZjhk zjhk) {
        return zjhk.availableAmountText;
    }

    public static RzrqDebtQueryPage getDebtQueryPage(RzrqZjhk zjhk) {
        return zjhk.debtQueryPage;
    }
}
