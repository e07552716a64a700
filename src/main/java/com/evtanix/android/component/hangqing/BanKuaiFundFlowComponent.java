/*
 * Shows a fund-flow chart built from two ranked lists and keeps their data in step with the page
 * lifecycle. Each time the page comes to the foreground, requestTabs sends one request per sort
 * order, "0" and "1", each through its own FundFlowDataReceiver, and onBackground unregisters
 * those receivers. updateModelAsync posts each tab's result to the UI thread in a
 * FundFlowStoreTask. mergeModels joins both tabs' holders into one holder with the fieldIds
 * columns. The static methods let code outside the class reach these private steps and fields.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.optimize.FundFlowRefreshListener;
import com.evtanix.optimize.FundFlowReloadListener;
import com.evtanix.optimize.FundFlowDataListener;
import com.evtanix.optimize.FundFlowStoreTask;
import com.evtanix.optimize.FundFlowDataReceiver;
import com.evtanix.optimize.ExpandItemHolder;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.TradeRequestWithId;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.StockList;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.StringCollector;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;
import java.util.HashMap;

public class BanKuaiFundFlowComponent extends LinearLayout implements PageComponent {

    /**
     * Lists the tab keys in merge order; checkAllTabsLoaded needs an entry in resultMap for each
     * one.
     */
    private static final String[] tabKeys = new String[]{"0", "1"};
    /**
     * Column ids of the merged holder, in the positional order mergeModels copies. sendRankRequest
     * reads 55 as the name, 4 as the code and 34338 as the value, while the chart draws 34391 as
     * each bar's value text.
     */
    private static final int[] fieldIds = new int[]{34391, 55, 4, 34338};
    private TextView titleView;
    private ImageView moreView;
    private BanKuaiFundFlowView fundFlowView;
    private int reqFuncId = 2313, reqStockFuncId = 1348;
    /**
     * Asks for the first three rows sorted by field 34391. The %s is the sort order, so formatting
     * with "1" yields a request ending in sortorder=1.
     */
    private String sortOrderTemplate = "rowcount=3\r\nstartrow=0\r\nsortid=34391\r\nsortorder=%s";
    private ArrayList<FundFlowDataReceiver> requests = null;
    private HashMap<String, ExpandItemHolder> resultMap = null;

    public BanKuaiFundFlowComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor creates requests and resultMap, and requestTabs, cancelRequests
        // and checkAllTabsLoaded use both directly.
        requests = new ArrayList<FundFlowDataReceiver>(2);
        resultMap = new HashMap<String, ExpandItemHolder>();
    }

    public BanKuaiFundFlowComponent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BanKuaiFundFlowComponent(Context context) {
        super(context);
    }

    @Override
    public void onPageFinishInflate() {
        titleView = (TextView) findViewById(R.id.text_bankuai_title);
        moreView = (ImageView) findViewById(R.id.imageview_bankuai_more);
        fundFlowView = (BanKuaiFundFlowView) findViewById(R.id.bankuai_fund_flow_view);
        moreView.setOnClickListener(new FundFlowRefreshListener(this));
        titleView.setOnClickListener(new FundFlowReloadListener(this));
        fundFlowView.setOnFundFlowItemClickListener(new FundFlowDataListener(this));
    }

    @Override
    public void onForeground() {
        // Fresh requests are sent on every return to the foreground; requestTabs drops any
        // receivers that are still tracked before sending.
        requestTabs();
        applyTheme();
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void onBackground() {
        // Tracked receivers are unregistered and forgotten when the page leaves the foreground.
        cancelRequests();
    }

    @Override
    public void onRemove() {
        // After removal both fields are null, so requestTabs, cancelRequests and
        // checkAllTabsLoaded must not run on this instance again.
        if (resultMap != null) {
            resultMap.clear();
            resultMap = null;
        }
        requests = null;
    }

    @Override
    public void parseRuntimeParam(RuntimeParam param) {
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    public int OnNotifyProcess(String content) {
        return 0;
    }

    public void notifyThemeChanged() {
        applyTheme();
        // The chart view reads its colors while it draws, so it is invalidated after the theme is
        // reapplied.
        if (fundFlowView != null) {
            fundFlowView.invalidate();
        }
    }

    private void applyTheme() {
        setBackgroundColor(ResourceUtils.getColor(getContext(), R.color.chicang_item_color));
        moreView.setBackgroundResource(ResourceUtils.getDrawableRes(getContext(), R.drawable.param_list_arrow));
        titleView.setTextColor(ResourceUtils.getColor(getContext(), R.color.text_dark_color));
        fundFlowView.setBackgroundColor(ResourceUtils.getColor(getContext(), R.color.chicang_item_color));
    }

    private void requestAll() {
        MiddlewareProxy.sendMessage(new TradeRequestWithId(1, 2309, 2247));
    }

    /**
     * 所有数据是否都加载完
     */
    private boolean checkAllTabsLoaded() {
        boolean flag = true;
        // Returns true only when resultMap holds results for both "0" and "1"; a single missing
        // key ends the check.
        for (String key : tabKeys) {
            if (!resultMap.containsKey(key)) {
                flag = false;
                break;
            }
        }
        return flag;
    }

    private void requestTabs() {
        // Cancelling first means that at most the two new receivers are tracked.
        cancelRequests();
        FundFlowDataReceiver receiver0 = new FundFlowDataReceiver(this, "0");
        FundFlowDataReceiver receiver1 = new FundFlowDataReceiver(this, "1");
        // Both receivers are tracked before either request goes out, so a cancel that runs later
        // reaches both of them.
        requests.add(receiver1);
        requests.add(receiver0);
        receiver0.sendRequest(1, reqFuncId, reqStockFuncId, String.format(sortOrderTemplate, "0"));
        receiver1.sendRequest(1, reqFuncId, reqStockFuncId, String.format(sortOrderTemplate, "1"));
        // The map is emptied after the requests are sent, so checkAllTabsLoaded reports false
        // until both new results have been stored again.
        resultMap.clear();
    }

    private void cancelRequests() {
        // Each tracked receiver is unregistered from InstanceRegistry, and then the list is
        // emptied so no receiver is unregistered twice.
        if (requests.size() > 0) {
            for (FundFlowDataReceiver receiver : requests) {
                if (receiver != null)
                    InstanceRegistry.unregister(receiver);
            }
        }
        requests.clear();
    }

    /**
     * Builds a StockList from the chart's current rows in row order, sets the given position, and
     * hands it to dispatchPageState. When there is no model or no rows, it dispatches null
     * instead.
     */
    private void sendRankRequest(int position) {
        ExpandItemHolder holder = null;
        if (fundFlowView.getBanKuaiFundFlowModel() != null) {
            holder = fundFlowView.getBanKuaiFundFlowModel().getHolder();
        }
        if (holder != null && holder.rowCount > 0) {
            StockList list = new StockList();
            StringCollector names = new StringCollector();
            StringCollector codes = new StringCollector();
            StringCollector values = new StringCollector();
            for (int i = 0; i < holder.rowCount; i++) {
                names.add(holder.getValue(i, 55));
                codes.add(holder.getValue(i, 4));
                values.add(holder.getValue(i, 34338));
            }
            list.setPosition(position);
            list.setNames(names);
            list.setCodes(codes);
            list.setValues(values);
            list.setEnabled(false);
            MiddlewareProxy.dispatchPageState(list);
        } else {
            MiddlewareProxy.dispatchPageState((StockList) null);
        }
    }

    /**
     * 更新holder数据
     *
     * @param tabKey 排序方向 "0" 或 "1"
     * @param holder 该tab的数据
     */
    private void updateModelAsync(String tabKey, ExpandItemHolder holder) {
        // The task runs later on the UI thread and receives the tab key and the holder.
        post(new FundFlowStoreTask(this, tabKey, holder));
    }

    /**
     * 合并所有tab的数据
     */
    private ExpandItemHolder mergeModels(HashMap<String, ExpandItemHolder> modelMap) {
        // A null or empty map yields a new, empty holder.
        ExpandItemHolder holder = new ExpandItemHolder();
        if (modelMap == null || modelMap.size() <= 0)
            return holder;
        int totalColumn = fieldIds.length;
        int totalRow = 0, totalRank = 0;
        // The merged row count is the sum of the rowCount of each tab that is present, and
        // rankCount is summed the same way.
        for (String tabKey : tabKeys) {
            ExpandItemHolder tempHolder = modelMap.get(tabKey);
            if (tempHolder != null) {
                totalRow = totalRow + tempHolder.rowCount;
                totalRank = totalRank + tempHolder.rankCount;
            }
        }
        holder.rowCount = totalRow;
        holder.rankCount = totalRank;
        // Rows are copied by position into these arrays, so each tab's strings and ints must have
        // at most rowCount rows and at most four columns, in fieldIds order.
        int[][] expands = new int[totalRow][totalColumn];
        String[][] items = new String[totalRow][totalColumn];
        int newRow = 0;
        for (String tabKey : tabKeys) {
            ExpandItemHolder tHolder = modelMap.get(tabKey);
            if (tHolder == null || tHolder.strings == null || tHolder.ints == null)
                continue;
            String[][] tItems = tHolder.strings;
            int[][] tExpands = tHolder.ints;
            // Tab "1" is copied bottom-up. If tab "0" has rows A, B, C and tab "1" has rows X, Y,
            // Z, the merged order is A, B, C, Z, Y, X.
            if ("1".equals(tabKey)) {
                int len = tItems.length;
                for (int i = 0; i < len; i++) {// "1"的数据需要反向排列
                    for (int j = 0; j < tItems[len - 1 - i].length; j++) {
                        items[newRow + i][j] = tItems[len - 1 - i][j];
                    }
                }
                len = tExpands.length;
                for (int i = 0; i < len; i++) {
                    for (int j = 0; j < tExpands[len - 1 - i].length; j++) {
                        expands[newRow + i][j] = tExpands[len - 1 - i][j];
                    }
                }
            } else {
                for (int i = 0; i < tItems.length; i++) {
                    for (int j = 0; j < tItems[i].length; j++) {
                        items[newRow + i][j] = tItems[i][j];
                    }
                }
                for (int i = 0; i < tExpands.length; i++) {
                    for (int j = 0; j < tExpands[i].length; j++) {
                        expands[newRow + i][j] = tExpands[i][j];
                    }
                }
            }
            // The next tab starts after the rows actually copied from this tab, which is
            // tItems.length, not after its rowCount.
            newRow = newRow + tItems.length;
        }
        // The merged holder always reports fieldIds as its ids and four as its column count.
        holder.ints = expands;
        holder.strings = items;
        holder.ids = fieldIds;
        holder.colCount = totalColumn;
        return holder;
    }

    public static void requestAllOf(BanKuaiFundFlowComponent c) {
        c.requestAll();
    }

    public static void sendRankRequestOf(BanKuaiFundFlowComponent c, int position) {
        c.sendRankRequest(position);
    }

    public static void updateModelAsyncOf(BanKuaiFundFlowComponent c, String key, ExpandItemHolder holder) {
        c.updateModelAsync(key, holder);
    }

    public static ExpandItemHolder getMergedModel(BanKuaiFundFlowComponent c, HashMap map) {
        return c.mergeModels(map);
    }

    public static HashMap getResultMap(BanKuaiFundFlowComponent c) {
        return c.resultMap;
    }

    public static boolean isAllTabsLoaded(BanKuaiFundFlowComponent c) {
        return c.checkAllTabsLoaded();
    }

    public static BanKuaiFundFlowView getFundFlowView(BanKuaiFundFlowComponent c) {
        return c.fundFlowView;
    }

    public static int[] getFieldIds() {
        return fieldIds;
    }

}
