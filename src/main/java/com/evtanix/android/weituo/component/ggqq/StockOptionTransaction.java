/*
 * Runs the option order form: it keeps the chosen contract, side and list tab, and talks to the
 * server through RequestDispatcher and a StockOptionTransactionHandler. An eight-character code in
 * the input goes to the handler as message 7. The CodeRequest reply stores the underlying code,
 * last price and a pending StockInfo, then posts message 3; the static accessors let the handler
 * and listeners read and change this state and these views. Table replies reach the handler as
 * message 6 and are drawn by handleTableData, and a tapped position row selects a closing side and
 * fills in the code and volume. Orders leave from sendOrder, and server replies become dialogs in
 * handleErrorResponse, where confirming sends PAGE_CONFIRM.
 */
package com.evtanix.android.weituo.component.ggqq;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.StockWDMMView;
import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.DataTable;
import com.evtanix.optimize.DataTableSource;
import com.evtanix.optimize.DialogFactory;
import com.evtanix.optimize.FrameManager;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.NamedItem;
import com.evtanix.optimize.NetDataResponse;
import com.evtanix.optimize.NetErrorResponse;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.RequestDispatcher;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.StockInfo;
import com.evtanix.optimize.StockOptionTransactionHandler;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.optimize.TransactionInfo;
import com.evtanix.optimize.TransactionInnerListener;
import com.evtanix.optimize.TransactionPriceRequest;
import com.evtanix.optimize.TransactionQuoteRequest;
import com.evtanix.optimize.TransactionTabClickListener;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * The option order ticket (个股期权交易). The user enters a contract code (or picks a position below), a side (buy
 * or sell, open or close), a price and a number of contracts. The ticket shows the contract's five-level quote
 * (StockWDMMView), its info and curve (StockOptionCurveComponent), the number of contracts that the side may take
 * (quote view, asked for the contract) and the most it may take of one contract of the underlying (price view, asked
 * for the underlying), and below the positions (tab 0) or the open orders (tab 1). An order is sent to FRAME_ID/22003;
 * the server asks to confirm it (priority 3016) and the confirmation is sent to FRAME_ID/22005.
 */
public class StockOptionTransaction extends LinearLayout implements View.OnClickListener, PageComponent,
        ComponentContainer, DataReceiver {
    /**
     * FRAME_ID is shared with StockOptionCurveComponent's info request; PAGE_QUOTE is exposed
     * through getPageId.
     */
    static final int FRAME_ID = 3601, PAGE_QUOTE = 22019, PAGE_CODE = 22018, PAGE_ORDER = 22003, PAGE_CONFIRM = 22005;
    /** Reply priorities: confirm the order, the order is done, the session is gone. */
    private static final int CONFIRM = 3016, DONE = 3004, LOGGED_OUT = 3000;
    /**
     * The index into this array is the side: 0 and 1 open, 2 and 3 close. The chosen text is sent
     * as field 2109 and shown on the order button.
     */
    private static final String[] SIDES = { "买入开仓", "卖出开仓", "买入平仓", "卖出平仓" };
    /**
     * Kept in the same order as SIDES, since selectSide and onClick match a button to its side by
     * index.
     */
    private static final int[] SIDE_BUTTONS = { R.id.option_buy_open, R.id.option_sell_open, R.id.option_buy_close,
            R.id.option_sell_close };
    /** Rows of the lists: positions (3606/22002) name, quantity, type, code; orders (3616/22012) name, side, quantity, order no. */
    private static final int[][] LIST_IDS = { { 3951, 4085, 3955, 3617 }, { 3951, 2109, 2126, 2135 } };

    /** True for the open sides (买入开仓, 卖出开仓). */
    public boolean isKaiCangState = true;
    /**
     * 0 to 3, an index into SIDES; only selectSide changes it.
     */
    private int side;
    /**
     * 0 for positions, 1 for open orders; it picks the LIST_IDS row and the request made in
     * requestList.
     */
    private int tabIndex;
    /** True while the page shows: replies then fill the views. */
    private boolean needSetData;
    /** Set when the form was cleared: the next contract fills the price input with its last price. */
    private boolean dataCleared;
    /**
     * Set by CodeRequest's reply and cleared by updateStockCode and onCodeChanged; the handler
     * reads it through getPendingStock.
     */
    private StockInfo pendingStock;
    /**
     * The contract the ticket trades. While it is null, sendOrder refuses, and no count refresh
     * follows a side change, a done order or onForeground.
     */
    private StockInfo stock;
    /**
     * Kept from the last lookup and added as a second code in updateStockCode; clear does not
     * reset it.
     */
    private String underlyingCode;
    /**
     * Used by applyStock only while dataCleared is set.
     */
    private String lastPrice;

    private EditText codeInput;
    private EditText priceInput;
    private EditText volumeInput;
    private TextView stockNameView;
    private TextView quoteView;
    private TextView priceView;
    private CheckBox followPrice;
    private CheckBox fixedVolume;
    private StockWDMMView quoteComponent;
    private StockOptionCurveComponent optionInfoView;
    private LinearLayout listView;
    private TextView[] tabs;
    private StockOptionTransactionHandler handler;
    private CodeRequest codeRequest;
    private TransactionQuoteRequest quoteRequest;
    private TransactionPriceRequest priceRequest;

    public StockOptionTransaction(Context context) {
        super(context);
    }

    public StockOptionTransaction(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Looks a contract up by its code: its name, last price and underlying come back as form values. */
    public static final class CodeRequest implements DataReceiver {
        final StockOptionTransaction transaction;
        String code;

        CodeRequest(StockOptionTransaction transaction) {
            this.transaction = transaction;
        }

        public void setCode(String code) {
            this.code = code;
        }

        @Override
        public void request() {
            // The contract code goes in as the single field 2102; the id is -1 when the registry
            // has none for this receiver.
            RequestDispatcher.request(FRAME_ID, PAGE_CODE, transaction.instanceIdOf(this),
                    "ctrlcount=1\nctrlid_0=2102\nctrlvalue_0=" + code);
        }

        @Override
        public void receive(QuoteBase response) {
            if (response instanceof NetDataResponse) {
                NetDataResponse values = (NetDataResponse) response;
                // All fields are written before message 3 is posted, so they are already set when
                // the handler reads pendingStock.
                transaction.underlyingCode = values.getCtrlValue(2104);
                transaction.lastPrice = values.getCtrlValue(2127);
                transaction.pendingStock = new StockInfo(values.getCtrlValue(2103), code, values.getCtrlValue(2167));
                // marketCode is copied from marketId, so both hold the same value.
                transaction.pendingStock.marketCode = transaction.pendingStock.marketId;
                transaction.handler.sendEmptyMessage(3);
            } else if (response instanceof NetErrorResponse) {
                // An error reply goes to the handler as message 2, with the reply attached.
                transaction.handler.obtainMessage(2, response).sendToTarget();
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The handler is created first because onCodeChanged and the static accessors post through
        // it.
        handler = new StockOptionTransactionHandler(this);
        codeRequest = new CodeRequest(this);
        TransactionInnerListener codeWatcher = new TransactionInnerListener(this);
        codeInput = (EditText) findViewById(R.id.stock_code_et);
        codeInput.addTextChangedListener(codeWatcher);
        priceInput = (EditText) findViewById(R.id.price_et);
        volumeInput = (EditText) findViewById(R.id.amount_et);
        stockNameView = (TextView) findViewById(R.id.stock_name_tv);
        quoteView = (TextView) findViewById(R.id.option_can_trade);
        priceView = (TextView) findViewById(R.id.option_underlying_can_trade);
        followPrice = (CheckBox) findViewById(R.id.option_follow_price);
        fixedVolume = (CheckBox) findViewById(R.id.option_fixed_volume);
        // CheckBox is a TextView subclass, so both checkboxes get the same text and hint colours
        // as the inputs.
        for (TextView input : new TextView[] { codeInput, priceInput, volumeInput, followPrice, fixedVolume }) {
            input.setTextColor(ResourceUtils.getColor(getContext(), R.color.text_dark_color)); // on the frame's themed ground
            input.setHintTextColor(ResourceUtils.getColor(getContext(), R.color.text_light_color));
        }
        quoteComponent = (StockWDMMView) findViewById(R.id.option_wdmm);
        quoteComponent.setFrameid(FRAME_ID);
        optionInfoView = (StockOptionCurveComponent) findViewById(R.id.sopcurvecomp);
        listView = (LinearLayout) findViewById(R.id.stock_option_list);
        for (int id : SIDE_BUTTONS) {
            findViewById(id).setOnClickListener(this);
        }
        findViewById(R.id.option_order_btn).setOnClickListener(this);
        tabs = new TextView[] { (TextView) findViewById(R.id.view_chicang_click),
                (TextView) findViewById(R.id.view_chedan_click) };
        // The tab listener is given the code watcher as well as the ticket.
        TransactionTabClickListener tabListener = new TransactionTabClickListener(this, codeWatcher);
        for (TextView tab : tabs) {
            tab.setOnClickListener(tabListener);
        }
        // Starts on side 0 and tab 0: the first side button is marked, the order button reads
        // SIDES[0], and the positions tab is highlighted.
        selectSide(0);
        markTab();
    }

    /**
     * Returns -1 instead of throwing when the registry raises RequestException, so callers still
     * send their requests.
     */
    int instanceIdOf(DataReceiver receiver) {
        try {
            return InstanceRegistry.getInstanceId(receiver);
        } catch (RequestException e) {
            return -1;
        }
    }

    // ---- accessors for the handler, the requests and the listeners in com.evtanix.optimize ----

    public static int getFrameId() {
        return FRAME_ID;
    }

    public static int getPageId() {
        return PAGE_QUOTE;
    }

    public static Handler getHandler(StockOptionTransaction t) {
        return t.handler;
    }

    public static StockWDMMView getQuoteComponent(StockOptionTransaction t) {
        return t.quoteComponent;
    }

    public static StockOptionCurveComponent getOptionInfoView(StockOptionTransaction t) {
        return t.optionInfoView;
    }

    public static TextView getStockNameView(StockOptionTransaction t) {
        return t.stockNameView;
    }

    public static TextView getQuoteView(StockOptionTransaction t) {
        return t.quoteView;
    }

    public static TextView getPriceView(StockOptionTransaction t) {
        return t.priceView;
    }

    public static EditText getVolumeInput(StockOptionTransaction t) {
        return t.volumeInput;
    }

    public static StockInfo getPendingStock(StockOptionTransaction t) {
        return t.pendingStock;
    }

    public static CodeRequest getCodeRequest(StockOptionTransaction t) {
        return t.codeRequest;
    }

    public static TransactionQuoteRequest getQuoteRequest(StockOptionTransaction t) {
        return t.quoteRequest;
    }

    public static void setQuoteRequest(StockOptionTransaction t, TransactionQuoteRequest request) {
        t.quoteRequest = request;
    }

    public static TransactionPriceRequest getPriceRequest(StockOptionTransaction t) {
        return t.priceRequest;
    }

    public static void setPriceRequest(StockOptionTransaction t, TransactionPriceRequest request) {
        t.priceRequest = request;
    }

    public static boolean isNeedSetData(StockOptionTransaction t) {
        return t.needSetData;
    }

    public static void setDataCleared(StockOptionTransaction t, boolean cleared) {
        t.dataCleared = cleared;
    }

    public static boolean isFollowPriceState(StockOptionTransaction t) {
        return t.followPrice.isChecked();
    }

    public static boolean isFixedVolumeState(StockOptionTransaction t) {
        return t.fixedVolume.isChecked();
    }

    /**
     * Side 2 is buying to close and side 3 is selling to close, by the order of SIDES.
     */
    public static boolean isBuyCloseState(StockOptionTransaction t) {
        return t.side == 2;
    }

    public static boolean isSellCloseState(StockOptionTransaction t) {
        return t.side == 3;
    }

    public static int getTabIndex(StockOptionTransaction t) {
        return t.tabIndex;
    }

    public static void setTabIndex(StockOptionTransaction t, int index) {
        t.tabIndex = index;
    }

    /**
     * Same value as getTabIndex, as an instance method.
     */
    public int getListState() {
        return tabIndex;
    }

    /** Shows the list of the current tab: the positions or the open orders. */
    public static void switchTab(StockOptionTransaction t) {
        // The tab is marked first, and then the old rows are cleared, so no rows of the other tab
        // remain while the new list is requested.
        t.markTab();
        t.listView.removeAllViews();
        t.requestList();
    }

    /** The text of a quote request for a code under the current side; null for no code. */
    public static String buildRequestText(StockOptionTransaction t, String code) {
        // Code C under side 1 gives two fields, 2102=C and 2109=SIDES[1]; an empty or null code
        // gives null.
        if (code == null || code.length() == 0) {
            return null;
        }
        return "ctrlcount=2\nctrlid_0=2102\nctrlvalue_0=" + code + "\nctrlid_1=2109\nctrlvalue_1=" + SIDES[t.side];
    }

    /** Empties the inputs and the quote texts. */
    public static void resetInputs(StockOptionTransaction t) {
        t.priceInput.setText("");
        t.volumeInput.setText("");
        t.quoteView.setText("--");
        t.priceView.setText("--");
    }

    /** Makes a looked-up contract the ticket's own. */
    public static void applyStock(StockOptionTransaction t, StockInfo contract) {
        t.stock = contract;
        // The input is written only when it differs, so a contract that came from the input does
        // not set the same text again.
        if (!contract.stockCode.equals(t.codeInput.getText().toString())) {
            t.codeInput.setText(contract.stockCode);
        }
        // The last price fills the price input at most once after a clear; dataCleared drops to
        // false whether or not it was used.
        if (t.dataCleared && t.lastPrice != null) {
            t.priceInput.setText(t.lastPrice);
        }
        t.dataCleared = false;
    }

    /** Asks how many contracts the side may take, of the contract and then of its underlying. */
    public static void updateStockCode(StockOptionTransaction t, String code) {
        // pendingStock is dropped before the new lookup. Message 8 carries the contract code, plus
        // the underlying's code when one is known, e.g. {C, U}.
        t.pendingStock = null;
        String[] codes = t.underlyingCode != null ? new String[] { code, t.underlyingCode } : new String[] { code };
        t.handler.obtainMessage(8, codes).sendToTarget();
    }

    /** A picked position: its contract and quantity come into the ticket. */
    public static void handleTransactionInfo(StockOptionTransaction t, TransactionInfo info) {
        t.codeInput.setText(TransactionInfo.getCode(info));
        t.volumeInput.setText(String.valueOf(TransactionInfo.getVolume(info)));
    }

    /** The list of the current tab, one row per position or order. */
    public static void handleTableData(StockOptionTransaction t, DataTableSource table) {
        t.listView.removeAllViews();
        // The tab index chooses the columns; if any column is absent, the list stays empty.
        int[] ids = LIST_IDS[t.tabIndex];
        String[][] columns = new String[ids.length][];
        for (int i = 0; i < ids.length; i++) {
            columns[i] = table.getStringRow(ids[i]);
            if (columns[i] == null) {
                return;
            }
        }
        for (int row = 0; row < table.getRowCount(); row++) {
            StringBuilder text = new StringBuilder();
            for (String[] column : columns) {
                // Cells are joined by two spaces, with none before the first.
                text.append(text.length() > 0 ? "  " : "").append(column[row]);
            }
            TextView item = new TextView(t.getContext());
            item.setText(text);
            item.setPadding(24, 16, 24, 16);
            // The tag holds the last column, then columns 1 and 2: for positions that is code,
            // quantity and type; for orders it is order number, side and quantity. onClick treats
            // a String[] tag as a list row.
            item.setTag(new String[] { columns[ids.length - 1][row], columns[1][row], columns[2][row] });
            item.setOnClickListener(t);
            t.listView.addView(item);
        }
    }

    /** A reply of the server: confirm the order, or its result. */
    public static void handleErrorResponse(final StockOptionTransaction t, NetErrorResponse reply) {
        // A reply without a subtitle shows no dialog.
        if (reply.getSubtitle() == null) {
            return;
        }
        final int priority = reply.getPriority();
        final Dialog dialog;
        // Only the confirm priority gets a cancel button; any other priority gets a single OK
        // button.
        if (priority == CONFIRM) {
            dialog = DialogFactory.createTwoButtonDialog(t.getContext(), reply.getTitle(), reply.getSubtitle(),
                    t.getResources().getString(R.string.button_cancel), t.getResources().getString(R.string.button_ok));
            dialog.findViewById(R.id.cancel_btn).setOnClickListener(v -> dialog.dismiss());
        } else {
            dialog = DialogFactory.createSingleButtonDialog(t.getContext(), reply.getTitle(), reply.getSubtitle(),
                    t.getResources().getString(R.string.button_ok));
        }
        dialog.findViewById(R.id.ok_btn).setOnClickListener(v -> {
            dialog.dismiss();
            // OK on a confirm sends an empty confirmation. OK after a done order clears the
            // volume, reloads the list and asks again for the contract's counts. OK on any other
            // priority just closes the dialog.
            if (priority == CONFIRM) {
                RequestDispatcher.request(FRAME_ID, PAGE_CONFIRM, t.instanceIdOf(t), "");
            } else if (priority == DONE) {
                t.volumeInput.setText("");
                t.requestList();
                if (t.stock != null) {
                    updateStockCode(t, t.stock.stockCode);
                }
            }
        });
        dialog.show();
    }

    /**
     * Clears the ticket: the contract, its name, quote and info; the code input too when asked.
     */
    public void clear(boolean withCode) {
        // The code input is left alone unless withCode is set; underlyingCode and lastPrice are
        // kept.
        stock = null;
        stockNameView.setText("");
        quoteComponent.clearData();
        optionInfoView.clearData();
        if (withCode) {
            codeInput.setText("");
        }
    }

    /** The code input changed: eight digits look the contract up, anything else empties the ticket. */
    public void onCodeChanged(String code) {
        // Only the length decides, so any eight characters post a lookup as message 7. Any other
        // length with a contract loaded clears pendingStock and posts message 3.
        if (code.length() == 8) {
            handler.obtainMessage(7, code).sendToTarget();
        } else if (stock != null) {
            pendingStock = null;
            handler.sendEmptyMessage(3);
        }
    }

    private void selectSide(int index) {
        side = index;
        // Sides 0 and 1 are the open sides; the button highlight and the order button label follow
        // the index.
        isKaiCangState = index < 2;
        for (int i = 0; i < SIDE_BUTTONS.length; i++) {
            findViewById(SIDE_BUTTONS[i]).setSelected(i == index);
        }
        ((Button) findViewById(R.id.option_order_btn)).setText(SIDES[index]);
    }

    private void markTab() {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == tabIndex);
        }
    }

    private void requestList() {
        if (tabIndex == 0) {
            // Positions and open orders each have their own function and page ids, sent with an
            // empty body.
            RequestDispatcher.request(3606, 22002, instanceIdOf(this), "");
        } else {
            RequestDispatcher.request(3616, 22012, instanceIdOf(this), "");
        }
    }

    private void showMessage(String message) {
        final Dialog dialog = DialogFactory.createSingleButtonDialog(getContext(), "提示", message,
                getResources().getString(R.string.button_ok));
        dialog.findViewById(R.id.ok_btn).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    private void sendOrder() {
        String price = priceInput.getText().toString();
        String volume = volumeInput.getText().toString();
        // The checks run in the order contract, price, volume, and show only the first problem; a
        // volume of "0" counts as empty.
        if (stock == null) {
            showMessage("请输入合约代码！");
        } else if (price.length() == 0) {
            showMessage("请输入委托价格！");
        } else if (volume.length() == 0 || "0".equals(volume)) {
            showMessage("请输入委托数量！");
        } else {
            // The order carries four fields: code 2102, side text 2109, price 2127 and volume
            // 2126, with price and volume exactly as typed.
            String body = "ctrlcount=4\nctrlid_0=2102\nctrlvalue_0=" + stock.stockCode + "\nctrlid_1=2109\nctrlvalue_1="
                    + SIDES[side] + "\nctrlid_2=2127\nctrlvalue_2=" + price + "\nctrlid_3=2126\nctrlvalue_3=" + volume;
            RequestDispatcher.request(FRAME_ID, PAGE_ORDER, instanceIdOf(this), body);
        }
    }

    @Override
    public void onClick(View v) {
        // List rows carry a String[] tag, so they are handled before the buttons.
        if (v.getTag() instanceof String[]) {
            String[] row = (String[]) v.getTag();
            if (tabIndex == 0) {
                // a position: close it, a long one (权利仓) by selling, a short one by buying
                selectSide("义务仓".equals(row[2]) ? 2 : 3);
                TransactionInfo info = new TransactionInfo(this);
                TransactionInfo.setCode(info, row[0]);
                TransactionInfo.setVolume(info, Integer.parseInt(row[1]));
                // The position's code and quantity go to the handler as message 4.
                handler.obtainMessage(4, info).sendToTarget();
            } else {
                // An order row opens frame 3616 instead of filling in the ticket.
                FrameManager.getInstance().gotoFrame(3616);
            }
            return;
        }
        if (v.getId() == R.id.option_order_btn) {
            sendOrder();
            return;
        }
        // A side change with a contract loaded asks again for the counts under the new side.
        for (int i = 0; i < SIDE_BUTTONS.length; i++) {
            if (v.getId() == SIDE_BUTTONS[i]) {
                selectSide(i);
                if (stock != null) {
                    updateStockCode(this, stock.stockCode);
                }
            }
        }
    }

    @Override
    public void receive(QuoteBase response) {
        if (response instanceof DataTable) {
            // Tables go to the handler as message 6. NamedItem replies go as message 5 when their
            // priority is LOGGED_OUT and as message 2 otherwise; other types are ignored.
            handler.obtainMessage(6, response).sendToTarget();
        } else if (response instanceof NamedItem) {
            handler.obtainMessage(((NamedItem) response).getPriority() == LOGGED_OUT ? 5 : 2, response).sendToTarget();
        }
    }

    @Override
    public void request() {
        requestList();
    }

    @Override
    public void parseRuntimeParam(RuntimeParam param) {
        // Only a StockInfo value is used, and only its code is placed in the input.
        if (param != null && param.getValue() instanceof StockInfo) {
            codeInput.setText(((StockInfo) param.getValue()).stockCode);
        }
    }

    @Override
    public void onForeground() {
        // needSetData is raised before the requests below go out; the list, and the counts of a
        // loaded contract, are requested again on each return.
        needSetData = true;
        quoteComponent.setIsNeedSetData(true);
        requestList();
        if (stock != null) {
            updateStockCode(this, stock.stockCode);
            quoteComponent.addRequestToRealdataBuff();
        }
    }

    @Override
    public void onBackground() {
        // Real-time quotes stop while the page is hidden; onForeground adds the request back.
        needSetData = false;
        quoteComponent.setIsNeedSetData(false);
        quoteComponent.requestStopRealTimeData();
    }

    @Override
    public void onRemove() {
        // Releases this view, its code request and both child panels, plus the quote and price
        // requests when they exist.
        InstanceRegistry.removeInstance(this);
        InstanceRegistry.removeInstance(codeRequest);
        quoteComponent.onRemove();
        optionInfoView.onRemove();
        if (quoteRequest != null) {
            quoteRequest.unregister();
        }
        if (priceRequest != null) {
            priceRequest.unregister();
        }
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public TitleStruct getTitleStruct() {
        return null;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public void onComponentContainerForeground() {
    }

    @Override
    public void onComponentContainerBackground() {
    }

    @Override
    public void onComponentContainerRemove() {
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }
}
