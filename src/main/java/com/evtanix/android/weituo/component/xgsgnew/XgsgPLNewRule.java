/*
 * A page for subscribing to several new stocks at once, built as a LinearLayout. After inflation,
 * initViews wires up the handler, adapter and poller, and request() asks the server for the
 * account's subscription quota, or starts login first. receive() hands quota tables to
 * handleXGEDData, which stores the per-market shareholder codes and quotas (Shanghai in adapter
 * index, the other market in adapter total). It routes server notices to the handler as tip or
 * result dialogs, while handleNewStockList turns the day's stock table into stockList. The user's
 * chosen rows live in itemViews, keyed by list position. Either collectOrders (subscribe button)
 * or collectBuyableStocks (one-key) fills the shared comma-joined parameter strings, and
 * requestPurchase reads them, so a collect step must run before any purchase request. The static
 * accessors at the end expose this state to the helper classes the page creates.
 */
package com.evtanix.android.weituo.component.xgsgnew;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.optimize.AccountManager;
import com.evtanix.optimize.CancelDialogClickListener2;
import com.evtanix.optimize.CloseDialogClickListener;
import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.ConfigStore;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.DataTable;
import com.evtanix.optimize.DialogFactory;
import com.evtanix.optimize.DismissAndRefreshClickListener;
import com.evtanix.optimize.DismissAndRetryClickListener;
import com.evtanix.optimize.DismissDialogClickListener4;
import com.evtanix.optimize.HideDialogClickListener;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.NamedItem;
import com.evtanix.optimize.OneKeyPurchaseClickListener;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.PageResetDismissListener;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.StockApplyHandler;
import com.evtanix.optimize.StockApplyItem;
import com.evtanix.optimize.StockApplyListAdapter;
import com.evtanix.optimize.StockApplyViewHolder;
import com.evtanix.optimize.StockListPoller;
import com.evtanix.optimize.TitleBarViewFactory;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class XgsgPLNewRule extends LinearLayout implements View.OnClickListener, PageComponent, ComponentContainer, DataReceiver {

    /**
     * Column ids used as keys for DataTable.getStringRow; STOCK_CODE (2102) and GDZH (2106) also
     * appear as control ids in the purchase request text.
     */
    public final static int STOCK_CODE = 2102;
    public final static int STOCK_NAME = 2103;
    public final static int STOCk_PRICE = 2197;
    public final static int SG_TOP_LIMIT = 3788;
    public final static int SG_BOTTOM_LIMIT = 3789;
    public final static int STOCK_MARKET = 2108;
    /**
     * handleXGEDData reads this market column first and falls back to column 2167 when it is
     * absent.
     */
    public final static int STOCK_MARKET2 = 2171;
    public final static int GDZH = 2106;
    /**
     * Column holding each market's quota; handleXGEDData parses it to an int, with 0 on failure.
     */
    public final static int PSED = 2121;

    /**
     * Message codes posted to handler; the page itself sends the login, no-stock, list-update,
     * quota-update, result-dialog and tip-dialog codes.
     */
    public static final int HANDLER_LOGIN_FIRST = 1;
    public static final int TODAY_NO_NEW_STOCK = 2;
    public static final int UPDATE_NEW_STOCK_LIST = 3;
    public static final int UPDATE_NEW_STOCK_ED = 4;
    public static final int RESET_LIST_ITEM = 5;
    public final static int SHOW_RESULT_DIALOG = 6;
    public final static int SHOW_TIP_MSG_DIALOG = 7;
    public final static int BUTTON_IS_ENABLE = 8;
    /**
     * Lot sizes enforced by checkInputLegal: a Shanghai amount must be a multiple of 1000, any
     * other market a multiple of 500, e.g. 1500 in Shanghai leaves 500 and is rejected.
     */
    public final static int SH_MARKET_LIMIT = 1000;
    public final static int SZ_MARKET_LIMIT = 500;
    public final static int TODAY_NEWSTOCK_FRAMEID = 3846;
    public final static int TODAY_NEWSTOCK_PAGEID = 20437;
    /**
     * Page ids for the purchase request; requestPurchase picks the XY one when xyMode is set.
     */
    public final static int WEITUO_XGSG_PAGEID = 20441;
    public final static int XY_WEITUO_XGSG_PAGEID = 20482;
    /**
     * request() appends 0 and 20 to these two halves, giving the full text
     * "ctrlcount=2\nctrlid_0=36694\nctrlvalue_0=0\nctrlid_1=36695\nctrlvalue_1=20".
     */
    public final static String SGED_REQUEST_STR_1 = "ctrlcount=2\nctrlid_0=36694\nctrlvalue_0=";
    public final static String SGED_REQUEST_STR_2 = "\nctrlid_1=36695\nctrlvalue_1=";
    // 申购所需listview数据项
    public final static int[] DATA_IDS = new int[]{STOCK_NAME,// 股票名称
            STOCK_CODE, // 股票代码
            STOCk_PRICE, // 股票价格
            SG_TOP_LIMIT, // 申购上限
            SG_BOTTOM_LIMIT, // 申购下限
            STOCK_MARKET, // 股票市场标识
            STOCK_MARKET2, // 股票市场标识
    };

    // 由运行参数"xy"开启
    private boolean xyMode = false;
    /**
     * Set in initViews when the view's tag is "339"; only read through isSgLayoutHidden.
     */
    private boolean sgLayoutHidden = false;

    private TextView sgDateText; // 申购日期
    private TextView sgedText; // 申购额度
    private TextView oneKeyText; // 一键申购按钮
    private Button subscribeButton; // 申购按钮
    private ListView listView;
    private LinearLayout contentLayout; // 内容部分的layout
    private TextView noNewStockText; // 没有记录时的提示部分

    /**
     * Created in initViews, so every method that posts messages needs onPageFinishInflate to have
     * run first.
     */
    private StockApplyHandler handler;
    private StockApplyListAdapter adapter;
    /**
     * Null until handleNewStockList receives at least one row; getMarketShortName,
     * collectBuyableStocks and showOneKeySGDialog index into it directly.
     */
    private ArrayList<StockApplyItem> stockList;
    /**
     * Maps a stockList position to that row's view holder; collectOrders, isButtonClickble and
     * resetPage treat its keys as the rows the user has chosen.
     */
    private ConcurrentHashMap<Integer, StockApplyViewHolder> itemViews;

    private StockListPoller requester;

    private LayoutInflater inflater;
    private DecimalFormat decimalFormat;

    // 接口参数
    private String stockCodes = "";
    private String stockPrices = "";
    private String quantities = "";
    private String accountNumbers = "";
    /**
     * Slot 0 holds the Shanghai shareholder code, slot 1 the other market's; both start empty and
     * are overwritten by handleXGEDData.
     */
    private String shareholderCodes[];
    private String marketNames = "";
    /**
     * Text for the confirmation dialogs, rebuilt by collectOrders and showOneKeySGDialog.
     */
    private String summaryText;
    /**
     * Becomes true only when a quota table carried market, quota and account columns;
     * isButtonClickble requires it.
     */
    private boolean xgedValid = false; // 申购额度数据是否有效

    /**
     * The constructors do no setup; all fields are built in initViews once the layout is inflated.
     */
    public XgsgPLNewRule(Context context) {
        super(context);
    }

    public XgsgPLNewRule(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("UseSparseArrays")
    private void initViews() {
        handler = new StockApplyHandler(this);
        adapter = new StockApplyListAdapter(this);
        requester = new StockListPoller(this, null);
        inflater = LayoutInflater.from(getContext());
        itemViews = new ConcurrentHashMap<Integer, StockApplyViewHolder>();

        sgDateText = (TextView) findViewById(R.id.tv_sg_date); // 申购日期
        sgedText = (TextView) findViewById(R.id.tv_sged); // 申购额度
        subscribeButton = (Button) findViewById(R.id.btnSubscribe);
        listView = (ListView) findViewById(R.id.list);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout); // 内容部分的layout
        noNewStockText = (TextView) findViewById(R.id.tvNoNewStock); // 没有记录时的提示部分

        contentLayout.setVisibility(View.GONE);
        noNewStockText.setVisibility(View.GONE);

        listView.setAdapter(adapter);
        sgDateText.setText(getTodayDate());
        subscribeButton.setOnClickListener(this);

        if (requester != null) {
            // Starts the poller as soon as views and adapter exist.
            requester.request();
        }
        shareholderCodes = new String[2];
        shareholderCodes[0] = "";
        shareholderCodes[1] = "";

        // RoundingMode.DOWN truncates instead of rounding, so 1.239 formats as "1.23".
        decimalFormat = new DecimalFormat("0.00");
        decimalFormat.setRoundingMode(RoundingMode.DOWN);

        // 隐藏申购板块
        if ("339".equals(getTag().toString())) {
            LinearLayout sgLayout = (LinearLayout) findViewById(R.id.sg_layout);
            sgLayout.setVisibility(View.GONE);
            sgLayoutHidden = true;
        }
    }

    // 市场简称：上海为"沪"，其余为"深"
    private String getMarketShortName(int position) {
        // Any market text containing "上海" maps to "沪", every other value to "深"; the row's extra
        // must be non-null.
        return stockList.get(position).extra.contains("上海") ? "沪" : "深";
    }

    /**
     * 遍历选中的申购项，拼装申购参数及确认文本
     */
    private boolean collectOrders() {
        stockCodes = "";
        stockPrices = "";
        quantities = "";
        marketNames = "";
        accountNumbers = "";
        summaryText = "";
        boolean result = true;
        Iterator<Map.Entry<Integer, StockApplyViewHolder>> iterator = itemViews.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, StockApplyViewHolder> next = iterator.next();
            int position = next.getKey();
            // 数据不合法
            if (stockList.get(position).inputAmount == null || "".equals(stockList.get(position).inputAmount)) {
                result = false;
                break;
            } else {
                try {
                    // Parsing only checks positivity here; lot size and limit checks happen
                    // earlier in checkInputLegal as the user types.
                    int amounts = Integer.parseInt(stockList.get(position).inputAmount);
                    if (amounts <= 0) {
                        result = false;
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
            // A comma follows every entry except the last one the iterator visits, e.g. two rows
            // with 1000 and 500 give quantities "1000,500".
            if (iterator.hasNext()) {
                stockCodes += stockList.get(position).stockCode + ",";
                stockPrices += stockList.get(position).price + ",";
                quantities += stockList.get(position).inputAmount + ",";
                marketNames += stockList.get(position).extra + ",";
                // The account is chosen by market, mirroring the slots filled in handleXGEDData.
                if (stockList.get(position).extra.contains("上海")) {
                    accountNumbers += shareholderCodes[0] + ",";
                } else {
                    accountNumbers += shareholderCodes[1] + ",";
                }
            } else {
                //最后一只股票
                stockCodes += stockList.get(position).stockCode;
                stockPrices += stockList.get(position).price;
                quantities += stockList.get(position).inputAmount;
                marketNames += stockList.get(position).extra;
                if (stockList.get(position).extra.contains("上海")) {
                    accountNumbers += shareholderCodes[0];
                } else {
                    accountNumbers += shareholderCodes[1];
                }

            }
            // 拼装申购确认对话框上的文本
            String entryText = "证券名称\t" + stockList.get(position).stockName
                    + "\n委托数量\t" + stockList.get(position).inputAmount + "\n\n";

            summaryText += entryText;
        }

        // 待确认的股票集合
        summaryText = "业务类型" + "   " + "批量新股申购" + "\n\n" + summaryText;
        return result;
    }

    /**
     * Posts the login message to the handler, then sends request 2602 through MiddlewareProxy with
     * its flag cleared.
     */
    private void loginFirst() {
        Message msg = new Message();
        msg.what = HANDLER_LOGIN_FIRST;
        handler.sendMessage(msg);
        RequestMessage message = new RequestMessage(0, 2602);
        message.setFlag(false);
        MiddlewareProxy.executeRequest(message);
    }

    /**
     * 批量新股申购 显示确认对话框
     */
    private void showConfirmDialog() {
        // Two-button dialog; the cancel button only gets a dismiss listener, while OK gets
        // DismissAndRetryClickListener, which owns what happens after confirmation.
        final Dialog dialog = DialogFactory.createDialog(getContext(),
                "批量新股申购确认", summaryText, "取消", "确认申购");
        // The view found here is the cancel button despite the variable name.
        Button buyBtn = (Button) dialog.findViewById(R.id.cancel_btn);
        buyBtn.setOnClickListener(new DismissDialogClickListener4(this, dialog));
        Button okBtn = (Button) dialog.findViewById(R.id.ok_btn);
        OnClickListener listener = new DismissAndRetryClickListener(this, dialog);
        okBtn.setOnClickListener(listener);
        dialog.show();
    }

    /**
     * Builds five control id/value pairs: code 2102, price 2127, quantity 36615, account 2106,
     * market 2167. Each value is a comma list whose nth entries together describe the nth stock.
     */
    private String getXGSGRequestText() {
        StringBuilder builder = new StringBuilder();
        builder.append("ctrlcount=5").append("\n")
                .append("ctrlid_0=2102").append("\n")
                .append("ctrlvalue_0=").append(stockCodes).append("\n")
                .append("ctrlid_1=2127").append("\n")
                .append("ctrlvalue_1=").append(stockPrices).append("\n")
                .append("ctrlid_2=36615").append("\n")
                .append("ctrlvalue_2=").append(quantities).append("\n")
                .append("ctrlid_3=2106").append("\n")
                .append("ctrlvalue_3=").append(accountNumbers).append("\n")
                .append("ctrlid_4=2167").append("\n")
                .append("ctrlvalue_4=").append(marketNames).append("\n");
        return builder.toString();

    }

    /**
     * 发送批量申购请求
     */
    public void requestPurchase() {
        // Frame 3055 with the normal or XY page id; the request text is built from whatever the
        // last collect call left in the parameter fields.
        if (xyMode) {
            MiddlewareProxy.request(3055, XY_WEITUO_XGSG_PAGEID, getInstanceid(), getXGSGRequestText());
        } else {
            MiddlewareProxy.request(3055, WEITUO_XGSG_PAGEID, getInstanceid(), getXGSGRequestText());
        }
    }

    /**
     * The holder's checkBox tag must hold its stockList position, which selects the lot size.
     * Checks run in order: over limit, not a lot multiple, zero. E.g. a Shenzhen input of 1200
     * with limit 3000 fails the second with remainder 200. Empty input, or input passing all three
     * checks, hides the warning.
     */
    public void checkInputLegal(StockApplyViewHolder holder, Editable s, int limit) {
        int inputValue;
        if (s.length() > 0) {
            try {
                inputValue = Integer.parseInt(s.toString());
                int step;
                if (stockList.get((Integer) holder.checkBox.getTag()).extra.contains("上海")) {
                    step = SH_MARKET_LIMIT;
                } else {
                    step = SZ_MARKET_LIMIT;
                }
                if (inputValue > limit) {
                    holder.warningLayout.setVisibility(View.VISIBLE);
                    holder.tipsText.setText("已超出可申购数量");
                    holder.amountInput.requestFocus();
                    return;
                } else if (inputValue % step != 0) {
                    holder.warningLayout.setVisibility(View.VISIBLE);
                    holder.tipsText.setText("申购数量应为" + step + "的倍数");
                    holder.amountInput.requestFocus();
                    return;
                } else if (inputValue == 0) {
                    holder.warningLayout.setVisibility(View.VISIBLE);
                    holder.tipsText.setText("请输入正确的申购数量");
                    holder.amountInput.requestFocus();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                holder.warningLayout.setVisibility(View.VISIBLE);
                holder.tipsText.setText("已超出可申购数量");
                holder.amountInput.requestFocus();
                return;
            }
        }
        holder.warningLayout.setVisibility(View.GONE);
        holder.tipsText.setText("");
    }

    /**
     * Hides the warning and empties the amount field without touching stockList.
     */
    public void clearInputData(StockApplyViewHolder holder) {
        holder.warningLayout.setVisibility(View.GONE);
        holder.amountInput.setText("");
    }

    /**
     * A server notice's subtitle is shown in the plain tip dialog.
     */
    public void handleErrorDialog(NamedItem vo) {
        showTipMsg(vo.getSubtitle());
    }

    /**
     * Shows the server's result text; dismissing the dialog by any means runs
     * PageResetDismissListener.
     */
    public void handleResultDialog(NamedItem vo) {
        final Dialog dialog = DialogFactory.createDialog(getContext(), "新股申购结果",
                vo.getSubtitle(), "确定");
        dialog.show();

        Button okBtn = (Button) dialog.findViewById(R.id.ok_btn);
        OnClickListener listener = new CloseDialogClickListener(this, dialog);
        okBtn.setOnClickListener(listener);
        dialog.setOnDismissListener(new PageResetDismissListener(this));
    }

    /**
     * Fills the five request strings for one-key purchase. Each stock's amount is getCanBuyAmount
     * of its cap and its market quota (Shanghai uses adapter index, others adapter total). Stocks
     * with amount 0 are skipped. The comma decision uses the list index, not the count of included
     * stocks. If nothing qualifies all five stay empty; summaryText is left to the caller.
     */
    private void collectBuyableStocks() {
        stockCodes = "";
        stockPrices = "";
        quantities = "";
        accountNumbers = "";
        marketNames = "";
        for (int i = 0; i < stockList.size(); i++) {
            StockApplyItem item = stockList.get(i);
            // The same market-dependent quota lookup is repeated below to build quantities, so
            // both must stay in step.
            if (item.extra.contains("上海") ? (getCanBuyAmount(item.limitNumber, adapter.getIndex()) != 0) : (getCanBuyAmount(item.limitNumber, adapter.getTotal()) != 0)) {
                if (i != stockList.size() - 1) {
                    stockCodes += item.stockCode + ",";
                    stockPrices += item.price + ",";
                    marketNames += item.extra + ",";
                    if (item.extra.contains("上海")) {
                        quantities += getCanBuyAmount(item.limitNumber, adapter.getIndex()) + ",";
                        accountNumbers += shareholderCodes[0] + ",";
                    } else {
                        quantities += getCanBuyAmount(item.limitNumber, adapter.getTotal()) + ",";
                        accountNumbers += shareholderCodes[1] + ",";
                    }
                } else {
                    stockCodes += item.stockCode;
                    stockPrices += item.price;
                    marketNames += item.extra;
                    if (item.extra.contains("上海")) {
                        quantities += getCanBuyAmount(item.limitNumber, adapter.getIndex());
                        accountNumbers += shareholderCodes[0];
                    } else {
                        quantities += getCanBuyAmount(item.limitNumber, adapter.getTotal());
                        accountNumbers += shareholderCodes[1];
                    }
                }

            }

        }
        // quantities always holds numbers, so a trailing comma there means the last stock was skipped
        if (quantities.endsWith(",")) {
            stockCodes = stockCodes.substring(0, stockCodes.length() - 1);
            stockPrices = stockPrices.substring(0, stockPrices.length() - 1);
            quantities = quantities.substring(0, quantities.length() - 1);
            accountNumbers = accountNumbers.substring(0, accountNumbers.length() - 1);
            marketNames = marketNames.substring(0, marketNames.length() - 1);
        }
    }

    /**
     * Null gives "", empty gives "". A value of 10000 or more is divided by 10000 at two places,
     * half up, e.g. "25000" becomes "2.50万股". A smaller or non-numeric value just gets "股", e.g.
     * "800" becomes "800股".
     */
    public String transferStockNumber(String str) {
        String result = (str != null ? str : "");
        if (str != null && !"".equals(str)) {
            try {
                BigDecimal bigDecimal = new BigDecimal(str);
                BigDecimal tenThousand = new BigDecimal(10000);
                if (bigDecimal.compareTo(tenThousand) >= 0) {
                    result = bigDecimal.divide(tenThousand, 2, RoundingMode.HALF_UP)
                            + "万股";
                } else {
                    result = str + "股";
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = str + "股";
            }
        }
        return result;

    }

    /**
     * A missing, empty or unparsable cap counts as 0, meaning no cap, so the result is totalNum.
     * Otherwise the smaller value wins, e.g. cap "5000" with total 12000 gives 5000.
     */
    public int getCanBuyAmount(String limitNum, int totalNum) {
        int limit = 0;
        int maxValue = totalNum;
        if (limitNum != null && !"".equals(limitNum)) {
            try {
                limit = Integer.parseInt(limitNum);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        if (limit != 0) {
            maxValue = Math.min(limit, maxValue);
        }
        return maxValue;
    }

    /**
     * Display form of the same rule as getCanBuyAmount: an unparsable or zero cap shows the market
     * quota, otherwise the smaller of cap and quota, e.g. cap 8000 with Shenzhen quota 6000 shows
     * "可申购6000股".
     */
    public String getVilableCount(StockApplyItem item) {
        int limit;
        try {
            limit = Integer.parseInt(item.limitNumber);
        } catch (Exception e) {
            e.printStackTrace();
            limit = 0;
        }
        int total;
        if (item.extra.contains("上海")) {
            total = adapter.getIndex();
        } else {
            total = adapter.getTotal();
        }
        return limit == 0 ? String.format("可申购%s股", total)
                : String.format("可申购%s股", limit > total ? total : limit);
    }

    /**
     * Integer form of getVilableCount, giving the same number that getCanBuyAmount returns for
     * this item and market quota.
     */
    public int getVilableCountInt(StockApplyItem item) {
        int limit = 0;
        try {
            limit = Integer.parseInt(item.limitNumber);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int total;
        if (item.extra.contains("上海")) {
            total = adapter.getIndex();
        } else {
            total = adapter.getTotal();
        }
        return limit != 0 ? (limit > total ? total : limit) : total;
    }

    /**
     * True as soon as one chosen row has any non-empty amount and the quota is valid; the amount
     * itself is not validated here.
     */
    public boolean isButtonClickble() {
        for (Map.Entry<Integer, StockApplyViewHolder> entry : itemViews.entrySet()) {
            int position = entry.getKey();
            String amount = stockList.get(position).inputAmount;
            if (xgedValid && amount != null && !"".equals(amount)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onForeground() {
        if (stockList != null && stockList.size() > 0 && oneKeyText != null) {
            oneKeyText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRemove() {
        InstanceRegistry.unregister(this);
        if (requester != null) {
            requester.stop();
            requester = null;
        }
        if (itemViews != null && itemViews.size() != 0) {
            itemViews.clear();
        }
    }

    /**
     * Returns 0 for every prompt.
     */
    public int OnNotifyProcess(String promptContent) {
        return 0;
    }

    @Override
    public void onPageFinishInflate() {
        initViews();
    }

    @Override
    public void onActivity() {
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    /**
     * Returns -1 when the registry throws RequestException, and that -1 is then passed to every
     * request.
     */
    public int getInstanceid() {
        int returnInt = -1;
        try {
            returnInt = InstanceRegistry.getInstanceId(this);
        } catch (RequestException e) {
            e.printStackTrace();
        }
        return returnInt;
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void request() {
        if (!AccountManager.getInstance().getCurrentUser().isLoggedIn()) {
            loginFirst();
        } else {
            if (xyMode) {
                StringBuffer buffer = new StringBuffer();
                buffer.append(SGED_REQUEST_STR_1).append(0)
                        .append(SGED_REQUEST_STR_2).append(20);
                MiddlewareProxy.request(TODAY_NEWSTOCK_FRAMEID, 20035,
                        getInstanceid(), buffer.toString());
            } else {
                StringBuffer buffer = new StringBuffer();
                buffer.append(SGED_REQUEST_STR_1).append(0)
                        .append(SGED_REQUEST_STR_2).append(20);
                int settingStatus = MiddlewareProxy.getSettingsStore().getInt("xgsg_pl_use_psqy", 0);
                if(settingStatus == ConfigStore.ON){
                    // 配售权益
                    MiddlewareProxy.request(TODAY_NEWSTOCK_FRAMEID, 20435,
                            getInstanceid(), buffer.toString());
                }else{
                    MiddlewareProxy.request(TODAY_NEWSTOCK_FRAMEID, 20436,
                            getInstanceid(), buffer.toString());
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == subscribeButton) {
            // 遍历申购项，获取申购信息
            if (collectOrders()) {
                showConfirmDialog();
            } else {
                Toast.makeText(getContext(), "请输入申购数量", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public void parseRuntimeParam(RuntimeParam param) {
        if (param != null) {
            String str = param.getValue().toString();
            if ("xy".equals(str)) {
                xyMode = true;
            }
        }
    }

    @Override
    public void receive(QuoteBase quoteBase) {
        if (quoteBase instanceof DataTable) {
            DataTable dataTable = (DataTable) quoteBase;
            String dataTableTitle = dataTable.getTitle();
            // Three title keywords are accepted because the quota table can arrive under different
            // names.
            if (dataTableTitle.contains("申购额度") || dataTableTitle.contains("配售权益") || dataTableTitle.contains("配售额度")) {
                handleXGEDData(dataTable);
            }
        } else if (quoteBase instanceof NamedItem) {
            NamedItem vo = (NamedItem) quoteBase;
            int priority = vo.getPriority();
            Message msg = Message.obtain();
            msg.what = SHOW_TIP_MSG_DIALOG;
            msg.obj = vo;
            if (priority == 3004) {
                msg.what = SHOW_RESULT_DIALOG;
            } else {
                msg.what = SHOW_TIP_MSG_DIALOG;
            }
            handler.sendMessage(msg);
        }
    }

    /**
     * The value and account rows must be at least as long as the market row, since they are
     * indexed by its positions. A Shanghai row fills slot 0 and adapter index, a Shenzhen row slot
     * 1 and adapter total. Example: 沪 15000 and 深 2500000 give "沪市15000股，深市250.00万股". An empty
     * index array reports that there are no new stocks.
     */
    public void handleXGEDData(DataTable dataTable) {
        int[] keys = dataTable.getIndices();
        if (keys != null && keys.length != 0) {
            String shStr = "";
            String szStr = "";

            String marketNames[] = dataTable.getStringRow(STOCK_MARKET2);
            if (marketNames == null) {
                marketNames = dataTable.getStringRow(2167);
            }
            String values[] = dataTable.getStringRow(PSED);
            String shareCodes[] = dataTable.getStringRow(GDZH);
            // Reset before the check so a table missing any of the three columns leaves the quota
            // marked invalid.
            xgedValid = false;
            if (marketNames != null && values != null && shareCodes != null) {
                xgedValid = true;

                for (int i = 0; i < marketNames.length; i++) {
                    if (marketNames[i].contains("上")) {
                        shareholderCodes[0] = shareCodes[i];
                        int temp1 = 0;
                        try {
                            temp1 = Integer.parseInt(values[i]);
                        } catch (Exception e) {
                        }
                        adapter.setIndex(temp1);
                        // Integer division makes this true only from 1,000,000 shares up, the
                        // point where the 万 format is used.
                        if ((temp1 / 1000000) > 0) {
                            shStr += "沪市" + formatWanShares(temp1) + "万股";
                        } else {
                            shStr += "沪市" + temp1 + "股";
                        }
                    } else if (marketNames[i].contains("深")) {
                        shareholderCodes[1] = shareCodes[i];
                        int temp1 = 0;
                        try {
                            temp1 = Integer.parseInt(values[i]);
                        } catch (Exception e) {
                        }
                        adapter.setTotal(temp1);
                        if ((temp1 / 1000000) > 0) {
                            szStr += "，深市" + formatWanShares(temp1) + "万股";
                        } else {
                            szStr += "，深市" + temp1 + "股";
                        }
                    } else {
                        shStr = "";
                        szStr = "";
                        break;
                    }
                }
            }
            // With no Shanghai text, the leading full-width comma of the Shenzhen text is dropped,
            // e.g. "，深市500股" becomes "深市500股".
            if (shStr.equals("")) {
                if (!szStr.equals("")) {
                    szStr = szStr.substring(1);
                }
            }

            Message msg = new Message();
            msg.what = UPDATE_NEW_STOCK_ED;
            msg.obj = shStr + szStr;
            handler.sendMessage(msg);
        } else {
            // 发送消息
            handler.sendEmptyMessage(TODAY_NO_NEW_STOCK);
        }
    }

    /**
     * Divides by 10000 and formats with DecimalFormat's default half-even rounding, e.g. 1234567
     * gives 123.4567 and "123.46".
     */
    private String formatWanShares(double stocks) {
        DecimalFormat tempFormat = new DecimalFormat("#0.00");
        double wans = stocks / 10000.0;
        return tempFormat.format(wans);
    }

    /**
     * Builds a fresh stockList with one item per row, reading each column by its id; a missing
     * column leaves that field unset on every item. Zero rows keeps the old list and posts the
     * no-stock message. The list-update message is posted only after the whole list is built.
     */
    public void handleNewStockList(DataTable dataTable) {
        int rows = dataTable.getRowCount();
        if (rows == 0) {
            // 发送消息
            handler.sendEmptyMessage(TODAY_NO_NEW_STOCK);
        } else {
            stockList = new ArrayList<StockApplyItem>();
            for (int i = 0; i < rows; i++) {
                StockApplyItem item = new StockApplyItem(this);
                for (int j = 0; j < DATA_IDS.length; j++) {
                    int key = DATA_IDS[j];
                    String strs[] = dataTable.getStringRow(DATA_IDS[j]);
                    if (strs != null) {
                        switch (key) {
                            case STOCK_CODE:
                                item.stockCode = strs[i];
                                break;
                            case STOCK_NAME:
                                item.stockName = strs[i];
                                break;
                            case STOCk_PRICE:
                                item.price = strs[i];
                                break;
                            // The upper limit becomes limitNumber, the per-stock cap used by
                            // getCanBuyAmount and the count helpers.
                            case SG_TOP_LIMIT:
                                item.limitNumber = strs[i];
                                break;
                            case SG_BOTTOM_LIMIT:
                                item.maxCount = strs[i];
                                break;
                            // Both market ids write extra; STOCK_MARKET2 comes later in DATA_IDS,
                            // so it wins when both columns exist.
                            case STOCK_MARKET2:
                            case STOCK_MARKET:
                                item.extra = strs[i];
                                break;
                        }

                    }
                }
                stockList.add(item);
            }
            handler.sendEmptyMessage(UPDATE_NEW_STOCK_LIST);
        }

    }

    /**
     * Expects a numeric string or empty input: null or empty gives "", "0" gives "0.00", any other
     * value is formatted to two places, e.g. "9.5" gives "9.50".
     */
    public String twoPointPrecicion(String str) {
        String result = "";
        if (str != null && !"".equals(str)) {
            if ("0".equals(str)) {
                result = "0.00";
            } else {
                double price = Double.parseDouble(str);
                DecimalFormat dm = new DecimalFormat("#0.00");
                result = dm.format(price);
            }
        }
        return result;
    }

    /**
     * 提示信息弹出框
     */
    public void showTipMsg(String content) {
        Dialog dialog = DialogFactory.createDialog(getContext(),
                getResources().getString(R.string.notice), content, getResources().getString(R.string.label_ok_key));
        dialog.show();
        Button btn = (Button) dialog.findViewById(R.id.ok_btn);
        OnClickListener listener = new HideDialogClickListener(this, dialog);
        btn.setOnClickListener(listener);
    }

    @SuppressLint("SimpleDateFormat")
    public String getTodayDate() {
        long time = System.currentTimeMillis();
        final Date currentData = new Date(time);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(currentData);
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
    public TitleStruct getTitleStruct() {
        if (MiddlewareProxy.getSettingsStore().getInt("xgsg_has_onekey_purchase", 0) == 0) {
            return null;
        }
        TitleStruct pStruct = new TitleStruct();
        oneKeyText = (TextView) TitleBarViewFactory.createTitleText(getContext(), "一键申购");
        oneKeyText.setOnClickListener(new OneKeyPurchaseClickListener(this));
        pStruct.setTitleView(oneKeyText);
        oneKeyText.setVisibility(View.GONE);
        return pStruct;
    }

    /**
     * Unchecks each chosen row's checkbox and then empties the map, so no row remains selected for
     * the next order.
     */
    public void resetPage() {
        if (itemViews != null && itemViews.size() > 0) {
            Iterator<Map.Entry<Integer, StockApplyViewHolder>> iterator = itemViews.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, StockApplyViewHolder> next = iterator.next();
                StockApplyViewHolder viewHolder = next.getValue();
                viewHolder.checkBox.setChecked(false);
            }
            itemViews.clear();
        }
    }

    /**
     * 一键申购弹框
     */
    public void showOneKeySGDialog() {
        collectBuyableStocks();
        int index = 1;
        boolean onlyOneFlag = true;
        summaryText = "";
        summaryText += "请确认您的申购信息：\n";
        for (int i = 0, length = stockList.size(); i < length; i++) {
            StockApplyItem item = stockList.get(i);
            int temp = 0;
            if (item.extra.contains("上海")) {
                temp = adapter.getIndex();
            } else {
                temp = adapter.getTotal();
            }
            if (getCanBuyAmount(item.limitNumber, temp) != 0) {
                summaryText += index + "." + "\t" + item.stockName + "\t\t" + item.stockCode + "\t\t" + "申购数量：" + getCanBuyAmount(item.limitNumber, temp) + "股" + "\n";
                index++;
                onlyOneFlag = false;
            }
        }
        if (onlyOneFlag) {
            showTipMsg("暂无可以申购的新股");
        } else {
            View contentView = inflater.inflate(R.layout.dialog_xgsg_yjsg, null);
            final Dialog dialog = DialogFactory.createDialog(getContext(),
                    "一键申购确认", contentView, "取消", "确定");
            TextView contentText = (TextView) contentView.findViewById(R.id.content);
            TextView tip = (TextView) contentView.findViewById(R.id.tip);
            contentText.setText(summaryText);
            tip.setText("说明：“一键申购”将按照您每只新股的最大可申购数量顶格申购当日所有新股" + "\n");
            Button buyBtn = (Button) dialog.findViewById(R.id.cancel_btn);
            buyBtn.setOnClickListener(new CancelDialogClickListener2(this, dialog));
            Button okBtn = (Button) dialog.findViewById(R.id.ok_btn);
            OnClickListener listener = new DismissAndRefreshClickListener(this, dialog);
            okBtn.setOnClickListener(listener);
            dialog.show();
        }
    }

    /** The confirmed batch order goes to the server (the confirm dialogs' OK). */
    public void submitOrder() {
        requestPurchase();
    }

    // Accessors for the page's helpers in com.evtanix.optimize.

    public static boolean isXyMode(XgsgPLNewRule page) {
        return page.xyMode;
    }

    public static boolean isSgLayoutHidden(XgsgPLNewRule page) {
        return page.sgLayoutHidden;
    }

    public static boolean isXgedValid(XgsgPLNewRule page) {
        return page.xgedValid;
    }

    public static StockApplyHandler getHandler(XgsgPLNewRule page) {
        return page.handler;
    }

    public static StockApplyListAdapter getAdapter(XgsgPLNewRule page) {
        return page.adapter;
    }

    public static ArrayList<StockApplyItem> getStockList(XgsgPLNewRule page) {
        return page.stockList;
    }

    public static ConcurrentHashMap<Integer, StockApplyViewHolder> getItemViews(XgsgPLNewRule page) {
        return page.itemViews;
    }

    public static LayoutInflater getInflater(XgsgPLNewRule page) {
        return page.inflater;
    }

    /**
     * Returns the short market label of the stock at that list position, as used in its row.
     */
    public static String marketPrefixOf(XgsgPLNewRule page, int position) {
        return page.getMarketShortName(position);
    }

    public static ListView getListView(XgsgPLNewRule page) {
        return page.listView;
    }

    public static TextView getOneKeyText(XgsgPLNewRule page) {
        return page.oneKeyText;
    }

    public static LinearLayout getContentLayout(XgsgPLNewRule page) {
        return page.contentLayout;
    }

    public static TextView getNoNewStockText(XgsgPLNewRule page) {
        return page.noNewStockText;
    }

    public static TextView getSgedText(XgsgPLNewRule page) {
        return page.sgedText;
    }

    public static Button getSubscribeButton(XgsgPLNewRule page) {
        return page.subscribeButton;
    }
}
