/*
 * Form that locks or unlocks securities, chosen by mode: 1 locks and 2 unlocks. After inflation it
 * wires the code field, the amount field, the plus and minus buttons, the lock button and an
 * embedded stock list. Each time the page comes to the foreground, it rebuilds the keypad bindings
 * and reloads the list with request 3608 or 3609. Picking a stock fills the code, name and usable
 * amount, and the lock button checks both fields before it opens a confirmation dialog whose OK
 * listener carries the code and amount. Results come in through receive and are passed to handler,
 * and the static accessors let such helper objects reach the form's private state.
 */
package com.evtanix.android.weituo.component.ggqq;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.optimize.DataCell;
import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.DialogFactory;
import com.evtanix.optimize.PageLifecycle;
import com.evtanix.optimize.StockSelection;
import com.evtanix.optimize.StockCodeWatcher;
import com.evtanix.optimize.ResultOkListener;
import com.evtanix.optimize.TradeOkListener;
import com.evtanix.optimize.DialogOkListener;
import com.evtanix.optimize.InputFocusRunnable;
import com.evtanix.optimize.InputBinding;
import com.evtanix.optimize.LockUnlockHandler;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.DataTable;
import com.evtanix.optimize.NamedItem;
import com.evtanix.optimize.StyleableIds;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;

/**
 * Implements the page and container callbacks; lock, unlock, request and the container foreground,
 * background and remove callbacks are left empty.
 */
public class StockOptionLockAndUnlock extends RelativeLayout implements  View.OnClickListener, View.OnFocusChangeListener, PageComponent, ComponentContainer, DataReceiver, PageLifecycle
{
    
    private TextView stockNameView;
    private TextView canUseAmountView;
    private EditText stockCodeEdit;
    private EditText amountEdit;
    
    private TextView subButton;
    private TextView addButton;
    /**
     * Step the plus and minus buttons change the quantity by; the minus path never takes the
     * amount to zero or below.
     */
    private int stepAmount = 1;
    
    private Button lockButton;
    
    /**
     * Row ids read by updateQueryResult: 2103 fills the stock name and 4086 the usable amount,
     * while other ids set nothing.
     */
    private static final int[] queryIds = { 2103, 2102, 4086 };
    
    /**
     * Receives each result from receive as a Message, with what 1 for a NamedItem and 2 for a
     * DataTable.
     */
    private LockUnlockHandler handler;
    
    /**
     * 1 for locking, 2 for unlocking; it decides the list type, the request id and the
     * confirmation wording.
     */
    private int mode;
    
    /**
     * Pairs each input field with its keypad cell and an index; it is built anew by
     * initInputBindings on each foreground and is null until the first one.
     */
    private ArrayList<InputBinding> inputBindings;
    
    private StockOptionBDStockList stockList;
    
    private boolean keyboardVisible;
    
    /**
     * 3608 when locking and 3609 when unlocking, set by loadStockList and read through
     * getRequestIdOf.
     */
    private int requestId;
    
    public StockOptionLockAndUnlock(Context context)
    {
        super(context);
        keyboardVisible = false;
    }
    
    public StockOptionLockAndUnlock(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        keyboardVisible = false;
        // Only this constructor reads the mode attribute; the other two leave mode at 0.
        init(context, attrs);
    }
    
    public StockOptionLockAndUnlock(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        keyboardVisible = false;
    }
    
    /**
     * 初始化
     * 
     * @param context
     * @param attrs
     */
    public void init(Context context, AttributeSet attrs)
    {
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.GgqqTransaction);
        // Index 0 of the styleable array; with no value set, the form defaults to locking.
        mode = a.getInt(0, 1);
        a.recycle();
    }
    
    /**
     * 绑定视图数据
     * 
     * @param focusedView
     */
    private int bindFocusedView(View focusedView)
    {
        // Stays -1 unless a keypad on a field other than the focused one was open and got closed.
        int ind = -1;
        if (inputBindings != null && inputBindings.size() > 0)
        {
            // Walks all bindings, so besides showing the focused field's keypad it also closes any
            // keypad left open elsewhere; the result is the index of the last binding whose keypad
            // was closed, 0 for the code field or 2 for the amount.
            for (int i = 0; i < inputBindings.size(); i++)
            {
                InputBinding ib = inputBindings.get(i);
                if (ib != null)
                {
                    DataCell cell = ib.cell;
                    if (cell != null)
                    {
                        View v = ib.view;
                        if (v == focusedView)
                        {
                            // Queued with post, so it runs on the view's thread after the current
                            // event has been handled.
                            post(new InputFocusRunnable(StockOptionLockAndUnlock.this,focusedView));
                            showKeyboard(cell);
                            // Below API 14 the field is also given a null raw input type, so the
                            // system keyboard does not open over the app's keypad.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                            {
                                if (focusedView instanceof AutoCompleteTextView)
                                {
                                    ((AutoCompleteTextView)focusedView).setRawInputType(InputType.TYPE_NULL);
                                }
                                else if (focusedView instanceof EditText)
                                {
                                    ((EditText)focusedView).setRawInputType(InputType.TYPE_NULL);
                                }
                            }
                        }
                        else
                        {
                            // The lock button calls this with null, so every field lands here and
                            // any open keypad is closed.
                            if (hideKeyboardIfShown(cell))
                            {
                                ind = ib.index;
                            }
                        }
                    }
                }
                
            }
        }
        
        return ind;
        
    }
    
    /**
     * 初始化视图
     */
    private void initViews()
    {
        
        handler = new LockUnlockHandler(StockOptionLockAndUnlock.this, null);
        lockButton = (Button)findViewById(R.id.btn_lock_and_unlock);
        lockButton.setOnClickListener(this);
        stockNameView = (TextView)findViewById(R.id.stockname);
        canUseAmountView = (TextView)findViewById(R.id.can_use_amount);
        
        // 证券代码输入框
        stockCodeEdit =(EditText)findViewById(R.id.stock_code_et);
        stockCodeEdit.setOnClickListener(this);
        stockCodeEdit.setOnFocusChangeListener(this);
        
        // 证券代码变化监听
        StockCodeWatcher scw = new StockCodeWatcher(StockOptionLockAndUnlock.this);
        stockCodeEdit.addTextChangedListener(scw);
        
        // 数量增减控制
        subButton = (TextView)findViewById(R.id.content_amount_sub);
        subButton.setOnClickListener(this);
        addButton = (TextView)findViewById(R.id.content_amount_add);
        addButton.setOnClickListener(this);
        
        amountEdit = (EditText)findViewById(R.id.amount_et);
        amountEdit.setOnClickListener(this);
        amountEdit.setOnFocusChangeListener(this);
        
        stockList = (StockOptionBDStockList)findViewById(R.id.weituo_stock_list);
        stockList.addItemClickStockSelectListner(this);
        
    }
    
    /**
     * 显示返回结果对话框
     * @param item
     */
    private void showDialog(NamedItem item){
        // Shows nothing unless both caption and content are non-empty; the item's id goes to
        // ResultOkListener, which handles the OK press.
        String content = item.getContent();
        String caption = item.getCaption();
        int id = item.getId();
        if (content != null && !"".equals(content) && caption != null && !"".equals(caption))
        {
            String okStr = getResources().getString(R.string.button_ok);
            Dialog dialog = DialogFactory.createDialog(getContext(), caption, content, okStr);
            Button okBtn = (Button)dialog.findViewById(R.id.ok_btn);
            okBtn.setOnClickListener(new ResultOkListener(StockOptionLockAndUnlock.this, id, dialog));
            dialog.show();
        }
    }
    
    /**
     * 显示键盘
     * 
     * @param cell
     */
    private void showKeyboard(DataCell cell)
    {
        // Opens the keypad only when it is not already showing, so repeated focus does not reopen
        // it.
        if (!cell.isKeyboardShown())
        {
            cell.show(true, getContext());
        }
        
    }
    
    /**
     * 更新查询结果
     * 
     * @param table
     */
    private void updateQueryResult(DataTable table)
    {
        // Rows are looked up by id, and within each row column j belongs to record j.
        int rowCount = table.getRowCount();
        if (rowCount == 0)
        {
            // 无记录
            showAlert("提示", "无此证券代码记录");
        }
        else
        {
            for (int i = 0; i < queryIds.length; i++)
            {
                String[] cols = table.getStringRow(queryIds[i]);
                table.getIntRow(table.getRowIndex(queryIds[i]));
                if (cols != null)
                {
                    // Every record is written to the same view, so with several records the last
                    // one stays shown; for example, three records leave cols[2].
                    for (int j = 0; j < rowCount; j++)
                    {
                        switch (queryIds[i])
                        {
                        
                            case 2103:
                                stockNameView.setText(cols[j]);
                                break;
                            case 4086:
                                canUseAmountView.setText(cols[j]);
                                break;
                            default:
                                
                                break;
                               
                            
                        }
                    }
                }
            }
        }
    }
    
    private boolean hideKeyboardIfShown(DataCell cell)
    
    {
        // Reports whether a keypad was actually closed, which bindFocusedView uses to pick its
        // result index.
        if (cell.isKeyboardShown())
        {
            cell.hide();
            return true;
        }
        else
        {
            return false;
        }
    }
    
    private void hideKeyboards()
    {
        // Closes every keypad but keeps the cells usable, unlike releaseInputs.
        if (inputBindings != null && inputBindings.size() > 0)
        {
            for (int i = 0; i < inputBindings.size(); i++)
            {
                InputBinding ib = inputBindings.get(i);
                if (ib != null)
                {
                    DataCell cell = ib.cell;
                    if (cell != null)
                    {
                        cell.hide();
                    }
                }
                
            }
        }
    }
    
    /**
     * 判断当前键盘状态
     * 
     */
    public boolean checkForSoftKeyBoards()
    {
        boolean isCurrentPageDealSoftInput = false;
        // Closes only the first open keypad it finds and returns true, which lets dispatchKeyEvent
        // consume that Back press.
        for (int i = 0; i < inputBindings.size(); i++)
        {
            InputBinding inputBinding = inputBindings.get(i);
            if (null != inputBinding)
            {
                DataCell cell = inputBinding.cell;
                if(null != cell && cell.isKeyboardShown()){
                    cell.hide();
                    isCurrentPageDealSoftInput = true;
                    break;
                }
            }
            
        }
        return isCurrentPageDealSoftInput;
    }
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        int keyCode = event.getKeyCode();
        // 捕获按键事件
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // A Back press first closes an open keypad and is consumed; only a press with no
            // keypad open goes on to the default handling.
            if (checkForSoftKeyBoards())
            {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }
    
    /**
     * 释放输入
     * 
     */
    private void releaseInputs()
    {
        // Each cell is hidden and then released; onForeground builds fresh cells instead of
        // reusing these.
        if (inputBindings != null && inputBindings.size() > 0)
        {
            for (int i = 0; i < inputBindings.size(); i++)
            {
                InputBinding ib = inputBindings.get(i);
                if (ib != null)
                {
                    DataCell cell = ib.cell;
                    if (cell != null)
                    {
                        cell.hide();
                        cell.release();
                    }
                }
                
            }
        }
    }
    
    /**
     * 加载可用股票列表
     */
    private void loadStockList() 
    {
        // Mode 1 asks the list for type 0 and sets request 3608, and mode 2 asks for type 1 and
        // 3609; any other mode keeps the earlier type and id but still requests data.
        if (mode == 1)
        {
            // 锁定股票
            stockList.setDatas(0);
            requestId = 3608;
        }
        else if (mode == 2)
        {
            // 解锁股票
            stockList.setDatas(1);
            requestId = 3609;
        }
        stockList.requestDatas();
        
    }
    
    /**
     * 初始化输入 与数据绑定
     * 
     */
    private void initInputBindings()
    {
        if (inputBindings == null)
        {
            inputBindings = new ArrayList<InputBinding>();
        }
        // Cleared first, so coming to the foreground again does not add a second pair of bindings.
        inputBindings.clear();
        
        // Cell kind 0 is used for the code field and 1 for the amount field.
        DataCell codeCell = new DataCell(getContext(), 0);
        codeCell.bindEditText(stockCodeEdit);
        InputBinding codeBinding = new InputBinding(StockOptionLockAndUnlock.this, null);
        codeBinding.view = stockCodeEdit;
        codeBinding.cell = codeCell;
        // 0 and 2 are the values bindFocusedView returns when it closes this field's keypad.
        codeBinding.index = 0;
        inputBindings.add(codeBinding);
        
        DataCell amountCell = new DataCell(getContext(), 1);
        amountCell.bindEditText(amountEdit);
        InputBinding amountBinding = new InputBinding(StockOptionLockAndUnlock.this, null);
        amountBinding.view = amountEdit;
        amountBinding.cell = amountCell;
        amountBinding.index = 2;
        inputBindings.add(amountBinding);
        
    }
    
    /**
     * 当前页面焦点变换监听
     */
    public void onFocusChange(View v, boolean hasFocus)
    {
        if (hasFocus)
        {
            // The system soft input is turned off on both fields before the app's own keypad is
            // shown for the focused one.
            MiddlewareProxy.disableSoftInput(amountEdit);
            MiddlewareProxy.disableSoftInput(stockCodeEdit);
            bindFocusedView(v);
        }
        
    }
    
    /**
     * 根据证券代码及委托数量 弹出交易确认框
     * 
     * @param stockName
     * @param stockCode
     * @param amount
     */
    private void showTradeConfirm(String stockName, String stockCode, String amount)
    {
        String title = "";
        String okStr = getResources().getString(R.string.button_ok);
        String cancelStr = getResources().getString(R.string.button_cancel);
        StringBuilder tradeConfirmMessage = new StringBuilder("");
        // The title and the quantity label depend on mode; with any other mode the dialog opens
        // with an empty title and message.
        if (mode == 1)
        {
            //锁定
            title = "证券锁定";
            tradeConfirmMessage.append("\n1.证券名称：").append(stockName).append("\n2.证券代码：").append(stockCode).append("\n3.锁定数量：").append(amount)
            .append("\n");
        }
        else if (mode == 2)
        {
            // 解锁
            title = "证券解锁";
            tradeConfirmMessage.append("\n1.证券名称：").append(stockName).append("\n2.证券代码：").append(stockCode).append("\n3.解锁数量：").append(amount)
            .append("\n");
        }
        Dialog dialog = DialogFactory.createDialogWithCancel(getContext(), title, tradeConfirmMessage.toString(), cancelStr, okStr);
        
        Button okBtn = (Button)dialog.findViewById(R.id.ok_btn);
        // The OK listener carries the code and amount, while cancel gets only a DialogOkListener
        // for this dialog.
        OnClickListener listener = new TradeOkListener(StockOptionLockAndUnlock.this, stockCode, amount,dialog);
        okBtn.setOnClickListener(listener);
        
        Button cancelBtn = (Button)dialog.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(new DialogOkListener(StockOptionLockAndUnlock.this,dialog));
        
        dialog.show();
    }
    
    /**
     * onClick
     */
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_lock_and_unlock:
                
                // 强制隐藏键盘
                bindFocusedView(null);
                
                String stockCode = stockCodeEdit.getText().toString();
                String amount = amountEdit.getText().toString();
                // The name is not validated, so the confirmation can show an empty name when no
                // stock was looked up.
                String stockName = stockNameView.getText().toString();
                
                if (stockCode == null || "".equals(stockCode))
                {
                    showAlert("提示", "请输入证券代码！");
                    // Moving focus to the empty field fires onFocusChange, which opens its keypad
                    // when focus actually changes.
                    stockCodeEdit.requestFocus();
                }
                else if (amount == null || "".equals(amount))
                {
                    showAlert("提示", "请输入委托数量！");
                    amountEdit.requestFocus();
                }
                else
                {
                    // 弹出交易确认框
                    showTradeConfirm(stockName, stockCode, amount);
                }
                break;
            case R.id.content_amount_add:
                // 加
                String addString = amountEdit.getText().toString();
                // An empty amount is left unchanged; otherwise the number grows by stepAmount, so
                // 100 becomes 101.
                if (addString == null || "".equals(addString))
                {
                }
                else
                {
                    // Focusing the amount field first brings up its keypad before the new value is
                    // written.
                    amountEdit.requestFocus();
                    int val = Integer.parseInt(addString);
                    int v1 = val + stepAmount;
                    amountEdit.setText(v1 + "");
                    // The caret goes to the end, so further keypad input appends to the new
                    // number.
                    Editable etable = amountEdit.getText();
                    if (etable != null)
                    {
                        String addStringText = etable.toString();
                        if (addStringText != null)
                        {
                            // 设置选择移到末尾
                            Selection.setSelection(etable, addStringText.length());
                        }
                        
                    }
                }
                
                break;
            case R.id.content_amount_sub:
                // 减
                String subString = amountEdit.getText().toString();
                if (subString == null || "".equals(subString))
                {
                }
                else
                {
                    amountEdit.requestFocus();
                    int val = Integer.parseInt(subString);
                    int temp = val - stepAmount;
                    // The amount never drops below 1 here: 5 becomes 4, but 1 would become 0, so
                    // it stays 1.
                    val = temp > 0 ? temp : val;
                    amountEdit.setText(val + "");
                    Editable etable = amountEdit.getText();
                    if (etable != null)
                    {
                        String subStringText = etable.toString();
                        if (subStringText != null)
                        {
                            // 设置选择移到末尾
                            Selection.setSelection(etable, subStringText.length());
                        }
                        
                    }
                }
                break;
            case R.id.stock_code_et:
                // Clicking a field that already has focus fires no focus change, so the keypad is
                // shown from here as well.
                bindFocusedView(v);
                break;
            case R.id.amount_et:
                bindFocusedView(v);
                break;
            default:

        }
        
    }
    
    /**
     * 显示警告对话框
     */
    private void showAlert(String title, String msg)
    {
        // An empty message shows nothing, and an empty title falls back to a default prompt.
        if (msg != null && !"".equals(msg))
        {
            if (title == null || "".equals(title))
            {
                title = "提示：";
            }
            Dialog alertDialog = DialogFactory.createDialog(getContext(), title, msg, "确定");
            View determineBtn = alertDialog.findViewById(R.id.ok_btn);
            determineBtn.setOnClickListener(new DialogOkListener(StockOptionLockAndUnlock.this,alertDialog));
            alertDialog.show();
        }
        
    }
    
    /**
     * 清空界面上的字段
     */
    private void clearInputs()
    {
        stockNameView.setText("");
        // "--" marks that no usable amount is known, unlike the name, which is left empty.
        canUseAmountView.setText("--");
        stockCodeEdit.setText("");
        amountEdit.setText("");
        clearFocus();
        
    }
    
    /**
     * 下拉列表项选中监听
     * 
     */
    public void notifySelectStock(StockSelection stock)
    {
        if (stock != null)
        {
            // Setting the code also triggers the StockCodeWatcher attached in initViews.
            stockCodeEdit.setText(stock.code);
            stockNameView.setText(stock.name);
            canUseAmountView.setText(stock.amount);
        }
        
    }
    
    // *****************PageComponent接口 实现********************//
    
    public TitleStruct getTitleStruct()
    {
        // This form adds no title bar views of its own.
        return null;
    }
    
    /**
     * 实现Page锁定
     */
    public void lock()
    {
        
    }
    
    /**
     * 实现Page解锁
     */
    public void unlock()
    {
        
    }
    
    /**
     * 父页面背景事件监听
     */
    public void onBackground()
    {
        // Keypad cells are released here and rebuilt by initInputBindings in onForeground, so the
        // two calls must stay paired.
        clearFocus();
        releaseInputs();
    }
    
    /**
     * 父页面前景事件监听
     */
    public void onForeground()
    {
        //初始化输入 并重新加载股票列表
        initInputBindings();
        // The list reload needs stockList, which is null after onRemove.
        if (stockList != null)
        {
            stockList.initTheme();
            loadStockList();
        }
    }
    
    /**
     * 实现父页面删除事件监听
     */
    public void onRemove()
    {
        // 出栈移除注册
        InstanceRegistry.unregister(this);
        if(stockList != null){
            stockList.onRemove();
            stockList.removeItemClickStockSelectListner(StockOptionLockAndUnlock.this);
            stockList = null;
        }
        
    }
    
    public void onPageFinishInflate()
    {
       
        
    }
    
    public void request()
    {
        
    }
    
    public void parseRuntimeParam(RuntimeParam param)
    {
        
    }
    
    public int OnNotifyProcess(String param)
    {
        return 0;
    }
    
    
    
    /**
     * 获取单例 监听者
     * 
     * @return
     */
    private int getInstanceId()
    {
        // Registers this form on every call and returns its id, or -1 when registration throws
        // RequestException.
        int instanceId = -1;
        // 注册唯一标示
        try
        {
            instanceId = InstanceRegistry.register(StockOptionLockAndUnlock.this);
        }
        catch (RequestException requestException)
        {
            requestException.printStackTrace();
        }
        return instanceId;
    }
    
    /**
     * 接受数据
     */
    public void receive(QuoteBase quote)
    {
        // Quotes of any other type are ignored.
        if (quote instanceof NamedItem)
        {
            NamedItem namedItem = (NamedItem)quote;
            Message message = Message.obtain();
            message.what = 1;
            message.obj = namedItem;
            handler.sendMessage(message);
        }
        else if (quote instanceof DataTable)
        {
            DataTable data = (DataTable)quote;
            Message message = Message.obtain();
            message.what = 2;
            message.obj = data;
            handler.sendMessage(message);
        }
    }



    @Override
    protected void onFinishInflate() {
        // Looks up and wires the child views once inflation has produced them.
        initViews();
        super.onFinishInflate();
    }
    
    
    public void onComponentContainerForeground()
    {
        
    }
    
    public void onComponentContainerBackground()
    {
        
    }
    
    public void onComponentContainerRemove()
    {
    }
    
    public boolean onMenuItemSelected(MenuItem curMenuItem)
    {
        return false;
    }
    
    public boolean getBottomVisiable()
    {
        return false;
    }
    
    public void onActivity()
    {
    }

    /**
     * Static accessors let the helper objects built with this form reach its private state.
     */
    public static int getRequestIdOf(StockOptionLockAndUnlock page)
    {
        // Lets helper objects read the request id chosen by loadStockList.
        return page.requestId;
    }

    public static int getInstanceIdOf(StockOptionLockAndUnlock page)
    {
        return page.getInstanceId();
    }

    public static void clearInputsOf(StockOptionLockAndUnlock page)
    {
        // After the fields are cleared, the list is fetched again for the current mode.
        page.clearInputs();
        page.loadStockList();
    }

    public static void showDialogOf(StockOptionLockAndUnlock page, NamedItem item)
    {
        // Routes a NamedItem result to the private showDialog.
        page.showDialog(item);
    }

    public static void updateQueryResultOf(StockOptionLockAndUnlock page, DataTable table)
    {
        // Routes a DataTable result to the private updateQueryResult.
        page.updateQueryResult(table);
    }
}
