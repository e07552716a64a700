/*
 * Provides a stock search panel: an auto-complete field with server-backed suggestions and a list
 * of recent searches read from the local database. A pick from either list, or the IME confirm
 * key, reaches dispatchSelection(), which saves it to the log and then, based on the frame and
 * page ids set by setFrameIdAndPageId(), adds a watchlist entry, registers a page request or shows
 * a toast. initViews() runs on inflation and creates the adapters, so setFrameIdAndPageId() must
 * come after inflation. onForeground() registers the adapters with MiddlewareProxy and reloads the
 * history, onBackground() hides the keyboard and releases adapter data, and onRemove() unregisters
 * the adapters.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.optimize.BackgroundInputRunnable;
import com.evtanix.optimize.CustomToast;
import com.evtanix.optimize.DataCell;
import com.evtanix.optimize.DataSetListener;
import com.evtanix.optimize.DatabaseService;
import com.evtanix.optimize.ExtraParams;
import com.evtanix.optimize.ForegroundInputRunnable;
import com.evtanix.optimize.HqStockInfo;
import com.evtanix.optimize.ImeActionListener;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.KeyboardHelper;
import com.evtanix.optimize.LoginStateManager;
import com.evtanix.optimize.Logger;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RequestPacket;
import com.evtanix.optimize.RequestParam2;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.SearchTextWatcher;
import com.evtanix.optimize.SelfStockSearchLogAdapter;
import com.evtanix.optimize.ShowToastRunnable;
import com.evtanix.optimize.StockInfo;
import com.evtanix.optimize.StockListAdapter2;
import com.evtanix.optimize.StringUtils;
import com.evtanix.optimize.TradeRequestWithFlag;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;

public class StockSearch extends LinearLayout implements View.OnClickListener, View.OnFocusChangeListener,
    View.OnTouchListener, AdapterView.OnItemClickListener, KeyboardHelper, PageComponent, DataReceiver,
    ImeActionListener, DataSetListener {
    protected String description = "StockSearch";
    private int frameId = -1;
    private int pageId = -1;

    private DataCell autoCompletePopup;
    private StockListAdapter2 suggestionAdapter;
    private SelfStockSearchLogAdapter historyAdapter;

    private AutoCompleteTextView searchInput;
    private TextView searchLogTip;
    private ListView historyList;
    private LinearLayout historyFooter;
    private Button clearHistoryButton;

    private ArrayList<String> supportedTypes;

    private String lastSearchText;

    public StockSearch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

   public StockSearch(Context context) {
      super(context);
   }

   /**
    * The instance id falls back to 0 when the registry lookup throws; a false result from
    * addSelfStock is reported as a duplicate entry.
    */
   private void addSelfStock(int searchType, StockInfo stockInfo) {
        int uniqueId = 0;
        try {
            uniqueId = InstanceRegistry.getInstanceId(this);
        } catch (RequestException e) {
            e.printStackTrace();
        }
        if (stockInfo != null) {
            boolean ok = MiddlewareProxy.addSelfStock(frameId,
                uniqueId, stockInfo.stockCode, null, stockInfo.marketId);
            if (!ok) {
                showToast(getContext().getString(R.string.self_add_duplicate));
            }
        }
    }

    /**
     * Hides the tip and list, clears the stored records and detaches the cursor so the list shows
     * no rows.
     */
    private void clearHistory() {
        searchLogTip.setVisibility(View.GONE);
        historyList.setVisibility(View.GONE);
        MiddlewareProxy.clearDatabase();
        historyAdapter.updateCursor(null);
        historyAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    /**
     * Type 0 is a stock picked from a list and must pass isValidStock before it is logged; type 1
     * is typed text and needs a non-null stockInfo and non-empty code, which become both its name
     * and code. Either failed check returns before the keyboard or text is touched.
     */
    private void dispatchSelection(int searchType, StockInfo stockInfo, String code) {
        if (0 == searchType) {
            if (!StringUtils.isValidStock(stockInfo)) {
                return;
            }
            saveStockToLog(stockInfo);
        } else if (1 == searchType) {
            if (stockInfo == null || TextUtils.isEmpty(code)) {
                return;
            }
            stockInfo.stockName = code;
            stockInfo.stockCode = code;
        }
        hideSoftKeyboard();
        searchInput.setText("");
        String name = stockInfo.stockName;
        String id = code;
        int market = 0;
        // A missing or non-numeric market id leaves market at 0 after the stack trace is printed.
        try {
            market = Integer.parseInt(stockInfo.marketId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Frames not listed below only get the keyboard hidden, the text cleared and, for type 0,
        // the log entry.
        if (frameId == 2289 && pageId == 1359) {
            if (searchType == 0 || searchType == 1) {
                addSelfStock(searchType, stockInfo);
            }
        } else if (frameId == 2299 && pageId == 1241) {
            RequestMessage request = null;
            StockInfo info = null;
            // Market 48 is sent to page 2221 as an HqStockInfo with market type 4082; every other
            // market goes to page 2205 with the market number as a string.
            if (market == 48) {
                request = new RequestMessage(1, 2221);
                info = new HqStockInfo(name, id);
                ((HqStockInfo) info).setMarketType(4082);
            } else {
                request = new RequestPacket(1, 2205, (byte) 1,
                    Integer.toString(market));
                info = new StockInfo(name, id, Integer.toString(market));
            }
            RequestParam2 param = new RequestParam2(1, info);
            param.setFlag();
            request.setParam(param);
            MiddlewareProxy.registerListener(request);
        } else if (frameId == 2302 && pageId == 1241) {
            if (isSupportedStockType(MiddlewareProxy.getStockValue(id))) {
                RequestMessage request = new RequestMessage(1, 2253);
                StockInfo info = new StockInfo(name, id);
                RequestParam2 param = new RequestParam2(1, info);
                param.setFlag();
                request.setParam(param);
                MiddlewareProxy.registerListener(request);
            } else {
                showToast(getContext().getString(R.string.mytrade_add_stock_not_support));
            }
        } else if (frameId == 2820) {
            String stockType = MiddlewareProxy.getStockValue(id);
            // An unknown type (null) is not rejected here and falls through to the request; only a
            // known unsupported type shows the 4-second toast.
            if (stockType != null && !StringUtils.isWarningSupportedType(stockType)) {
                CustomToast.makeText(getContext(),
                    getResources().getString(R.string.price_warning_notice13), 4000,
                    0).show();
            } else {
                TradeRequestWithFlag request = new TradeRequestWithFlag(1, 2104, (byte) 1, 0);
                ExtraParams extraParams = new ExtraParams(name, id);
                RequestParam2 param = new RequestParam2(21, extraParams);
                request.setParam(param);
                MiddlewareProxy.registerListener(request);

            }
        }
    }

    @Override
    public boolean hideSoftKeyboard() {
        boolean result = false;
        if (autoCompletePopup != null && autoCompletePopup.isKeyboardShowing()) {
            autoCompletePopup.hideKeyboard();
            result = true;
        }
        return result;
    }

    /** A complete Hong Kong code found its stock: typing is done. */
    @Override
    public void onDataSet() {
        hideSoftKeyboard();
    }

    /**
     * The popup drives keyboard input for searchInput and reports IME actions back to
     * onImeAction().
     */
    private void initSuggestionPopup() {
        autoCompletePopup = new DataCell(getContext(), 0);
        autoCompletePopup.bindInput(searchInput);
        autoCompletePopup.setActive(true);
        autoCompletePopup.setImeActionListener(this);
    }

    private void initViews() {
        suggestionAdapter = new StockListAdapter2(getContext(), null, false);
        suggestionAdapter.setDataSetListener(this);
        searchInput = (AutoCompleteTextView) findViewById(R.id.stock_search_autocomplete);
        if (searchInput != null) {
            // A threshold of 1 starts the suggestion lookup after the first typed character.
            searchInput.setThreshold(1);
            searchInput.setAdapter(suggestionAdapter);
            searchInput.setOnItemClickListener(this);
            searchInput.setOnFocusChangeListener(this);
            searchInput.setOnClickListener(this);
            searchInput.setFocusable(true);
            searchInput.setFocusableInTouchMode(true);
            searchInput.setTextColor(ResourceUtils.getColor(
                getContext(), R.color.text_dark_color));
            searchInput
                .setBackgroundResource(ResourceUtils.getDrawableRes(getContext(),
                    R.drawable.stocksearch_background));
            searchInput.setDropDownBackgroundDrawable(new ColorDrawable(ResourceUtils
                .getColor(getContext(), R.color.global_bg)));

            searchInput.addTextChangedListener(new SearchTextWatcher(this));
            initSuggestionPopup();
        }
        // The log cursor is read once here to seed the history adapter and to hide the list and
        // tip when it has no rows, then it is closed.
        Cursor cursor = getSearchLogCursor();
        // These views are not null-checked, so the layout must contain search_log_tip,
        // stock_search_history and the footer's delete button.
        searchLogTip = (TextView) findViewById(R.id.search_log_tip);
        searchLogTip.setTextColor(ResourceUtils.getColor(getContext(), R.color.text_dark_color));
        historyList = (ListView) findViewById(R.id.stock_search_history);
        historyFooter = (LinearLayout) LayoutInflater.from(getContext()).inflate(
            R.layout.view_delete_stock_history_layout, historyList, false);
        clearHistoryButton = (Button) historyFooter.findViewById(R.id.delete_stock_history_btn);
        clearHistoryButton.setBackgroundResource(ResourceUtils.getDrawableRes(getContext(),
            R.drawable.stocksearch_background));
        clearHistoryButton.setTextColor(ResourceUtils.getColor(getContext(), R.color.text_dark_color));
        clearHistoryButton.setOnClickListener(this);
        historyAdapter = new SelfStockSearchLogAdapter(getContext(), cursor);
        // The footer is added before setAdapter, which older ListView versions require.
        historyList.addFooterView(historyFooter);
        historyList.setAdapter(historyAdapter);
        historyList.setOnItemClickListener(this);
        historyList.setOnTouchListener(this);
        historyList.setDivider(new ColorDrawable(ResourceUtils.getColor(getContext(),
            R.color.list_divide_color)));
        historyList.setDividerHeight(1);
        historyList
            .setSelector(ResourceUtils.getDrawableRes(getContext(), R.drawable.list_item_pressed_bg));
        try {
            if (cursor == null || !cursor.moveToFirst()) {
                historyList.setVisibility(View.GONE);
                searchLogTip.setVisibility(View.GONE);
            }
            DatabaseService.closeCursor(cursor);
        } catch (Exception e) {
            Logger.debugRecord("AM_DATAARCHIVING",
                "StockSearch_init:info=" + e.getMessage(), true);
        }
    }

    /**
     * Builds the list of seven accepted type codes on first use; null or empty types are never
     * supported.
     */
    private boolean isSupportedStockType(String type) {
        boolean supported = false;
        if (type != null && !"".equals(type)) {
            if (supportedTypes == null) {
                supportedTypes = new ArrayList<String>(10);
                supportedTypes.add("17");
                supportedTypes.add("18");
                supportedTypes.add("20");
                supportedTypes.add("33");
                supportedTypes.add("34");
                supportedTypes.add("35");
                supportedTypes.add("36");
            }
            supported = supportedTypes.contains(type);
        }
        return supported;
    }

    public int OnNotifyProcess(String tag) {
        return 0;
    }

    public int getClassType() {
        return 0;
    }

    public String getDescription() {
        return description;
    }

    public String getReqStr() {
        return null;
    }

    /**
     * Closes the suggestion cursor and empties the history adapter; onForeground() reloads the
     * history through refreshHistory().
     */
    private void releaseAdapters() {
        suggestionAdapter.closeCursor();
        suggestionAdapter.notifyDataSetChanged();
        if (autoCompletePopup != null) {
            autoCompletePopup.release();
        }
        historyAdapter.clearItems();
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * Takes a fresh cursor every time; the clear-history footer shows only when it has at least
     * one row, so an empty log hides the button.
     */
    private void refreshHistory() {
        Cursor cursor = getSearchLogCursor();
        if (historyAdapter != null) {
            historyAdapter.updateCursor(cursor);
        } else {
            historyAdapter = new SelfStockSearchLogAdapter(getContext(), cursor);
            historyAdapter.notifyDataSetChanged();
        }
        if (cursor == null || cursor.getCount() <= 0) {
            historyFooter.setVisibility(View.GONE);
        } else {
            historyFooter.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Calls removeSelfStockItem with the picked stock and then re-queries the log so the list
     * reflects the change.
     */
    private void saveStockToLog(final StockInfo stockInfo) {
        MiddlewareProxy.removeSelfStockItem(stockInfo);
        historyAdapter.updateCursor(getSearchLogCursor());
    }

    public void setDescription(String desc) {
        description = desc;
    }

    /**
     * Suggestions are pinned for frame 2299 page 1241 and for frame 2820 on any page;
     * suggestionAdapter must exist, so call this after inflation.
     */
    public void setFrameIdAndPageId(int frame, int page) {
        frameId = frame;
        pageId = page;
        if (frame == 2299 && page == 1241) {
            suggestionAdapter.setPinned(true);
        } else if (frame == 2820) {
            suggestionAdapter.setPinned(true);
        }
    }

    /**
     * With the custom keyboard the system IME is hidden first so both never show together;
     * otherwise the system soft input is forced open.
     */
    private void toggleKeyboard(boolean isFocus, View view) {
        if (autoCompletePopup != null && view != null) {
            if (autoCompletePopup.useCustomKeyboard()) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
                autoCompletePopup.showKeyboard(isFocus, getContext());
            } else {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
            }
        }
    }

    @Override
    public void onActivity() {}

    @Override
    public void onBackground() {
        if (searchInput != null) {
            // The runnable is posted so it runs on the UI queue after this call returns.
            post(new BackgroundInputRunnable(this));
        }
        if (autoCompletePopup != null) {
            autoCompletePopup.hideKeyboard();
        }
        releaseAdapters();
    }

    @Override
    public void onClick(View v) {
        if (v == searchInput) {
            // Before Ice Cream Sandwich the raw input type is cleared so tapping the field does
            // not raise the system keyboard over the custom one.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                searchInput.setRawInputType(InputType.TYPE_NULL);
            }
            toggleKeyboard(true, v);
        } else if (v == clearHistoryButton) {
            clearHistory();
        }
    }

    @Override
    public void onForeground() {
        // Both adapters are registered before refreshHistory(), so changes to the watchlist reach
        // them while the view is in the foreground.
        MiddlewareProxy.addSelfStockListener(historyAdapter);
        MiddlewareProxy.addSelfStockListener(suggestionAdapter);
        refreshHistory();

        if (searchInput != null) {
            post(new ForegroundInputRunnable(this));
        }
        if (autoCompletePopup != null) {
        	// A popup detached by release() gets its context back and is re-initialized; one never
        	// created is built from scratch.
        	if(autoCompletePopup.getAttachedContext()==null){
        		autoCompletePopup.attachContext(getContext());
                autoCompletePopup.init();
        	}
           
        } else {
            initSuggestionPopup();
        }
    }

    @Override
    public void onFocusChange(View view, boolean focus) {
        if (view == searchInput) {
            if (focus) {
                toggleKeyboard(true, view);
            } else {
                // Assumes the popup exists, as initViews() creates it whenever searchInput is
                // found.
                autoCompletePopup.hideKeyboard();
            }
        }

    }

    @Override
    public void onImeAction(int imeAction) {
        if (searchInput != null) {
            // Action -3 does nothing but still hides the keyboard; any action other than -3 or
            // confirm returns without hiding it.
            switch (imeAction) {
                case -3 :
                    break;
                // ACTION_CONFIRM takes the first suggestion when there are suggestions and text.
                // If reading it throws, the typed text is passed on as type 1.
                case DataCell.ACTION_CONFIRM :
                    int itemCount = suggestionAdapter.getCount();
                    String text = searchInput.getText().toString();
                    if (itemCount > 0 && text != null && !"".equals(text)) {
                        try {
                            String name = suggestionAdapter.getNameAt(0);
                            String code = suggestionAdapter.getCodeAt(0);
                            StockInfo info = new StockInfo(name, code, ""
                                + suggestionAdapter.getMarketAt(0));
                            dispatchSelection(0, info, code);
                        } catch (Exception e) {
                            dispatchSelection(1, null, text);
                        }
                    } else {
                        String inputName = searchInput.getText().toString();
                        if (StringUtils.isDigitString(inputName)) {
                            // With no suggestions, only an all-digit string in stock-code format
                            // is passed on as type 1.
                            if (StringUtils.isStockCodeFormat(inputName)) {
                                dispatchSelection(1, null, inputName);
                            }
                        }

                    }
                    break;
                default :
                    return;
            }
            hideSoftKeyboard();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> itemView, View view, int position, long id) {
        String name = "";
        String code = "";
        int market = 0;
        // History rows store the code as title, the name as subtitle and the market as item key;
        // suggestion rows also save the chosen stock record.
        if (itemView == historyList) {

            code = historyAdapter.getTitle(position);
            name = historyAdapter.getSubtitle(position);
            market = historyAdapter.getItemKey(position);

        } else {

            code = suggestionAdapter.getCodeAt(position);
            name = suggestionAdapter.getNameAt(position);
            market = suggestionAdapter.getMarketAt(position);
            StockInfo selectInfo = suggestionAdapter.getStockInfoAt(position);
            if (selectInfo != null) {
                Logger.info("StockSearch", "StockSearch mergeStockInfoToDB");
                MiddlewareProxy.saveStockRecord(selectInfo);
            }
        }
        StockInfo info = new StockInfo(name, code, "" + market);
        // The tip and history list are shown again because a pick adds to the log, even when they
        // were hidden for an empty log.
        if (code != null) {
            searchLogTip.setVisibility(View.VISIBLE);
            historyList.setVisibility(View.VISIBLE);
            dispatchSelection(0, info, code);
        }
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void onRemove() {
        InstanceRegistry.removeInstance(this);
        MiddlewareProxy.removeSelfStockListener(historyAdapter);
        MiddlewareProxy.removeSelfStockListener(suggestionAdapter);
        if (autoCompletePopup != null) {
            autoCompletePopup.release();
        }
        if (suggestionAdapter != null) {
            suggestionAdapter.setDataSetListener(this);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int act = event.getAction();
        Logger.debug("StockSearch", "View.OnTouchListener() action=>" + act);
        // Scrolling the history hides the keyboard; returning false lets the list still handle the
        // touch.
        if (v == historyList) {
            if (MotionEvent.ACTION_MOVE == act) {
                hideSoftKeyboard();
            }
        }
        return false;
    }

    @Override
    public void parseRuntimeParam(RuntimeParam param) {
    }

    @Override
    public void receive(QuoteBase data) {
    }

    @Override
    public void request() {
        // Starts a login when no user is logged in; this component sends no data request of its
        // own.
        LoginStateManager loginX = LoginStateManager.getInstance();
        if (!loginX.isLoggedIn()) {
            loginX.login();
        }
    }

    public void showToast(String toast) {
        // Posted so the toast is created on the view's UI thread whatever thread calls this.
        post(new ShowToastRunnable(this, toast));
    }

    @Override
    public void lock() {}

    @Override
    public void unlock() {}

    /**
     * These static accessors expose private views and state to code outside the class.
     */
    public static ListView getHistoryList(StockSearch search) {
        return search.historyList;
    }

    public static AutoCompleteTextView getSearchInput(StockSearch search) {
        return search.searchInput;
    }

    public static TextView getSearchTip(StockSearch search) {
        return search.searchLogTip;
    }

   public Cursor getSearchLogCursor() {
      // The log query returns a cursor the caller must close.
      return MiddlewareProxy.queryRecord(10);
   }

   public static String setLastSearchText(StockSearch search, String lastSearchText) {
      search.lastSearchText = lastSearchText;
      return lastSearchText;
   }

}
