/*
 * Base for the list panels in this package. Each constructor creates a RequestManager named by
 * getClassName, registers this as its listener, then reads the request URL template and empty-data
 * tip from styled attributes before calling onInitView. Replies arrive at handleStruct and go to
 * the subclass's parseStruct; status changes arrive at changeInfoStatus, are stored in statusCode
 * and posted as what 0 to a NewsGroupHandler. Also offers request, cache-file and cancel helpers
 * and formats times for display.
 */
package com.evtanix.android.component.fenshitab.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;

import com.evtanix.android.lgt.FenshiListBaseContent;
import com.evtanix.optimize.NewsGroupHandler;
import com.evtanix.optimize.FileDataLoader;
import com.evtanix.optimize.DataCallback2;
import com.evtanix.optimize.NewsDataModel;
import com.evtanix.optimize.StyleableIds;
import com.evtanix.optimize.ThreadPool;
import com.evtanix.optimize.StringUtils;
import com.evtanix.optimize.RequestManager;
import com.evtanix.optimize.InfoRequestListener;

import java.io.File;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public abstract class FenshiNewsGroupBase extends FenshiListBaseContent implements InfoRequestListener {


    /**
     * Three zeros appended to a seconds timestamp to get milliseconds.
     */
    public static final String TIME_FROM_LINUX_WIN = "000";

    public static final String TAG = "NewsBase";

    public static final int WHAT_STATUS_CHANGED = 0;

    /**
     * Gets a what 0 message on each status change; the status value itself is kept in statusCode.
     */
    private Handler statusHandler = new NewsGroupHandler(this);

    /**
     * Last status passed to onStatusChanged, exposed by getStatusCode.
     */
    private int statusCode;


    /**
     * Copy of groupTitle as read at construction.
     */
    protected String originTitle;

    /**
     * Resource id from attribute index 1; 0 when absent or when no attributes were given.
     */
    public int emptyTipResId;

    // 模块请求地址
    protected String groupTitle;

    /**
     * Left null here; a subclass may create it when first needed.
     */
    protected DataCallback2 dataCallback;

    /**
     * Set only when attributes are given; loadInfomaitionCache builds paths from it.
     */
    private String cacheDirPath;

    protected RequestManager requestManager;


    public static final int LOAD_CACHE_SUCCESS = 8;



    /**
     * Passes null attributes, so no template, empty tip or cache path is read.
     */
    public FenshiNewsGroupBase(Context context) {
        this(context, null);
    }

    public FenshiNewsGroupBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // getClassName is a virtual call made while the subclass's own fields are still unset, so
        // overrides must not depend on them.
        requestManager = new RequestManager(context, getClassName());
        requestManager.setListener(this);
        initAttributes(context, attrs);
    }

    public FenshiNewsGroupBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        requestManager = new RequestManager(context, getClassName());
        requestManager.setListener(this);
        initAttributes(context, attrs);
    }


    /**
     * 初始化模块请求地址和空数据提示资源等
     */
    private final void initAttributes(Context context, AttributeSet attrs) {

        if (context != null && attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, StyleableIds.NewsBase);
            // -1 means the template attribute is absent; groupTitle then stays null.
            int titleId = ta.getResourceId(0, -1);
            if (titleId != -1) {

                groupTitle = getResources().getString(titleId);
                groupTitle = StringUtils.resolveString(groupTitle, null);
                originTitle = groupTitle;
            }
            emptyTipResId = ta.getResourceId(1, 0);
            ta.recycle();

            cacheDirPath = context.getCacheDir() + File.separator + "infomationCache"
                    + File.separator;

        }
        // Called with or without attributes.
        onInitView(context, attrs);
    }

    protected void onInitView(Context context, AttributeSet attrs) {

    }


    /**
     * 获取该组件所在类信息
     */
    protected abstract String getClassName();

    protected void onStatusChanged(int status) {
        // Stored before posting, so the value is in place before the message is handled.
        statusCode = status;
        statusHandler.sendMessage(statusHandler.obtainMessage(WHAT_STATUS_CHANGED));
    }

    @Override
    public final void changeInfoStatus(int status) {
        onStatusChanged(status);
    }

    protected InputStream getDebugStream() {
        return null;
    }

    protected void requestData(String url, DataCallback2 callback) {
        requestData(url, callback, false);
    }

    /**
     * 从缓存中加载数据
     */
    public void loadInfomaitionCache(String name, DataCallback2 callback) {
        String path = cacheDirPath + name;
        File cacheFile = new File(path);
        // A missing file starts nothing; an existing one is read on a pool thread and handed to
        // the given callback.
        if (cacheFile.exists()) {

            ThreadPool.getExecutor().execute(new FileDataLoader(this, path, callback));
        }
    }
    


    protected void requestData(String url, DataCallback2 callback, boolean isRefresh) {

        // No cache directory or file name is passed, unlike the news panel's requestNewsList.
        requestManager.request(url, callback, null, null, isRefresh);
    }

    public void onLoadStatus(int status) {

    }

    public void onDataReceived(NewsDataModel value) {

    }

    protected abstract void parseStruct(NewsDataModel value);

    @Override
    public final void handleStruct(NewsDataModel event) {
        // Final, so every reply goes through the subclass's parseStruct.
        parseStruct(event);
    }


    protected void cancel() {
        if (requestManager != null) {
            requestManager.cancel();
        }
    }

    /*
     * 与当前时间为同一天则显示时分，格式为：HH:mm，否则显示为MM月dd日
     */
    public String getRefreshShowTime(Date date) {
        String timeShow = "";
        if (date != null) {
            Calendar currentCalen = Calendar.getInstance();
            currentCalen.setTime(new Date());
            Calendar recivedCalen = Calendar.getInstance();
            recivedCalen.setTime(date);
            DateFormat dateFormat = new SimpleDateFormat();
            // Same calendar year and day of year gives HH:mm, anything else month and day; a null
            // date gives "".
            if (recivedCalen.get(Calendar.YEAR) == currentCalen.get(Calendar.YEAR)
                    && recivedCalen.get(Calendar.DAY_OF_YEAR) == currentCalen
                            .get(Calendar.DAY_OF_YEAR)) {
                ((SimpleDateFormat) dateFormat).applyPattern("HH:mm");
            } else {
                ((SimpleDateFormat) dateFormat).applyPattern("MM\u6708dd\u65e5");
            }
            timeShow = dateFormat.format(date);
        }
        return timeShow;
    }
    
    /*
     * 同上，参数为时间戳，长度不足11位的秒级时间戳补齐为毫秒
     */
    public String getRefreshShowTime(String time) {
        String timeShow = "";
        if (time != null && StringUtils.isNumeric(time)) {
            // Fewer than 11 digits counts as seconds: "1234567890" becomes "1234567890000", while
            // a 13-digit value is used as is. Non-numeric text gives "".
            if (time.length() < 11) {// 秒级时间戳转为毫秒
                time += TIME_FROM_LINUX_WIN;
            }
            Date date = new Date(Long.parseLong(time));
            timeShow = getRefreshShowTime(date);
        }
        return timeShow;
    }

    public boolean isRequesting() {
        return requestManager.isRequesting();
    }
    
    public int getStatus() {
        return requestManager.getStatus();
    }
    


    public static int getStatusCode(FenshiNewsGroupBase aGGNewsGroup) {
        return aGGNewsGroup.statusCode;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

        }
    }
}
