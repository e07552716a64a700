/*
 * Runs a stock option exercise screen: the user picks a held contract from an embedded list,
 * enters an amount and presses the button to send a seven-field exercise request through
 * MiddlewareProxy. Picking a contract stores its code, market and name and fires a quote request.
 * Replies arrive in receive, which posts NamedItem replies as message 1 and DataTable replies as
 * message 2 to an XqMessageHandler instead of updating views there. updateStockList turns a table
 * into QuoteRecord rows and finds the row matching the chosen code, while handleResponse picks a
 * confirmation or result dialog by priority. Views and helpers are created in onFinishInflate, so
 * every other method assumes inflation has finished.
 */
package com.evtanix.android.weituo.component.ggqq;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.optimize.TitleBarViewFactory;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.optimize.DialogFactory;
import com.evtanix.optimize.StockItem;
import com.evtanix.optimize.ItemClickStockSelectListener;
import com.evtanix.optimize.AmountTextWatcher;
import com.evtanix.optimize.DialogConfirmListener;
import com.evtanix.optimize.DialogDismissClickListener3;
import com.evtanix.optimize.DialogLogClickListener;
import com.evtanix.optimize.DialogCloseListener;
import com.evtanix.optimize.RefreshClickListener3;
import com.evtanix.optimize.XqMessageHandler;
import com.evtanix.optimize.XqQuoteRequest;
import com.evtanix.optimize.QuoteRecord;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.DataTable;
import com.evtanix.optimize.NamedItem;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.text.DecimalFormat;

public class StockOptionXQ extends RelativeLayout implements View.OnClickListener, PageComponent, ComponentContainer, DataReceiver, ItemClickStockSelectListener {
	private EditText amountEdit;
	private Button buyButton;
	private TextView subText;
	private TextView addText;
	private TextView hyInfoText;
	private TextView stockInfoText;
	private TextView priceText;
	private TextView ykText;
	private TextView ykRateText;
	private TextView couldBuyVolumeText;
	private TextView couldBuyPriceText;
	private TextView chicangTitleText;
	/**
	 * Amount added or subtracted by the plus and minus controls; nothing in this class changes it
	 * from 1.
	 */
	private int volumeStep = 1;
    /**
     * Rebuilt as a new array on every table passed to updateStockList.
     */
    private QuoteRecord[] stocks;
    /**
     * Row from a received table whose 3950 column equals stockCode; the exercise button refuses to
     * send while this is null.
     */
    private QuoteRecord selectedStock;
    /**
     * Column ids read by updateStockList; each id picks the QuoteRecord setter its column is
     * copied into, except 3950, which is only compared with stockCode to find the selected row.
     */
    private final static int[] fieldIds = new int[]{ 
    	3954,
    	2103,
    	2102,
    	3958,
    	3952,
    	3950
    };
    
    /**
     * These three are set together by notifySelectStock and stay null until a contract is picked.
     */
    private String stockCode;
    private String market;
    private String stockName;
    private StockOptionQueryStockList stockList;
    private XqQuoteRequest stockQuery;
    private View titleRefreshView = null;
    /**
     * Four fixed decimals, so 1.5 formats as "1.5000"; only handed out through getPriceFormat.
     */
    private DecimalFormat priceFormat = new DecimalFormat("0.0000");
    private XqMessageHandler handler;
    public StockOptionXQ(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StockOptionXQ(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public StockOptionXQ(Context context) {
		super(context);
	}

	/**
	 * This and the following static methods give other classes that hold an instance access to its
	 * private fields and methods.
	 */
	public static QuoteRecord getSelectedStock(StockOptionXQ xq) {
		return xq.selectedStock;
	}

	public static void updateStockListOf(StockOptionXQ xq, DataTable tableData) {
		xq.updateStockList(tableData);
	}

	public static void handleResponseOf(StockOptionXQ xq, NamedItem namedItem) {
		xq.handleResponse(namedItem);
	}

	public static TextView getCouldBuyPriceText(StockOptionXQ xq) {
		return xq.couldBuyPriceText;
	}

	public static XqMessageHandler getHandler(StockOptionXQ xq) {
		return xq.handler;
	}

	public static int instanceIdOf(StockOptionXQ xq) {
		return xq.getInstanceId();
	}

	public static String getStockCode(StockOptionXQ xq) {
		return xq.stockCode;
	}

	public static TextView getStockInfoText(StockOptionXQ xq) {
		return xq.stockInfoText;
	}

	public static TextView getPriceText(StockOptionXQ xq) {
		return xq.priceText;
	}

	public static DecimalFormat getPriceFormat(StockOptionXQ xq) {
		return xq.priceFormat;
	}

	public static TextView getYkText(StockOptionXQ xq) {
		return xq.ykText;
	}

	public static TextView getYkRateText(StockOptionXQ xq) {
		return xq.ykRateText;
	}

	public static void sendQueryOf(StockOptionXQ xq) {
		xq.sendQuery();
	}

	public static void clearInputsOf(StockOptionXQ xq) {
		xq.clearInputs();
	}

	public static void requestStockListOf(StockOptionXQ xq) {
		xq.requestStockList();
	}

	/**
	 * Every lookup uses findViewById, so this only works once the layout children exist.
	 */
	private void initViews(){
		// The handler and stockQuery both keep this view, which is how replies and quote results
		// reach it.
		handler = new XqMessageHandler(this, null);
		buyButton = (Button) this.findViewById(R.id.wt_qq_xq_buy_xqbtn);
		buyButton.setOnClickListener(this);
		subText = (TextView) this.findViewById(R.id.content_amount_sub);
		subText.setOnClickListener(this);
		addText = (TextView) this.findViewById(R.id.content_amount_add);
		addText.setOnClickListener(this);
		hyInfoText = (TextView) this.findViewById(R.id.hyinfo);
		stockInfoText = (TextView) this.findViewById(R.id.stockinfo);
		priceText = (TextView) this.findViewById(R.id.price_value);
		ykText = (TextView) this.findViewById(R.id.yk_value);
		ykRateText = (TextView) this.findViewById(R.id.yk_rate_value);
		couldBuyVolumeText = (TextView) this.findViewById(R.id.wt_qq_xq_buy_couldbuy_volumn);
		couldBuyPriceText = (TextView) this.findViewById(R.id.wt_qq_xq_buy_couldbuy_price);
		chicangTitleText = (TextView) this.findViewById(R.id.wt_qq_xq_chicang_title);
		amountEdit = (EditText) this.findViewById(R.id.xq_amount_et);
		amountEdit.addTextChangedListener(new AmountTextWatcher(this));
		
		stockList = (StockOptionQueryStockList) this.findViewById(R.id.weituo_stock_list);
		// Registers this view for row picks; onRemove unregisters it.
		stockList.addItemClickStockSelectListner(this);
		stockQuery = new XqQuoteRequest(this, null);
	}
	
	public int OnNotifyProcess(String data) {
		return 0;
	}

	public void parseRuntimeParam(RuntimeParam param) {
	}

	/**
	 * A null stock is ignored. The code is stored before the quote request, so the next table
	 * handled by updateStockList is matched against the new contract; message 3 is then posted to
	 * the handler.
	 */
	public void notifySelectStock(StockItem stock) {
		if (stock != null) {
			hyInfoText.setText(stock.name + " " + stock.code);
			stockName = stock.name;
			market = stock.market;
			stockCode = stock.code;
			couldBuyVolumeText.setText(market);
			stockQuery.request();  
			handler.sendEmptyMessage(3);
		}
	}

	public void request() {
	}

	public void onActivity() {
	}


	/**
	 * The registry entry is removed first. The null checks mean a second call only repeats the
	 * registry removal.
	 */
	public void onRemove() {
		InstanceRegistry.removeInstance(this);
		if(stockList!=null){
			stockList.onRemove();
			stockList.removeItemClickStockSelectListner(this);
			stockList = null;
		}
		if(stockQuery!=null){
			stockQuery.unregister();
			stockQuery = null;
		}
	}
	
	public boolean getBottomVisiable() {
		return false;
	}

	public void onBackground() {
	}
	
     /**
      * Other QuoteBase types are dropped without a message.
      */
     public void receive(QuoteBase quote) {
    	if(quote instanceof NamedItem){
    		NamedItem namedItem = (NamedItem) quote;
    		Message msg = Message.obtain();
    		msg.what = 1;
    		msg.obj = namedItem;
    		handler.sendMessage(msg);
    	}else if(quote instanceof DataTable){    		
    		DataTable table = (DataTable) quote;
    		Message msg = Message.obtain();
    		msg.what = 2;
    		msg.obj = table;
    		handler.sendMessage(msg);
    	}
	}

	public void onComponentContainerForeground() {

	}

	/**
	 * On every return to the foreground the list is re-themed, set to data mode 2 and asked to
	 * fetch again.
	 */
	public void onForeground() {
		initTheme();
		if (stockList != null) {
	      	stockList.initTheme();
	      	stockList.setDatas(2);
	    	stockList.requestDatas();
	    }
	}

	public void initTheme(){
		int textColor = ResourceUtils.getColor(getContext(), R.color.weituo_firstpage_font_dark_color);
		chicangTitleText.setTextColor(textColor);
	}
	public void onComponentContainerBackground() {

	}

	public void onPageFinishInflate() {

	}

	/**
	 * Views are wired before the superclass call, so fields are set by the time anything else
	 * runs.
	 */
	protected void onFinishInflate() {
		initViews();
		super.onFinishInflate();
	}

	public void lock() {
		 
	}

	public void unlock() {
		
	}

	public void onComponentContainerRemove() {

	}

	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}

	/**
	 * Each call creates a new refresh icon and replaces titleRefreshView with it.
	 */
	public TitleStruct getTitleStruct() {
		TitleStruct titleStruct = new TitleStruct();
		//添加刷新按钮
		titleRefreshView = TitleBarViewFactory.createIconView(getContext(), R.drawable.hk_refresh_img); 
		titleRefreshView.setOnClickListener(new RefreshClickListener3(this));
		titleStruct.setRightView(titleRefreshView);
		return titleStruct;
	}

	public void onClick(View view) {
		switch (view.getId()) {
		// Empty text does nothing. A result of zero or less keeps the old value, so with a step of
		// 1 the text "1" stays "1" while "5" becomes "4".
		case R.id.content_amount_sub:
			String s = amountEdit.getText().toString();
			if(s!=null && !"".equals(s)){
				amountEdit.requestFocus();  
				int currentValue =Integer.parseInt(s);
				currentValue = currentValue - volumeStep;
				currentValue = currentValue <= 0 ? Integer.parseInt(s):currentValue;
				amountEdit.setText("" + currentValue);
				// setText moves the cursor to the start, so it is placed back at the end of the
				// new text.
				Editable etext = amountEdit.getText();
				if(etext!=null){
					String str = etext.toString();
					if(str!=null){
						Selection.setSelection(etext,str.length());
					}
				}
			}
			break;
		// There is no upper bound: "7" becomes "8".
		case R.id.content_amount_add:
			String s2 = amountEdit.getText().toString();  
			if(s2!=null && !"".equals(s2)){
				amountEdit.requestFocus(); 
				int currentValue2 =Integer.parseInt(s2);
				currentValue2 = currentValue2 + volumeStep;
				amountEdit.setText("" + currentValue2);
				Editable etext = amountEdit.getText();
				if(etext!=null){
					String str = etext.toString();
					if(str!=null){
						Selection.setSelection(etext,str.length());
					}
				}
			}
			break;
		// An empty amount shows the empty-amount dialog, and a missing selectedStock shows the
		// refresh prompt; only then is the request sent.
		case R.id.wt_qq_xq_buy_xqbtn:	
			String xqSt = "";
			String volume = amountEdit.getText().toString();
			if(volume!=null && !"".equals(volume)){
				if(selectedStock!=null){
					// The exercise type comes from the selected record's volume text: the put
					// marker 认沽 is checked first, then the call marker 认购, and neither leaves xqSt
					// empty.
					if(selectedStock.getVolume().contains("认沽")){
						xqSt = "renguxq";
					}else if(selectedStock.getVolume().contains("认购")){
						xqSt = "rengouxq";
					}
					StringBuffer  sb = new StringBuffer();
					// Builds newline-separated key=value lines: ctrlcount=7, then ctrlid_N and
					// ctrlvalue_N for N from 0 to 6, with no newline after the last value. An
					// amount of 5 yields the line ctrlvalue_2=5.
					sb.append("ctrlcount=7\n")
					.append("ctrlid_0=3028\n")
					.append("ctrlvalue_0=")
					.append(stockCode)
					.append("\n")
					.append("ctrlid_1=3015\n")
					.append("ctrlvalue_1=")
					.append(selectedStock.getName())
					.append("\n")
					.append("ctrlid_2=3886\n")
					.append("ctrlvalue_2=")
					.append(amountEdit.getText().toString())
					.append("\n")
					.append("ctrlid_3=3029\n")
					.append("ctrlvalue_3=")
					.append(xqSt)
					.append("\n")
					.append("ctrlid_4=3031\n")
					.append("ctrlvalue_4=")
					.append("zx")
					.append("\n")
					.append("ctrlid_5=3030\n")
					.append("ctrlvalue_5=")
					.append("xjgfd")
					.append("\n")
					.append("ctrlid_6=3033\n")
					.append("ctrlvalue_6=")
					.append(stockName);
					// The instance id is -1 when the registry lookup fails, see getInstanceId.
					MiddlewareProxy.request(3606, 22025, getInstanceId(), sb.toString());
				}else{
					String error = "数据异常请刷新后再进行行权！";
					showMessageDialog("提示",error);
				}
			}else{
				showMessageDialog("提示","行权数量不能为空");
			}
			break;
		}
	}
	
	/**
	 * 简单的消息提示框，仅用于提示
	 * @param title
	 * @param msg
	 */
	private void showMessageDialog(String title,String msg){
		// A null or empty message shows nothing; a null or empty title falls back to "提示：".
		if(msg!=null && msg.length()>0){
			String titleDialog = "提示：";
			if(title!=null && !"".equals(title)){
				titleDialog = title;
			}
			String btnTxt = "确定";
			Dialog dialog = DialogFactory.createSingleButtonDialog(getContext(), titleDialog, msg, btnTxt);
			Button confirm = (Button) dialog.findViewById(R.id.ok_btn);
			confirm.setOnClickListener(new DialogDismissClickListener3(this, dialog));
			dialog.show();
		}
	}
	
	
	/**
	 * Sends the 22001 request with an empty payload, tagged with this view's instance id.
	 */
	private void sendQuery(){
		MiddlewareProxy.request(3606, 22001, getInstanceId(), "");
	}
	
	/**
	 * 说明：交易结果弹框
	 * @param namedItem
	 */
	private void showTradeResultDialog(NamedItem namedItem) {
        // The dialog is shown only when both subtitle and title are non-empty. The priority
        // travels with the dialog into DialogConfirmListener.
        String content = namedItem.getSubtitle();
        String caption = namedItem.getTitle();
        int gid = namedItem.getPriority();
        if (content != null && !"".equals(content) && caption != null && !"".equals(caption)) {
            String button = getResources().getString(R.string.button_ok);
            Dialog dialog = DialogFactory.createSingleButtonDialog(getContext(), caption == null ? "" : caption.toString(), content == null ? "" : content.toString(), button);

            Button confirm = (Button) dialog.findViewById(R.id.ok_btn);
            confirm.setOnClickListener(new DialogConfirmListener(this, gid,dialog));
            dialog.show();
		}
	}
	
	/**
	 * 说明：行权确认弹框
	 * @param namedItem
	 */
	private void showConfirmDialog(NamedItem namedItem) {
        if (namedItem != null) {
            String content = namedItem.getSubtitle();
            if (content != null) {
                String buttonOk = getResources().getString(R.string.button_ok);
                String buttonEsc = getResources().getString(R.string.button_cancel);
                // The cancel label is passed before the OK label; the two buttons are then found
                // by id and wired separately.
                Dialog dialog = DialogFactory.createTwoButtonDialog(getContext(), "行权", content, buttonEsc, buttonOk);
                final Dialog fdialog = dialog;
                Button confirm = (Button) dialog.findViewById(R.id.ok_btn);
                confirm.setOnClickListener(new DialogLogClickListener(this,fdialog));
                
                Button cancle = (Button) dialog.findViewById(R.id.cancel_btn);
                cancle.setOnClickListener(new DialogCloseListener(this,fdialog));
                dialog.show();
            }
        }
	}
	
	/**
	 * 描述：更新列表
	 * @param tableData
	 */
	private void updateStockList(DataTable tableData) {
        // Column arrays are indexed by row, so arr[index] fills stocks[index]; a table with zero
        // rows leaves an empty array.
        int listSize = tableData.getRowCount();
        stocks = new  QuoteRecord[listSize];
        for(int i = 0;i<listSize;i++){
        	stocks[i] =  new QuoteRecord();
        }
        for (int i = 0; i < fieldIds.length; i++) {
            String[] arr = tableData.getStringRow(fieldIds[i]);
            tableData.getIntRow(tableData.getRowIndex(fieldIds[i]));
            if (arr != null) {
            	for(int index = 0 ;index<listSize;index++){
            		switch(fieldIds[i]){
            		case 3954:
            			stocks[index].setName(arr[index]);
            			break;
            		case 2103:
            			stocks[index].setCode(arr[index]);
            			break;
            		case 2102:
            			stocks[index].setPrice(arr[index]);
            			break;
            		case 3952:
            			stocks[index].setVolume(arr[index]);
            			break;
            		case 3958:
            			stocks[index].setRate(arr[index]);
            			break;
            		case 3950:
            			// 找到与当前选中代码对应的记录
            			if(stockCode!=null && stockCode.equals(arr[index])){
            				// selectedStock is only assigned on a match, so a table without a
            				// match keeps the record chosen from an earlier table.
            				selectedStock = stocks[index];
            			}
            			break;
            		default:
            			break;
            		}
            	}
            }
        }
        // Message 4 is posted only when a selected row exists.
        if(selectedStock!=null){
        	handler.sendEmptyMessage(4);
        }
        
	}
	
	/**
	 * 处理股票行权响应
	 */
	private void handleResponse(NamedItem namedItem) {
		// Priority 3016 opens the confirmation dialog; any other priority opens the result dialog.
		if(3016 == namedItem.getPriority()){//行权确认弹框
			showConfirmDialog(namedItem);
		}else{//行权结果弹框
			showTradeResultDialog(namedItem);  
		}
	}	
	
	private void requestStockList() {
		if(stockList!=null){
			stockList.requestDatas();
		}
	}

	/**
	 * The price text is hidden rather than emptied, and clearFocus takes focus away from the
	 * amount field.
	 */
	private void clearInputs() {
		hyInfoText.setText("");
		stockInfoText.setText("");
		couldBuyVolumeText.setText("");
		amountEdit.setText("");
		couldBuyPriceText.setVisibility(View.INVISIBLE);
		 
		clearFocus();
	}

	/**
	 * Returns -1 when the registry lookup throws, and requests still go out with that id.
	 */
	private int getInstanceId() {
		int id = -1;
		try {
			id = InstanceRegistry.getInstanceId(this);
		} catch (RequestException e) {
			e.printStackTrace();
		}
		return id;
	}

}
