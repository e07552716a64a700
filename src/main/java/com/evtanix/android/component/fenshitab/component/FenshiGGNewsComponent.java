/*
 * Shows a paged news list for the stock handed in by parseRuntimeParam, which stores the stock and
 * builds requestParams from its market id. onForeground refetches when the stock differs from
 * requestedKey or the adapter is empty: it clears the list, starts a read of the cached page-1
 * file and sends the network request. Replies reach parseStruct through the base class's
 * handleStruct; parseNewsList turns the ParsedData columns into GGNewsItem rows and posts them to
 * GGNewsHandler as what 2 (replace) or 3 (append). The "nextpage" property kept in nextPageUrl
 * drives loadNextPage, and the static accessors share newsList, adapter, nextPageUrl, loadPending
 * and hasMoreData with helper classes.
 */
package com.evtanix.android.component.fenshitab.component;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.optimize.UrlBuilderFactory;
import com.evtanix.optimize.UrlBuilder;
import com.evtanix.optimize.GGNewsDateParseTask;
import com.evtanix.optimize.GGNewsFileLoadTask;
import com.evtanix.optimize.GGNewsAdapter;
import com.evtanix.optimize.GGNewsHandler;
import com.evtanix.optimize.GGNewsItem;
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
import com.evtanix.optimize.ParsedData;
import com.evtanix.optimize.ThreadPool;
import com.evtanix.optimize.StringUtils;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 分时新闻板块类
 */
public class FenshiGGNewsComponent extends FenshiNewsGroupBase implements ItemClickCallback,
        PageComponent {

    /**
     * Column names that parseNewsList reads from ParsedData; getValues on each gives one string
     * per row, indexed by row.
     */
    public static final String TAG_TITLE = "title";

    public static final String TAG_CTIME = "ctime";

    public static final String TAG_URL = "url";

    public static final String TAG_SEQ = "seq";

    public static final String TAG_PAGES = "pages";

    public static final String TAG_CURRENTPAGE = "currentPage";

    /**
     * Initial value of currentPage, the page number that requestNewsList puts into the URL.
     */
    public static final int DEFAULT_CURRENTPAGE = 1;

    /**
     * 默认页数
     */
    public static final int DEFAULT_PAGES = 1;


    /**
     * Stock from the last parseRuntimeParam; parseNewsList drops replies while it is null, and
     * onItemClick reads its stockName.
     */
    private StockInfo runtimeParam;

    /**
     * 股票代码
     */
    private String newsId = "";

    /**
     * Stock code of the last request sent; onForeground compares it with newsId, and resetState
     * sets it to "" so that the next onForeground refetches.
     */
    private String requestedKey = "";

    // 新闻列表数据
    private List<GGNewsItem> newsList;

    /**
     * Receives parsed lists (what 2 and 3) and status messages (what 0 and 1); every pending
     * message is dropped on background, on remove and on reset.
     */
    private GGNewsHandler handler = new GGNewsHandler(this);

    private GGNewsAdapter adapter = null;

    // 当前页下一页的url
    private String nextPageUrl = "";

    /**
     * Read and written only through isLoadPending and setLoadPending.
     */
    private boolean loadPending = false;

    // 当前页
    private int currentPage = DEFAULT_CURRENTPAGE;

    /**
     * Directory path ending in a separator, so loadCache can append a file name directly; it is
     * also passed to requestManager.request as the cache directory.
     */
    private String cacheDirPath2;

    /**
     * Null until parseRuntimeParam receives a stock of type 1 or 21; onForeground and
     * requestNewsList send nothing while it is null.
     */
    private UrlBuilder requestParams;

    /**
     * Each constructor runs initAttributes only after the base constructor has created the
     * RequestManager, so the list, adapter and cache directory are set last.
     */
    public FenshiGGNewsComponent(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public FenshiGGNewsComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);

    }

    public FenshiGGNewsComponent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    // 以下静态方法供外部辅助类访问本组件的状态

    public static UrlBuilder getRequestParams(FenshiGGNewsComponent component) {
        return component.requestParams;
    }

    /**
     * Returns the key so the caller can use it in the same expression.
     */
    public static String setRequestedKey(FenshiGGNewsComponent component, String key) {
        component.requestedKey = key;
        return key;
    }

    /**
     * Lets a helper feed a parsed model in; append true posts what 3, false posts what 2.
     */
    public static void handleNewsList(FenshiGGNewsComponent component, NewsDataModel value, boolean append) {
        component.parseNewsList(value, append);
    }

    public static boolean setHasMoreData(FenshiGGNewsComponent component, boolean hasMore) {
        component.hasMoreData = hasMore;
        return hasMore;
    }

    public static List getNewsList(FenshiGGNewsComponent component) {
        return component.newsList;
    }

    public static boolean changeHasMoreData(FenshiGGNewsComponent component, boolean hasMore) {
        component.hasMoreData = hasMore;
        return hasMore;
    }

    public static GGNewsAdapter getNewsAdapter(FenshiGGNewsComponent component) {
        return component.adapter;
    }

    public static boolean setLoadPending(FenshiGGNewsComponent component, boolean pending) {
        component.loadPending = pending;
        return pending;
    }

    public static String getNextPageUrl(FenshiGGNewsComponent component) {
        return component.nextPageUrl;
    }

    public static boolean isLoadPending(FenshiGGNewsComponent component) {
        return component.loadPending;
    }

    public static void hideLoadingOf(FenshiGGNewsComponent component) {
        component.hideLoading();
    }

    public static void hideLoadMoreOf(FenshiGGNewsComponent component) {
        component.hideLoadMore();
    }

    /**
     * Same effect as hideLoadingOf.
     */
    public static void finishLoading(FenshiGGNewsComponent component) {
        component.hideLoading();
    }

    /*
     * 初始化属性值
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        newsList = new ArrayList<GGNewsItem>();
        adapter = new GGNewsAdapter(this);
        setAdapter(adapter);
        setOnItemClickListener(this);

        cacheDirPath2 = context.getCacheDir() + File.separator + "ggNewsCache" + File.separator;
        File cacheDir = new File(cacheDirPath2);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    


    @Override
    protected String getClassName() {
        // Name under which the base constructor creates the RequestManager; it returns a constant
        // because that call happens before this class's fields are set.
        return "FenshiGGNewsComponent";
    }

    public int OnNotifyProcess(String message) {

        return 0;
    }

    @Override
    public void onBackground() {
        // Drops queued list and status messages so none reach the list while hidden; a load-more
        // in progress is also closed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (isLoadingMore()) {
            hideLoadMore();
        }
    }

    @Override
    public void onForeground() {
        // Re-enables loading more each time the panel returns.
        hasMoreData = true;
        if (newsId != null && requestedKey != null) {
            // Same stock already requested and rows present: only the spinner is hidden. E.g.
            // newsId "600000" and requestedKey "600000" with 20 rows keeps the list; after
            // resetState requestedKey is "", so the same stock is fetched again.
            if (newsId.equals(requestedKey) && (adapter == null || adapter.getItemCount() > 0)) {
                hideLoading();
            } else {
                // 必须做数据清空的操作

                clearNewsData();
                releaseView(); // the rows shown go with the data, not left till the new list comes
                // Without requestParams no URL can be built, so only the spinner is hidden.
                if (requestParams != null) {
                    showLoading();
                    // The cache name comes from the page-1 URL plus requestParams.suffix, so
                    // loadCache reads the same file name that requestNewsList hands to the
                    // request.
                    String cacheName = requestParams.buildUrl("1");
                    cacheName = StringUtils.buildCacheName(cacheName, requestParams.suffix);
                    // The cached file is read on a pool thread and does not hold up the network
                    // request sent next.
                    loadCache(cacheName);
                    requestNewsList(newsId, cacheName);
                } else {
                    hideLoading();
                }
            }
        }
    }

    // 清空缓存的消息以及已加到列表中的数据
    private void clearNewsData() {
        // 内存缓存
        if (newsList != null) {
            // Clears the in-memory list; resetState then empties the adapter and drops queued
            // messages, so a reply already posted to the handler cannot refill it.
            newsList.clear();
        }
        resetState();
    }

    @Override
    public void onItemClick(View view, int pos) {
        // Positions are checked against the adapter, since the item is taken from it.
        if (newsList == null || newsList.size() == 0 || adapter == null || pos < 0
                || pos >= adapter.getItemCount()) {
            // 若无数据，或者找不到点击条目，不响应点击事件。
            return;
        }

        GGNewsItem item = adapter.getItem(pos);
        // 标记为已读
        item.setRead(true);
        String temp = item.getSource();
        String ctime = item.getTime();
        // The item's time and source value go to GGNewsDateParseTask on the thread pool, off the
        // caller's thread.
        ThreadPool.getExecutor().execute(new GGNewsDateParseTask(this, ctime, temp));
        onNewsItemSelected(item, pos);

        NewsContent content = new NewsContent();
        content.setPosition(pos);
        content.setUrl(item.getUrl());
        content.setStockName(runtimeParam.stockName);
        content.setTitle(item.getTitle());
        content.setFromList(true);
        content.setNewsType(1);
        final FrameTarget packet = new ActionPacket(1, 2209);
        final RequestParam2 param = new RequestParam2(24, null);
        param.setValue(content);
        packet.addParam(param);
        MiddlewareProxy.registerListener(packet);

    }

    private void onNewsItemSelected(GGNewsItem item, int pos) {
    }

    /**
     * 根据stockInfo确定请求参数，保存在requestParams中
     */
    private void requestWithParam(StockInfo stockInfo) {
        if (stockInfo != null) {

            String stockCode = stockInfo.marketId;
            // Market id is preferred; when it is null or "", MiddlewareProxy.getStockValue maps
            // the stock code instead. The null test comes second but still applies, as
            // "".equals(null) is false.
            stockCode = ("".equals(stockCode) || stockCode == null) ? MiddlewareProxy
                    .getStockValue(stockInfo.stockCode) : stockCode;
            buildRequestParams(stockCode, stockInfo);

        }
    }

    @Override
    protected void parseStruct(NewsDataModel value) {
        // Replies routed through handleStruct replace the list (append false).
        parseNewsList(value, false);
    }

    private void parseNewsList(NewsDataModel value, boolean append) {
        // Ignored unless the model is ParsedData and a stock has been set.
        if (value instanceof ParsedData && runtimeParam != null) {

            ParsedData parsedData = (ParsedData) value;
            String[] ctimes = parsedData.getValues(TAG_CTIME);
            String[] titles = parsedData.getValues(TAG_TITLE);
            String[] urls = parsedData.getValues(TAG_URL);

            String[] seqs = parsedData.getValues(TAG_SEQ);
            int rows = parsedData.getRowCount();
            int pages = parsedData.getColumnCount();
            // An empty table returns before anything is posted, so the list keeps its rows and
            // nextPageUrl its old value.
            if (rows <= 0 || pages <= 0) {
                return;
            }
            String temp;
            try {
                temp = parsedData.getProperty("nextpage");
                // A missing "nextpage" becomes "", which makes loadNextPage set hasMoreData false.
                nextPageUrl = (temp == null) ? "" : temp;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            List<GGNewsItem> itemList = new ArrayList<GGNewsItem>(rows);
            // titles, seqs and ctimes are indexed by row directly; urls may be missing or shorter,
            // giving that row a null URL.
            for (int i = 0; i < rows; i++) {
                GGNewsItem item = new GGNewsItem(this);
                item.setTitle(titles[i]);
                String url = (urls != null && urls.length > i) ? urls[i] : null;
                item.setUrl(url);
                item.setSource(seqs[i]);
                // Read state is looked up only for numeric seq values: seq "12345" calls
                // getDbValue(12345, null) and status 2 marks it read; seq "abc" stays unread
                // without a lookup.
                if (StringUtils.isNumeric(seqs[i])) {
                    // 查询已读状态，已读则标记
                    int status = MiddlewareProxy.getDbValue(
                            Integer.parseInt(item.getSource()), null);

                    if (status == 2) {
                        item.setRead(true);
                    } else {
                        item.setRead(false);
                    }
                } else {
                    item.setRead(false);
                }

                item.setTime(ctimes[i]);
                itemList.add(item);
            }
            Message msg = new Message();
            // The adapter is not touched here; the handler applies the new list, what 3 to append
            // and 2 to replace.
            msg.what = append ? 3 : 2;
            // 携带的数据是解析出的条目列表
            msg.obj = itemList;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onStatusChanged(int status) {
        super.onStatusChanged(status);
        // super stores the code and posts to the base handler first. Statuses 5 and 6 post what 1
        // with the timeout or network text, replacing any queued what 1 so only the latest error
        // remains; repeated status 2 collapses into one what 0.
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
    public void notifyTopViewMode(boolean z) {

    }

    @Override
    public void unlock() {

    }

    @Override
    public void onActivity() {

    }

    @Override
    public void onRemove() {
        // Queued messages are dropped and the request cancelled before the data is cleared and the
        // view released, so queued replies cannot repopulate cleared data.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        cancel();
        clearNewsData();
        resetState();
        releaseView();
    }

    @Override
    public void parseRuntimeParam(HqStockParam tag) {
        int type = tag.getType();
        // Only types 1 and 21 carry a StockInfo; other types are ignored. Nothing is requested
        // here; onForeground does that.
        if (type == 1 || type == 21) {
            StockInfo stockInfo = (StockInfo) tag.getValue();
            runtimeParam = stockInfo;
            newsId = stockInfo.stockCode;
            requestWithParam(stockInfo);
        }

    }

    /**
     * 请求资讯列表
     * 
     * @param infoStock
     *            相关资讯股票代码
     * @param cacheName
     *            当前版块缓存文件名
     */
    public void requestNewsList(final String infoStock, String cacheName) {
        // With no stock or no requestParams it returns without changing requestedKey.
        if (infoStock == null || "".equals(infoStock) || requestParams == null) {
            return;
        }
        // Set before sending, so onForeground treats this stock as already requested.
        requestedKey = infoStock;
        // 根据记录的分类标记，以及分页序号，组织网络请求
        String url = requestParams.buildUrl("" + currentPage);
        // Passes a cache directory and file name, where the base requestData passes null for both.
        requestManager.request(url, requestParams.dataParser, cacheDirPath2, cacheName, false);

    }

    private void loadCache(String cacheName) {
        String path = cacheDirPath2 + cacheName;
        File cacheFile = new File(path);
        // Missing file: nothing is started, and the network request alone fills the list.
        if (cacheFile.exists()) {
            ThreadPool.getExecutor().execute(new GGNewsFileLoadTask(this, path));
        }
    }

    private void buildRequestParams(String template, StockInfo si) {
        int group;
        // A numeric template selects that group, anything else group 0: "3" gives 3, "abc" gives
        // 0.
        if (StringUtils.isNumeric(template)) {
            group = Integer.valueOf(template).intValue();
        } else {
            group = 0;
        }

        requestParams = new UrlBuilderFactory().createUrlBuilder(getContext(), group, si);
    }

    /**
     * 加载更多
     */
    @Override
    protected void loadNextPage() {
        // Pages follow the server-given nextPageUrl with the same parser and no cache file; an
        // empty URL ends paging.
        if (nextPageUrl != null && !"".equals(nextPageUrl)) {
            requestData(nextPageUrl, requestParams.dataParser);
        } else {
            hasMoreData = false;
            hideLoadMore();// 没有更多了不显示加载更多
        }
    }

    private void resetState() {
        requestedKey = "";
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (adapter != null) {
            adapter.clear();
        }

    }
}
