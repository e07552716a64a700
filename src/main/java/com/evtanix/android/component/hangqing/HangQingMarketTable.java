/*
 * A market quote table whose market comes from a runtime parameter or, in landscape, from the
 * application's page-jump info. Market names and ids come from a resource array of label:type:id
 * entries, parsed into MarketRowInfo and looked up by type. For market 4059 a saved sort type
 * picks a sort column. That choice is recorded per market as a SortSetting and the column is moved
 * to index 2. Six fund market types switch to a shorter column set. Tapping a stock first asks for
 * a larger list, and the stock-list request goes out once 100 rows arrive, cancelling a runnable
 * posted with a 500 ms delay.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;

import com.evtanix.android.component.ColumnDragableTable;
import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.HqPageRequest;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.MarketRowInfo;
import com.evtanix.optimize.MarketTableRefreshRunnable;
import com.evtanix.optimize.BaseResponse;
import com.evtanix.optimize.PageJumpInfo;
import com.evtanix.optimize.RequestDispatcher;
import com.evtanix.optimize.RequestParam2;
import com.evtanix.optimize.SortSetting;
import com.evtanix.optimize.StockInfo;
import com.evtanix.optimize.AhTableDataCollect;
import com.evtanix.optimize.TitleBarViewFactory;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.optimize.TradeConfig;
import com.evtanix.optimize.WaitingDialog;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 行情市场表格
 */
public class HangQingMarketTable extends ColumnDragableTable implements ComponentContainer {
    /**
     * Parsed only in the two-argument constructor. When built with a Context alone it stays null,
     * and lookups return -1 or null.
     */
    private ArrayList<MarketRowInfo> marketTabs;
    private int[] columnIdsAll = {
            55,
            10,
            34818,
            34387,
            48,
            13,
            34312,
            34311,
            49,
            34304,
            34305,
            34819,
            19,
            34307,
            34306,
            4
    };

    /**
     * Copy of the default order taken at construction. applyMarketSort copies it back so earlier
     * swaps do not build up.
     */
    private final int[] columnIdsOrder = columnIdsAll.clone();

    private int[] columnIdsFund = {
            55,
            10,
            34818,
            34387,
            34312,
            34311,
            34819,
            48,
            34307,
            19,
            13,
            49,
            4
    };


    private String[] tableNames = null;
    /**
     * Points at whichever id array the request uses: columnIdsAll (possibly swapped) or
     * columnIdsFund.
     */
    private int[] columnIds6 = columnIdsAll;
    private int marketType = 4059; // 市场类型
    private int requestId = 1282;
    private String title = null;
    /**
     * Three slots: order, sort id, market id. For example, 0, 34818 and 5 give
     * sortorder=0\nsortid=34818\nmarketId=5.
     */
    private static String SORT_PARAM_FORMAT = "sortorder=%s\nsortid=%s\nmarketId=%s";

    private int sortOrder;
    private int pageId; // 页面id
    /**
     * Defaults to 1. initLandScapeAttr sets 0, which matches no case in applyMarketSort, so no
     * sort state is written in that path.
     */
    private int sortType = 1;// 排序参数

    public HangQingMarketTable(Context context) {
        super(context);
    }

    public HangQingMarketTable(Context context, AttributeSet attrs) {
        super(context, attrs);
        tableNames = context.getResources().getStringArray(
                R.array.marker_order_landscape_tablenames);
        marketTabs = parseMarketTabs(getContext().getResources().getStringArray(
                R.array.hangqing_page_market));

    }

    @Override
    public void doAfterReceiveData(BaseResponse baseResponse) {
        super.doAfterReceiveData(baseResponse);
        // Once at least 100 rows have arrived while a click is still pending, the runnable posted
        // after the click is cancelled and the stock list request is sent at once.
        if (model.rowCount >= 100 && stockListPending) {
            uiHandler.removeCallbacks(pendingRunnable);
            sendStockListRequest();
        }
    }

    /**
     * 根据市场类型获取市场id
     */
    private int getMarketIdByType(int type) {
        // Matches on columnId (the middle field of an entry) and returns rowId (the last); -1 when
        // there is no match.
        int marketId = -1;
        if (marketTabs != null && marketTabs.size() > 0) {
            Iterator<MarketRowInfo> itr = marketTabs.iterator();
            MarketRowInfo info = null;
            loop:
            while (itr.hasNext()) {
                info = itr.next();
                if (type == info.columnId) {
                    marketId = info.rowId;
                    break loop;
                }
            }
        }
        return marketId;
    }

    /**
     * 根据市场类型获取市场名字
     */
    private String getMarketNameByType(int type) {
        // Returns the label of the first entry whose columnId equals type, or null when there is
        // none.
        String marketName = null;
        if (marketTabs != null && marketTabs.size() > 0) {
            Iterator<MarketRowInfo> itr = marketTabs.iterator();
            MarketRowInfo info = null;
            loop:
            while (itr.hasNext()) {
                info = itr.next();
                if (type == info.columnId) {
                    marketName = info.label;
                    break loop;
                }
            }
        }
        return marketName;
    }

    /**
     * 解析市场类型字符串
     */
    private ArrayList<MarketRowInfo> parseMarketTabs(String[] marketArray) {
        ArrayList<MarketRowInfo> list = null;
        if (marketArray != null && marketArray.length != 0) {
            list = new ArrayList<MarketRowInfo>();
            if (list != null) {
                list.clear();
                MarketRowInfo hqc = null;
                // Each entry should be label:columnId:rowId. For example, "A:4059:7" gives label
                // A, columnId 4059 and rowId 7. Entries with another field count, or with numbers
                // that fail to parse, are still added but not filled from the entry.
                for (int j = 0; j < marketArray.length; j++) {
                    hqc = new MarketRowInfo(this);
                    String[] tabsStr = marketArray[j].split(":");
                    if (tabsStr != null && tabsStr.length == 3) {
                        hqc.label = tabsStr[0];
                        try {
                            hqc.columnId = Integer.parseInt(tabsStr[1]);
                            hqc.rowId = Integer.parseInt(tabsStr[2]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    list.add(hqc);
                }

            }
        }

        return list;
    }

    /**
     * Static entry point that lets outside code send the pending stock-list request.
     */
    public static void commitStockList(HangQingMarketTable table) {
        table.sendStockListRequest();
    }

    /**
     * 若是排序数据为空，添加默认的排序数据
     *
     * @param sortId    排序id
     * @param sortOrder 排序的顺序
     */
    private void addSortDataIfAbsent(int sortId, int sortOrder) {
        SortSetting data = getSortStateData(marketType);
        // Adds a setting only when this market has none, so a sort chosen earlier is kept.
        if (data == null) {
            int marketId = getMarketIdByType(marketType);
            String sortParam = "sortorder=0\nsortid=34818\nmarketId=" + marketId;
            data = new SortSetting(sortOrder, sortId, null, sortParam, marketId);
            addFrameSortData(marketType, data);
        }
    }

    /**
     * 更新sort数据
     *
     * @param sortID     排序的id
     * @param sortOrder  排序的顺序
     */
    private void updateSortState(int sortID, int sortOrder) {
        SortSetting data = getSortStateData(marketType);
        int marketId = getMarketIdByType(marketType);
        // The param string is rebuilt from the current arguments. For example, order 1 on 34818
        // with market id 3 gives sortorder=1\nsortid=34818\nmarketId=3.
        String sortPara = String.format(SORT_PARAM_FORMAT, sortOrder, sortID, marketId);
        // An existing setting is updated in place; otherwise a new one is registered for this
        // market type.
        if (data == null) {
            data = new SortSetting(sortOrder, sortID, null, sortPara, marketId);
            addFrameSortData(marketType, data);
        } else {
            data.update(sortOrder, sortID, "", sortPara);
        }
    }

    /**
     * 将指定索引的列放到第三列
     */
    private void swapColumnToFirst(int columnIndex) {
        // Swaps the given column with index 2 in both the ids and the header names, so the two
        // stay aligned. For example, index 4 moves id 48 to index 2 and 34818 to index 4.
        // columnIdsAll is changed in place, so the swap lasts until applyMarketSort restores the order.
        if (tableNames != null) {
            if (columnIndex < columnIdsAll.length && columnIndex < tableNames.length) {
                int temp = columnIdsAll[columnIndex];
                columnIdsAll[columnIndex] = columnIdsAll[2];
                columnIdsAll[2] = temp;

                String tableName = tableNames[columnIndex];
                tableNames[columnIndex] = tableNames[2];
                tableNames[2] = tableName;
            }
        }
    }

    private void applyFundColumns(int marketType) {
        // Only these six market types switch columns; every other type keeps what applyMarketSort
        // set.
        if (marketType == 4073 || marketType == 4074 || marketType == 4075
                || marketType == 4070 || marketType == 4071 || marketType == 4072
                ) {
            columnIds6 = columnIdsFund;
            tableNames = getResources().getStringArray(R.array.marker_order_jj_tablenames);
        }
    }

    /**
     * 调整股票标签的排序顺序
     */
    private void applyMarketSort() {
        // Restores ids and names first, so each call starts from the default order whatever
        // earlier calls swapped.
        System.arraycopy(columnIdsOrder, 0, columnIdsAll, 0, columnIdsAll.length);
        columnIds6 = columnIdsAll;
        tableNames = getResources().getStringArray(R.array.marker_order_landscape_tablenames);
        // The sort choice applies only to market 4059. For example, sortType 4 records sort id
        // 34312 with order 0 and moves column 6 to index 2.
        if (marketType == 4059) {
            switch (sortType) {
                case 1:
                    updateSortState(34818, 0);
                    break;
                case 2:
                    updateSortState(34818, 1);
                    break;
                case 3:
                    updateSortState(48, 0);
                    swapColumnToFirst(4);
                    break;
                case 4:
                    updateSortState(34312, 0);
                    swapColumnToFirst(6);
                    break;
                case 5:
                    updateSortState(34311, 0);
                    swapColumnToFirst(7);
                    break;
                case 6:
                    updateSortState(19, 0);
                    swapColumnToFirst(12);
                    break;
                default:
                    break;
            }
        }
    }

    private void readPageSortParam() {
        WaitingDialog d = RequestDispatcher.getWaitingDialog();
        if (d != null && d.getCurrentPage() != null) {
            int pageId = d.getCurrentPage().getPageId();
            // Page 2203 sets sortOrder 1 and 2240 sets 3; other pages keep the previous sortOrder.
            // pageId is recorded for any current page.
            switch (pageId) {
                case 2203:
                    sortOrder = 1;
                    break;
                case 2240:
                    sortOrder = 3;
                    break;
                default:
                    break;
            }
            this.pageId = pageId;
        }
    }

    @Override
    public AhTableDataCollect getBaseDataCollect() {
        // Page parameters are read first so pageId and sortOrder are current. Next comes a default
        // sort setting if the market has none, then the fund switch, which overrides the columns
        // applyMarketSort chose.
        readPageSortParam();
        addSortDataIfAbsent(34818, 0);
        applyFundColumns(marketType);
        return new AhTableDataCollect(marketType, requestId, pageId, sortOrder, columnIds6, tableNames, SORT_PARAM_FORMAT);
    }

    @Override
    public String getExtrRequestStr(boolean refresh) {

        return null;
    }

    @Override
    public TitleStruct getTitleStruct() {
        TitleStruct titleStruct = new TitleStruct();

        titleStruct.setMiddleView(TitleBarViewFactory.createTitleText(getContext(), getTitle()));

        titleStruct.setRightView(TitleBarViewFactory.createSearchView(getContext()));
        return titleStruct;
    }

    @Override
    public boolean getBottomVisiable() {
        return true;
    }

    @Override
    public void initLandScapeAttr() {
        HexinApplication application = (HexinApplication) getContext().getApplicationContext();
        if (application != null) {
            PageJumpInfo info = application.getPageJumpInfo();
            if (info != null) {
                marketType = info.type;
                // Sort type 0 means applyMarketSort writes no sort state and keeps the default
                // column order.
                sortType = 0;
                title = getMarketNameByType(marketType);
                applyMarketSort();
            }
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    public String getTitle() {
        return this.title;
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

    public String onComponentCreateCbasId(String type) {
        return null;
    }

    @Override
    public void parseRuntimeParam(RuntimeParam hqStockParam) {
        // Value type 40 carries the market type as an Integer, and only market 4059 then reads the
        // saved sort type. For other value types marketType keeps its previous value, but title
        // and columns are still recomputed below.
        if (hqStockParam.getValueType() == 40) {
            marketType = (Integer) hqStockParam.getValue();

            if (marketType == 4059) {
                TradeConfig config = RequestDispatcher.getUserSession();
                if (config != null) {
                    sortType = config.getMarketSortType();
                }
            }
        }

        title = getMarketNameByType(marketType);
        applyMarketSort();
    }

    ////-------点击股票后，发送请求获取后续股票列表-------///////
    private StockInfo clickItem;
    private int clickPosition;
    private int clickRow;
    /**
     * True between a tap and the sending of the stock-list request; doAfterReceiveData sends only
     * while it is set.
     */
    private boolean stockListPending;

    private void sendStockListRequest() {
        // Cleared first so data arriving later does not send the request a second time.
        stockListPending = false;

        // Saves the list structure from the current model at the tapped position before the page
        // request is built.
        saveStockListStruct(clickPosition, model);
        HqPageRequest request = null;
        byte siteCode = (byte) 1;
        request = new HqPageRequest(1, clickRow, siteCode, null);
        RequestParam2 param = new RequestParam2(1, clickItem);
        param.setStockListFlag();
        request.setParam(param);
        RequestDispatcher.executeAction(request);
    }

    Runnable pendingRunnable = new MarketTableRefreshRunnable(this);

    protected void requestMarketList() {
        // Asks for more rows under request id 1207, not the table's own 1282, with arguments
        // false, false, 50 and 100.
        String strIn = buildRequestStr(false, false, 50, 100);
        RequestDispatcher.sendRequest(dataCollect.frameId, 1207, getInstanceId(),
                strIn);
    }

    @Override
    public void performOnItemClickGG(int position, int row, View listView, StockInfo item) {
        // Null items are ignored. Tap state is stored before requesting because
        // sendStockListRequest reads it.
        if (item != null) {
            this.clickPosition = position;
            this.clickRow = row;
            this.clickItem = item;
            stockListPending = true;
            requestMarketList();
            // doAfterReceiveData removes this runnable if enough rows come first; otherwise it
            // runs after 500 ms.
            uiHandler.postDelayed(pendingRunnable, 500);
        }
    }

    @Override
    public View getFooterView() {
        return null;
    }
}
