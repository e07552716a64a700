/*
 * Shows a list of report items for the stock passed to parseRuntimeParam, paged by offset through
 * the groupTitle template set by the base class. onForeground clears and refetches when the stock
 * differs from requestedKey or the adapter is empty, asking for 20 items from offset 0.
 * parseYanBaoList turns the ParsedData reply into NewsItem rows, records the "count" property in
 * totalCount and posts the rows to GgYanBaoHandler as what 2. loadNextPage asks for the next 20
 * from itemList.size() while totalCount is larger; a click builds the detail URL from
 * detailUrlFormat and the item's seq.
 */
package com.evtanix.android.component.fenshitab.component;

import android.content.Context;
import android.content.res.Resources;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.optimize.NewsItem;
import com.evtanix.optimize.GgYanBaoTask;
import com.evtanix.optimize.NewsGroupAdapter;
import com.evtanix.optimize.GgYanBaoHandler;
import com.evtanix.optimize.ItemClickCallback;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.FrameTarget;
import com.evtanix.optimize.ActionPacket;
import com.evtanix.optimize.RequestParam2;
import com.evtanix.optimize.HqStockParam;
import com.evtanix.optimize.StockInfo;
import com.evtanix.optimize.NewsContent;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.NewsDataModel;
import com.evtanix.optimize.NewsRequestCallback;
import com.evtanix.optimize.ParsedData;
import com.evtanix.optimize.ThreadPool;
import com.evtanix.optimize.StringUtils;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 个股列表板块类
 */
public class FenshiGGYanBaoComponent extends FenshiNewsGroupBase implements ItemClickCallback,
        PageComponent {

    /**
     * Stock from the last parseRuntimeParam; parseYanBaoList ignores replies while it is null, and
     * onItemClick reads its stockName.
     */
    private StockInfo runtimeParam;

    /**
     * Format string read from resources in initAttributes; onItemClick fills it with the clicked
     * item's seq.
     */
    private String detailUrlFormat;

    /**
     * Column and property names read from ParsedData; tagCount is read with getProperty, the
     * others per row with getValues.
     */
    private final String tagTitle = "title";

    private final String tagSeq = "seq";

    private final String tagCtime = "ctime";

    private final String tagCount = "count";

    /**
     * 个股ID
     */
    private String newsId = "";

    /**
     * Stock code of the last request; compared with newsId in onForeground and set to "" by
     * resetState.
     */
    private String requestedKey = "";

    // 新闻列表数据
    private List<NewsItem> itemList;

    private GgYanBaoHandler handler = new GgYanBaoHandler(this);

    private NewsGroupAdapter adapter = null;

    // 新闻列表总条数
    private int totalCount = 0;

    /**
     * Wall-clock milliseconds of the latest onForeground call, set after the refetch decision.
     */
    private long lastForegroundTime = 0L;

    public FenshiGGYanBaoComponent(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public FenshiGGYanBaoComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);

    }

    public FenshiGGYanBaoComponent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    // 以下静态方法供外部辅助类访问本组件的状态

    public static String setRequestedKey(FenshiGGYanBaoComponent component, String key) {
        component.requestedKey = key;
        return key;
    }

    public static List getItemList(FenshiGGYanBaoComponent component) {
        return component.itemList;
    }

    public static boolean setHasMoreData(FenshiGGYanBaoComponent component, boolean hasMore) {
        component.hasMoreData = hasMore;
        return hasMore;
    }

    public static NewsGroupAdapter getNewsAdapter(FenshiGGYanBaoComponent component) {
        return component.adapter;
    }

    public static boolean changeHasMoreData(FenshiGGYanBaoComponent component, boolean hasMore) {
        component.hasMoreData = hasMore;
        return hasMore;
    }

    public static int getTotalCount(FenshiGGYanBaoComponent component) {
        return component.totalCount;
    }

    public static boolean updateHasMoreData(FenshiGGYanBaoComponent component, boolean hasMore) {
        component.hasMoreData = hasMore;
        return hasMore;
    }

    /**
     * Counts itemList, not the adapter.
     */
    public static int getLoadedItemCount(FenshiGGYanBaoComponent component) {
        return component.getCurrentItemCount();
    }

    public static void hideLoadMoreOf(FenshiGGYanBaoComponent component) {
        component.hideLoadMore();
    }

    public static void hideLoadingOf(FenshiGGYanBaoComponent component) {
        component.hideLoading();
    }

    /*
     * 初始化属性值
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        itemList = new ArrayList<NewsItem>();
        adapter = new NewsGroupAdapter(this);
        setAdapter(adapter);
        setOnItemClickListener(this);

        Resources res = getContext().getResources();
        detailUrlFormat = res.getString(R.string.gegu_yanbao_detail_url);
    }

    /**
     * 将秒级时间戳转换为毫秒，无效时取当前时间的时间戳
     */
    private long parseTimeMillis(String time) {
        // Numeric text is taken as seconds and "000" is appended whatever its length: "1234567890"
        // gives 1234567890000. Null or non-numeric text falls back to the current time.
        long currentTime = new Date().getTime();
        if (time != null) {
            if (StringUtils.isNumeric(time)) {
                currentTime = Long.parseLong(time + TIME_FROM_LINUX_WIN);
            }
        }

        return currentTime;
    }

    @Override
    protected String getClassName() {
        return "GGYanBaoGroup";
    }

    public int OnNotifyProcess(String message) {

        return 0;
    }

    @Override
    public void onBackground() {
        // Only the load-more footer is closed; queued handler messages stay.
        if (isLoadingMore()) {
            hideLoadMore();
        }
    }

    @Override
    public void onForeground() {
        // Re-enables loading more on each return.
        hasMoreData = true;
        if (newsId != null && requestedKey != null) {
            // After resetState requestedKey is "", so this test fails and the list is refetched
            // even for the same stock.
            if (newsId.equals(requestedKey) && (adapter == null || adapter.getItemCount() > 0)) {
                // 若无须重新请求数据，显示已有数据
                hideLoading();
            } else {
                // 必须做数据清空的操作
                clearItems();
                releaseView(); // the rows shown go with the data, not left till the new list comes

                showLoading();
                requestNewsList(newsId);
            }
        } else {
            // Reached only when newsId or requestedKey is null.
            hideLoading();
        }

        lastForegroundTime = System.currentTimeMillis();
    }

    // 清除已加载的列表项
    private void clearItems() {
        // totalCount back to 0, so loadNextPage requests nothing until a new count arrives.
        totalCount = 0;
        if (itemList != null) {
            itemList.clear();
        }
        resetState();
    }

    @Override
    public void onItemClick(View view, int pos) {

        // Positions are checked against the adapter, which supplies the item.
        if (itemList == null || itemList.size() == 0 || adapter == null || pos < 0
                || pos >= adapter.getItemCount()) {
            // 若无数据，或者找不到点击条目，不响应点击事件。
            return;
        }

        NewsItem item = adapter.getItem(pos);
        // 标记为已读
        item.setRead(true);
        String seq = item.getSeq();
        // Converted to milliseconds for GgYanBaoTask; an unparseable time becomes the current
        // time.
        long ctime = parseTimeMillis(item.getTime());
        ThreadPool.getExecutor().execute(new GgYanBaoTask(this, seq, ctime));
        NewsContent content = new NewsContent();
        content.setPosition(pos);
        // The detail URL is built from the seq, not taken from the reply.
        content.setUrl(String.format(detailUrlFormat, seq));
        content.setStockName(runtimeParam.stockName);
        content.setTitle(item.getTitle());
        content.setFromList(true);
        content.setNewsType(1);
        final FrameTarget packet = new ActionPacket(1, 2209);
        packet.addParam(new RequestParam2(24, content));
        MiddlewareProxy.registerListener(packet);

    }

    @Override
    protected void parseStruct(NewsDataModel value) {
        parseYanBaoList(value);
    }

    private void parseYanBaoList(NewsDataModel value) {
        if (value instanceof ParsedData && runtimeParam != null) {
            ParsedData parsedData = (ParsedData) value;
            String[] ctimes = parsedData.getValues(tagCtime);
            String[] titles = parsedData.getValues(tagTitle);
            String[] seqs = parsedData.getValues(tagSeq);

            int rows = parsedData.getRowCount();
            int pages = parsedData.getColumnCount();
            if (rows <= 0 || pages <= 0) {
                return;
            }

            // 获取新闻列表总数
            int count = -1;
            try {
                String temp = parsedData.getProperty(tagCount);
                count = (temp == null) ? -1 : Integer.parseInt(temp);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (count != -1) {
                totalCount = count;
            }

            List<NewsItem> lists = new ArrayList<NewsItem>(rows);
            for (int i = 0; i < rows; i++) {
                NewsItem item = new NewsItem();
                item.setTitle(titles[i]);
                item.setTime(ctimes[i]);
                item.setSeq(seqs[i]);
                // Read state is looked up only for numeric seq values; status 2 from the database
                // marks the item read.
                if (StringUtils.isNumeric(seqs[i])) {
                    // 查询已读状态，已读则标记
                    int status = MiddlewareProxy.getDbValue(Integer.parseInt(item.getSeq()), null);
                    if (status == 2) {
                        item.setRead(true);
                    } else {
                        item.setRead(false);
                    }
                } else {
                    item.setRead(false);
                }
                item.setTime(ctimes[i]);
                lists.add(item);
            }

            // Every reply, first page or later, is posted as what 2; the handler applies it to the
            // list.
            Message msg = handler.obtainMessage(2, lists);
            handler.sendMessage(msg);
        }
    }

    @Override
    protected void onStatusChanged(int status) {
        super.onStatusChanged(status);
        // Same mapping as in the news panel: 5 and 6 post what 1 with the timeout or network text,
        // replacing a queued one; 2 posts a single what 0.
        if (4 == status || 7 == status) {
            // 这两种状态不做处理
        } else if (5 == status) {
            String timeoutMsg = getResources().getString(R.string.request_timeout_tip);
            handler.removeMessages(1);
            Message msg = handler.obtainMessage(1, timeoutMsg);
            handler.sendMessage(msg);
        } else if (6 == status) {
            String net_error = getResources().getString(R.string.network_not_avaliable);
            handler.removeMessages(1);
            Message msg = handler.obtainMessage(1, net_error);
            handler.sendMessage(msg);
        } else if (status == 2) {
            handler.removeMessages(0);
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onLoadStatus(int status) {
        super.onLoadStatus(status);
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void lock() {

    }

    @Override
    public void unlock() {

    }

    @Override
    public void onActivity() {

    }

    @Override
    public void onRemove() {
        // Messages are dropped and the request cancelled before the items are cleared and the view
        // released.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        cancel();
        clearItems();
        resetState();
        releaseView();
    }

    @Override
    public void parseRuntimeParam(HqStockParam tag) {
        int type = tag.getType();
        // Types 1 and 21 carry a StockInfo. Unlike the news panel nothing else is prepared; the
        // URL is built at request time.
        if (type == 1 || type == 21) {
            StockInfo stockInfo = (StockInfo) tag.getValue();
            runtimeParam = stockInfo;
            newsId = stockInfo.stockCode;
        }
    }

    /**
     * 请求研报列表
     * 
     * @param infoStock
     *            具体股票代码
     */
    public void requestNewsList(final String infoStock) {
        if (infoStock == null || "".equals(infoStock)) {
            return;
        }
        requestedKey = infoStock;
        // 根据记录的分类标记，以及分页序号，组织网络请求
        String url = String.format(groupTitle, requestedKey, 0, 20);
        requestPage(url);

    }

    /**
     * 请求一页数据
     */
    private void requestPage(String url) {
        // The callback is created once and reused for every page.
        if (dataCallback == null) {
            dataCallback = new NewsRequestCallback();
        }
        requestData(url, dataCallback);
    }

    /**
     * 加载更多
     */
    @Override
    protected void loadNextPage() {
        // E.g. totalCount 57 with 40 loaded requests offset 40; with 57 loaded paging stops and
        // the footer is hidden.
        int current = (itemList != null) ? itemList.size() : 0;
        if (totalCount > current) {// 防止越界
            requestPage(getNextPageRequestUrl());
        } else {
            hasMoreData = false;
            hideLoadMore();// 没有更多了不显示加载更多
        }
    }

    /*
     * 获取下一页数据的请求url
     */
    private String getNextPageRequestUrl() {
        // Returns null once everything is loaded; loadNextPage calls it only when more remain.
        int current = (itemList != null) ? itemList.size() : 0;
        if (itemList != null && itemList.size() < totalCount) {
            return String.format(groupTitle, requestedKey, current, 20);
        }
        return null;
    }

    /*
     * 获取当前已加载的项数
     */
    private int getCurrentItemCount() {
        return itemList != null ? itemList.size() : 0;
    }

    private void resetState() {
        // Clearing requestedKey makes the next onForeground refetch.
        requestedKey = "";
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (adapter != null) {
            adapter.clear();
        }
    }
}
