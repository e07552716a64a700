/*
 * Shows a paged list of news for the user's self-selected stocks. The channel is read from an XML
 * attribute, and it decides the part label, cache file, processor type and guide. onForeground
 * loads the first page from a cache file or a request, and onScrollStateChanged asks for the next
 * 25 rows when the end of the list is visible. Every reply goes through handleResult, which builds
 * the items and posts them as messages to NewsHandler. These paths share pageIndex, pageCount,
 * totalCount and lastSelfStockCodes, and they rely on the handler, processor, adapter and footer
 * that initView creates.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evtanix.optimize.GuideHelper;
import com.evtanix.optimize.NewsAdapter;
import com.evtanix.optimize.NewsDataProcessor;
import com.evtanix.optimize.NewsDataSource;
import com.evtanix.optimize.NewsDetailInfo;
import com.evtanix.optimize.NewsHandler;
import com.evtanix.optimize.NewsItem;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.ParsedData;
import com.evtanix.optimize.RequestBase;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RequestParam2;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.DataCallback2;
import com.evtanix.optimize.StyleableIds;
import com.evtanix.optimize.StringUtils;
import com.evtanix.optimize.SharedPrefHelper;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.CustomToast;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

public class NewsZixuan extends NewsBase implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, PageComponent{

    /**
     * Read from styled attribute index 0, or -1 when the attribute is absent; it stays 0 if
     * initView gets a null context or attrs. Values 9, 10 and 11 each select their own part label,
     * cache file and processor type; any other value gets processor type 1, the xw cache file and
     * a null part.
     */
    private int channelType;
    private NewsAdapter adapter;
    /**
     * totalCount comes from the reply's count value. pageCount is that total divided into pages of
     * 25 and rounded up, e.g. 60 gives 60/25 + 1 = 3, and a pull refresh forces it to 1.
     */
    private int totalCount, pageCount;    
    /**
     * Set by onForeground from getCachedFileName; requestPage passes it to the request manager
     * together with cachePath.
     */
    private String cacheFileName;

    /**
     * 用户最后一次加载的自选股Code。
     */
    private String lastSelfStockCodes = null;
    /**
     * Number of replies handled since the last reset. handleResult increments it after each page,
     * and requests start at offset pageIndex * 25, so pageIndex 2 asks for 25 rows from offset 50.
     */
    private int pageIndex = 0;
    /**
     * Only the first onForeground that finds self stocks may read the cache; it clears this flag
     * and nothing sets it again.
     */
    private boolean firstLoad = true;
    
    /**
     * 新手指导提示。
     */
    private GuideHelper guide;
    
    /**
     * Progress footer added in initView; onForeground removes it when there are no self stocks.
     */
    private View footerView;
    /**
     * A NewsHandler bound to this view; handleResult posts the what values 1 to 5 to it, and their
     * handling lives there.
     */
    private Handler handler;
    public int OnNotifyProcess(String data){
        return 0;
    }

    public NewsZixuan(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView(Context context, AttributeSet attrs) {
        // The footer is added before setAdapter because on older platform versions a ListView
        // rejects footers added after its adapter is set. The view registers itself as both its
        // own click listener and its own scroll listener.
        super.initView(context, attrs);
        if (context != null && attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.NewsGroup);
            channelType = typedArray.getInt(0, -1);
            typedArray.recycle();
        }
        
        handler = new NewsHandler(this);
        dataProcessor = new NewsDataProcessor(context, getProcessorType());
        footerView = inflate(getContext(), R.layout.view_pull_progressbar, null);
        addFooterView(footerView);
        adapter = new NewsAdapter(this);
        setAdapter(adapter);
        setOnItemClickListener(this);
        setOnScrollListener(this);
    }
    
    @Override
    protected void onDataReceived(NewsDataSource dataSource) {
        // Non-refresh replies pass false here; onRefreshDataReceived passes true, which caps
        // pageCount at 1 and sends message 2 instead of 1.
        handleResult(dataSource, false);
    }

    @Override
    protected void onRefreshDataReceived(NewsDataSource dataSource) {
        handleResult(dataSource, true);
    }

    @Override
    protected String getClassName() {
        return null;
    }
    
    /**
     * 处理返回的数据，创建NewsItem列表。
     * @param dataSource
     * @param refresh true时只保留第一页数据。
     */
    private void handleResult(NewsDataSource dataSource, boolean refresh) {
        // The cast requires the processor to deliver ParsedData; any other NewsDataSource throws
        // ClassCastException.
        ParsedData pd = (ParsedData) dataSource;
        // An empty reply counts as no data only while the list is also empty. If rows are already
        // shown, it falls through, posts an empty item list and still advances pageIndex.
        if (pd.getRowCount() == 0 && adapter.getCount() == 0) {
            if (!refresh) {
                handler.sendEmptyMessage(3);
                CustomToast.makeText(getContext(), "无数据", 2000, 3).show();
            } else {
                handler.sendEmptyMessage(2);
            }
            return;
        }
        
        // The guide appears only when its preference is unset or true and the user is logged in.
        // It is built once, with type 2 for channel 11 and type 1 otherwise, and shown again on
        // each later reply.
        if (shouldShowGuide() && !MiddlewareProxy.isNotLoggedIn()) {
            if (guide == null) {
                int guideType = 1;
                if (9 == channelType) {
                    guideType = 1;
                } else if (11 == channelType) {
                    guideType = 2;
                }
                guide = new GuideHelper(this, guideType);
            }
            guide.show();
        }
        
        // A missing or non-numeric count makes parseInt throw, so nothing after it runs and no
        // message is posted.
        totalCount = Integer.parseInt(pd.getValue("count"));
        if (!refresh) {
            pageCount = totalCount % 25 == 0 ? totalCount / 25 : totalCount / 25
                    + 1;
        } else {//如果是下拉刷新，只应该有第一页数据。
            pageCount = 1;
        }
        // Every column array is indexed by row up to getRowCount, so each must hold at least that
        // many values.
        String[] seqs = pd.getValues("seq");
        String[] titles = pd.getValues("title");
        String[] times = pd.getValues("ctime");
        String[] indexTimes = pd.getValues("indextime");
        String[] sources = pd.getValues("source");
        String[] urls = pd.getValues("url");
        String[] stocks = pd.getValues("stocks");
        String part = getPart();
        int count = pd.getRowCount();
        
        List<NewsItem> items = new ArrayList<NewsItem>();
        
        for (int i = 0; i < count; i++) {
            NewsItem l = new NewsItem(this);
            // Rows with an empty url, title or seq are skipped, and the NewsItem built just above
            // is dropped.
            if ("".equals(urls[i]) || "".equals(titles[i]) || "".equals(seqs[i])) {
                continue;
            }
            l.setSeq(seqs[i]);
            l.setTitle(titles[i].trim());
            // ctime must parse as a long; a bad value throws out of the loop and discards the
            // whole reply.
            l.setTime(Long.parseLong(times[i]));
            l.setIndexTime(indexTimes[i]);
            l.setSource(sources[i]);
            l.setUrl(urls[i]);
            
            // Only rows whose stocks field matches a tagged self stock are kept, so items can end
            // up shorter than count.
            String[] stockInfo = matchStockTags(pd.getStockTagTable(), stocks[i]);
            if (!TextUtils.isEmpty(stockInfo[0]) && !TextUtils.isEmpty(stockInfo[1])) {
                l.setStockTag(stockInfo[0]);
                l.setStockCode(stockInfo[1]);
                l.setStockMarket(stockInfo[2]);
                if (l.getDate() != null && part != null) {
                    try {
                        // The read state comes from the stored record for this seq and part: 0
                        // marks the item unread, 2 marks it read, and any other value keeps the
                        // item's default. A parse or lookup failure is printed, and the item is
                        // still added.
                        int res = MiddlewareProxy.getDbValue(Integer.parseInt(l.getSeq()), part);
                        if (res == 0) {
                            l.setRead(false);
                        } else if (2 == res) {
                            l.setRead(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                items.add(l);
            }
        }
        
        // Message 4 carries the items when the list is empty or this is the first page since a
        // reset; message 5 carries them otherwise.
        if (adapter.getCount()==0||pageIndex==0) {
            Message msg = handler.obtainMessage(4, items);
            handler.sendMessage(msg);
        } else {
            Message msg = handler.obtainMessage(5, items);
            handler.sendMessage(msg);
        }
        if (!refresh) {
            handler.sendEmptyMessage(1);
        } else {
            handler.sendEmptyMessage(2);
        }
        // Incremented last so the next request starts 25 rows later. After a pull refresh it
        // becomes 1 while pageCount is also 1, so the scroll listener stops asking for pages.
        pageIndex++;
    }

    @Override
    public void parseRuntimeParam(RuntimeParam param) {

    }
    
    /**
     * 加载下一页数据。
     */
    private void loadPage(String url) {
        // Goes through the base requestData with the shared processor, whereas requestPage uses
        // the request manager and the cache file.
        requestData(url, dataProcessor);
    }

    /**
     * 检测是否需要显示新手指导提示。
     * 
     * @return true显示(默认)，false不显示
     */
    private boolean shouldShowGuide() {
        // Channels 9 and 11 each have their own key in the shared preference file; the guide is
        // shown by default when nothing is stored.
        String key = "";
        boolean defVal = true;
        if (9 == channelType) {
            key = "sp_key_show_xw_guide";
        } else if (11 == channelType) {
            key = "sp_key_show_gg_guide";
        }
        return SharedPrefHelper.getBoolean(getContext(), "_sp_selfstock_xw_tip", key, defVal);
    }

    /**
     * Returns the part label for channels 9, 10 and 11 and null for any other channel. A null part
     * turns off the read-state lookup in handleResult and the record insertion in onItemClick.
     */
    protected String getPart() {
        String part = null;
        if (9 == channelType) {
            part = "自选股新闻";
        } else if (10 == channelType) {
            part = "自选股研报";
        } else if (11 == channelType) {
            part = "自选股公告";
        }
        return part;
    }

    @Override
    public String getRefreshShowTime(Date date) {
        // When the base text is exactly 00:00, the month and day of date are shown instead, e.g.
        // month 3, day 5 gives 03月05日.
        String refreshShowTime = super.getRefreshShowTime(date);
        SimpleDateFormat format = new SimpleDateFormat();
        // 基类返回"00:00"时改为显示日期
        if ("00:00".equals(refreshShowTime)) {
            format.applyPattern("MM月dd日");
            refreshShowTime = format.format(date);
        }
        return refreshShowTime;
    }

    /**
     * Compares the calendar year and day of year with now, in the default time zone; a null date
     * never counts as the same day. Reached through isSameDayOf.
     */
    private boolean isSameDay(Date date) {
        if (date != null) {
            Calendar now = Calendar.getInstance();
            now.setTime(new Date());

            Calendar pubDate = Calendar.getInstance();
            pubDate.setTime(date);

            return (pubDate.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                    && pubDate.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR));
        }
        return false;
    }

    /**
     * 在stocks字段中查找第一个自选股，返回其相关标签、股票代码和市场。
     * 
     * @param stockTags
     *            股票代码(或代码|市场)对应的标签。
     * @param s
     * @return String[]的第一个参数为标签，第二个参数为股票代码，第三个参数为市场。
     */
    private String[] matchStockTags(Hashtable<String, String> stockTags, String s) {
        // Entries stay null when nothing matches; the caller checks the first two for emptiness.
        String[] result = new String[3];
        // Row 0 of the self-stock table holds codes and row 1 holds the matching markets, so at
        // least two rows are required.
        String[][] formatStockInfos = MiddlewareProxy.getSelfStockList();
        if (formatStockInfos != null && formatStockInfos.length > 1 && s != null) {
            int count = formatStockInfos[0].length;
            for (int i = 0; i < count; i++) {
                String code = formatStockInfos[0][i];
                // A code matches when it appears as a substring of the stocks field. The tag
                // lookup uses code|market when the market is valid and the plain code otherwise,
                // e.g. code C with market M looks up C|M. The first self stock in list order that
                // has a tag wins.
                if (s.contains(code)) {
                    String key = code;
                    String market = formatStockInfos[1][i];
                    if (StringUtils.isValid(market)) {
                        key = key + "|" + market;
                    }
                    if (stockTags.get(key) != null) {
                        result[0] = stockTags.get(key);
                        result[1] = code;
                        result[2] = market;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Channel 9 and any unknown channel share the xw cache file; channels 10 and 11 have their
     * own.
     */
    private String getCachedFileName() {
        String cache = "selfstock_xw_cache.xml";
        switch (channelType) {
            case 9:
                cache = "selfstock_xw_cache.xml";
                break;
            case 10:
                cache = "selfstock_yb_cache.xml";
                break;
            case 11:
                cache = "selfstock_gg_cache.xml";
                break;
        }
        return cache;
    }

    public String getSelfStockCodeStr() {
        // The same string goes into every request URL and is compared by selfStockChanged to
        // notice edits to the self-stock list.
        return MiddlewareProxy.buildStockList(100, true, "utf-8");
    }
    
    private String getNextPageRequestUrl(){
        String stocksValue = getSelfStockCodeStr();
        // requestUrlFormat takes the stock list, the row offset and the page size; pageIndex 3
        // gives offset 75 with 25 rows.
        return String.format(requestUrlFormat, stocksValue, pageIndex * 25, 25);
    }

    /**
     * The processor type follows the channel: 1 for channel 9 and any unknown value, 2 for 10 and
     * 3 for 11.
     */
    private int getProcessorType() {
        int type = 1;
        switch (channelType) {
            case 9:
                type = 1;
                break;
            case 10:
                type = 2;
                break;
            case 11:
                type = 3;
                break;
        }
        return type;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position equal to the adapter count is the footer row, so clicks on it or outside the
        // data are ignored.
        if (position < 0 || adapter == null || adapter.getCount() <= position) {
            return;
        }
        NewsItem item = (NewsItem) adapter.getItem(position);
        final String part = getPart();
        // An item is marked read only once. Its title switches to the default typeface and grey,
        // and a record with its seq, part and publish time is stored; any failure there is
        // printed, and navigation still happens.
        if (!item.isRead() && part != null) {
            try {
                item.setRead(true);
                ((TextView) view.findViewById(R.id.title)).setTypeface(Typeface.DEFAULT);
                ((TextView) view.findViewById(R.id.title)).setTextColor(0xff808080);
                MiddlewareProxy.insertRecord(Integer.parseInt(item.getSeq()), part, item.getDate().getTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (11 == channelType) {
            // 公司公告类型需要跳转pdf页面
            RequestBase request = new RequestMessage(1, 2804);
            request.setParam(new RequestParam2(19, CommonBrowserLayout
                    .createCommonBrowserEnity(getContext().getString(R.string.company_notice_pdf), item.getUrl())));
            MiddlewareProxy.registerListener(request);
        } else {
            // Channels other than 11 open the news detail page, carrying the clicked item's url,
            // seq, time and source along with the part label.
            NewsDetailInfo detailInfo = new NewsDetailInfo();
            detailInfo.setUrl(item.getUrl());
            detailInfo.setSeq(item.getSeq());
            detailInfo.setTime(Long.valueOf(item.getDate().getTime()));
            detailInfo.setSource(item.getSource());
            detailInfo.setTitle(getContext().getResources().getString(R.string.zixun_title));
            detailInfo.setPart(getPart());
            detailInfo.setFlag(false);
            detailInfo.setType(1);
            
            RequestMessage request = new RequestMessage(1, 1569);
            RequestParam2 param = new RequestParam2(24, null);
            param.setValue(detailInfo);
            request.setParam(param);
            MiddlewareProxy.registerListener(request);
        }
    }

    @Override
    public void requestWhenPullToFresh() {
        if(refreshComponent instanceof NewsPullToRefreshComponent) {    
            refreshComponent.setmRequestTimeBefore(System.currentTimeMillis());
        }
        // A pull refresh always restarts at offset 0 with the current stock list, so its reply is
        // handled as page one.
        resetPageIndex();
        String stocksValue = getSelfStockCodeStr();
        String url = String.format(requestUrlFormat, stocksValue, pageIndex * 25, 25);
        requestPage(url);
    }

    private void requestPage(String requestContent) {
        if(refreshComponent instanceof NewsPullToRefreshComponent) {    
            // The request time is stamped before the request is sent, so the pull component
            // records when this request began.
            refreshComponent.setmRequestTimeBefore(System.currentTimeMillis());
        }
        // cachePath and cacheFileName are passed with each request, so cacheFileName should
        // already be set by onForeground; before that it is null.
        requestManager.request(requestContent, dataProcessor, cachePath, cacheFileName, false);
    }
    
    @Override
    public void loadInfomaitionCache(String url, DataCallback2 callback){
        super.loadInfomaitionCache(url, callback);
        // Unlike requestPage, the request time here is stamped after the base cache load has been
        // started.
        if(refreshComponent instanceof NewsPullToRefreshComponent) {    
            refreshComponent.setmRequestTimeBefore(System.currentTimeMillis());
        }
    }

    /**
     * 重置pageIndex,让自选股重新从第一页开始加载。
     */
    private void resetPageIndex() {
        this.pageIndex = 0;
    }
    
    /**
     * @return 自选股是否有选择。
     */
    private boolean hasSelfStock() {
        // Records the first non-empty stock list as the baseline for selfStockChanged but never
        // overwrites an existing baseline, so a later edit stays detectable.
        String selfstocks = getSelfStockCodeStr();
        if (!TextUtils.isEmpty(selfstocks)) {
            if (TextUtils.isEmpty(lastSelfStockCodes)) {
                lastSelfStockCodes = selfstocks;
            }
            return true;
        }
        return false;
    }
    
    /**
     * @return 自选股是否有变化，尚未加载过数据时也返回true。
     */
    private boolean selfStockChanged() {
        boolean result = false;
        String nowSelfStocks = getSelfStockCodeStr();
        // A differing stock string becomes the new baseline. pageIndex 0 means nothing has loaded
        // since a reset, e.g. after the no-stock branch of onForeground, so a reload is forced
        // then too.
        if (!nowSelfStocks.equals(lastSelfStockCodes)) {
            lastSelfStockCodes = nowSelfStocks;
            result = true;
        }
        if (pageIndex == 0) {
            result = true;
        }
        return result;
    }
    
    /**
     * 动态更新底部加载栏的文字颜色为theme对应的颜色
     */
    private void applyRefreshTextColor() {
        if (footerView != null) {
            // Applies the theme text colour to both footer labels and to the progress bar, whose
            // fill is a ClipDrawable of that colour revealed from the left.
            int footerViewTextColor = ResourceUtils.getColor(getContext(),R.color.text_dark_color);
            
            TextView pullDownDownTextView = (TextView) footerView.findViewById(R.id.pull_to_refresh_text);
            pullDownDownTextView.setTextColor(footerViewTextColor);

            TextView pullUpText = (TextView) footerView.findViewById(R.id.pull_to_refresh_updated_at);
            pullUpText.setTextColor(footerViewTextColor);

            ProgressBar progressBar = (ProgressBar) footerView.findViewById(R.id.pull_to_refresh_progress);
            progressBar.setProgressDrawable(new ClipDrawable(new ColorDrawable(footerViewTextColor),
                    Gravity.LEFT, ClipDrawable.HORIZONTAL));
        }
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void onRemove() {
    }
    
    @Override
    public void onBackground() {
        if (guide != null) {
            // Dismissed when the page goes to the background so the guide does not stay up while
            // the page is hidden.
            guide.dismiss();
        }
    }

    @Override
    public void onForeground() {
        applyRefreshTextColor();
        // Without self stocks, the list is cleared, the footer is removed and a toast is shown;
        // each later reply (NewsHandler) adds the footer back while pages remain.
        // With stocks, the first call prefers the cache, and later calls reload only when the
        // codes changed or nothing has loaded yet.
        if (hasSelfStock()) {
            // Set before either branch because both the cache load and requestPage use it.
            cacheFileName = getCachedFileName();
            if (firstLoad) {
                firstLoad = false;
                // The file's existence decides between reading the cached reply and requesting
                // page one; cachePath is joined directly to the file name.
                String file = cachePath + cacheFileName;
                boolean cacheFileExist = new File(file).exists();
                if (cacheFileExist) {
                    loadInfomaitionCache(cacheFileName,dataProcessor);
                } else {
                    resetPageIndex();
                    String stocksValue = getSelfStockCodeStr();
                    String url = String.format(requestUrlFormat, stocksValue, pageIndex * 25, 25);
                    requestPage(url);
                }
            } else if (selfStockChanged()) {
                resetPageIndex();
                String stocksValue = getSelfStockCodeStr();
                String url = String.format(requestUrlFormat, stocksValue, pageIndex * 25, 25);
                requestPage(url);
            }
            
        } else {// 自选股内没有股票
            resetPageIndex();
            if (adapter != null) {
                adapter.setData(null);
                adapter.notifyDataSetChanged();
            }
            // The footer is removed only when one is present, so repeated visits without stocks do
            // not remove it twice.
            int footerCount = getFooterViewsCount();
            if (footerCount > 0) {
                removeFooterView(footerView);
            }
            CustomToast.makeText(getContext(), "未添加自选股", 2000, 3).show();
        }
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The adapter count is also the index of the footer row, so getLastVisiblePosition
        // reaching it means the footer is on screen.
        int endIndex = adapter.getCount();
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_IDLE: {// 当屏幕停止滚动时
                // The next page is requested only when no request is running, the server reports
                // more rows than the list holds, the footer is visible and pages remain. For
                // example, totalCount 60 with 25 rows, pageIndex 1 and pageCount 3 requests offset
                // 25.
                if (!isRequesting() && totalCount > endIndex && getLastVisiblePosition() >= endIndex) {
                    if (pageIndex != pageCount) {
                        String rUrl = getNextPageRequestUrl();
                        loadPage(rUrl);
                    }
                }
                break;
            }
            case OnScrollListener.SCROLL_STATE_FLING: {// 当用户由于之前划动屏幕并抬起手指，屏幕产生惯性滑动时
                // Same check as for the idle state, plus a non-empty list, so a fling over an
                // empty list does not start paging.
                if (!isRequesting() && endIndex > 0 && totalCount > endIndex && getLastVisiblePosition() >= endIndex) {
                    if (pageIndex != pageCount) {
                        String rUrl = getNextPageRequestUrl();
                        loadPage(rUrl);
                    }
                }
                break;
            }
        }
        
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        
    }

    /**
     * These static accessors let other classes read the paging state, adapter and footer of a
     * given view and call its requestPage or resetPageIndex; they read the live fields.
     */
    public static NewsAdapter getAdapter(NewsZixuan newsZixuan) {
        return newsZixuan.adapter;
    }

    public static void requestPageOf(NewsZixuan newsZixuan,String requestContent) {
        newsZixuan.requestPage(requestContent);
    }

    public static boolean isSameDayOf(NewsZixuan newsZixuan, Date date) {
        return newsZixuan.isSameDay(date);
    }

    public static int getTotalCount(NewsZixuan newsZixuan) {
        return newsZixuan.totalCount;
    }

    public static int getChannelType(NewsZixuan newsZixuan) {
        return newsZixuan.channelType;
    }

    public static int getPageIndex(NewsZixuan newsZixuan) {
        return newsZixuan.pageIndex;
    }


    public static int getPageCount(NewsZixuan newsZixuan) {
        return newsZixuan.pageCount;
    }
    
    public static View getFooterView(NewsZixuan newsZixuan) {
        return newsZixuan.footerView;
    }

    public static void resetPageIndexOf(NewsZixuan newsZixuan) {
        newsZixuan.resetPageIndex();
    }

}
